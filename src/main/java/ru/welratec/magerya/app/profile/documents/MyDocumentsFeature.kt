/*
 * Drives a paginated list of the user's documents, filtered by doctors, patients and a date range,
 * as an MVICore feature. Each wish is wrapped into an action; the actor turns actions into effect
 * streams that run work on the io scheduler and deliver on the main thread. The reducer folds
 * effects into a parcelable State, and the post-processor turns filter changes back into a fresh
 * load action. The bootstrapper starts the first load and feeds results from the doctor, patient
 * and date pickers, matched by the request codes, back in as actions. Navigation goes out as
 * Events through the coordinator router, and load errors leave as News.
 */
package ru.welratec.magerya.app.profile.documents

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.badoo.mvicore.element.TimeCapsule
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.server.base.RequestResult
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingEffectWithPagination
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingOperationWithPagination
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.LoadingType
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.OperationState
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.interactors.AppointmentsInteractor
import ru.welratec.magerya.common.data.managers.CommonResultManager
import ru.welratec.magerya.common.data.models.classes.ArchiveAppointmentModel
import ru.welratec.magerya.common.data.models.classes.DoctorModel
import ru.welratec.magerya.common.data.models.classes.DocumentFullModel
import ru.welratec.magerya.common.data.models.classes.PaginationModel
import ru.welratec.magerya.common.data.models.classes.PatientModel
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.data.models.classes.SelectedFilters
import ru.welratec.magerya.common.data.models.classes.isNullOrEmpty
import ru.welratec.magerya.common.data.models.classes.date.CalendarSupportDataModel
import ru.welratec.magerya.common.data.models.enums.FilterType
import ru.welratec.magerya.common.util.CommonUtils

/**
 * Assembles the feature from the time capsule, the coordinator router and the interactors; every
 * wish reaches the actor only as Action.Execute.
 */
class MyDocumentsFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: MyDocumentsView.Param,
    timeCapsule: TimeCapsule<in Parcelable>?,
    appointmentsInteractor: AppointmentsInteractor,
    commonResultManager: CommonResultManager
) : BaseFeature<MyDocumentsFeature.Wish, MyDocumentsFeature.Action, MyDocumentsFeature.Effect, MyDocumentsFeature.State, MyDocumentsFeature.News>(
    initialState = run {
        /**
         * A state saved in the time capsule wins over a fresh one, so filters, loaded documents
         * and appointments survive recreation; without one the feature starts with no data and
         * empty filters.
         */
        timeCapsule?.get(MyDocumentsFeature::class.java) ?: State(selectedFilters = SelectedFilters.empty())
    },
    bootstrapper = BootstrapperImpl(commonResultManager),
    wishToAction = { Action.Execute(it) },
    actor = ActorImpl(
        context,
        coordinatorRouter,
        param,
        appointmentsInteractor
    ),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context)
) {
    init {
        // Registers a supplier of the current state so the capsule can save it later; this pairs
        // with the get call in the constructor, which uses the same class key.
        timeCapsule?.register(MyDocumentsFeature::class.java) { state.copy() }
    }

    // Wishes from the view plus the internal inputs: picker results delivered by the bootstrapper
    // and load requests from the bootstrapper or post-processor.
    sealed class Action {
        data class Execute(val wish: Wish): Action()
        data class ProcessSelectDoctorsResult(val result: ReturnResult<List<DoctorModel>>): Action()
        data class ProcessSelectPatientsResult(val result: ReturnResult<List<PatientModel>>): Action()
        data class ProcessSelectDateRangeResult(val result: ReturnResult<CalendarSupportDataModel>): Action()
        data class LoadData(val loadingType: LoadingType): Action()
    }

    // Requests the view can send; OpenFilter carries a FilterType ordinal as its id, not a
    // document id.
    sealed class Wish {
        data object RefreshData : Wish()
        data class OpenDocument(val id: Long): Wish()

        data object LoadNextPage : Wish()

        data class OpenFilter(val id: Int): Wish()

        data object ClearFilters : Wish()

        data object OpenCalendar : Wish()
    }

    // Outcomes produced by the actor; only DataProcessingEffect and the filter and appointment
    // effects change state, while the cancelled effects and EventSend leave it as it was.
    sealed class Effect {
        data class DataProcessingEffect(
            val effect: DataLoadingEffectWithPagination<DocumentFullModel>
        ) : Effect()

        data class AppointmentsLoaded(val appointments: List<ArchiveAppointmentModel>): Effect()

        data object AppointmentsFailed : Effect()

        data class FilterDoctorsChanged(val doctors: List<DoctorModel>): Effect()

        data object FilterDoctorsChangeCancelled : Effect()

        data object FilterPatientsChangeCancelled : Effect()

        data class FilterPatientsChanged(val patients: List<PatientModel>): Effect()

        data class FilterDateAdded(val date: CalendarSupportDataModel): Effect()

        data object FilterDateAddingCancelled : Effect()

        data object ClearFilters : Effect()

        data object EventSend : Effect()
    }

    // The UI snapshot; data stays null until the first successful load, and isNextPageAvailable is
    // what allows LoadNextPage to request another page.
    data class State(
        val data: List<DocumentFullModel>? = null,
        val dataOp: DataLoadingOperationWithPagination = DataLoadingOperationWithPagination.Idle,
        val isNextPageAvailable: Boolean = false,
        val appointments: List<ArchiveAppointmentModel>? = null,
        val selectedFilters: SelectedFilters
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Fields are written in a fixed order that createFromParcel reads back in the same order;
         * a nullable list is written as a flag, then its size and items, so two documents give 1,
         * 2, doc, doc and a null list gives a single 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (data != null) {
                parcel.writeInt(1)
                parcel.writeInt(data.size)
                data.forEach { parcel.writeParcelable(it, flags) }
            } else {
                parcel.writeInt(0)
            }
            // dataOp and selectedFilters are nested parcelables; createFromParcel treats both as
            // non-null, which holds because the State constructor does not accept null for either.
            parcel.writeParcelable(dataOp, flags)
            parcel.writeInt(if(isNextPageAvailable) 1 else 0)
            if (appointments != null) {
                parcel.writeInt(1)
                parcel.writeInt(appointments.size)
                appointments.forEach { parcel.writeParcelable(it, flags) }
            } else {
                parcel.writeInt(0)
            }
            parcel.writeParcelable(selectedFilters, flags)
        }

        companion object CREATOR : Parcelable.Creator<State> {
            /**
             * Mirrors writeToParcel step by step; reading a field out of order would shift every
             * later read and corrupt the restored state.
             */
            override fun createFromParcel(parcel: Parcel): State {
                // A zero flag means the list was null when written, so no size or items follow it.
                val data = if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    val listDocuments = mutableListOf<DocumentFullModel>()
                    for (i in 0 until size) {
                        // The State class loader is passed so the parcel can resolve the model
                        // classes stored in it.
                        listDocuments.add(parcel.readParcelable(State::class.java.classLoader)!!)
                    }
                    listDocuments
                } else null
                val dataOp = parcel.readParcelable<DataLoadingOperationWithPagination>(State::class.java.classLoader)
                val isNextPageAvailable = parcel.readInt() != 0
                val appointments = if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    val listAppointments = mutableListOf<ArchiveAppointmentModel>()
                    for (i in 0 until size) {
                        listAppointments.add(parcel.readParcelable(State::class.java.classLoader)!!)
                    }
                    listAppointments
                } else null
                val selectedFilters = parcel.readParcelable<SelectedFilters>(State::class.java.classLoader)
                // The non-null assertions rely on writeToParcel having written both nested
                // parcelables, so a parcel written by this class always carries them.
                return State(data, dataOp!!, isNextPageAvailable, appointments, selectedFilters!!)
            }

            override fun newArray(size: Int): Array<State?> = arrayOfNulls(size)
        }
    }

    // News wraps the shared BaseNews produced from load errors by NewsPublisherImpl.
    sealed class News {
        data class Base(val news: BaseFeature.BaseNews): News()
    }

    // Keeps the pagination cursor and the cancel subject across calls, so one instance must serve
    // the whole feature; each branch subscribes its work on the io scheduler and delivers effects
    // on the main thread.
    class ActorImpl(
        context: Context,
        private val coordinatorRouter: CoordinatorRouter,
        private val param: MyDocumentsView.Param,
        private val appointmentsInteractor: AppointmentsInteractor
    ) : Function2<State, Action, Observable<out Effect>> {
        /**
         * Maps one action to a stream of effects; the streams built here complete after their
         * effects, except that a load can be cut short by a newer LoadData.
         */
        override fun invoke(state: State, action: Action): Observable<Effect> {
            return when (action) {
                is Action.Execute -> {
                    // Unwraps the view's wish; each branch reads the state as it was when the
                    // action arrived, not when its stream later runs.
                    when (val wish = action.wish) {
                        Wish.RefreshData -> {
                            Observable.empty<Effect>().subscribeOn(Schedulers.io()).observeOnMainThread()
                        }
                        Wish.ClearFilters -> {
                            // Emits nothing when no filter is set, so clearing empty filters does
                            // not trigger the reload that the post-processor attaches to
                            // Effect.ClearFilters.
                            if (state.selectedFilters.isNullOrEmpty()) {
                                Observable.empty<Effect>().subscribeOn(Schedulers.io()).observeOnMainThread()
                            } else {
                                Observable.just<Effect>(Effect.ClearFilters).subscribeOn(Schedulers.io()).observeOnMainThread()
                            }
                        }
                        is Wish.OpenFilter -> {
                            // The router call runs inside fromCallable on the io scheduler, and
                            // EventSend is emitted whether or not an event was sent, so the
                            // reducer sees a harmless copy either way.
                            val effectObservable = Observable.fromCallable<Effect> {
                                // The id is compared with FilterType ordinals; for example the
                                // patients ordinal opens the patient chooser preselected with the
                                // current patients, or an empty list when none are chosen, while
                                // an unknown id sends no event.
                                when (wish.id) {
                                    FilterType.DOCTORS.ordinal -> Events.OpenChooseDoctors(
                                        SELECT_DOCTORS_FILTER_REQUEST_CODE,
                                        state.selectedFilters.doctors ?: emptyList()
                                    )
                                    FilterType.PATIENTS.ordinal -> Events.OpenChoosePatients(
                                        SELECT_PATIENTS_FILTER_REQUEST_CODE,
                                        state.selectedFilters.patients ?: emptyList()
                                    )
                                    FilterType.DATE_RANGE.ordinal -> Events.OpenCalendar(
                                        SELECT_DATE_FILTER_REQUEST_CODE,
                                        state.selectedFilters.fromToDateFilter ?: CalendarSupportDataModel()
                                    )
                                    else -> null
                                }?.let {
                                    // The picker answers later through CommonResultManager under
                                    // the same request code, which the bootstrapper maps to a
                                    // Process action.
                                    coordinatorRouter.sendEvent(it)
                                    Effect.EventSend
                                } ?: Effect.EventSend
                            }.subscribeOn(Schedulers.io())
                            effectObservable.observeOnMainThread()
                        }
                        is Wish.OpenDocument -> {
                            // Looks the id up only in the loaded list; when nothing is loaded or
                            // no item matches, the stream is empty and no navigation happens.
                            val document = state.data?.firstOrNull { it.id == wish.id }
                            if (document == null) {
                                Observable.empty<Effect>().subscribeOn(Schedulers.io()).observeOnMainThread()
                            } else {
                                val effectObservable = Observable.fromCallable<Effect> {
                                    coordinatorRouter.sendEvent(Events.OpenDocument(document))
                                    Effect.EventSend
                                }.subscribeOn(Schedulers.io())
                                effectObservable.observeOnMainThread()
                            }
                        }
                        Wish.LoadNextPage -> {
                            // A page is requested only when no other operation is running and the
                            // last response reported more pages; after a next-page error dataOp
                            // stays non-Idle, so paging stops until a full load sets it back to
                            // Idle.
                            if (state.dataOp !is DataLoadingOperationWithPagination.Idle
                                || !state.isNextPageAvailable
                            ) {
                                Observable.empty<Effect>().subscribeOn(Schedulers.io()).observeOnMainThread()
                            } else {
                                // Relies on paginationInfo having been set by an earlier
                                // successful load in this actor, which is where nextPage comes
                                // from.
                                val page = paginationInfo!!.nextPage
                                // A new LoadData fires interruptLoadDataSignal, which ends this
                                // request as well, so a page from the old filters can't be
                                // appended to a reloaded list.
                                val requestObservable = appointmentsInteractor.getDocuments(
                                    page,
                                    state.selectedFilters.fromToDateFilter?.to,
                                    state.selectedFilters.fromToDateFilter?.from,
                                    state.selectedFilters.doctors,
                                    state.selectedFilters.patients
                                ).takeUntil(interruptLoadDataSignal)
                                val mappedObservable = requestObservable.map<Effect> { result ->
                                    when (result) {
                                        is RequestResult.Success -> {
                                            // Stores the new cursor before building the effect, so
                                            // the next LoadNextPage asks for the page after this
                                            // one; a null nextPage means no further page is
                                            // available.
                                            paginationInfo = result.data
                                            DataLoadingEffectWithPagination.NextPageLoaded(
                                                result.data.results,
                                                result.data.nextPage != null
                                            )
                                        }
                                        is RequestResult.Error -> {
                                            DataLoadingEffectWithPagination.NextPageLoadingError<DocumentFullModel>(result)
                                        }
                                    }.run { Effect.DataProcessingEffect(this) }
                                }
                                // NextPageLoading is prepended so the reducer marks the operation
                                // busy at once, which makes repeated LoadNextPage wishes fall into
                                // the empty branch until the page arrives.
                                val mainThreadResult = mappedObservable.observeOnMainThread()
                                val startEffect = DataLoadingEffectWithPagination.NextPageLoading<DocumentFullModel>()
                                mainThreadResult.run {
                                    startWith(Effect.DataProcessingEffect(startEffect))
                                }
                            }
                        }
                        // Opens the date picker directly, with the same request code and fallback
                        // as the date branch of OpenFilter.
                        Wish.OpenCalendar -> {
                            val effectObservable = Observable.fromCallable<Effect> {
                                coordinatorRouter.sendEvent(
                                    Events.OpenCalendar(
                                        SELECT_DATE_FILTER_REQUEST_CODE,
                                        state.selectedFilters.fromToDateFilter ?: CalendarSupportDataModel()
                                    )
                                )
                                Effect.EventSend
                            }.subscribeOn(Schedulers.io())
                            effectObservable.observeOnMainThread()
                        }
                    }
                }
                is Action.ProcessSelectDoctorsResult -> {
                    // Converts the doctor picker result: Ok carries the new selection, whose
                    // effect the post-processor turns into a reload, while Cancelled leaves the
                    // filters and the list as they are.
                    val effectObservable = Observable.fromCallable<Effect> {
                        when (val result = action.result) {
                            is ReturnResult.Ok -> {
                                Effect.FilterDoctorsChanged(result.res)
                            }
                            is ReturnResult.Cancelled -> Effect.FilterDoctorsChangeCancelled
                        }
                    }.subscribeOn(Schedulers.io())
                    effectObservable.observeOnMainThread()
                }
                is Action.ProcessSelectPatientsResult -> {
                    // Same conversion for the patient picker.
                    val effectObservable = Observable.fromCallable<Effect> {
                        when (val result = action.result) {
                            is ReturnResult.Ok -> {
                                Effect.FilterPatientsChanged(result.res)
                            }
                            is ReturnResult.Cancelled -> Effect.FilterPatientsChangeCancelled
                        }
                    }.subscribeOn(Schedulers.io())
                    effectObservable.observeOnMainThread()
                }
                is Action.ProcessSelectDateRangeResult -> {
                    // Same conversion for the date range picker; an accepted range replaces the
                    // previous one.
                    val effectObservable = Observable.fromCallable<Effect> {
                        when (val result = action.result) {
                            is ReturnResult.Ok -> {
                                Effect.FilterDateAdded(result.res)
                            }
                            is ReturnResult.Cancelled -> Effect.FilterDateAddingCancelled
                        }
                    }.subscribeOn(Schedulers.io())
                    effectObservable.observeOnMainThread()
                }
                is Action.LoadData -> {
                    // Handles both the first load and reloads after filter changes; loadingType
                    // only decides which progress, success and error effects the document request
                    // yields.
                    val loadingType: LoadingType = action.loadingType
                    // Fired before the new streams are built: a PublishSubject only reaches
                    // current subscribers, so this ends earlier in-flight requests while the
                    // requests created below subscribe afterwards and are not affected.
                    interruptLoadDataSignal.onNext(Unit)
                    interruptLoadNextPageSignal.onNext(Unit)
                    // Archive appointments are requested on every load, ahead of the documents,
                    // and stored separately in state.
                    val appointmentsRequestObservable = appointmentsInteractor.getArchiveAppointments()
                        .takeUntil(interruptLoadDataSignal)
                    // A failed appointments request becomes AppointmentsFailed, which the reducer
                    // ignores, so the document request that follows in the concat still runs.
                    val appointmentsEffectObservable = appointmentsRequestObservable.mapResult(
                        { Effect.AppointmentsLoaded(it) },
                        { Effect.AppointmentsFailed }
                    ).observeOnMainThread()
                    // Marks the screen as loading as soon as the appointments request starts,
                    // before the documents are requested.
                    val appointmentsLoadingStartEffect = DataLoadingEffectWithPagination.Loading<DocumentFullModel>()
                    val appointmentsObservable = appointmentsEffectObservable.run {
                        startWith(Effect.DataProcessingEffect(appointmentsLoadingStartEffect))
                    }

                    // The first page is requested with a null page, and the current filters are
                    // read from the state this action was handled with.
                    val requestObservable = appointmentsInteractor.getDocuments(
                        null,
                        state.selectedFilters.fromToDateFilter?.to,
                        state.selectedFilters.fromToDateFilter?.from,
                        state.selectedFilters.doctors,
                        state.selectedFilters.patients
                    ).takeUntil(interruptLoadDataSignal)
                    // A success both stores the pagination cursor for LoadNextPage and replaces
                    // the list; for example a first page of 20 items with a nextPage gives Loaded
                    // with 20 items and paging enabled.
                    val effectObservable = requestObservable.mapResult(
                        { data ->
                            paginationInfo = data
                            // LOAD and REFRESH differ only in which dataOp the reducer shows,
                            // LoadingData or RefreshingData, so the view can tell a first load
                            // from a refresh.
                            when (loadingType) {
                                LoadingType.LOAD -> {
                                    DataLoadingEffectWithPagination.Loaded(
                                        data.results,
                                        data.nextPage != null
                                    )
                                }
                                LoadingType.REFRESH -> {
                                    DataLoadingEffectWithPagination.Refreshed(
                                        data.results,
                                        data.nextPage != null
                                    )
                                }
                            }.run { Effect.DataProcessingEffect(this) }
                        },
                        { error ->
                            when (loadingType) {
                                LoadingType.LOAD -> DataLoadingEffectWithPagination.LoadingError<DocumentFullModel>(error)
                                LoadingType.REFRESH -> DataLoadingEffectWithPagination.RefreshingError<DocumentFullModel>(error)
                            }.run { Effect.DataProcessingEffect(this) }
                        }
                    ).observeOnMainThread()

                    // The document stream starts with Loading or Refreshing, so for LOAD the
                    // reducer receives Loading twice, once from each stream, with no change in
                    // outcome.
                    val startLoadingType = when (loadingType) {
                        LoadingType.LOAD -> DataLoadingEffectWithPagination.Loading<DocumentFullModel>()
                        LoadingType.REFRESH -> DataLoadingEffectWithPagination.Refreshing<DocumentFullModel>()
                    }.run { Effect.DataProcessingEffect(this) }

                    // concat subscribes to the document request only after the appointments stream
                    // completes, so the two requests run one after the other and their effects
                    // never interleave.
                    Observable.concat<Effect>(
                        appointmentsObservable,
                        effectObservable.startWith(startLoadingType)
                    )
                }
            }
        }

        /**
         * The cursor of the last loaded page; it lives only in the actor and is not part of the
         * saved State.
         */
        private var paginationInfo: PaginationModel<DocumentFullModel>? = null

        /**
         * Emitting on this subject ends every request that took takeUntil on it, both full loads
         * and next-page loads.
         */
        private val interruptLoadDataSignal = PublishSubject.create<Unit>()
        private val interruptLoadNextPageSignal = PublishSubject.create<Unit>()

    }

    // Navigation requests sent through the coordinator router; each picker event carries the
    // request code its result will come back under, together with the current selection to
    // preselect.
    sealed class Events: CoordinatorEvent() {
        data class OpenDocument(val document: DocumentFullModel) : Events()

        data class OpenChooseDoctors(
            val requestCode: String,
            val doctors: List<DoctorModel>
        ) : Events()

        data class OpenChoosePatients(
            val requestCode: String,
            val patients: List<PatientModel>
        ) : Events()

        data class OpenCalendar(
            val requestCode: String,
            val date: CalendarSupportDataModel
        ) : Events()
    }

    // Turns the three load-error effects into news, so the view can show them; all other effects
    // produce no news.
    class NewsPublisherImpl(
        val context: Context
    ) : Function3<Action, Effect, State, News?> {
        /**
         * CommonUtils.processError may return null for an error, in which case no news is
         * published.
         */
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            return when (effect) {
                is Effect.DataProcessingEffect -> {
                    when (val e = effect.effect) {
                        is DataLoadingEffectWithPagination.LoadingError -> {
                            CommonUtils.processError(context, e.throwable)?.let { News.Base(it) }
                        }
                        is DataLoadingEffectWithPagination.NextPageLoadingError -> {
                            CommonUtils.processError(context, e.throwable)?.let { News.Base(it) }
                        }
                        is DataLoadingEffectWithPagination.RefreshingError -> {
                            CommonUtils.processError(context, e.throwable)?.let { News.Base(it) }
                        }
                        else -> null
                    }
                }
                else -> null
            }
        }
    }

    // Feeds the feature with a first load and with picker results from CommonResultManager.
    class BootstrapperImpl(
        private val commonResultManager: CommonResultManager
    ) : Function0<Observable<out Action>> {
        /**
         * The merged stream starts with LoadData(LOAD) and then forwards each picker result,
         * filtered by this feature's request codes, as a Process action on the main thread.
         */
        override fun invoke(): Observable<Action> {
            return Observable.merge(
                listOf(
                    Observable.just(Action.LoadData(LoadingType.LOAD)),
                    commonResultManager.doctorsSelection.resultObservable(
                        SELECT_DOCTORS_FILTER_REQUEST_CODE
                    ).map { res -> Action.ProcessSelectDoctorsResult(res) },
                    commonResultManager.patientsSelection.resultObservable(
                        SELECT_PATIENTS_FILTER_REQUEST_CODE
                    ).map { res -> Action.ProcessSelectPatientsResult(res) },
                    commonResultManager.calendarPickRange.resultObservable(
                        SELECT_DATE_FILTER_REQUEST_CODE
                    ).map { res -> Action.ProcessSelectDateRangeResult(res) }
                )
            ).observeOnMainThread()
        }
    }

    // Chains a full reload after any accepted filter change or a non-empty clear; cancellations
    // and every other effect trigger nothing.
    class PostProcessorImpl : Function3<Action, Effect, State, Action?> {
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            // Each reload goes back through the actor as LoadData(LOAD), which cancels any load
            // still running before starting a new one.
            return when (effect) {
                is Effect.FilterDateAdded -> Action.LoadData(LoadingType.LOAD)
                is Effect.FilterDoctorsChanged -> Action.LoadData(LoadingType.LOAD)
                is Effect.FilterPatientsChanged -> Action.LoadData(LoadingType.LOAD)
                is Effect.ClearFilters -> Action.LoadData(LoadingType.LOAD)
                else -> null
            }
        }
    }

    // Pure state transitions: data-loading effects update dataOp and the list, filter effects
    // update selectedFilters, and the remaining effects return an unchanged copy.
    class ReducerImpl : Function2<State, Effect, State> {
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                is Effect.DataProcessingEffect -> {
                    when (val e = effect.effect) {
                        is DataLoadingEffectWithPagination.Loading -> {
                            // Progress and error states keep the current list, so already loaded
                            // documents stay visible during a reload or after it fails.
                            state.copy(
                                dataOp = DataLoadingOperationWithPagination.LoadingData(OperationState.PROGRESS),
                                data = state.data
                            )
                        }
                        is DataLoadingEffectWithPagination.LoadingError -> {
                            state.copy(
                                dataOp = DataLoadingOperationWithPagination.LoadingData(OperationState.NETWORK_ERROR),
                                data = state.data
                            )
                        }
                        is DataLoadingEffectWithPagination.Loaded -> {
                            // A completed full load replaces the list instead of appending, and
                            // returning to Idle lets LoadNextPage run again.
                            state.copy(
                                dataOp = DataLoadingOperationWithPagination.Idle,
                                data = e.payload,
                                isNextPageAvailable = e.isNextPageAvailable
                            )
                        }
                        is DataLoadingEffectWithPagination.Refreshing -> {
                            state.copy(
                                dataOp = DataLoadingOperationWithPagination.RefreshingData(OperationState.PROGRESS),
                                data = state.data
                            )
                        }
                        is DataLoadingEffectWithPagination.RefreshingError -> {
                            state.copy(
                                dataOp = DataLoadingOperationWithPagination.RefreshingData(OperationState.NETWORK_ERROR),
                                data = state.data
                            )
                        }
                        is DataLoadingEffectWithPagination.Refreshed -> {
                            state.copy(
                                dataOp = DataLoadingOperationWithPagination.Idle,
                                data = e.payload,
                                isNextPageAvailable = e.isNextPageAvailable
                            )
                        }
                        is DataLoadingEffectWithPagination.NextPageLoading -> {
                            // The list is kept as it is; only dataOp changes, which blocks further
                            // next-page requests while this one is in flight.
                            state.copy(
                                dataOp = DataLoadingOperationWithPagination.NextPageLoading(
                                    OperationState.PROGRESS
                                )
                            )
                        }
                        is DataLoadingEffectWithPagination.NextPageLoadingError -> {
                            state.copy(
                                dataOp = DataLoadingOperationWithPagination.NextPageLoading(
                                    OperationState.NETWORK_ERROR
                                )
                            )
                        }
                        is DataLoadingEffectWithPagination.NextPageLoaded -> {
                            // Appends the new page to the loaded list, so 20 loaded items plus a
                            // page of 20 gives 40; this relies on data having been set by an
                            // earlier Loaded or Refreshed, which is the only way
                            // isNextPageAvailable becomes true in this reducer.
                            val list = mutableListOf<DocumentFullModel>().apply {
                                addAll(state.data!!)
                                addAll(e.payload)
                            }
                            state.copy(
                                dataOp = DataLoadingOperationWithPagination.Idle,
                                data = list,
                                isNextPageAvailable = e.isNextPageAvailable
                            )
                        }
                    }
                }
                is Effect.AppointmentsLoaded -> state.copy(appointments = effect.appointments)
                is Effect.AppointmentsFailed -> state.copy()
                is Effect.FilterDoctorsChanged -> {
                    state.copy(selectedFilters = state.selectedFilters.copy(doctors = effect.doctors))
                }
                is Effect.FilterDoctorsChangeCancelled -> state.copy()
                is Effect.FilterPatientsChanged -> {
                    state.copy(selectedFilters = state.selectedFilters.copy(patients = effect.patients))
                }
                is Effect.FilterPatientsChangeCancelled -> state.copy()
                is Effect.FilterDateAdded -> {
                    state.copy(selectedFilters = state.selectedFilters.copy(fromToDateFilter = effect.date))
                }
                is Effect.FilterDateAddingCancelled -> state.copy()
                // Resets every filter at once; the reload that follows comes from the
                // post-processor, not from here.
                Effect.ClearFilters -> state.copy(selectedFilters = SelectedFilters.empty())
                Effect.EventSend -> state.copy()
            }
        }
    }

    // Request codes shared by the picker Events and the bootstrapper's result subscriptions, so
    // each picker result reaches the matching Process action.
    companion object {
        const val SELECT_DOCTORS_FILTER_REQUEST_CODE  = "ProvidersFeature.SELECT_DOCTORS_FILTER_REQUEST_CODE"
        const val SELECT_PATIENTS_FILTER_REQUEST_CODE  = "ProvidersFeature.SELECT_PATIENTS_FILTER_REQUEST_CODE"
        const val SELECT_DATE_FILTER_REQUEST_CODE  = "ProvidersFeature.SELECT_DATE_FILTER_REQUEST_CODE"
    }
}
