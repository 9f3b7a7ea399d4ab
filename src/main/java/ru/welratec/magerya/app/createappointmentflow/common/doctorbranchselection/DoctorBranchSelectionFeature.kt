/*
 * Shows a list of doctor-branch entries, checks whether the user may book the one they pick, and
 * sends the outcome to the navigation coordinator. Wishes become actions, the actor turns each
 * action into a stream of effects, and the reducer folds those effects into State. After certain
 * effects the post-processor queues a follow-up action, and the news publisher turns load errors
 * into base news. A pick runs as a chain: CreateReception loads the request info, the stored info
 * triggers HandleAppointment, and that action saves its check in State. When the check fails, an
 * Inform dialog is shown, and its answer comes back through the bootstrapper as
 * HandleInformAction, which reads the saved check, so the order of these steps matters.
 */
package ru.welratec.magerya.app.createappointmentflow.common.doctorbranchselection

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
import ru.welratec.magerya.common.data.models.classes.BranchModel
import ru.welratec.magerya.common.data.models.classes.DoctorModel
import ru.welratec.magerya.common.data.models.classes.MobileDoctorBranchModel
import ru.welratec.magerya.common.data.models.classes.PatientModel
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.data.models.enums.AppointmentCheck
import ru.welratec.magerya.common.data.models.enums.InformAction
import ru.welratec.magerya.common.data.providers.AppointmentResourceProvider
import ru.welratec.magerya.common.util.CommonUtils
import ru.welratec.magerya.data.managers.CreateReceptionManager
import ru.welratec.magerya.util.AppointmentChecker

/**
 * Wires the parts together. RefreshData skips Execute and becomes a LoadData with REFRESH, so a
 * pull-to-refresh reuses the same loading path as the first load. Every other wish goes to the
 * actor wrapped in Execute.
 */
class DoctorBranchSelectionFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: DoctorBranchSelectionView.Param,
    appointmentsInteractor: AppointmentsInteractor,
    createReceptionManager: CreateReceptionManager,
    userManager: UserManager,
    commonResultManager: CommonResultManager,
    appointmentChecker: AppointmentChecker,
    resourceProvider: AppointmentResourceProvider
) : BaseFeature<DoctorBranchSelectionFeature.Wish, DoctorBranchSelectionFeature.Action, DoctorBranchSelectionFeature.Effect, DoctorBranchSelectionFeature.State, DoctorBranchSelectionFeature.News>(
    initialState = State(),
    bootstrapper = BootstrapperImpl(commonResultManager),
    wishToAction = { wish ->
        when (wish) {
            is Wish.RefreshData -> Action.LoadData(LoadingType.REFRESH)
            else -> Action.Execute(wish)
        }
    },
    actor = ActorImpl(
        coordinatorRouter = coordinatorRouter,
        appointmentsInteractor = appointmentsInteractor,
        param = param,
        createReceptionManager = createReceptionManager,
        userManager = userManager,
        appointmentChecker = appointmentChecker,
        resourceProvider = resourceProvider
    ),
    reducer = ReducerImpl(),
    newsPublisher = NewsPublisherImpl(context),
    postProcessor = PostProcessorImpl()
) {

    // Close and BackToPatientSelection only forward a coordinator event. CreateReception carries
    // the id of one entry in State.data and does nothing if no loaded entry has that id.
    sealed class Wish {
        data object Close: Wish()
        data object BackToPatientSelection: Wish()
        data object RefreshData: Wish()
        class CreateReception(val doctorBranchId: Long): Wish()
    }

    // LoadData comes from the bootstrapper or from a refresh wish. HandleAppointment is produced
    // by the post-processor once the request info has been processed. HandleInformAction wraps the
    // answer to an Inform dialog.
    sealed class Action {
        data class LoadData(val loadingType: LoadingType): Action()
        data class Execute(val wish: Wish): Action()
        data class HandleAppointment(val doctor: DoctorModel, val branch: BranchModel): Action()
        data class HandleInformAction(val result: ReturnResult<InformAction>): Action()
    }

    // Each effect is handled by the reducer. The AppointmentRequestsInfoEffect and
    // DoctorsLoadingEffect ones are also read by the post-processor and the news publisher,
    // respectively.
    sealed class Effect {
        data class DoctorsLoadingEffect(
            val effect: DataLoadingEffect<MobileDoctorBranchModel>
        ): Effect()

        data object PatientSelectionCancelled: Effect()
        data class PatientSelected(val patient: PatientModel): Effect()

        data object EventSend: Effect()

        data class AppointmentChecked(val check: AppointmentCheck): Effect()

        data class AppointmentRequestsInfoEffect(
            val effect: DataProcessingEffect<AppointmentRequestsInfoModel>
        ): Effect()
    }

    // data stays null until the first successful load, and a failed load or refresh keeps the
    // previous list. appointRequestsInfo and appointmentCheck describe the most recent pick and
    // are read by later actions rather than by the view alone.
    data class State(
        val data: List<MobileDoctorBranchModel>? = null,
        val dataOp: DataLoadingOperation = DataLoadingOperation.Idle,
        val appointRequestsInfo: AppointmentRequestsInfoModel? = null,
        val appointmentRequestsInfoOp: DataProcessingOperation = DataProcessingOperation.Idle,
        val appointmentCheck: AppointmentCheck = AppointmentCheck.UNDEFINED
    )

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews): News()
    }

    // Sent through the coordinator router; the Inform requestCode tags the dialog so its answer
    // can be matched back to this feature.
    sealed class Events : CoordinatorEvent() {
        data object Close : Events()
        data object BackToPatientSelection: Events()
        data class DoctorSelected(
            val doctor: DoctorModel,
            val branch: BranchModel,
            val types: List<AppointmentServiceModel>
        ) : Events()

        data class Inform(
            val requestCode: String,
            val title: String,
            val description: String,
            val action: String
        ) : Events()

        data class AddAnalysis(val patient: PatientModel) : Events()
        data class OpenChat(val chatId: Long) : Events()
    }

    companion object {
        /**
         * Used both as the requestCode of every Inform event and as the key the bootstrapper
         * listens on, so answers reach HandleInformAction only while the two stay equal.
         */
        const val INFORM_ACTION = "DoctorSelectionFeature.INFORM_ACTION"
    }

    // Maps each action to an observable of effects and performs the coordinator side effects
    // inside those observables, so nothing is sent until the feature subscribes.
    class ActorImpl(
        private val coordinatorRouter: CoordinatorRouter,
        private val appointmentsInteractor: AppointmentsInteractor,
        private val param: DoctorBranchSelectionView.Param,
        private val createReceptionManager: CreateReceptionManager,
        private val userManager: UserManager,
        private val appointmentChecker: AppointmentChecker,
        private val resourceProvider: AppointmentResourceProvider
    ): Function2<State, Action, Observable<out Effect>> {

        // Emitting cancels a doctor branches load that is still running
        private val interruptLoadDataSignal = PublishSubject.create<Unit>()

        /**
         * Effects from every branch are delivered on the main thread. The state argument is the
         * state current when the action arrives, which is how later actions see info and checks
         * stored by earlier effects.
         */
        override fun invoke(state: State, action: Action): Observable<out Effect> {
            return when(action) {
                is Action.Execute -> when(val wish = action.wish) {
                    is Wish.CreateReception -> {
                        // Looks up the picked entry in the loaded list; when the list is null or
                        // has no matching id, the fallback is an empty stream, so no effect is
                        // emitted and State stays unchanged. For example, with a patient whose id
                        // equals the profile userId, wardId becomes null, while any other patient
                        // id is passed through as the ward.
                        state.data
                            ?.firstOrNull { m -> m.id == wish.doctorBranchId }
                            ?.let { m ->
                                val loadingEffect = appointmentsInteractor.getAppointmentRequestsInfo(
                                    branchId = m.branch.id,
                                    doctorId = m.doctor.id,
                                    // As in DoctorSelectionFeature: the picked patient goes as the
                                    // ward unless it is the profile's user.
                                    wardId = createReceptionManager.patient?.id.takeIf { it != userManager.getProfile()?.userId }
                                ).mapResult(
                                    { Effect.AppointmentRequestsInfoEffect(
                                        DataProcessingEffect.Processed(it)
                                    )},
                                    { Effect.AppointmentRequestsInfoEffect(
                                        DataProcessingEffect.ProcessingError(it)
                                    )}
                                )

                                // The Processing effect is prepended so the reducer marks the
                                // request as in progress before the result or error arrives.
                                loadingEffect.startWith(Effect.AppointmentRequestsInfoEffect(
                                    DataProcessingEffect.Processing()
                                )).observeOnMainThread()
                            } ?: Observable.empty<Effect>()
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                    }
                    // Emits nothing; a refresh reaches the actor as LoadData instead.
                    Wish.RefreshData -> Observable.empty<Effect>()
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                    // The event is sent when the callable runs on the io scheduler, and EventSend
                    // only completes the chain without changing State.
                    Wish.BackToPatientSelection -> {
                        Observable.fromCallable<Effect> {
                            coordinatorRouter.sendEvent(Events.BackToPatientSelection)
                            Effect.EventSend
                        }.subscribeOn(Schedulers.io()).observeOnMainThread()
                    }
                    Wish.Close -> {
                        Observable.fromCallable<Effect> {
                            coordinatorRouter.sendEvent(Events.Close)
                            Effect.EventSend
                        }.subscribeOn(Schedulers.io()).observeOnMainThread()
                    }
                }
                is Action.LoadData -> {
                    val loadingType = action.loadingType
                    // Emitting before the new request is built stops any earlier load that is
                    // still running, because the new takeUntil is not subscribed yet and so does
                    // not see this signal. Without it, an older response could arrive after a
                    // newer one and overwrite the list.
                    interruptLoadDataSignal.onNext(Unit)

                    // The same loadingType picks both the success and the error variant, so a
                    // REFRESH yields Refreshed or RefreshingError and leaves the LOAD operation
                    // state untouched.
                    val loadingEffect = appointmentsInteractor.getDoctorBranches()
                        .takeUntil(interruptLoadDataSignal)
                        .mapResult(
                            {
                                Effect.DoctorsLoadingEffect(
                                    when (loadingType) {
                                        LoadingType.LOAD -> DataLoadingEffect.Loaded(it)
                                        LoadingType.REFRESH -> DataLoadingEffect.Refreshed(it)
                                    }
                                )
                            },
                            {
                                Effect.DoctorsLoadingEffect(
                                    when (loadingType) {
                                        LoadingType.LOAD -> DataLoadingEffect.LoadingError(it)
                                        LoadingType.REFRESH -> DataLoadingEffect.RefreshingError(it)
                                    }
                                )
                            }
                        )
                        .observeOnMainThread()

                    // Prepended so the reducer switches to PROGRESS before the request finishes;
                    // it is emitted even if the load is interrupted later.
                    val startLoadingEffect = when (loadingType) {
                        LoadingType.LOAD -> Effect.DoctorsLoadingEffect(
                            DataLoadingEffect.Loading()
                        )
                        LoadingType.REFRESH -> Effect.DoctorsLoadingEffect(
                            DataLoadingEffect.Refreshing()
                        )
                    }

                    loadingEffect.startWith(startLoadingEffect)
                }

                is Action.HandleAppointment -> {
                    // Runs the booking check against the request info stored by the earlier
                    // Processed effect, not against fresh data. The doctor and branch in the
                    // action come from that same info.
                    Observable.fromCallable<Effect> {
                        // Without stored info, no event is sent and the check is recorded as
                        // UNDEFINED.
                        state.appointRequestsInfo?.let { info ->
                            val activeAppointment = info.activeAppointment
                            val schemeTypes = info.branch.scheme
                            val assignedAnalysesExists = info.assignedAnalysisExists

                            // accountId is null when there is no profile; how the checker treats
                            // that depends on AppointmentChecker.
                            val check = appointmentChecker.checkAppointment(
                                accountId = userManager.getProfile()?.id,
                                scheme = schemeTypes,
                                activeAppointment = activeAppointment,
                                assignedAnalysisExists = assignedAnalysesExists
                            )

                            // Each failure branch shows an Inform dialog tagged with
                            // INFORM_ACTION, and its answer comes back through the bootstrapper.
                            // Any other check result sends DoctorSelected with the services from
                            // the requests info.
                            when (check) {
                                AppointmentCheck.FAIL_ALREADY_ACTIVE_APPOINTMENT -> {
                                    coordinatorRouter.sendEvent(
                                        Events.Inform(
                                            INFORM_ACTION,
                                            resourceProvider.alreadyActiveAppointmentTitle,
                                            resourceProvider.alreadyActiveAppointmentDescription,
                                            resourceProvider.alreadyActiveAppointmentAction
                                        )
                                    )
                                }
                                AppointmentCheck.FAIL_ANALYSES_REQUIRED -> {
                                    coordinatorRouter.sendEvent(
                                        Events.Inform(
                                            INFORM_ACTION,
                                            resourceProvider.analysesRequiredAppointmentTitle,
                                            resourceProvider.analysesRequiredAppointmentDescription,
                                            resourceProvider.analysesRequiredAppointmentAction
                                        )
                                    )
                                }
                                AppointmentCheck.FAIL_INCORRECT_REPRESENTATIVE -> {
                                    coordinatorRouter.sendEvent(
                                        Events.Inform(
                                            INFORM_ACTION,
                                            resourceProvider.incorrectRepresentativeTitle,
                                            resourceProvider.incorrectRepresentativeDescription,
                                            resourceProvider.incorrectRepresentativeAction
                                        )
                                    )
                                }
                                else -> {
                                    coordinatorRouter.sendEvent(
                                        Events.DoctorSelected(
                                            doctor = action.doctor,
                                            branch = action.branch,
                                            types = info.services
                                        )
                                    )
                                }
                            }

                            // The stored check is what HandleInformAction later uses to decide
                            // what the dialog's primary button does.
                            Effect.AppointmentChecked(check)
                        } ?: Effect.AppointmentChecked(AppointmentCheck.UNDEFINED)
                    }.subscribeOn(Schedulers.io()).observeOnMainThread()
                }

                is Action.HandleInformAction -> {
                    // Only an Ok result with PRIMARY_ACTION causes navigation; any other answer,
                    // or a non-Ok result, just yields EventSend.
                    Observable.fromCallable<Effect> {
                        if (action.result is ReturnResult.Ok) {
                            val res = action.result.res

                            when(res) {
                                InformAction.PRIMARY_ACTION -> {
                                    // Relies on appointmentCheck still holding the failure that
                                    // opened the dialog. A primary answer after
                                    // FAIL_INCORRECT_REPRESENTATIVE falls through to else and
                                    // sends nothing.
                                    when (state.appointmentCheck) {
                                        AppointmentCheck.FAIL_ANALYSES_REQUIRED -> {
                                            // If no patient was picked in the reception manager,
                                            // an empty PatientModel is sent instead.
                                            coordinatorRouter.sendEvent(
                                                Events.AddAnalysis(
                                                    patient = createReceptionManager.patient ?:
                                                        PatientModel()
                                                )
                                            )
                                        }
                                        AppointmentCheck.FAIL_ALREADY_ACTIVE_APPOINTMENT -> {
                                            // Opens the chat of the active appointment from the
                                            // stored request info; if either the info or its
                                            // active appointment is null, nothing is sent.
                                            state.appointRequestsInfo?.activeAppointment
                                                ?.let { activeAppointment ->
                                                    coordinatorRouter.sendEvent(
                                                        Events.OpenChat(activeAppointment.chatRoomId)
                                                    )
                                                }
                                        }
                                        else -> Unit
                                    }
                                }
                                else -> Unit
                            }
                        }

                        Effect.EventSend
                    }.subscribeOn(Schedulers.io()).observeOnMainThread()
                }
            }
        }
    }

    class BootstrapperImpl(
        private val commonResultManager: CommonResultManager
    ): Function0<Observable<out Action>> {
        /**
         * Starts one LoadData with LOAD when the feature starts and keeps listening for Inform
         * answers tagged with INFORM_ACTION for as long as the merged stream is subscribed.
         */
        override fun invoke(): Observable<Action> {
            val loadEffect = Observable.just<Action>(Action.LoadData(LoadingType.LOAD))

            val informActionHandler = commonResultManager.informAction
                .resultObservable(INFORM_ACTION)
                .map { Action.HandleInformAction(it) }

            return loadEffect.mergeWith(
                informActionHandler
            ).observeOnMainThread()
        }
    }

    // Pure state updates: loaded or refreshed lists replace data and reset the operation to Idle,
    // while errors change only the operation state.
    class ReducerImpl: Function2<State, Effect, State> {
        override fun invoke(state: State, effect: Effect): State {
            return when(effect) {
                is Effect.DoctorsLoadingEffect -> when (effect.effect) {
                    is DataLoadingEffect.Loading -> state.copy(
                        dataOp = DataLoadingOperation.LoadingData(OperationState.PROGRESS)
                    )
                    is DataLoadingEffect.Loaded -> state.copy(
                        data = effect.effect.payload,
                        dataOp = DataLoadingOperation.Idle
                    )
                    is DataLoadingEffect.LoadingError -> state.copy(
                        dataOp = DataLoadingOperation.LoadingData(OperationState.NETWORK_ERROR)
                    )

                    is DataLoadingEffect.Refreshing -> state.copy(
                        dataOp = DataLoadingOperation.RefreshingData(OperationState.PROGRESS)
                    )
                    is DataLoadingEffect.Refreshed -> state.copy(
                        data = effect.effect.payload,
                        dataOp = DataLoadingOperation.Idle
                    )
                    is DataLoadingEffect.RefreshingError -> state.copy(
                        dataOp = DataLoadingOperation.RefreshingData(OperationState.NETWORK_ERROR)
                    )
                }
                is Effect.PatientSelected -> {
                    // PatientSelected, PatientSelectionCancelled and EventSend leave every field
                    // unchanged.
                    state.copy()
                }
                Effect.PatientSelectionCancelled -> state.copy()
                Effect.EventSend -> state.copy()
                is Effect.AppointmentRequestsInfoEffect -> when (val eff = effect.effect) {
                    is DataProcessingEffect.Processing -> state.copy(
                        appointmentRequestsInfoOp = DataProcessingOperation.ProcessingData(
                            OperationState.PROGRESS
                        )
                    )
                    is DataProcessingEffect.Processed -> state.copy(
                        appointRequestsInfo = eff.payload,
                        appointmentRequestsInfoOp = DataProcessingOperation.Idle
                    )
                    is DataProcessingEffect.ProcessingError -> {
                        eff.throwable

                        state.copy(
                            appointmentRequestsInfoOp = DataProcessingOperation.ProcessingData(
                                OperationState.NETWORK_ERROR
                            )
                        )
                    }
                }
                is Effect.AppointmentChecked -> {
                    // Overwrites the previous check, so each new pick replaces what a later Inform
                    // answer will act on.
                    state.copy(appointmentCheck = effect.check)
                }
            }
        }
    }

    // Turns a processed request info into HandleAppointment, which makes the booking check run
    // right after the info is stored in State. Every other effect, including Processing and
    // ProcessingError, produces no follow-up action.
    class PostProcessorImpl: Function3<Action, Effect, State, Action?> {
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            return when (effect) {
                is Effect.AppointmentRequestsInfoEffect -> {
                    // The non-null assertions rely on isProcessed meaning the payload is present;
                    // doctor and branch are taken from the payload, not from the picked list
                    // entry.
                    if (effect.effect.isProcessed) {
                        Action.HandleAppointment(
                            doctor = effect.effect.dataOrNull!!.doctor,
                            branch = effect.effect.dataOrNull!!.branch
                        )
                    } else null
                }
                else -> {
                    null
                }
            }
        }
    }

    class NewsPublisherImpl(
        val context: Context
    ): Function3<Action, Effect, State, News?> {
        /**
         * Only load and refresh errors of the doctor list can produce news; errors from the
         * request-info call yield none.
         */
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            var news: News? = null

            when (effect) {
                is Effect.DoctorsLoadingEffect -> {
                    when (effect.effect) {
                        is DataLoadingEffect.LoadingError -> {
                            // processError may return null, in which case no news is published for
                            // that error.
                            CommonUtils.processError(context, effect.effect.throwable)?.let {
                                news = News.Base(it)
                            }
                        }
                        is DataLoadingEffect.RefreshingError -> {
                            CommonUtils.processError(context, effect.effect.throwable)?.let {
                                news = News.Base(it)
                            }
                        }
                        else -> Unit
                    }
                }
                else -> Unit
            }

            return news
        }
    }
}
