/*
 * Runs the review screen's logic as a feature. Every wish is wrapped in an Execute action. The
 * actor turns Cancel, and the Finish action, into coordinator events that are sent on an IO
 * thread, then emits EventSend back on the main thread. The reducer returns an equal state. The
 * post processor and news publisher return null, so effects lead to no follow-up actions and no
 * news. The bootstrapper merges an empty list, so the feature starts with no actions of its own.
 */
package ru.welratec.magerya.app.review

import android.content.Context

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.managers.PrefsManager
import ru.welratec.magerya.common.data.managers.UserManager

/**
 * Because wishToAction wraps every wish, the actor sees wishes only through Action.Execute.
 */
class ReviewFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    prefsManager: PrefsManager,
    userManager: UserManager
) : BaseFeature<ReviewFeature.Wish, ReviewFeature.Action, ReviewFeature.Effect, ReviewFeature.State, ReviewFeature.News>(
    initialState = State(),
    bootstrapper = BootstrapperImpl(),
    wishToAction = { wish -> Action.Execute(wish) },
    actor = ActorImpl(context, prefsManager, coordinatorRouter, userManager),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(prefsManager),
    newsPublisher = NewsPublisherImpl(context)
) {
    sealed class Action {
        //wish
        data class Execute(
            val wish: Wish
        ) : Action()

        /**
         * Sends Events.Finish instead of Cancel. No wish maps to it here, since every wish becomes
         * Execute.
         */
        data object Finish : Action()
    }

    sealed class Effect {
        /**
         * The only effect. It carries no data and only signals that a coordinator event was sent.
         */
        data object EventSend : Effect()
    }

    // Holds just a flag that defaults to true, and the reducer never changes it.
    data class State(
        val stub: Boolean = true,
    )

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    sealed class Wish {
        data object Cancel : Wish()
    }

    class BootstrapperImpl : () -> Observable<out Action> {
        override fun invoke(): Observable<out Action> {
            // Merging an empty list gives an Observable that completes without emitting anything.
            return Observable
                .merge(
                    listOf<Observable<Action>>()
                )
                .observeOnMainThread()
        }
    }

    class ActorImpl(
        context: Context,
        private val prefsManager: PrefsManager,
        private val coordinatorRouter: CoordinatorRouter,
        private val userManager: UserManager
    ) : Function2<State, Action, Observable<out Effect>> {

        override fun invoke(state: State, action: Action): Observable<out Effect> {
            return when (action) {
                is Action.Execute -> {
                    when (action.wish) {
                        is Wish.Cancel -> {
                            // fromCallable delays sendEvent until subscription. subscribeOn(io)
                            // runs it off the main thread, and observeOnMainThread delivers
                            // EventSend to the reducer on the main thread.
                            val result =
                                Observable
                                    .fromCallable {
                                        // If sendEvent throws, the Observable ends with that error
                                        // and EventSend is not emitted.
                                        coordinatorRouter.sendEvent(Events.Cancel)

                                        Effect.EventSend
                                    }
                                    .subscribeOn(Schedulers.io())

                            result.observeOnMainThread()
                        }
                    }
                }

                is Action.Finish -> {
                    val result =
                        Observable
                            .fromCallable {
                                coordinatorRouter.sendEvent(Events.Finish)

                                Effect.EventSend
                            }
                            .subscribeOn(Schedulers.io())

                    result.observeOnMainThread()
                }
            }
        }
    }

    class ReducerImpl : Function2<State, Effect, State> {
        override fun invoke(state: State, effect: Effect): State {
            // copy() with no arguments returns an equal State, so stub stays true after every
            // effect.
            return state.copy()
        }
    }

    class PostProcessorImpl(private val prefsManager: PrefsManager) :
        Function3<Action, Effect, State, Action?> {

        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            // Null means no effect is followed by another action.
            return null
        }
    }

    class NewsPublisherImpl(val context: Context) : Function3<Action, Effect, State, News?> {

        override fun invoke(action: Action, effect: Effect, state: State): News? {
            // Returning null means this feature never publishes News, whatever the action or
            // effect.
            return null
        }
    }

    // These are the events passed to the coordinator router; Cancel and Finish are the only two.
    sealed class Events : CoordinatorEvent() {
        data object Cancel : Events()
        data object Finish : Events()
    }
}
