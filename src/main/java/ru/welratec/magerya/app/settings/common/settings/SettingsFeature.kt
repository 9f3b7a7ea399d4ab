/*
 * Bridges the settings screen to navigation by turning each user click into a coordinator event. A
 * wish is wrapped in Action.Execute, and ActorImpl maps it to the matching Events object, sends it
 * through CoordinatorRouter on the io scheduler, and emits Effect.EventSend on the main thread.
 * The reducer, post-processor and news publisher leave everything as it was, so the feature keeps
 * no meaningful state and produces no follow-up actions or news.
 */
package ru.welratec.magerya.app.settings.common.settings

import android.content.Context
import android.os.Parcelable

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import kotlinx.parcelize.Parcelize

import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter

/**
 * The context is handed to both the actor and the news publisher, and the router goes only to the
 * actor, which is the single place that sends events.
 */
class SettingsFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: SettingsView.Param,
) : BaseFeature<SettingsFeature.Wish, SettingsFeature.Action, SettingsFeature.Effect, SettingsFeature.State, SettingsFeature.News>(
    initialState = State(),
    bootstrapper = BootstrapperImpl(),
    wishToAction = { wish -> Action.Execute(wish = wish) },
    actor = ActorImpl(
        context = context,
        coordinatorRouter = coordinatorRouter
    ),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(
        context = context
    )
) {

    sealed class Wish {
        internal data object OpenAccountClicked : Wish()
        internal data object OpenAboutClinicClicked : Wish()
        internal data object OpenAboutAppClicked : Wish()
        internal data object OpenLegalInfoClicked : Wish()
        internal data object Close : Wish()
    }

    // Merging an empty list gives an Observable that completes at once, so no action is dispatched
    // at startup.
    class BootstrapperImpl : () -> Observable<out Action> {
        override fun invoke(): Observable<out Action> {
            return Observable.merge<Action>(
                listOf()
            )
                .observeOnMainThread()
        }
    }

    sealed class Action {
        data class Execute internal constructor(
            val wish: Wish,
        ) : Action()
    }

    sealed class Effect  {
        internal data object EventSend : Effect()
    }

    // The state holds only a placeholder flag; Parcelize lets it be saved and restored with the
    // screen.
    @Parcelize
    data class State(
        val stub: Boolean = true,
    ) : Parcelable

    // Each Wish has one matching event here, and ActorImpl keeps that pairing one to one.
    internal sealed class Events : CoordinatorEvent() {
        internal data object OpenAccount : Events()
        internal data object OpenAboutClinic : Events()
        internal data object OpenAboutApp : Events()
        internal data object OpenLegalInfo : Events()
        internal data object Close : Events()
    }

    sealed class News {
        data class Base internal constructor(val news: BaseFeature.BaseNews) : News()
    }

    class ActorImpl(
        private val context: Context,
        private val coordinatorRouter: CoordinatorRouter,
    ) : (State, Action) -> Observable<out Effect> {
        /**
         * Each branch builds a cold Observable, so sendEvent runs only when it is subscribed, on
         * an io thread, and EventSend then reaches the reducer on the main thread. If sendEvent
         * throws, the stream ends with an error instead of emitting. The when is exhaustive over
         * the sealed Wish, so a new Wish does not compile until it gets a branch here.
         */
        override operator fun invoke(state: State, action: Action): Observable<out Effect> = when (action) {
            is Action.Execute -> when (action.wish) {
                Wish.OpenAccountClicked -> {
                    Observable.fromCallable {
                        coordinatorRouter.sendEvent(
                            Events.OpenAccount)
                        Effect.EventSend
                    }.subscribeOn(Schedulers.io()).observeOnMainThread()
                }
                Wish.OpenAboutClinicClicked -> {
                    Observable.fromCallable {
                        coordinatorRouter.sendEvent(
                            Events.OpenAboutClinic)
                        Effect.EventSend
                    }.subscribeOn(Schedulers.io()).observeOnMainThread()
                }
                Wish.OpenAboutAppClicked -> {
                    Observable.fromCallable {
                        coordinatorRouter.sendEvent(
                            Events.OpenAboutApp)
                        Effect.EventSend
                    }.subscribeOn(Schedulers.io()).observeOnMainThread()
                }
                Wish.OpenLegalInfoClicked -> {
                    Observable.fromCallable {
                        coordinatorRouter.sendEvent(
                            Events.OpenLegalInfo)
                        Effect.EventSend
                    }.subscribeOn(Schedulers.io()).observeOnMainThread()
                }
                is Wish.Close -> {
                    Observable.fromCallable {
                        coordinatorRouter.sendEvent(Events.Close)
                        Effect.EventSend
                    }.subscribeOn(Schedulers.io()).observeOnMainThread()
                }
            }
        }
    }

    class ReducerImpl : (State, Effect) -> State {
        override operator fun invoke(state: State, effect: Effect): State = when (effect) {
            // copy() returns an equal State, so an event never changes what the view renders.
            Effect.EventSend -> state.copy()
        }
    }

    // Returning null means an effect never triggers a chained action.
    class PostProcessorImpl : (Action, Effect, State) -> Action? {
        override fun invoke(action: Action, effect: Effect, state: State): Action? = null
    }

    // Returning null means no News is ever published to subscribers.
    class NewsPublisherImpl(val context: Context) : (Action, Effect, State) -> News? {
        override operator fun invoke(action: Action, effect: Effect, state: State): News? = null
    }
}
