/*
 * Defines an MVI feature for the rating flow whose only work is sending navigation events to a
 * CoordinatorRouter. A Cancel wish is wrapped in Action.Execute, and the actor then sends
 * Events.Cancel on the io scheduler and emits Effect.EventSend on the main thread. The reducer
 * copies the state without changes, and the news publisher and post-processor return null. So the
 * state stays at its default, and no news or follow-up actions come out.
 */
package ru.welratec.magerya.app.settings.common.rating

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.managers.PrefsManager
import ru.welratec.magerya.common.data.managers.UserManager

class RatingFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    prefsManager: PrefsManager,
    userManager: UserManager
) :
    BaseFeature<RatingFeature.Wish, RatingFeature.Action, RatingFeature.Effect, RatingFeature.State, RatingFeature.News>(
        initialState = State(),
        bootstrapper = BootstrapperImpl(),
        wishToAction = { Action.Execute(it) },
        actor = ActorImpl(
            context,
            prefsManager,
            coordinatorRouter,
            userManager
        ),
        reducer = ReducerImpl(),
        postProcessor = PostProcessorImpl(prefsManager),
        newsPublisher = NewsPublisherImpl(context)
    ) {

    /**
     * Перечень событий навигации
     */
    sealed class Events : CoordinatorEvent() {
        /**
         * Sent to the router when Action.Finish is handled.
         */
        object Finish : Events()
        /**
         * Sent to the router when the Cancel wish is handled.
         */
        object Cancel : Events()
    }

    /**
     * Возможные события
     */
    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    /**
     * Возможные действия
     */
    sealed class Wish {
        object Cancel : Wish()
    }

    /**
     * Возможные состояния
     */
    data class State(
        val stub: Boolean = true
    )

    /**
     * Сайд эффекты
     */
    sealed class Effect {
        /**
         * Emitted after a router event is sent; it carries no data.
         */
        object EventSend : Effect()
    }

    /**
     * Действия
     */
    sealed class Action {
        data class Execute(val wish: Wish) : Action()
        object Finish : Action()
    }

    class BootstrapperImpl : () -> Observable<out Action> {
        /**
         * Merging an empty list completes at once without emitting, so the feature starts with no
         * actions.
         */
        override fun invoke(): Observable<Action> =
            Observable
                .merge<Action>(listOf())
                .observeOnMainThread()
    }

    class ActorImpl(
        context: Context,
        private val prefsManager: PrefsManager,
        private val coordinatorRouter: CoordinatorRouter,
        private val userManager: UserManager
    ) : (State, Action) -> Observable<out Effect> {

        /**
         * Each branch defers sendEvent until subscription through fromCallable, runs it on the io
         * scheduler and delivers EventSend on the main thread. If sendEvent throws, the observable
         * errors instead of emitting.
         */
        override fun invoke(state: State, action: Action): Observable<Effect> =
            when (action) {
                is Action.Execute -> when (action.wish) {
                    is Wish.Cancel -> Observable
                        .fromCallable<Effect> {
                            coordinatorRouter.sendEvent(Events.Cancel)
                            Effect.EventSend
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                }
                Action.Finish -> Observable
                    .fromCallable<Effect> {
                        coordinatorRouter.sendEvent(Events.Finish)
                        Effect.EventSend
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOnMainThread()
            }

    }

    class NewsPublisherImpl(val context: Context) : (Action, Effect, State) -> News? {
        /**
         * No effect produces news.
         */
        override fun invoke(action: Action, effect: Effect, state: State): News? = null
    }

    class ReducerImpl : (State, Effect) -> State {
        /**
         * Returns an equal copy, so no effect changes the state.
         */
        override fun invoke(state: State, effect: Effect): State = state.copy()
    }

    class PostProcessorImpl(private val prefsManager: PrefsManager) :
        (Action, Effect, State) -> Action? {
        /**
         * No effect triggers a follow-up action.
         */
        override fun invoke(action: Action, effect: Effect, state: State): Action? = null
    }

}
