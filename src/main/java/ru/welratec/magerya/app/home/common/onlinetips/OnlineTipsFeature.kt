/*
 * Defines an MVICore-style feature whose only wish, Cancel, is wrapped as an Execute action and
 * handed to the actor. The actor maps Cancel to an empty stream, so no effect is produced, and the
 * reducer and news publisher run only when an effect arrives. The bootstrapper merges an empty
 * list and so starts no actions. Actor results are subscribed on the IO scheduler and observed on
 * the main thread.
 */
package ru.welratec.magerya.app.home.common.onlinetips

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.home.common.onlinetips.OnlineTipsFeature.Action
import ru.welratec.magerya.app.home.common.onlinetips.OnlineTipsFeature.Effect
import ru.welratec.magerya.app.home.common.onlinetips.OnlineTipsFeature.News
import ru.welratec.magerya.app.home.common.onlinetips.OnlineTipsFeature.State
import ru.welratec.magerya.app.home.common.onlinetips.OnlineTipsFeature.Wish
import ru.welratec.magerya.common.data.managers.PrefsManager
import ru.welratec.magerya.common.data.managers.UserManager

class OnlineTipsFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    prefsManager: PrefsManager,
    userManager: UserManager,
) : BaseFeature<Wish, Action, Effect, State, News>(
    initialState = State(),
    actor = ActorImpl(context, prefsManager, coordinatorRouter, userManager),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(
        prefsManager
    ),
    bootstrapper = BootstrapperImpl(),
    newsPublisher = NewsPublisherImpl(context = context),
    wishToAction = { wish -> Action.Execute(wish) },
) {
    // WISH
    sealed class Wish {
        data object Cancel : Wish()
    }

    // ACTION
    sealed class Action {
        /**
         * wishToAction wraps every wish in Execute, so each wish reaches the actor inside this
         * action unchanged.
         */
        data class Execute(val wish: Wish) : Action()
    }

    // State
    data class State(
        val stub: Boolean = true,
    )

    // EFFECT
    sealed class Effect {
        /**
         * EventSend is the only effect, and the reducer and news publisher handle it by name.
         */
        data object EventSend : Effect()
    }

    class PostProcessorImpl(
        private val prefsManager: PrefsManager,
    ) : (Action, Effect, State) -> Action? {

        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            // Returning null means no follow-up action is dispatched after any effect.
            return null
        }
    }

    // NEWS
    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    class NewsPublisherImpl(val context: Context) : (Action, Effect, State) -> News? {
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            return when (effect) {
                // EventSend produces no news, so nothing reaches news subscribers.
                Effect.EventSend -> null
            }
        }
    }

    // REDUCER
    class ReducerImpl : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State =
            when (effect) {
                // copy() with no arguments gives a state equal to the current one, so EventSend
                // leaves State unchanged.
                Effect.EventSend ->
                    state.copy()
            }
    }

    // BOOTSTRAPPER
    class BootstrapperImpl : () -> Observable<Action> {
        override fun invoke(): Observable<Action> {
            // With an empty list, merge gives a stream that completes without emitting, so the
            // feature starts with no bootstrap actions.
            val actions: List<Observable<Action>> = listOf()

            return Observable.merge(actions).observeOnMainThread()
        }
    }

    // ACTOR
    class ActorImpl(
        context: Context,
        private val prefsManager: PrefsManager,
        private val coordinatorRouter: CoordinatorRouter,
        private val userManager: UserManager,
    ) : (State, Action) -> Observable<Effect> {
        override fun invoke(state: State, action: Action): Observable<Effect> {
            val result = when (action) {
                is Action.Execute -> {
                    // Cancel yields an empty Observable, which completes at once without emitting,
                    // so state and news stay as they were.
                    when (action.wish) {
                        is Wish.Cancel -> Observable.empty<Effect>()
                    }
                }
            }

            // Any effect stream is subscribed on the IO scheduler and switched back to the main
            // thread before it is delivered.
            return result
                .subscribeOn(Schedulers.io())
                .observeOnMainThread()
        }
    }

    sealed class Events : CoordinatorEvent() {
        data object Cancel : Events()
        data object Finish : Events()
    }
}
