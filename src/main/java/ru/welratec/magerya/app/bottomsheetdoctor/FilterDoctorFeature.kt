/*
 * Loads a list of doctors when it starts and keeps a selection of them that the user can toggle,
 * clear, apply or cancel. Each wish becomes Action.Execute, and the bootstrapper adds one
 * LoadData. The actor turns each action into a stream of effects, and the reducer folds those
 * effects into State. The news publisher turns load errors into base news. Apply and Cancel hand
 * the result back through the coordinator router, tagged with the request code from Param.
 */
package ru.welratec.magerya.app.bottomsheetdoctor

import android.content.Context

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingOperation
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.LoadingType
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.OperationState
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.interactors.AppointmentsInteractor
import ru.welratec.magerya.common.data.managers.PrefsManager
import ru.welratec.magerya.common.data.models.classes.DoctorModel
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.util.CommonUtils

/**
 * Initial state is seeded from Param, so doctors chosen earlier start out selected before the list
 * has loaded.
 */
class FilterDoctorFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: FilterDoctorView.Param,
    appointmentsInteractor: AppointmentsInteractor,
    prefsManager: PrefsManager
) : BaseFeature<FilterDoctorFeature.Wish, FilterDoctorFeature.Action, FilterDoctorFeature.Effect, FilterDoctorFeature.State, FilterDoctorFeature.News>(
    initialState = State(selectedDoctors = param.selectedDoctors, filterType = param.filterType),
    bootstrapper = BootstrapperImpl(),
    wishToAction = { wish -> Action.Execute(wish) },
    actor = ActorImpl(coordinatorRouter, appointmentsInteractor, prefsManager, param),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context)
) {


    // data stays empty until a Processed load effect arrives, while selectedDoctors can already
    // hold doctors that are not in data yet.
    data class State(
        val data: List<DoctorModel> = emptyList(),
        val dataOp: DataProcessingOperation = DataProcessingOperation.Idle,
        val selectedDoctors: List<DoctorModel>,
        val filterType: DoctorFilterTypes
    )

    sealed class Wish {
        /**
         * Toggles the doctor with this id, but only if that id is present in the loaded data.
         */
        class SelectDoctor(val id: Long) : Wish()

        data object Clear : Wish()
        data object Apply : Wish()
        data object Cancel : Wish()
    }

    sealed class Effect {
        data class DoctorsLoadingEffect(
            val effect: DataProcessingEffect<List<DoctorModel>>
        ) : Effect()

        data class DoctorSelected(val doctor: DoctorModel) : Effect()
        data class DoctorUnselected(val doctor: DoctorModel) : Effect()
        data object ClearSelectedDoctors : Effect()
        /**
         * Emitted after Apply or Cancel has sent its coordinator event, and the reducer leaves the
         * state as it is.
         */
        data object EventSend : Effect()
    }

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    sealed class Action {
        data class LoadData(val loadingType: LoadingType) : Action()
        data class Execute(val wish: Wish) : Action()
    }

    // These events go to the coordinator router rather than through News, and they carry the
    // outcome of the filter to whoever opened it.
    sealed class Events : CoordinatorEvent() {
        data object Close : Events()
        data class FinishWithResult(val result: ReturnResult<List<DoctorModel>>) : Events()
    }

    class BootstrapperImpl : () -> Observable<out Action> {
        override fun invoke(): Observable<out Action> {
            // Emits a single LoadData(LOAD) on start, because merging a one-element list behaves
            // the same as that one observable.
            return Observable.merge(
                listOf(Observable.just(Action.LoadData(LoadingType.LOAD)))
            ).observeOnMainThread()
        }
    }

    class ActorImpl(
        private val coordinatorRouter: CoordinatorRouter,
        private val appointmentsInteractor: AppointmentsInteractor,
        private val prefsManager: PrefsManager,
        private val param: FilterDoctorView.Param
    ) : (State, Action) -> Observable<out Effect> {

        /**
         * Emitting on this subject ends any getDoctors stream still in flight through takeUntil,
         * so an older request cannot overwrite the results of a newer one.
         */
        private val interruptLoadDataSignal = PublishSubject.create<Unit>()

        override fun invoke(state: State, action: Action): Observable<out Effect> {
            return when (action) {

                is Action.Execute -> {
                    when (action.wish) {

                        is Wish.SelectDoctor -> {
                            // If the id is not in the loaded data, for example a click before
                            // loading ends, no effect is emitted and the selection stays
                            // unchanged.
                            val clicked =
                                state.data.find { it.id == action.wish.id }
                                    ?: return Observable.empty<Effect>().subscribeOn(Schedulers.io()).observeOnMainThread()

                            // Membership is checked by id, not by equality, so a preselected
                            // doctor from Param still matches a loaded doctor with the same id.
                            // Example: with selection [id 3], clicking id 3 gives
                            // DoctorUnselected, while clicking id 5 gives DoctorSelected.
                            val isSelected = state.selectedDoctors.find { it.id == clicked.id }
                                .let { it != null }

                            if (isSelected) {
                                return Observable.just<Effect>(Effect.DoctorUnselected(clicked))
                                    .subscribeOn(Schedulers.io()).observeOnMainThread()
                            }

                            return Observable.just<Effect>(Effect.DoctorSelected(clicked))
                                .subscribeOn(Schedulers.io()).observeOnMainThread()
                        }

                        is Wish.Clear -> {
                            Observable.just<Effect>(Effect.ClearSelectedDoctors).subscribeOn(Schedulers.io()).observeOnMainThread()
                        }

                        is Wish.Apply -> {
                            // Sends the selectedDoctors of the state this action received, so the
                            // result is the selection as it stood when Apply was handled.
                            Observable.fromCallable {
                                coordinatorRouter.sendEvent(
                                    Events.FinishWithResult(
                                        ReturnResult.Ok(
                                            requestCode = param.requestCode,
                                            res = state.selectedDoctors
                                        )
                                    )
                                )
                                return@fromCallable Effect.EventSend
                            }.subscribeOn(Schedulers.io()).observeOnMainThread()
                        }

                        is Wish.Cancel -> {
                            // Closes with a Cancelled result, so the caller keeps its filter.
                            Observable.fromCallable {
                                coordinatorRouter.sendEvent(Events.FinishWithResult(ReturnResult.Cancelled(param.requestCode)))
                                return@fromCallable Effect.EventSend
                            }.subscribeOn(Schedulers.io()).observeOnMainThread()
                        }
                    }
                }

                is Action.LoadData -> {
                    // Interrupts the previous load before the new request is made, so at most one
                    // load stream from this actor keeps emitting.
                    interruptLoadDataSignal.onNext(Unit)

                    // The filter type fixed in the initial state chooses which query string is
                    // sent to the interactor.
                    val query = when (state.filterType) {
                        DoctorFilterTypes.ANALYSIS -> QUERY_OPTION_ANALYSIS
                        DoctorFilterTypes.DEFAULT -> QUERY_OPTION_DOCUMENT
                    }

                    // Because startWith comes last, Processing is emitted first on subscription,
                    // followed by either Processed with the list or ProcessingError with the
                    // throwable.
                    appointmentsInteractor.getDoctors(query)
                        .takeUntil(interruptLoadDataSignal)
                        .mapResult(
                            success = { Effect.DoctorsLoadingEffect(DataProcessingEffect.Processed(data = it)) },
                            error = { Effect.DoctorsLoadingEffect(DataProcessingEffect.ProcessingError(throwable = it)) }
                        )
                        .observeOnMainThread()
                        .startWith(
                            Effect.DoctorsLoadingEffect(
                                DataProcessingEffect.Processing()
                            )
                        )
                }
            }
        }
    }

    // Only DoctorsLoadingEffect changes dataOp or data, while the selection effects change only
    // selectedDoctors.
    class ReducerImpl : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State {
            // A load error sets NETWORK_ERROR, a successful load replaces data and returns dataOp
            // to Idle, and Processing marks PROGRESS.
            return when (effect) {
                is Effect.DoctorsLoadingEffect -> when (val eff = effect.effect) {
                    is DataProcessingEffect.ProcessingError -> state.copy(
                        dataOp = DataProcessingOperation.ProcessingData(
                            processingState = OperationState.NETWORK_ERROR
                        )
                    )
                    is DataProcessingEffect.Processed -> state.copy(
                        dataOp = DataProcessingOperation.Idle,
                        data = eff.payload
                    )
                    is DataProcessingEffect.Processing -> state.copy(
                        dataOp = DataProcessingOperation.ProcessingData(
                            processingState = OperationState.PROGRESS
                        )
                    )
                }

                is Effect.DoctorSelected -> {
                    // Appends the doctor without checking for duplicates here, because the actor
                    // emits DoctorSelected only when the id was missing from the selection it
                    // checked.
                    state.copy(
                        selectedDoctors = state.selectedDoctors + effect.doctor
                    )
                }

                is Effect.DoctorUnselected -> {
                    // Removes entries by id, matching how the actor finds the selection.
                    state.copy(
                        selectedDoctors = state.selectedDoctors.filterNot { it.id == effect.doctor.id }
                    )
                }

                is Effect.ClearSelectedDoctors -> {
                    // Empties the selection only, so the loaded data and dataOp remain.
                    state.copy(
                        selectedDoctors = emptyList()
                    )
                }

                is Effect.EventSend -> {
                    // Returns an equal copy, because sending the event has no effect on the state.
                    state.copy()
                }
            }
        }

    }

    // No effect leads to a follow-up action, so every action comes from a wish or the
    // bootstrapper.
    class PostProcessorImpl : (Action, Effect, State) -> Action? {
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            return null
        }
    }

    class NewsPublisherImpl(val context: Context) : (Action, Effect, State) -> News? {
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            // Only a failed load can produce news, and if processError returns null for the
            // throwable, no news is published.
            if (effect is Effect.DoctorsLoadingEffect) {
                if (effect.effect is DataProcessingEffect.ProcessingError) {
                    return CommonUtils.processError(
                        context,
                        effect.effect.throwable
                    )?.let { News.Base(it) }
                }
            }

            return null
        }
    }

    companion object {
        /**
         * These values are passed to getDoctors, with ANALYSIS choosing the first and DEFAULT the
         * second.
         */
        const val QUERY_OPTION_ANALYSIS = "analysis"
        const val QUERY_OPTION_DOCUMENT = "document"
    }
}
