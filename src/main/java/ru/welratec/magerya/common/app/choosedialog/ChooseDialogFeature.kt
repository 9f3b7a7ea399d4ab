/*
 * A dialog lets the user pick one option or cancel, and this feature reports that choice to the
 * coordinator router. Each wish is wrapped one-to-one in an Execute action. The actor either sends
 * a FinishWithResult event and emits EventSend, or emits nothing. State starts from param.options
 * and keeps the same options through every reduction. The bootstrapper, post processor and news
 * publisher add no actions or news of their own.
 */
package ru.welratec.magerya.common.app.choosedialog

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.models.classes.ReturnResult

class ChooseDialogFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: ChooseDialogView.Param
) : BaseFeature<
        ChooseDialogFeature.Wish,
        ChooseDialogFeature.Action,
        ChooseDialogFeature.Effect,
        ChooseDialogFeature.State,
        ChooseDialogFeature.News>(
    initialState = State(
        options = param.options
    ),
    wishToAction = { Action.Execute(it) },
    bootstrapper = BootstrapperImpl(),
    actor = ActorImpl(
        context = context,
        coordinatorRouter = coordinatorRouter,
        param = param
    ),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context = context)
) {

    // Holds the options the dialog offers; SelectItem ids are matched against this list.
    data class State(
        val options: List<DialogOption>
    )

    sealed class Wish {
        object Cancel : Wish()
        data class SelectItem(val id: String) : Wish()
    }

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    sealed class Action {
        data class Execute(val wish: Wish) : Action()
    }

    sealed class Effect {
        object EventSend : Effect()
    }

    // Merging an empty list gives an observable that completes at once, so no action is dispatched
    // at startup.
    class BootstrapperImpl : () -> Observable<Action> {
        override fun invoke(): Observable<Action> {
            return Observable.merge(
                listOf<Observable<Action>>()
            ).observeOnMainThread()
        }
    }

    class ReducerImpl : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                // EventSend is the only effect, and the copy keeps the same options, so the new
                // state equals the old one.
                Effect.EventSend -> state.copy(
                    options = state.options
                )
            }
        }
    }

    class ActorImpl(
        private val context: Context,
        private val coordinatorRouter: CoordinatorRouter,
        private val param: ChooseDialogView.Param
    ) : (State, Action) -> Observable<Effect> {
        override fun invoke(state: State, action: Action): Observable<Effect> {
            return when (action) {
                is Action.Execute -> {
                    when (val wish = action.wish) {
                        is Wish.SelectItem -> {
                            // The first option whose id equals the wish id is taken. Later
                            // duplicates are ignored, and null means no match.
                            val option = state.options.find { it.id == wish.id }
                            if (option != null) {
                                // fromCallable defers the send until subscription, so sendEvent
                                // runs on the io scheduler. EventSend is then delivered on the
                                // main thread.
                                Observable
                                    .fromCallable<Effect> {
                                        coordinatorRouter.sendEvent(
                                            event = Events.FinishWithResult(
                                                result = ReturnResult.Ok(
                                                    requestCode = param.requestCode,
                                                    res = option
                                                )
                                            )
                                        )
                                        Effect.EventSend
                                    }
                                    .subscribeOn(Schedulers.io())
                                    .observeOnMainThread()
                            } else {
                                // An unknown id sends no event and yields no effect, so the
                                // reducer is not called for this wish.
                                Observable.empty<Effect>().subscribeOn(Schedulers.io()).observeOnMainThread()
                            }
                        }

                        // Cancel needs no lookup and always sends a Cancelled result, whatever the
                        // options are.
                        Wish.Cancel -> {
                            Observable
                                .fromCallable<Effect> {
                                    coordinatorRouter.sendEvent(
                                        event = Events.FinishWithResult(
                                            result = ReturnResult.Cancelled<DialogOption>(
                                                requestCode = param.requestCode
                                            )
                                        )
                                    )
                                    Effect.EventSend
                                }
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }
                    }
                }
            }
        }
    }

    // Always null, so no effect ever triggers a follow-up action.
    class PostProcessorImpl : (Action, Effect, State) -> Action? {
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            return null
        }
    }

    class NewsPublisherImpl(
        val context: Context
    ) : (Action, Effect, State) -> News? {
        /**
         * Always null, so this feature publishes no news.
         */
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            return null
        }
    }

    // The only event this feature sends. Ok carries the chosen DialogOption and Cancelled carries
    // none, and both carry param.requestCode.
    sealed class Events : CoordinatorEvent() {
        data class FinishWithResult(
            val result: ReturnResult<DialogOption>
        ) : Events()
    }
}
