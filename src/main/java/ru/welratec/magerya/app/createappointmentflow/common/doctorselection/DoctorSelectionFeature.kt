/*
 * Drives the doctor-picking step of appointment creation as a BaseFeature pipeline: actions become
 * effect streams, effects are folded into State, and events go to the coordinator. On start the
 * bootstrapper loads the doctor list and subscribes to answers from informational dialogs. Picking
 * a doctor fetches appointment request info, the post processor turns the fetched info into an
 * appointment check, and the check either sends DoctorSelected or opens a dialog. The check result
 * stays in State so a later dialog answer knows what its primary button means. Patient,
 * appointment type and service are read from the shared CreateReceptionManager.
 */
package ru.welratec.magerya.app.createappointmentflow.common.doctorselection

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingEffect
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingOperation
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingOperation
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.LoadingType
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.OperationState
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.interactors.AppointmentsInteractor
import ru.welratec.magerya.common.data.managers.CommonResultManager
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.data.models.AppointmentRequestsInfoModel
import ru.welratec.magerya.common.data.models.classes.AppointmentServiceModel
import ru.welratec.magerya.common.data.models.classes.DoctorModel
import ru.welratec.magerya.common.data.models.classes.PatientModel
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.data.models.enums.AppointmentCheck
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType
import ru.welratec.magerya.common.data.models.enums.InformAction
import ru.welratec.magerya.common.data.providers.AppointmentResourceProvider
import ru.welratec.magerya.common.util.CommonUtils
import ru.welratec.magerya.data.managers.CreateReceptionManager
import ru.welratec.magerya.util.AppointmentChecker

/**
 * RefreshData is turned straight into LoadData(REFRESH); every other wish is wrapped in Execute
 * and handled by processWish in the actor.
 */
