/*
 * Runs the call-failed screen as an MVICore-style feature whose only job is cancelling the call. A
 * CancelCall wish is wrapped into Action.Execute, the actor sends Events.CancelCall through
 * CoordinatorRouter on an IO thread and emits EventSend on the main thread, and the reducer
 * returns an equal copy of State. No bootstrap actions, post-processed actions or news are
 * produced.
 */
package ru.welratec.magerya.call.app.callfailed

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter

class CallFailedFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context
) : BaseFeature<CallFailedFeature.Wish, CallFailedFeature.Action, CallFailedFeature.Effect, CallFailedFeature.State, CallFailedFeature.News>(
    initialState = State(),
    bootstrapper = BootstrapperImpl(),
    wishToAction = Action::Execute,
    actor = ActorImpl(coordinatorRouter),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context),
) {

    sealed class Action {
        data class Execute(val wish: Wish) : Action()
    }

    sealed class Wish {
        object CancelCall : Wish()
    }

    data class State(
        val stub: Boolean = true,
    )

    sealed class News

    sealed class Effect {
        object EventSend : Effect()
    }

    /**
     * Being coordinator events, these can be matched by CallFailedCoordinator, which navigates to
     * the root screen on CancelCall.
     */
    sealed class Events : CoordinatorEvent() {
        object CancelCall : Events()
    }

    class BootstrapperImpl : Function0<Observable<out Action>> {
        override fun invoke(): Observable<Action> {
            // Merging an empty list gives an Observable that completes at once, so the feature
            // starts without actions.
            return Observable.merge(
                emptyList<Observable<Action>>()
            ).observeOnMainThread()
        }
    }

    class ActorImpl(
        private val coordinatorRouter: CoordinatorRouter
    ) : Function2<State, Action, Observable<out Effect>> {
        override fun invoke(state: State, action: Action): Observable<out Effect> {
            return when (action) {
                is Action.Execute -> {
                    when (action.wish) {
                        // fromCallable runs sendEvent only when subscribed, on the IO scheduler,
                        // and EventSend is then observed on the main thread.
                        Wish.CancelCall -> Observable.fromCallable {
                            coordinatorRouter.sendEvent(Events.CancelCall)
                            Effect.EventSend
                        }.subscribeOn(Schedulers.io()).observeOnMainThread()
                    }
                }
            }
        }
    }

    class ReducerImpl : Function2<State, Effect, State> {
        override fun invoke(state: State, effect: Effect): State {
            // copy() with no arguments returns an equal State, so EventSend leaves the state as it
            // was.
            return when (effect) {
                is Effect.EventSend -> state.copy()
            }
        }
    }

    class PostProcessorImpl : Function3<Action, Effect, State, Action?> {
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            return null
        }
    }

    class NewsPublisherImpl(val context: Context) : Function3<Action, Effect, State, News?> {
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            return null
        }
    }
}
