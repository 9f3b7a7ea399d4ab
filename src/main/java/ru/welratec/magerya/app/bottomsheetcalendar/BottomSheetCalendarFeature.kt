/*
 * Runs a bottom-sheet date picker as a feature on BaseFeature. Each wish is wrapped in one Execute
 * action, the actor turns it into an effect, and the reducer folds that effect into a state
 * holding only the selected date. The picker starts from the date model in param. Changing or
 * clearing the date only updates state. Apply reads the current state, fills in a missing end
 * date, and sends a finish event through the coordinator router, tagged with param's request code.
 * The bootstrapper, post-processor and news publisher produce nothing.
 */
package ru.welratec.magerya.app.bottomsheetcalendar

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.data.models.classes.date.CalendarSupportDataModel
import ru.welratec.magerya.common.data.models.classes.date.SingleDateModel

/**
 * The param object serves three roles: its supportDataModel seeds the initial selection, and its
 * requestCode and isSingleDate flag are read again when Apply builds the result.
 */
class BottomSheetCalendarFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: BottomSheetCalendarView.Param,
) : BaseFeature<BottomSheetCalendarFeature.Wish, BottomSheetCalendarFeature.Action, BottomSheetCalendarFeature.Effect,
        BottomSheetCalendarFeature.State, BottomSheetCalendarFeature.News>(
    initialState = State(selectedDate = param.supportDataModel),
    bootstrapper = BootstrapperImpl(),
    wishToAction = { Action.Execute(wish = it) },
    actor = ActorImpl(context, coordinatorRouter, param),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context)
) {

    sealed class Wish {
        data object ClearTime : Wish()

        data class ChangeDate(val date: CalendarSupportDataModel) : Wish()

        data object Apply : Wish()
    }

    // Execute carries the wish unchanged, so the actor's inner when on the wish does all the
    // dispatching.
    sealed class Action {
        data class Execute(val wish: Wish) : Action()
    }

    sealed class Effect {
        data class DateChanged(val newDate: CalendarSupportDataModel) : Effect()

        data object ClearDate : Effect()

        data object EventSend : Effect()
    }

    // The selected date is the only state. Apply sends whatever it holds at that moment.
    data class State(
        val selectedDate: CalendarSupportDataModel,
    )

    // Empty, so no news can be built and NewsPublisherImpl returns null for every input.
    sealed class News {

    }

    // Merging an empty list gives an observable that completes without emitting, so no action runs
    // at startup.
    class BootstrapperImpl : (() -> Observable<out Action>) {
        override fun invoke(): Observable<Action> =
            Observable
                .merge<Action>(listOf())
                .observeOnMainThread()
    }

    class NewsPublisherImpl(val context: Context) :
        (Action, Effect, State) -> News? {
        override fun invoke(action: Action, effect: Effect, state: State): News? = null
    }

    class PostProcessorImpl : (Action, Effect, State) -> Action? {
        override fun invoke(action: Action, effect: Effect, state: State): Action? = null
    }

    class ReducerImpl : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect) = when (effect) {
            // Sending the result changes nothing in state. The copy is equal to the old state.
            Effect.EventSend -> state.copy()
            is Effect.DateChanged -> state.copy(
                selectedDate = effect.newDate
            )

            // Clearing replaces the selection with a default-constructed CalendarSupportDataModel
            // rather than editing its fields.
            Effect.ClearDate -> state.copy(
                selectedDate = CalendarSupportDataModel()
            )
        }
    }

    class ActorImpl(
        private val context: Context,
        private val coordinatorRouter: CoordinatorRouter,
        private val param: BottomSheetCalendarView.Param,
    ) : (State, Action) -> Observable<out Effect> {
        /**
         * Every branch subscribes on the io scheduler and delivers its single effect on the main
         * thread.
         */
        override fun invoke(state: State, action: Action): Observable<out Effect> = when (action) {
            is Action.Execute -> when (action.wish) {
                is Wish.ChangeDate ->
                    Observable
                        .just(Effect.DateChanged(action.wish.date))
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                // The send happens inside fromCallable, so the coordinator event fires on an io
                // thread before EventSend reaches the reducer.
                Wish.Apply ->
                    Observable
                        .fromCallable {
                            // Without an end date the selection collapses to a single day
                            val newDate = if (state.selectedDate.to == null) {
                                // For example, a state with from = X and to = null yields a model
                                // with from = X and to = X.
                                state.selectedDate.copy(to = state.selectedDate.from)
                            } else {
                                state.selectedDate
                            }

                            // The result type depends on the flag in the original param, not on
                            // the edited selection in state.
                            if (param.supportDataModel.isSingleDate.not()) {
                                coordinatorRouter.sendEvent(
                                    event = Events.FinishWithDateRangeResult(
                                        result = ReturnResult.Ok(
                                            requestCode = param.requestCode,
                                            res = newDate,
                                        )
                                    )
                                )
                            } else {
                                // Wrapping in SingleDateModel passes viewIdToReturn back with the
                                // date, so the receiver can tell which view asked.
                                coordinatorRouter.sendEvent(
                                    event = Events.FinishWithDateSingleResult(
                                        result = ReturnResult.Ok(
                                            requestCode = param.requestCode,
                                            res = SingleDateModel(
                                                id = param.supportDataModel.viewIdToReturn,
                                                model = newDate
                                            )
                                        )
                                    )
                                )
                            }

                            return@fromCallable Effect.EventSend
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                // Emits ClearDate, which resets the whole selection to a default model.
                Wish.ClearTime ->
                    Observable
                        .just(Effect.ClearDate)
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
            }
        }
    }

    // These events reach the coordinator router. Each carries a ReturnResult.Ok with the request
    // code and the chosen date.
    sealed class Events : CoordinatorEvent() {
        data class FinishWithDateRangeResult(val result: ReturnResult<CalendarSupportDataModel>) : Events()

        data class FinishWithDateSingleResult(val result: ReturnResult<SingleDateModel>) : Events()
    }
}