class DoctorSelectionFeature(
        coordinatorRouter: CoordinatorRouter,
        context: Context,
        param: DoctorSelectionView.Param,
        appointmentsInteractor: AppointmentsInteractor,
        createReceptionManager: CreateReceptionManager,
        userManager: UserManager,
        commonResultManager: CommonResultManager,
        appointmentChecker: AppointmentChecker,
        resourceProvider: AppointmentResourceProvider
) : BaseFeature<DoctorSelectionFeature.Wish,
        DoctorSelectionFeature.Action,
        DoctorSelectionFeature.Effect,
        DoctorSelectionFeature.State,
        DoctorSelectionFeature.News>(
        initialState = DoctorSelectionFeature.State(),
        bootstrapper = DoctorSelectionFeature.BootstrapperImpl(commonResultManager = commonResultManager),
        wishToAction = {
            when (it) {
                is DoctorSelectionFeature.Wish.RefreshData -> DoctorSelectionFeature.Action.LoadData(LoadingType.REFRESH)
                else -> DoctorSelectionFeature.Action.Execute(it)
            }
        },
        actor = DoctorSelectionFeature.ActorImpl(
                coordinatorRouter = coordinatorRouter,
                appointmentsInteractor = appointmentsInteractor,
                param = param,
                createReceptionManager = createReceptionManager,
                userManager = userManager,
                appointmentChecker = appointmentChecker,
                resourceProvider = resourceProvider
        ),
        reducer = DoctorSelectionFeature.ReducerImpl(),
        postProcessor = DoctorSelectionFeature.PostProcessorImpl(),
        newsPublisher = DoctorSelectionFeature.NewsPublisherImpl(context = context)
) {

    // Intents coming from the view; none of them changes State directly.
    sealed class Wish {
        /**
         * Carries only the id; the actor resolves it against the loaded list, so an id not in
         * State.data produces no effect.
         */
        class CreateReception(val doctorId: Long) : Wish()
        data object BackToPatientSelection : Wish()
        data object RefreshData : Wish()
        data object Close : Wish()
    }

    // Inputs to the actor. LoadData comes from the bootstrapper or a refresh, HandleAppointment
    // from the post processor, and HandleInformAction from dialog results.
    sealed class Action {
        data class Execute(val wish: Wish) : Action()
        data class LoadData(val loadingType: LoadingType) : Action()
        data class HandleAppointment(val doctor: DoctorModel) : Action()
        /**
         * Wraps a dialog answer that arrives through CommonResultManager under the INFORM_ACTION
         * key.
         */
        data class HandleInformAction(val result: ReturnResult<InformAction>): Action()
    }

    // Results emitted by the actor. The reducer folds each of them into State, and the post
    // processor and news publisher also inspect them.
    sealed class Effect {
        data class DataProcessingEffect(val effect: DataLoadingEffect<DoctorModel>) : Effect()
        data class PatientSelected(val patient: PatientModel) : Effect()
        /**
         * Progress of the request-info fetch that starts when a non-manipulation doctor is picked;
         * its Processed form triggers the appointment check.
         */
        data class AppointmentRequestsInfoEffect(val effect: ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect<AppointmentRequestsInfoModel>) : Effect()
        data class AppointmentChecked(val check: AppointmentCheck) : Effect()

        /**
         * The reducer returns an unchanged copy of the state for this and for PatientSelected.
         */
        data object PatientSelectionCancelled : Effect()
        /**
         * Marks that a coordinator event was sent, or that a branch had nothing to do; the state
         * stays unchanged.
         */
        data object EventSend : Effect()
    }

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    // data stays null until the first successful load, and load errors keep the previous list.
    // appointRequestsInfo keeps the last fetched info even after a failed fetch. appointmentCheck
    // keeps the last check result until the next check.
    data class State(
            val data: List<DoctorModel>? = null,
            val dataOp: DataLoadingOperation = DataLoadingOperation.Idle,
            val appointRequestsInfo: AppointmentRequestsInfoModel? = null,
            val appointmentRequestsInfoOp: DataProcessingOperation = DataProcessingOperation.Idle,
            val appointmentCheck: AppointmentCheck = AppointmentCheck.UNDEFINED
    )

    // Navigation events handed to the coordinator router; they bypass the reducer entirely.
    sealed class Events : CoordinatorEvent() {
        data class DoctorSelected(val doctor: DoctorModel, val types: List<AppointmentServiceModel>) : Events()
        data class OpenChat(val chatId: Long) : Events()
        /**
         * requestCode is always INFORM_ACTION here, so the user's answer comes back through the
         * bootstrapper's result subscription.
         */
        data class Inform(val requestCode: String, val title: String, val description: String, val action: String) : Events()
        data class AddAnalysis(val patient: PatientModel) : Events()
        data object BackToPatientSelection : Events()
        data object Close : Events()
    }

    // Turns each action into a stream of effects. Side effects such as sending coordinator events
    // run inside fromCallable on the io scheduler, and results are delivered on the main thread.
    class ActorImpl(
            private val coordinatorRouter: CoordinatorRouter,
            private val appointmentsInteractor: AppointmentsInteractor,
            private val param: DoctorSelectionView.Param,
            private val createReceptionManager: CreateReceptionManager,
            private val userManager: UserManager,
            private val appointmentChecker: AppointmentChecker,
            private val resourceProvider: AppointmentResourceProvider
    ) : (State, Action) -> Observable<out Effect> {
        /**
         * Hot signal shared by all loads. Each loadData emits on it before building its request,
         * so any earlier request still running under takeUntil completes without delivering a
         * result.
         */
        private val interruptLoadDataSignal: PublishSubject<Unit> = PublishSubject.create()

        /**
         * Dispatches on the action type. Every branch returns a stream, possibly empty, so the
         * framework always has something to subscribe to.
         */
        override fun invoke(state: State, action: Action): Observable<out Effect> {
            return when (action) {
                is Action.Execute -> processWish(state, action.wish)
                is Action.LoadData -> loadData(action.loadingType)
                is Action.HandleAppointment -> handleAppointment(state, action.doctor)
                is Action.HandleInformAction -> handleInformAction(state, action.result)
            }
        }

        private fun processWish(state: State, wish: Wish): Observable<out Effect> {
            return when (wish) {
                // RefreshData is turned into LoadData by wishToAction, so this branch only yields
                // an empty stream.
                Wish.RefreshData -> Observable.empty<Effect>()
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                is Wish.CreateReception -> {
                    // Looks the doctor up in the loaded list. If the list is null or holds no
                    // doctor with that id, the elvis branch below returns an empty stream.
                    state.data?.find { it.id == wish.doctorId }?.let { doctor ->
                        if (createReceptionManager.appointmentType?.type == AppointmentRequestType.MANIPULATION.value) {
                            // This send happens while the actor builds the stream, not on
                            // subscription, unlike the fromCallable branches below.
                            coordinatorRouter.sendEvent(Events.DoctorSelected(doctor, emptyList()))
                            Observable.empty<Effect>()
                                    .subscribeOn(Schedulers.io())
                                    .observeOnMainThread()
                        } else {
                            // isPatientOther is true when the selected patient id differs from the
                            // profile userId, and also when exactly one of them is null. The
                            // isDeeplink test only matters when isPatientOther is false.
                            val isPatientOther = createReceptionManager.patient?.id != userManager.getProfile()?.userId
                            val isDeeplink = createReceptionManager.patient?.id == PatientModel.EMPTY_ID
                            // wardId is the patient id for another patient. It is -1 only when the
                            // patient id equals both the profile userId and PatientModel.EMPTY_ID.
                            // Otherwise it is null. Processing is emitted first; the Processed
                            // result then leads the post processor to HandleAppointment.
                            appointmentsInteractor.getAppointmentRequestsInfo(
                                    branchId = param.branch.id,
                                    doctorId = doctor.id,
                                    wardId = if (isPatientOther)
                                        createReceptionManager.patient?.id
                                    else if (isDeeplink) -1L else null
                            )
                                    .mapResult(
                                            success = {
                                                Effect.AppointmentRequestsInfoEffect(
                                                        effect = DataProcessingEffect.Processed(
                                                                data = it
                                                        )
                                                )
                                            },
                                            error = {
                                                Effect.AppointmentRequestsInfoEffect(
                                                        effect = DataProcessingEffect.ProcessingError(
                                                                throwable = it
                                                        )
                                                )
                                            }
                                    )
                                    .startWith(
                                            Effect.AppointmentRequestsInfoEffect(
                                                    effect = DataProcessingEffect.Processing()
                                            )
                                    )
                                    .observeOnMainThread()
                        }
                    } ?: Observable.empty<Effect>()
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                }
                // The event is sent inside fromCallable, so it fires on the io thread when the
                // stream is subscribed, and EventSend follows on the main thread.
                Wish.BackToPatientSelection -> Observable.fromCallable {
                    coordinatorRouter.sendEvent(Events.BackToPatientSelection)
                    Effect.EventSend
                }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                // Same pattern as BackToPatientSelection, but it asks the coordinator to close the
                // flow.
                Wish.Close -> Observable.fromCallable {
                    coordinatorRouter.sendEvent(Events.Close)
                    Effect.EventSend
                }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
            }
        }

        /**
         * Starts a doctor-list request and maps its result to Loaded/LoadingError for LOAD, or
         * Refreshed/RefreshingError for REFRESH.
         */
        private fun loadData(loadingType: LoadingType): Observable<out Effect> {
            // Must run before the new request is built. The new stream subscribes only after this
            // method returns, so the signal cancels only earlier loads.
            interruptLoadDataSignal.onNext(Unit)

            val isPatientOther = createReceptionManager.patient?.id != userManager.getProfile()?.userId
            val isDeeplink = createReceptionManager.patient?.id == PatientModel.EMPTY_ID
            // Precondition: when the type is manipulation, createReceptionManager.service must be
            // set. Otherwise the !! throws while the actor builds the request, before any stream
            // exists.
            val data = if (createReceptionManager.appointmentType?.type == AppointmentRequestType.MANIPULATION.value) {
                appointmentsInteractor.getServiceDoctors(
                        branchId = param.branch.id,
                        serviceId = createReceptionManager.service!!.id
                )
            } else {
                // Scheduled doctors are filtered by the patient's isChild flag and by wardId,
                // chosen by the same rule as in CreateReception.
                appointmentsInteractor.getScheduleDoctors(
                        branchId = param.branch.id,
                        isChild = createReceptionManager.patient?.isChild,
                        wardId = if (isPatientOther)
                            createReceptionManager.patient?.id
                        else if (isDeeplink) -1L else null
                )
            }
            // The takeUntil is applied to the raw request, so an interrupted load emits neither a
            // success nor an error effect, only its initial progress effect.
            val dataObservable = data.takeUntil(interruptLoadDataSignal)
                    .mapResult(
                            success = {
                                when (loadingType) {
                                    // Example: a first load yields Loading, then Loaded(list). The
                                    // reducer sets LoadingData(PROGRESS), then stores the list and
                                    // goes back to Idle.
                                    LoadingType.LOAD -> Effect.DataProcessingEffect(
                                            effect = DataLoadingEffect.Loaded(
                                                    payload = it
                                            )
                                    )
                                    // A refresh delivers Refreshed, which the reducer treats like
                                    // Loaded except that the error and progress operations are the
                                    // refreshing ones.
                                    LoadingType.REFRESH -> Effect.DataProcessingEffect(
                                            effect = DataLoadingEffect.Refreshed(
                                                    payload = it
                                            )
                                    )
                                }
                            },
                            error = {
                                when(loadingType) {
                                    // On LoadingError the reducer keeps the old data and sets
                                    // LoadingData(NETWORK_ERROR), and the news publisher may emit
                                    // an error news.
                                    LoadingType.LOAD -> Effect.DataProcessingEffect(
                                            effect = DataLoadingEffect.LoadingError(
                                                    throwable = it
                                            )
                                    )
                                    LoadingType.REFRESH -> Effect.DataProcessingEffect(
                                            effect = DataLoadingEffect.RefreshingError(
                                                    throwable = it
                                            )
                                    )
                                }
                            }
                    )
                    .observeOnMainThread()
            // startWith is added after observeOnMainThread, so the progress effect is emitted at
            // once on the subscribing thread, before the request result arrives.
            return dataObservable
                    .startWith(
                            when (loadingType) {
                                LoadingType.LOAD -> Effect.DataProcessingEffect(
                                        effect = DataLoadingEffect.Loading()
                                )
                                LoadingType.REFRESH -> Effect.DataProcessingEffect(
                                        effect = DataLoadingEffect.Refreshing()
                                )
                            }
                    )
        }

        /**
         * Reached only through the post processor after a successful request-info fetch. It reads
         * the fetched info from State, and emits UNDEFINED without any event when that info is
         * missing.
         */
        private fun handleAppointment(state: State, doctor: DoctorModel): Observable<out Effect> {
            return Observable.fromCallable {
                if (state.appointRequestsInfo != null) {
                    val activeAppointment = state.appointRequestsInfo.activeAppointment
                    val branchScheme = state.appointRequestsInfo.branch.scheme
                    val assignedAnalysesExists = state.appointRequestsInfo.assignedAnalysisExists
                    // The checker gets the profile id, not the userId used for wardId, together
                    // with the branch scheme and the active-appointment and assigned-analysis data
                    // from the fetched info.
                    val check = appointmentChecker.checkAppointment(
                            accountId = userManager.getProfile()?.id,
                            scheme = branchScheme,
                            activeAppointment = activeAppointment,
                            assignedAnalysisExists = assignedAnalysesExists
                    )
                    // SUCCESS and the three named failures each send one event. Every result,
                    // including any other check value, is stored through AppointmentChecked so
                    // that handleInformAction can later act on it.
                    when (check) {
                        AppointmentCheck.SUCCESS -> {
                            // The service list passed on comes from the fetched request info, not
                            // from the doctor model.
                            coordinatorRouter.sendEvent(Events.DoctorSelected(
                                    doctor = doctor,
                                    types = state.appointRequestsInfo.services
                            ))
                            Effect.AppointmentChecked(AppointmentCheck.SUCCESS)
                        }
                        AppointmentCheck.FAIL_ALREADY_ACTIVE_APPOINTMENT -> {
                            // Opens an informational dialog keyed by INFORM_ACTION. Its primary
                            // button then opens the active appointment's chat through
                            // handleInformAction.
                            coordinatorRouter.sendEvent(
                                    Events.Inform(
                                            INFORM_ACTION,
                                            resourceProvider.alreadyActiveAppointmentTitle,
                                            resourceProvider.alreadyActiveAppointmentDescription,
                                            resourceProvider.alreadyActiveAppointmentAction
                                    )
                            )
                            Effect.AppointmentChecked(AppointmentCheck.FAIL_ALREADY_ACTIVE_APPOINTMENT)
                        }
                        AppointmentCheck.FAIL_ANALYSES_REQUIRED -> {
                            // Its primary button leads to AddAnalysis for the current patient
                            // through handleInformAction.
                            coordinatorRouter.sendEvent(
                                    Events.Inform(
                                            INFORM_ACTION,
                                            resourceProvider.analysesRequiredAppointmentTitle,
                                            resourceProvider.analysesRequiredAppointmentDescription,
                                            resourceProvider.analysesRequiredAppointmentAction
                                    )
                            )
                            Effect.AppointmentChecked(AppointmentCheck.FAIL_ANALYSES_REQUIRED)
                        }
                        AppointmentCheck.FAIL_INCORRECT_REPRESENTATIVE -> {
                            // handleInformAction has no branch for this check, so any answer to
                            // this dialog only yields EventSend.
                            coordinatorRouter.sendEvent(
                                    Events.Inform(
                                            INFORM_ACTION,
                                            resourceProvider.incorrectRepresentativeTitle,
                                            resourceProvider.incorrectRepresentativeDescription,
                                            resourceProvider.incorrectRepresentativeAction
                                    )
                            )
                            Effect.AppointmentChecked(AppointmentCheck.FAIL_INCORRECT_REPRESENTATIVE)
                        }
                        else -> Effect.AppointmentChecked(check)
                    }
                } else {
                    Effect.AppointmentChecked(AppointmentCheck.UNDEFINED)
                }
            }
                    .subscribeOn(Schedulers.io())
                    .observeOnMainThread()
        }

        /**
         * Handles the answer to a dialog opened by handleAppointment. The stored appointmentCheck
         * decides the follow-up event, because the answer itself only says which button was
         * pressed.
         */
        private fun handleInformAction(state: State, result: ReturnResult<InformAction>): Observable<out Effect> {
            return Observable.fromCallable {
                when (result) {
                    is ReturnResult.Ok -> {
                        // Only the primary action triggers navigation. Other answers and
                        // cancellation only emit EventSend.
                        when (result.res) {
                            InformAction.PRIMARY_ACTION -> {
                                when (state.appointmentCheck) {
                                    AppointmentCheck.UNDEFINED -> {}
                                    // Falls back to a default PatientModel when no patient is set
                                    // in CreateReceptionManager.
                                    AppointmentCheck.FAIL_ANALYSES_REQUIRED -> {
                                        coordinatorRouter.sendEvent(Events.AddAnalysis(createReceptionManager.patient ?: PatientModel()))
                                    }
                                    AppointmentCheck.FAIL_ALREADY_ACTIVE_APPOINTMENT -> {
                                        // OpenChat is sent only when the stored info has an active
                                        // appointment with a chat room id; otherwise nothing is
                                        // sent.
                                        state.appointRequestsInfo?.activeAppointment?.chatRoomId?.let { chatId ->
                                            coordinatorRouter.sendEvent(Events.OpenChat(chatId))
                                        }
                                    }
                                    else -> {}
                                }
                            }
                            else -> {}
                        }
                        // appointmentCheck is not reset here, so it keeps the last check until a
                        // new check replaces it.
                        Effect.EventSend
                    }
                    is ReturnResult.Cancelled -> {
                        Effect.EventSend
                    }
                }
            }.subscribeOn(Schedulers.io())
                    .observeOnMainThread()
        }
    }

    // Pure state transitions. Success effects replace the payload and return the operation to
    // Idle, while error effects change only the operation field and keep the previous data.
    class ReducerImpl : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                is Effect.DataProcessingEffect -> {
                    // Example: after a failed refresh, data still holds the earlier list and
                    // dataOp becomes RefreshingData(NETWORK_ERROR).
                    when (val e = effect.effect) {
                        is DataLoadingEffect.Loading -> state.copy(
                                dataOp = DataLoadingOperation.LoadingData(OperationState.PROGRESS)
                        )
                        is DataLoadingEffect.Loaded -> state.copy(
                                data = e.payload,
                                dataOp = DataLoadingOperation.Idle
                        )
                        is DataLoadingEffect.LoadingError -> state.copy(
                                dataOp = DataLoadingOperation.LoadingData(OperationState.NETWORK_ERROR)
                        )
                        is DataLoadingEffect.Refreshing -> state.copy(
                                dataOp = DataLoadingOperation.RefreshingData(OperationState.PROGRESS)
                        )
                        is DataLoadingEffect.Refreshed -> state.copy(
                                data = e.payload,
                                dataOp = DataLoadingOperation.Idle
                        )
                        is DataLoadingEffect.RefreshingError -> state.copy(
                                dataOp = DataLoadingOperation.RefreshingData(OperationState.NETWORK_ERROR)
                        )
                    }
                }
                is Effect.PatientSelected -> state.copy()
                is Effect.PatientSelectionCancelled -> state.copy()
                is Effect.EventSend -> state.copy()
                is Effect.AppointmentRequestsInfoEffect -> {
                    // A ProcessingError keeps the previously fetched appointRequestsInfo and only
                    // marks the operation as a network error.
                    when (val e = effect.effect) {
                        is DataProcessingEffect.Processing -> state.copy(
                                appointmentRequestsInfoOp = DataProcessingOperation.ProcessingData(OperationState.PROGRESS)
                        )
                        is DataProcessingEffect.Processed -> state.copy(
                                appointRequestsInfo = e.payload,
                                appointmentRequestsInfoOp = DataProcessingOperation.Idle
                        )
                        is DataProcessingEffect.ProcessingError -> state.copy(
                                appointmentRequestsInfoOp = DataProcessingOperation.ProcessingData(OperationState.NETWORK_ERROR)
                        )
                    }
                }
                is Effect.AppointmentChecked -> state.copy(
                        appointmentCheck = effect.check
                )
            }
        }
    }

    // Chains a successful request-info fetch into the appointment check; every other effect
    // produces no follow-up action.
    class PostProcessorImpl : (Action, Effect, State) -> Action? {
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            return when (effect) {
                is Effect.AppointmentRequestsInfoEffect -> {
                    // The doctor handed on is the one inside the fetched response, not the model
                    // looked up from State.data in CreateReception.
                    if (effect.effect.isProcessed) {
                        Action.HandleAppointment(effect.effect.dataOrNull!!.doctor)
                    } else null
                }
                else -> null
            }
        }
    }

    // Turns only doctor-list load and refresh errors into news. Request-info errors and all other
    // effects publish nothing.
    class NewsPublisherImpl(val context: Context) : (Action, Effect, State) -> News? {
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            return when (effect) {
                is Effect.DataProcessingEffect -> {
                    when (effect.effect) {
                        is DataLoadingEffect.LoadingError -> {
                            // processError may return null, in which case no news is published for
                            // that error.
                            CommonUtils.processError(
                                    context = context,
                                    error = effect.effect.throwable
                            )?.let {
                                News.Base(news = it)
                            }
                        }
                        is DataLoadingEffect.RefreshingError -> {
                            CommonUtils.processError(
                                    context = context,
                                    error = effect.effect.throwable
                            )?.let {
                                News.Base(news = it)
                            }
                        }
                        else -> null
                    }
                }
                else -> null
            }
        }
    }

    // Runs once when the feature starts and merges two sources into the action stream.
    class BootstrapperImpl(
            private val commonResultManager: CommonResultManager
    ) : () -> Observable<out Action> {
        override fun invoke(): Observable<Action> {
            // The one-shot LoadData(LOAD) starts the first doctor load. The result subscription
            // keeps feeding HandleInformAction for every dialog answer under INFORM_ACTION for as
            // long as the feature is subscribed.
            return Observable.merge(
                    Observable
                            .just(Action.LoadData(loadingType = LoadingType.LOAD)),
                    commonResultManager.informAction
                            .resultObservable(INFORM_ACTION)
                            .map { Action.HandleInformAction(result = it) }
            )
                    .observeOnMainThread()
        }
    }

    companion object {
        /**
         * The same key must be used both for the Inform events and for the result subscription, or
         * dialog answers would not come back to this feature.
         */
        const val INFORM_ACTION = "DoctorSelectionFeature.INFORM_ACTION"
    }
}
