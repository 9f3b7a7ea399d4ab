/*
 * Runs the screen where the user picks an appointment day and time slot, as a feature with wishes,
 * actions, effects, state and news. Wishes from the view become actions. The actor turns each
 * action into a stream of effects, and the reducer folds those effects into State. The
 * post-processor queues revalidation after selections and loads, and the news publisher turns load
 * failures into one-off news. At start the bootstrapper queues validation and a first load of the
 * doctor's slots, built from what CreateReceptionManager holds. Confirming or closing sends a
 * coordinator event instead of changing state.
 */
package ru.welratec.magerya.app.createappointmentflow.common.slotselectiontabs

import android.content.Context

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import kotlin.Pair

import org.joda.time.LocalDate

import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingEffect2
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingOperation
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.LoadingType
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.OperationState
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.mellevia.core.util.validation.ValidationResult
import ru.welratec.magerya.R
import ru.welratec.magerya.app.createappointmentflow.common.slotselectiontabs.SlotSelectionTabsFeature.Action
import ru.welratec.magerya.app.createappointmentflow.common.slotselectiontabs.SlotSelectionTabsFeature.ActorImpl
import ru.welratec.magerya.app.createappointmentflow.common.slotselectiontabs.SlotSelectionTabsFeature.BootstrapperImpl
import ru.welratec.magerya.app.createappointmentflow.common.slotselectiontabs.SlotSelectionTabsFeature.Effect
import ru.welratec.magerya.app.createappointmentflow.common.slotselectiontabs.SlotSelectionTabsFeature.News
import ru.welratec.magerya.app.createappointmentflow.common.slotselectiontabs.SlotSelectionTabsFeature.NewsPublisherImpl
import ru.welratec.magerya.app.createappointmentflow.common.slotselectiontabs.SlotSelectionTabsFeature.PostProcessorImpl
import ru.welratec.magerya.app.createappointmentflow.common.slotselectiontabs.SlotSelectionTabsFeature.ReducerImpl
import ru.welratec.magerya.app.createappointmentflow.common.slotselectiontabs.SlotSelectionTabsFeature.State
import ru.welratec.magerya.app.createappointmentflow.common.slotselectiontabs.SlotSelectionTabsFeature.Wish
import ru.welratec.magerya.common.data.interactors.AppointmentsInteractor
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.data.models.classes.AppointmentServiceModel
import ru.welratec.magerya.common.data.models.classes.BranchModel
import ru.welratec.magerya.common.data.models.classes.DoctorModel
import ru.welratec.magerya.common.data.models.classes.DoctorSlotModel
import ru.welratec.magerya.common.data.models.classes.PatientModel
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType
import ru.welratec.magerya.common.util.CommonUtils
import ru.welratec.magerya.data.managers.CreateReceptionManager

/**
 * The initial State copies branch, doctor, patient and appointment type from
 * createReceptionManager once, at construction, and the reducer never updates them. LoadData reads
 * the manager again on every call, so later changes in the manager reach the request but not these
 * State fields. Every wish except RefreshData is wrapped in Action.Execute.
 */
