/*
 * Drives a screen for picking a doctor service, as a pipeline in which wishes become actions,
 * actions become effects, and effects become new State and optional News. At start the
 * bootstrapper asks for one LOAD, the actor fetches the services of the branch given in param, and
 * the reducer stores the list and the loading status. Other wishes update the search text or send
 * coordinator Events for choosing a service, going back or closing, and each such send emits
 * EventSend. Loading and refreshing errors are also turned into News, and a subject shared inside
 * the actor cancels an unfinished load when a new one begins.
 */
package ru.welratec.magerya.app.createappointmentflow.common.manipulationselection

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingEffect
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingOperation
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingOperation
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.LoadingType
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.OperationState
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.interactors.AppointmentsInteractor
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.data.models.classes.DoctorServiceModel
import ru.welratec.magerya.common.data.models.classes.PatientModel
import ru.welratec.magerya.common.data.models.classes.ServiceModel
import ru.welratec.magerya.common.data.models.enums.AppointmentCheck
import ru.welratec.magerya.common.util.CommonUtils
import ru.welratec.magerya.data.managers.CreateReceptionManager

/**
 * Wish.RefreshData is turned straight into LoadData(REFRESH), and every other wish is wrapped in
 * Action.Execute for the actor to handle.
 */
class ManipulationSelectionFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: ManipulationSelectionView.Param,
    appointmentsInteractor: AppointmentsInteractor,
    createReceptionManager: CreateReceptionManager,
    userManager: UserManager
) : BaseFeature<ManipulationSelectionFeature.Wish, ManipulationSelectionFeature.Action, ManipulationSelectionFeature.Effect, ManipulationSelectionFeature.State, ManipulationSelectionFeature.News>(
    initialState = State(),
    bootstrapper = BootstrapperImpl(),
    wishToAction = {
        when (it) {
            is Wish.RefreshData -> Action.LoadData(LoadingType.REFRESH)
            else -> Action.Execute(it)
        }
    },
    actor = ActorImpl(
        coordinatorRouter,
        appointmentsInteractor,
        param,
        createReceptionManager,
        userManager
    ),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context)
) {

    // Inputs from the view. Only CreateReception carries an id, which must match a
    // DoctorServiceModel id in State.data for anything to be sent.
    sealed class Wish {
        data object RefreshData : Wish()
        class CreateReception(val serviceId: Long) : Wish()
        data class SearchTextChanging(val text: String) : Wish()
        data object ExecuteSearch : Wish()
        data object BackToPatientSelection : Wish()
        data object Close : Wish()
    }

    // LoadData carries whether this is a first load or a refresh, which decides the effect types
    // used for progress, success and error.
    sealed class Action {
        data class LoadData(val loadingType: LoadingType) : Action()
        data class Execute(val wish: Wish) : Action()
    }

    sealed class Effect {
        data class DataProcessingEffect(val effect: DataLoadingEffect<DoctorServiceModel>) : Effect()
        data class PatientSelected(val patient: PatientModel) : Effect()
        data object EventSend : Effect()
        data object PatientSelectionCancelled : Effect()
        data class SearchTextChanged(val text: String) : Effect()
    }

    // data stays null until the first successful load, and later errors do not clear it. dataOp
    // tracks the progress of the load or refresh, and searchText is kept so that repeated
    // identical input can be ignored.
    data class State(
        val data: List<DoctorServiceModel>? = null,
        val dataOp: DataLoadingOperation = DataLoadingOperation.Idle,
        val appointmentRequestsInfoOp: DataProcessingOperation = DataProcessingOperation.Idle,
        val appointmentCheck: AppointmentCheck = AppointmentCheck.UNDEFINED,
        val searchText: String = ""
    )

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    // Emits a single LoadData(LOAD) action, so the list is fetched once when the feature starts.
    class BootstrapperImpl : () -> Observable<Action> {
        override fun invoke(): Observable<Action> = Observable.merge(
            listOf(
                Observable.just<Action>(Action.LoadData(LoadingType.LOAD)),
            )
        ).observeOnMainThread()
    }

    class ActorImpl(
        private val coordinatorRouter: CoordinatorRouter,
        private val appointmentsInteractor: AppointmentsInteractor,
        private val param: ManipulationSelectionView.Param,
        private val createReceptionManager: CreateReceptionManager,
        private val userManager: UserManager
    ) : (State, Action) -> Observable<Effect> {

        /**
         * Shared by all LoadData calls on this actor. Each emission ends whichever earlier load
         * stream is still listening through takeUntil.
         */
        private val interruptLoadDataSignal = PublishSubject.create<Unit>()

        override fun invoke(state: State, action: Action): Observable<Effect> = when (action) {
            is Action.Execute -> when (val wish = action.wish) {
                Wish.RefreshData -> Observable.empty<Effect>()
                    .subscribeOn(Schedulers.io())
                    .observeOnMainThread()

                is Wish.CreateReception -> Observable
                    .fromCallable<Effect> {
                        // Looks the id up in the list already held in state. If data is still null
                        // or no item matches, no event is sent.
                        val selectedService = state.data?.find { it.id == wish.serviceId }

                        if (selectedService != null) {
                            // The branch of the selected service is passed as the event's
                            // branchId.
                            coordinatorRouter.sendEvent(
                                Events.ServiceSelected(
                                    selectedService.service,
                                    selectedService.branch
                                )
                            )
                        }
                        // Emitted whether or not a match was found, and the reducer leaves State
                        // unchanged for it.
                        Effect.EventSend
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOnMainThread()

                // Tells the coordinator to go back to patient selection. The work runs on the io
                // scheduler and the effect is observed on the main thread, as in the other
                // branches.
                Wish.BackToPatientSelection -> Observable.fromCallable<Effect> {
                    coordinatorRouter.sendEvent(Events.BackToPatientSelection)
                    Effect.EventSend
                }.subscribeOn(Schedulers.io()).observeOnMainThread()

                is Wish.SearchTextChanging -> {
                    // Skips the effect when the text equals the stored one. For example, typing
                    // "ab" when searchText is already "ab" yields an empty stream.
                    if (wish.text != state.searchText) {
                        Observable.just<Effect>(
                            Effect.SearchTextChanged(wish.text)
                        )
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    } else {
                        Observable.empty<Effect>()
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    }
                }

                Wish.ExecuteSearch -> Observable.empty<Effect>()
                    .subscribeOn(Schedulers.io())
                    .observeOnMainThread()

                // Tells the coordinator to close the flow, then emits EventSend like the other
                // navigation branches.
                Wish.Close -> Observable
                    .fromCallable<Effect> {
                        coordinatorRouter.sendEvent(Events.Close)
                        Effect.EventSend
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOnMainThread()
            }

            is Action.LoadData -> {
                val loadingType = action.loadingType

                // Stops a load still in progress before a new one starts
                interruptLoadDataSignal.onNext(Unit)

                // The signal above fires before this stream exists, so it stops only older loads.
                // A PublishSubject does not replay, so the new stream runs until the next
                // LoadData.
                val data = appointmentsInteractor.getDoctorServices(param.branch.id)
                    .takeUntil(interruptLoadDataSignal)
                    .mapResult(
                        {
                            // The first lambda wraps a successful payload. A LOAD becomes Loaded,
                            // which the reducer stores as data with dataOp Idle, while a REFRESH
                            // becomes Refreshed.
                            when (loadingType) {
                                LoadingType.LOAD -> Effect.DataProcessingEffect(DataLoadingEffect.Loaded(it)) as Effect
                                LoadingType.REFRESH -> Effect.DataProcessingEffect(DataLoadingEffect.Refreshed(it)) as Effect
                            }
                        },
                        {
                            // The second lambda wraps the failure. LOAD maps to LoadingError and
                            // REFRESH to RefreshingError, and the news publisher turns both into
                            // News.
                            when (loadingType) {
                                LoadingType.LOAD -> Effect.DataProcessingEffect(
                                    DataLoadingEffect.LoadingError(
                                        it
                                    )
                                ) as Effect
                                LoadingType.REFRESH -> Effect.DataProcessingEffect(
                                    DataLoadingEffect.RefreshingError(
                                        it
                                    )
                                ) as Effect
                            }
                        }
                    )
                    .observeOnMainThread()

                // Puts a progress effect ahead of the result, so the reducer marks PROGRESS before
                // any payload or error arrives. For REFRESH the list shown stays as it was until
                // Refreshed replaces it.
                data.startWith(
                    when (loadingType) {
                        LoadingType.LOAD -> Effect.DataProcessingEffect(DataLoadingEffect.Loading())
                        LoadingType.REFRESH -> Effect.DataProcessingEffect(DataLoadingEffect.Refreshing())
                    }
                )
            }
        }
    }

    // Only Loaded and Refreshed replace data. The error cases change dataOp alone, so a failed
    // refresh keeps the previous list next to a NETWORK_ERROR status.
    class ReducerImpl : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State = when (effect) {
            is Effect.DataProcessingEffect -> when (val internalEffect = effect.effect) {
                is DataLoadingEffect.Loading -> state.copy(
                    dataOp = DataLoadingOperation.LoadingData(
                        OperationState.PROGRESS
                    )
                )
                is DataLoadingEffect.Loaded -> state.copy(
                    data = internalEffect.payload,
                    dataOp = DataLoadingOperation.Idle
                )
                is DataLoadingEffect.LoadingError -> state.copy(
                    dataOp = DataLoadingOperation.LoadingData(
                        OperationState.NETWORK_ERROR
                    )
                )
                is DataLoadingEffect.Refreshing -> state.copy(
                    dataOp = DataLoadingOperation.RefreshingData(
                        OperationState.PROGRESS
                    )
                )
                is DataLoadingEffect.Refreshed -> state.copy(
                    data = internalEffect.payload,
                    dataOp = DataLoadingOperation.Idle
                )
                is DataLoadingEffect.RefreshingError -> state.copy(
                    dataOp = DataLoadingOperation.RefreshingData(
                        OperationState.NETWORK_ERROR
                    )
                )
            }

            is Effect.PatientSelected -> state.copy()

            Effect.PatientSelectionCancelled -> state.copy()

            is Effect.SearchTextChanged -> state.copy(searchText = effect.text)

            // Navigation results change nothing in State. Any effect is handled by the coordinator
            // that receives the event.
            Effect.EventSend -> state.copy()
        }
    }

    // Returns null for every input, so no effect ever schedules a follow-up action.
    class PostProcessorImpl : (Action, Effect, State) -> Action? {
        override fun invoke(action: Action, effect: Effect, state: State): Action? = null
    }

    // Publishes News only for loading and refreshing errors. CommonUtils.processError may return
    // null, in which case no News is sent for that error.
    class NewsPublisherImpl(val context: Context) : (Action, Effect, State) -> News? {
        override fun invoke(action: Action, effect: Effect, state: State): News? = when (effect) {
            is Effect.DataProcessingEffect -> when (val internalEffect = effect.effect) {
                is DataLoadingEffect.LoadingError -> CommonUtils.processError(
                    context,
                    internalEffect.throwable
                )?.let {
                    News.Base(it)
                }
                is DataLoadingEffect.RefreshingError -> CommonUtils.processError(
                    context,
                    internalEffect.throwable
                )?.let {
                    News.Base(it)
                }

                else -> null
            }

            else -> null
        }
    }

    // Events sent through the CoordinatorRouter to the surrounding flow. Only ServiceSelected
    // carries data: the chosen ServiceModel and the branch id of the selected DoctorServiceModel.
    sealed class Events : CoordinatorEvent() {
        data class ServiceSelected(val service: ServiceModel, val branchId: Long) :
            Events()

        data object BackToPatientSelection : Events()

        data object Close : Events()
    }
}
