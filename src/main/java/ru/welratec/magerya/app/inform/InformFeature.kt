/*
 * Turns the two user choices of an inform screen into a result event sent through the coordinator
 * router. Each wish is wrapped as Action.Execute. The actor maps ActionClicked to a PRIMARY_ACTION
 * result and Dismiss to a DISMISS result, and both carry the request code from param. The reducer,
 * post-processor and news publisher leave everything as it is: state never changes, no follow-up
 * action or news is produced, and the bootstrapper emits nothing.
 */
package ru.welratec.magerya.app.inform

import io.reactivex.Observable
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.data.models.enums.InformAction

class InformFeature(
    param: InformView.Param,
    coordinatorRouter: CoordinatorRouter
): BaseFeature<
        InformFeature.Wish,
        InformFeature.Action,
        InformFeature.Effect,
        InformFeature.State,
        InformFeature.News>(
    initialState = State(stub = "stub"),
    bootstrapper = BootstrapperImpl(),
    wishToAction = { Action.Execute(it) },
    actor = ActorImpl(coordinatorRouter, param),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl()
) {

    // Holds only a placeholder string, and no effect ever changes it.
    data class State(
        val stub: String,
    )

    sealed class Wish {
        data object ActionClicked : Wish()
        data object Dismiss : Wish()
    }

    sealed class Action {
        data class Execute(val wish: Wish) : Action()
    }

    sealed class Effect {
        /**
         * The only effect the actor emits, once its event has been sent. The reducer returns the
         * state unchanged for it.
         */
        data object EventSent : Effect()
    }

    class BootstrapperImpl : () -> Observable<Action> {
        override operator fun invoke(): Observable<Action> {
            // Merging an empty list gives an observable that completes without emitting, so no
            // action runs at start-up.
            return Observable.merge(listOf())
        }
    }

    class ActorImpl(
        private val coordinatorRouter: CoordinatorRouter,
        private val param: InformView.Param,
    ) : (State, Action) -> Observable<out Effect> {

        /**
         * Builds a one-shot observable for each action. Because of fromCallable, the event is sent
         * when that observable is subscribed to, not when invoke returns.
         */
        override fun invoke(state: State, action: Action): Observable<out Effect> {
            return when (action) {
                is Action.Execute -> {
                    when (action.wish) {
                        is Wish.ActionClicked -> {

                            // sendEvent runs at once on the caller's thread, so the action's
                            // result goes before the dismissal's and no dispose cancels it.
                            Observable.fromCallable {
                                coordinatorRouter.sendEvent(
                                    Events.FinishWithResult(
                                        ReturnResult.Ok(param.requestCode, InformAction.PRIMARY_ACTION)
                                    )
                                )
                                Effect.EventSent
                            }
                                .observeOnMainThread()
                        }
                        is Wish.Dismiss -> {

                            // Follows the same pattern as ActionClicked but reports
                            // InformAction.DISMISS, so a dismissal reaches the receiver as a
                            // different result from the primary action.
                            Observable.fromCallable {
                                coordinatorRouter.sendEvent(
                                    Events.FinishWithResult(
                                        ReturnResult.Ok(param.requestCode, InformAction.DISMISS)
                                    )
                                )
                                Effect.EventSent
                            }
                                .observeOnMainThread()
                        }
                    }
                }
            }
        }
    }

    class ReducerImpl : (State, Effect) -> State {
        override operator fun invoke(state: State, effect: Effect): State {
            // A when with only an else branch returns the same state for every effect.
            return when (effect) {
                else -> state
            }
        }
    }

    sealed class News

    class PostProcessorImpl : Function3<Action, Effect, State, Action?> {

        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            // Always returns null, whatever the effect, so no further action is produced here.
            return when (effect) {
                else -> null
            }
        }
    }

    class NewsPublisherImpl : Function3<Action, Effect, State, News?> {

        override fun invoke(action: Action, effect: Effect, state: State): News? {
            return when (effect) {
                else -> null
            }
        }
    }

    sealed class Events: CoordinatorEvent() {
        /**
         * Carries the request code and the chosen InformAction to whatever handles coordinator
         * events.
         */
        data class FinishWithResult(val result: ReturnResult<InformAction>) : Events()
    }
}