class SlotSelectionTabsFeature(
    context: Context,
    coordinatorRouter: CoordinatorRouter,
    param: SlotSelectionTabsView.Param,
    appointmentsInteractor: AppointmentsInteractor,
    userManager: UserManager,
    createReceptionManager: CreateReceptionManager,
) : BaseFeature<
        Wish,
        Action,
        Effect,
        State,
        News
        >(
    initialState = State(
        branch = createReceptionManager.branch,
        doctor = createReceptionManager.doctor,
        patient = createReceptionManager.patient,
        appointmentType = createReceptionManager.appointmentType,
        isOffline = param.isOfflineAppointment
    ),
    bootstrapper = BootstrapperImpl(),
    wishToAction = { wish ->
        when (wish) {
            is Wish.RefreshData -> Action.LoadData(LoadingType.REFRESH)
            else -> Action.Execute(wish)
        }
    },
    actor = ActorImpl(
        coordinatorRouter = coordinatorRouter,
        context = context,
        appointmentsInteractor = appointmentsInteractor,
        createReceptionManager = createReceptionManager,
        userManager = userManager
    ),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context)
) {
    class BootstrapperImpl : () -> Observable<out Action> {
        override fun invoke(): Observable<Action> {
            // Both sources are synchronous, so merge emits ValidateAllFields before LoadData. That
            // first validation sees no day and no slot, so both error flags and isFormValid=false
            // are set until a load completes and triggers validation again.
            return Observable.merge(
                listOf(
                    Observable.just<Action>(Action.ValidateAllFields),
                    Observable.just<Action>(Action.LoadData(LoadingType.LOAD))
                )
            ).observeOnMainThread()
        }
    }

    class ActorImpl(
        private val coordinatorRouter: CoordinatorRouter,
        private val context: Context,
        private val appointmentsInteractor: AppointmentsInteractor,
        private val createReceptionManager: CreateReceptionManager,
        private val userManager: UserManager,
    ) : (State, Action) -> Observable<out Effect> {

        /**
         * One subject is shared by every LoadData this actor handles. Emitting on it ends any slot
         * request still in flight through takeUntil, so a newer load or refresh replaces the older
         * one instead of racing it.
         */
        private val interruptLoadDataSignal: PublishSubject<Unit> = PublishSubject.create()

        override fun invoke(state: State, action: Action): Observable<out Effect> {
            when (action) {
                is Action.Execute -> when (action.wish) {
                    is Wish.RefreshData -> {
                        return Observable.empty<Effect>()
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    }

                    is Wish.SelectDay -> {
                        // Reselecting the current day emits nothing, so the already chosen slot is
                        // not cleared by DaySelected, which always resets selectedSlot.
                        if (state.selectedDate == action.wish.day) return Observable.empty<Effect>()
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()

                        // Only days present in the loaded schedule can be chosen. Before the first
                        // load, slots is null and the wish is dropped.
                        val day = state.slots?.find {
                            it.first == action.wish.day
                        }?.first

                        return if ( day != null ) {
                            Observable.just<Effect>(
                                Effect.DaySelected(day)
                            ).subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        } else {
                            Observable.empty<Effect>()
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }
                    }

                    is Wish.SelectTime -> {
                        // position indexes the slot list of the currently selected day. For
                        // example, with slots at 09:00 and 09:30, position 1 gives 09:30, while
                        // position 2 gives null and nothing is emitted.
                        val time = state.slots?.find {
                            it.first == state.selectedDate
                        }?.second?.getOrNull(action.wish.position)

                        if (time == null) return Observable.empty<Effect>()
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()

                        // Picking the slot that is already selected (same startTime) emits
                        // nothing, so validation is not re-run.
                        if (time.startTime == state.selectedSlot?.startTime) return Observable.empty<Effect>()
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()

                        return Observable.just<Effect>(
                            Effect.SlotSelected(time)
                        ).subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    }

                    is Wish.CreateReception -> {
                        // isFormValid is set only by ValidateAllFields, which the post-processor
                        // runs after each day or slot change and after each completed load or
                        // refresh.
                        if (!state.isFormValid) return Observable.empty<Effect>()
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()

                        // fromCallable defers the work to subscription on an io thread, so
                        // sendEvent runs there and not while the actor is invoked. EventSend
                        // leaves State unchanged.
                        return Observable.fromCallable<Effect> {
                            val startTime = state.selectedSlot!!.startTime.toString()
                            coordinatorRouter.sendEvent(Events.SlotSelected(startTime))
                            Effect.EventSend
                        }
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    }

                    is Wish.CreateClosestTimeReception -> return Observable.fromCallable<Effect> {
                        // A null startTime is sent without checking isFormValid or any selection.
                        coordinatorRouter.sendEvent(Events.SlotSelected(null))
                        Effect.EventSend
                    }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                    is Wish.Close -> return Observable.fromCallable<Effect> {
                        coordinatorRouter.sendEvent(Events.Close)
                        Effect.EventSend
                    }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                }

                is Action.LoadData -> {
                    val loadingType = action.loadingType

                    // Without a branch or a doctor no request is made, no progress effect is
                    // emitted, and dataOp keeps its previous value.
                    if (createReceptionManager.branch == null || createReceptionManager.doctor == null) return Observable.empty<Effect>()
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                    // wardId is chosen in this order. If the patient differs from the profile, the
                    // patient's id is used. Otherwise -1 is used when that id also equals
                    // PatientModel.EMPTY_ID. Otherwise null. Booking for the profile owner
                    // therefore sends null.
                    val isPatientChanged: Boolean =
                        createReceptionManager.patient?.id != userManager.getProfile()?.userId
                    val isPatientNotRegistered: Boolean =
                        createReceptionManager.patient?.id == PatientModel.EMPTY_ID

                    // For manipulations, branchId comes from serviceBranch and the service id goes
                    // out as manipulationId. Otherwise the selected branch's id is used and
                    // manipulationId is null.
                    val isManipulation =
                        createReceptionManager.appointmentType?.type == AppointmentRequestType.MANIPULATION.value

                    // This emission happens before the new request is subscribed, so it cancels
                    // only the previous request. The PublishSubject does not replay it to the
                    // takeUntil below.
                    interruptLoadDataSignal.onNext(Unit)

                    return appointmentsInteractor.getDoctorSlots(
                        doctorId = createReceptionManager.doctor!!.id,
                        branchId = if (isManipulation) createReceptionManager.serviceBranch else createReceptionManager.branch!!.id,
                        wardId = if (isPatientChanged) createReceptionManager.patient?.id else if (isPatientNotRegistered) -1L else null,
                        visitType = createReceptionManager.appointmentType?.type.toString(),
                        manipulationId = if (isManipulation) createReceptionManager.service?.id else null
                    ).takeUntil(interruptLoadDataSignal)
                        .mapResult({
                            // LOAD and REFRESH map to different effect kinds because the reducer
                            // treats them differently. A load falls back to the first day, and a
                            // refresh does not.
                            when (loadingType) {
                                LoadingType.LOAD -> Effect.DataProcessingEffect(
                                    DataLoadingEffect2.Loaded(it)
                                )

                                LoadingType.REFRESH -> Effect.DataProcessingEffect(
                                    DataLoadingEffect2.Refreshed(it)
                                )
                            }
                        },
                            {
                                // The failure side keeps the same split, so the reducer marks
                                // NETWORK_ERROR on the matching dataOp kind and the news publisher
                                // sees either error type.
                                when (loadingType) {
                                    LoadingType.LOAD -> Effect.DataProcessingEffect(
                                        DataLoadingEffect2.LoadingError(it)
                                    )

                                    LoadingType.REFRESH -> Effect.DataProcessingEffect(
                                        DataLoadingEffect2.RefreshingError(it)
                                    )
                                }
                            })
                        .observeOnMainThread()
                        .startWith(
                            when (loadingType) {
                                // startWith sits after observeOnMainThread, so the progress effect
                                // is emitted at once on the subscribing thread, before any result.
                                // dataOp therefore shows PROGRESS for the whole request.
                                LoadingType.LOAD -> Effect.DataProcessingEffect(
                                    DataLoadingEffect2.Loading()
                                )

                                LoadingType.REFRESH -> Effect.DataProcessingEffect(
                                    DataLoadingEffect2.Refreshing()
                                )
                            }
                        )
                }

                is Action.ValidateAllFields -> {
                    // Effects go out in a fixed order: the day result, then the slot result, then
                    // FormValidated. The reducer keeps only whether each result is an error, not
                    // the message text.
                    val list = mutableListOf<Effect>()

                    val dayValidate = if (state.selectedDate != null) {
                        ValidationResult.Ok
                    } else {
                        ValidationResult.Error(context.getStrings()[R.string.field_error_required])
                    }

                    list.add(Effect.DayValidationResult(dayValidate))

                    val slotValidate = if (state.selectedSlot != null) {
                        ValidationResult.Ok
                    } else {
                        ValidationResult.Error(context.getStrings()[R.string.field_error_required])
                    }

                    list.add(Effect.SlotValidationResult(slotValidate))


                    list.add(
                        Effect.FormValidated(dayValidate.isOk && slotValidate.isOk)
                    )

                    // fromArray emits all three effects synchronously, so the reducer applies them
                    // back to back before any other effect.
                    return Observable.fromArray(*list.toTypedArray())
                        .observeOnMainThread()
                }
            }
        }
    }

    // Any change of day or slot, and every completed load or refresh, re-runs validation, so the
    // error flags and isFormValid follow the selection.
    class PostProcessorImpl : (Action, Effect, State) -> Action? {
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            return when (effect) {
                is Effect.SlotSelected,
                is Effect.DaySelected -> Action.ValidateAllFields

                is Effect.DataProcessingEffect -> when (effect.effect) {
                    is DataLoadingEffect2.Loaded,
                    is DataLoadingEffect2.Refreshed -> Action.ValidateAllFields

                    else -> null
                }

                else -> null
            }
        }
    }

    class ReducerImpl : (State, Effect) -> State {
        /**
         * Builds exactly 28 consecutive days starting from today's local date. Each day takes its
         * slots from data, or an empty list when data has none. Loaded days outside the window are
         * dropped, and if a day appears twice the first match wins. For example, data with slots
         * only for tomorrow gives 28 entries, with only index 1 non-empty.
         */
        private fun makeSchedule(data: List<Pair<LocalDate, List<DoctorSlotModel>>>): List<Pair<LocalDate, List<DoctorSlotModel>>> {
            val result: MutableList<Pair<LocalDate, List<DoctorSlotModel>>> = mutableListOf()
            val currentDate: LocalDate = LocalDate.now()

            val cntSchedule: Int = 28
            for (i in 0..cntSchedule - 1) {
                val dayInSchedule = currentDate.plusDays(i)
                val slots: List<DoctorSlotModel> =
                    data.find { it.first == dayInSchedule }?.second ?: listOf()

                result.add(Pair(dayInSchedule, slots))
            }
            return result
        }

        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                is Effect.DataProcessingEffect -> {
                    when (val effectData = effect.effect) {
                        is DataLoadingEffect2.Loaded -> {
                            val newSchedule = makeSchedule(effectData.payload)
                            // A load keeps the previously selected day if it is still in the new
                            // window, and otherwise falls back to today, the first entry. The slot
                            // is kept only if a slot with the same startTime exists on the
                            // resulting day.
                            val day = newSchedule.find { it.first == state.selectedDate }
                                ?: newSchedule.firstOrNull()
                            val slot = day?.second?.find { it.startTime == state.selectedSlot?.startTime }

                            state.copy(
                                slots = newSchedule,
                                selectedDate = day?.first,
                                selectedSlot = slot,
                                dataOp = DataLoadingOperation.Idle
                            )
                        }

                        is DataLoadingEffect2.Refreshed -> {
                            val newSchedule = makeSchedule(effectData.payload)
                            // Unlike Loaded, a refresh has no fallback. If the old day left the
                            // window or nothing was selected, selectedDate becomes null and the
                            // slot is cleared, so the following validation flags both fields.
                            val day = newSchedule.find { it.first == state.selectedDate }
                            val slot = day?.second?.find { it.startTime == state.selectedSlot?.startTime }

                            state.copy(
                                slots = newSchedule,
                                selectedDate = day?.first,
                                selectedSlot = slot,
                                dataOp = DataLoadingOperation.Idle
                            )
                        }

                        is DataLoadingEffect2.Loading -> state.copy(
                            dataOp = DataLoadingOperation.LoadingData(OperationState.PROGRESS)
                        )

                        is DataLoadingEffect2.LoadingError -> state.copy(
                            dataOp = DataLoadingOperation.LoadingData(OperationState.NETWORK_ERROR)
                        )

                        is DataLoadingEffect2.Refreshing -> state.copy(
                            dataOp = DataLoadingOperation.RefreshingData(OperationState.PROGRESS)
                        )

                        is DataLoadingEffect2.RefreshingError -> state.copy(
                            dataOp = DataLoadingOperation.RefreshingData(OperationState.NETWORK_ERROR)
                        )
                    }
                }

                is Effect.DaySelected -> state.copy(
                    selectedDate = effect.selectedDate,
                    selectedSlot = null
                )

                is Effect.SlotSelected -> state.copy(selectedSlot = effect.selectedSlot)

                is Effect.EventSend -> state.copy()

                is Effect.FormValidated -> state.copy(isFormValid = effect.isValid)

                is Effect.DayValidationResult -> state.copy(dayError = when (effect.result) {
                    is ValidationResult.Ok -> false
                    is ValidationResult.Error -> true
                })

                is Effect.SlotValidationResult -> state.copy(slotError = when (effect.result) {
                    is ValidationResult.Ok -> false
                    is ValidationResult.Error -> true
                })
            }
        }
    }

    // Only load and refresh failures produce news. When CommonUtils.processError returns null for
    // the throwable, no news is published.
    class NewsPublisherImpl(val context: Context) : (Action, Effect, State) -> News? {
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            return when (effect) {
                is Effect.DataProcessingEffect -> when (val effectData = effect.effect) {
                    is DataLoadingEffect2.LoadingError -> {
                        val error = CommonUtils.processError(
                            context,
                            effectData.throwable
                        )
                        error?.let { News.Base(it) }
                    }

                    is DataLoadingEffect2.RefreshingError -> {
                        val error = CommonUtils.processError(
                            context,
                            effectData.throwable
                        )
                        error?.let { News.Base(it) }
                    }

                    else -> null
                }

                else -> null
            }
        }
    }

    // slots is null until the first load, then always holds the 28-day schedule. dayError,
    // slotError and isFormValid mirror the last validation run. isOffline comes from the screen
    // param and is never changed by the reducer.
    data class State(
        val branch: BranchModel?,
        val doctor: DoctorModel?,
        val patient: PatientModel?,
        val appointmentType: AppointmentServiceModel?,
        val slots: List<Pair<LocalDate, List<DoctorSlotModel>>>? = null,
        val selectedDate: LocalDate? = null,
        val selectedSlot: DoctorSlotModel? = null,
        val dataOp: DataLoadingOperation = DataLoadingOperation.Idle,
        val isOffline: Boolean = true,
        val isFormValid: Boolean = false,
        val dayError: Boolean = false,
        val slotError: Boolean = false,
    )

    sealed class Wish {
        data object RefreshData : Wish()
        data class SelectDay(val day: LocalDate) : Wish()
        /**
         * position is an index into the selected day's slot list, not a slot itself. Out-of-range
         * values are ignored by the actor.
         */
        data class SelectTime(val position: Int) : Wish()
        data object CreateReception : Wish()
        data object CreateClosestTimeReception : Wish()
        data object Close : Wish()
    }

    // LoadData comes from the bootstrapper (LOAD) or from RefreshData (REFRESH). ValidateAllFields
    // comes from the bootstrapper and the post-processor.
    sealed class Action {
        data class LoadData(val loadingType: LoadingType) : Action()
        data class Execute(val wish: Wish) : Action()
        data object ValidateAllFields : Action()
    }

    sealed class Effect {
        data class DataProcessingEffect(
            val effect: DataLoadingEffect2<List<Pair<LocalDate, List<DoctorSlotModel>>>>,
        ) : Effect()

        /**
         * Setting a day always clears the selected slot, because slot lists differ per day.
         */
        data class DaySelected(val selectedDate: LocalDate) : Effect()
        data class SlotSelected(val selectedSlot: DoctorSlotModel?) : Effect()
        data object EventSend : Effect()
        data class FormValidated(val isValid: Boolean) : Effect()
        data class DayValidationResult(val result: ValidationResult) : Effect()
        data class SlotValidationResult(val result: ValidationResult) : Effect()
    }

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    // SlotSelected carries the chosen slot's startTime as text, or null when
    // CreateClosestTimeReception sent it.
    sealed class Events : CoordinatorEvent() {
        data object Close : Events()
        data class SlotSelected(val startTime: String?) : Events()
    }
}
