/*
 * Loads a user's current and archived appointments and keeps them up to date on a screen with
 * tabs, using the BaseFeature wish–action–effect–state loop. A bootstrapper feeds actions in: an
 * initial load, silent reloads when the tabs manager reports data changes, and socket messages
 * about updated appointments. The actor turns each action into a stream of effects from
 * AppointmentsInteractor. The reducer folds those effects into State. The post-processor passes
 * the fetched lists to the tabs manager's subjects and can chain a further silent reload, while
 * the news publisher turns load failures into user-facing news.
 */
package ru.welratec.magerya.app.appointments

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingEffect2
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingOperation
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.OperationState
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.interactors.AppointmentsInteractor
import ru.welratec.magerya.common.data.managers.AppointmentTabsManager
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.data.models.classes.ActualAppointmentModel
import ru.welratec.magerya.common.data.models.classes.Appointments
import ru.welratec.magerya.common.data.models.classes.ArchiveAppointmentModel
import ru.welratec.magerya.common.util.CommonUtils
import ru.welratec.magerya.data.managers.SocketInfoManager

class AppointmentTabsFeature(
    context: Context,
    coordinatorRouter: CoordinatorRouter,
    param: AppointmentTabsView.Param,
    userManager: UserManager,
    appointmentsInteractor: AppointmentsInteractor,
    appointmentTabsCommunicator: AppointmentTabsManager,
    socketInfoManager: SocketInfoManager
) :
    BaseFeature<AppointmentTabsFeature.Wish,
            AppointmentTabsFeature.Action,
            AppointmentTabsFeature.Effect,
            AppointmentTabsFeature.State,
            AppointmentTabsFeature.News>(
        initialState = State(),
        bootstrapper = BootstrapperImpl(
            param = param,
            socketInfoManager = socketInfoManager,
            appointmentTabsCommunicator = appointmentTabsCommunicator,
        ),
        wishToAction = { wish: Wish ->
            when (wish) {
                is Wish.RefreshData ->
                    Action.LoadData(LoadingType.REFRESH)
            }
        },
        actor = ActorImpl(
            coordinatorRouter = coordinatorRouter,
            context = context,
            userManager = userManager,
            appointmentsInteractor = appointmentsInteractor,
        ),
        reducer = ReducerImpl(),
        postProcessor = PostProcessorImpl(
            context = context,
            appointmentTabsCommunicator = appointmentTabsCommunicator,
        ),
        newsPublisher = NewsPublisherImpl(context = context),
    ) {
    // Supplies the actions the feature starts with and keeps receiving for its lifetime; it holds
    // no state of its own.
    class BootstrapperImpl(
        private val param: AppointmentTabsView.Param,
        private val socketInfoManager: SocketInfoManager,
        private val appointmentTabsCommunicator: AppointmentTabsManager,
    ) : Function0<Observable<out Action>> {

        /**
         * Merges three sources: one immediate LOAD, one SILENT_UPDATE for each data-change signal,
         * and one ProcessAppointmentsUpdated for each socket message. The merge is moved to the
         * main thread, so actions from manager or socket threads reach the feature on that thread.
         */
        override fun invoke(): Observable<Action> =
            Observable.merge(
                listOf(
                    Observable
                        .just(Action.LoadData(LoadingType.LOAD)),
                    appointmentTabsCommunicator.dataChanges.observable
                        .map { Action.LoadData(LoadingType.SILENT_UPDATE) },
                    socketInfoManager.getAppointmentsUpdatedMessagesObservable()
                        .map { Action.ProcessAppointmentsUpdated }
                )
            )
                .observeOnMainThread()
    }

    // Maps effects to one-off news; only failed loads and failed refreshes produce any.
    class NewsPublisherImpl(
        val context: Context
    ) : Function3<Action, Effect, State, News?> {

        /**
         * Both error cases pass the throwable to CommonUtils.processError and wrap a non-null
         * result in News.Base. A null result means no news is sent. Every other effect, including
         * AppointmentsUpdated through the else branch, yields null.
         */
        override fun invoke(action: Action, effect: Effect, state: State): News? =
            when (effect) {
                is Effect.DataProcessingEffect -> {
                    when (effect.effect) {
                        is DataLoadingEffect2.LoadingError ->
                            CommonUtils.processError(context, effect.effect.throwable)?.let { News.Base(it) }
                        is DataLoadingEffect2.Loaded -> null
                        is DataLoadingEffect2.Loading -> null
                        is DataLoadingEffect2.Refreshed -> null
                        is DataLoadingEffect2.Refreshing -> null
                        is DataLoadingEffect2.RefreshingError ->
                            CommonUtils.processError(context, effect.effect.throwable)?.let { News.Base(it) }
                    }
                }
                Effect.EventSend -> null
                else -> null
            }
    }

    // Runs after an effect and shares the fetched lists with the tabs manager, so other screens
    // bound to its subjects see the same data.
    class PostProcessorImpl(
        private val context: Context,
        private val appointmentTabsCommunicator: AppointmentTabsManager,
    ) : Function3<Action, Effect, State, Action?> {

        /**
         * Returns a follow-up action for AppointmentsUpdated only; every other path falls through
         * to null.
         */
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            when (effect) {
                is Effect.DataProcessingEffect -> {
                    when (effect.effect) {
                        is DataLoadingEffect2.LoadingError -> {

                        }
                        is DataLoadingEffect2.Loaded -> {
                            // A null list in the payload is sent as an empty list, so subscribers
                            // always get a non-null list; the actual list is pushed before the
                            // archive list.
                            appointmentTabsCommunicator.actualAppointmentsChanges.observer.onNext(
                                effect.effect.payload.actual ?: listOf()
                            )
                            appointmentTabsCommunicator.archiveAppointmentsChanges.observer.onNext(
                                effect.effect.payload.archive ?: listOf()
                            )
                        }
                        is DataLoadingEffect2.Loading -> {

                        }
                        is DataLoadingEffect2.Refreshed -> {
                            appointmentTabsCommunicator.actualAppointmentsChanges.observer.onNext(
                                effect.effect.payload.actual ?: listOf()
                            )
                            appointmentTabsCommunicator.archiveAppointmentsChanges.observer.onNext(
                                effect.effect.payload.archive ?: listOf()
                            )
                        }
                        is DataLoadingEffect2.Refreshing -> {

                        }
                        is DataLoadingEffect2.RefreshingError -> {

                        }
                    }
                }
                is Effect.AppointmentsUpdated -> {
                    // The lists come from the state argument, not from the effect payload, and
                    // null again becomes an empty list.
                    appointmentTabsCommunicator.actualAppointmentsChanges.observer.onNext(
                        state.actualAppointments ?: listOf()
                    )
                    appointmentTabsCommunicator.archiveAppointmentsChanges.observer.onNext(
                        state.archiveAppointments ?: listOf()
                    )
                    // After a socket-driven update, a silent reload is chained. The actor drops it
                    // if a load or refresh is already running.
                    return Action.LoadData(LoadingType.SILENT_UPDATE)
                }
                Effect.EventSend -> {

                }
            }
            return null
        }
    }

    // Pure state transition; each DataLoadingEffect2 variant sets dataOp, and only success
    // variants replace the lists.
    class ReducerImpl : Function2<State, Effect, State> {

        /**
         * isSilentUpdate is taken from the effect only while an operation is in progress and is
         * reset to false when it ends. Example: SILENT_UPDATE gives Refreshing(silent = true), so
         * dataOp is RefreshingData(PROGRESS) and isSilentUpdate is true; Refreshed then gives Idle
         * and false.
         */
        override fun invoke(state: State, effect: Effect): State =
            when (effect) {
                is Effect.DataProcessingEffect ->
                    when (effect.effect) {
                        is DataLoadingEffect2.LoadingError ->
                            state.copy(
                                dataOp = DataLoadingOperation.LoadingData(OperationState.NETWORK_ERROR),
                                isSilentUpdate = false
                            )
                        is DataLoadingEffect2.Loaded ->
                            state.copy(
                                actualAppointments = effect.effect.payload.actual,
                                archiveAppointments = effect.effect.payload.archive,
                                dataOp = DataLoadingOperation.Idle,
                                isSilentUpdate = false
                            )
                        is DataLoadingEffect2.Loading ->
                            state.copy(
                                dataOp = DataLoadingOperation.LoadingData(OperationState.PROGRESS),
                                isSilentUpdate = effect.isSilentUpdate
                            )
                        is DataLoadingEffect2.Refreshed ->
                            state.copy(
                                actualAppointments = effect.effect.payload.actual,
                                archiveAppointments = effect.effect.payload.archive,
                                dataOp = DataLoadingOperation.Idle,
                                isSilentUpdate = false
                            )
                        is DataLoadingEffect2.Refreshing ->
                            state.copy(
                                dataOp = DataLoadingOperation.RefreshingData(OperationState.PROGRESS),
                                isSilentUpdate = effect.isSilentUpdate
                            )
                        is DataLoadingEffect2.RefreshingError ->
                            state.copy(
                                dataOp = DataLoadingOperation.RefreshingData(OperationState.NETWORK_ERROR),
                                isSilentUpdate = false
                            )
                    }
                // EventSend marks a failed socket-driven fetch and leaves the state as it was.
                Effect.EventSend ->
                    state.copy()
                is Effect.AppointmentsUpdated ->
                    state.copy(
                        actualAppointments = effect.appointments.actual,
                        archiveAppointments = effect.appointments.archive,
                    )
            }
    }

    // Turns actions into effect streams by calling AppointmentsInteractor; the interrupt subject
    // is its only mutable member.
    class ActorImpl(
        private val coordinatorRouter: CoordinatorRouter,
        private val context: Context,
        private val userManager: UserManager,
        private val appointmentsInteractor: AppointmentsInteractor
    ) : Function2<State, Action, Observable<out Effect>> {

        /**
         * Each new load emits here; the takeUntil on an earlier load's stream then completes that
         * stream, so its late result is discarded.
         */
        private val interruptLoadDataSignal = PublishSubject.create<Unit>()

        /**
         * Receives the current state, so the in-progress check on dataOp reflects effects already
         * reduced.
         */
        override fun invoke(state: State, action: Action): Observable<Effect> =
            when (action) {
                is Action.Execute ->
                    when (action.wish) {
                        // A RefreshData wish arriving as Execute produces no effects; refreshing
                        // goes through LoadData(REFRESH) from wishToAction instead.
                        Wish.RefreshData ->
                            Observable.empty<Effect>()
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                    }
                is Action.LoadData -> {
                    // A load or refresh already in progress makes any new LoadData a no-op,
                    // whatever its type; a pull-to-refresh during the initial load is therefore
                    // ignored.
                    if (state.dataOp.isRefreshing || state.dataOp.isLoading) {
                        Observable.empty<Effect>()
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    } else {
                        // Captured once so the success, error and start branches all use the same
                        // type.
                        val loadingType: LoadingType = action.loadingType

                        // Cancels a load that is still in progress
                        interruptLoadDataSignal.onNext(Unit)
                        // The interrupt is emitted before this stream exists. A PublishSubject
                        // only reaches current subscribers, so the new stream's own takeUntil does
                        // not see it. The first mapResult lambda builds the success effect from
                        // the Appointments, the second the error effect from the failure.
                        appointmentsInteractor
                            .getAppointments()
                            .takeUntil(interruptLoadDataSignal)
                            .mapResult<Appointments, Effect>(
                                {
                                    when (loadingType) {
                                        LoadingType.LOAD -> Effect.DataProcessingEffect(
                                            effect = DataLoadingEffect2.Loaded(it),
                                            isSilentUpdate = false
                                        )
                                        LoadingType.REFRESH -> Effect.DataProcessingEffect(
                                            effect = DataLoadingEffect2.Refreshed(it),
                                            isSilentUpdate = false
                                        )
                                        // A silent update reuses the Refreshed variant and is told
                                        // apart only by the flag, so the reducer and
                                        // post-processor treat it like a refresh.
                                        LoadingType.SILENT_UPDATE -> Effect.DataProcessingEffect(
                                            effect = DataLoadingEffect2.Refreshed(it),
                                            isSilentUpdate = true
                                        )
                                    }
                                },
                                {
                                    // The errors mirror the success mapping: LOAD gives
                                    // LoadingError, while REFRESH and SILENT_UPDATE give
                                    // RefreshingError, so the news publisher reports failed silent
                                    // updates too.
                                    when (loadingType) {
                                        LoadingType.LOAD -> Effect.DataProcessingEffect(
                                            effect = DataLoadingEffect2.LoadingError(it),
                                            isSilentUpdate = false
                                        )
                                        LoadingType.REFRESH -> Effect.DataProcessingEffect(
                                            effect = DataLoadingEffect2.RefreshingError(it),
                                            isSilentUpdate = false
                                        )
                                        LoadingType.SILENT_UPDATE -> Effect.DataProcessingEffect(
                                            effect = DataLoadingEffect2.RefreshingError(it),
                                            isSilentUpdate = true
                                        )
                                    }
                                }
                            )
                            .observeOnMainThread()
                            .startWith(
                                when (loadingType) {
                                    // startWith sits after observeOnMainThread, so this
                                    // in-progress effect is emitted as soon as the stream is
                                    // subscribed, before any network result. That sets dataOp to
                                    // loading or refreshing and arms the guard above.
                                    LoadingType.LOAD -> Effect.DataProcessingEffect(
                                        effect = DataLoadingEffect2.Loading(),
                                        isSilentUpdate = false
                                    )
                                    LoadingType.REFRESH -> Effect.DataProcessingEffect(
                                        effect = DataLoadingEffect2.Refreshing(),
                                        isSilentUpdate = false
                                    )
                                    LoadingType.SILENT_UPDATE -> Effect.DataProcessingEffect(
                                        effect = DataLoadingEffect2.Refreshing(),
                                        isSilentUpdate = true
                                    )
                                }
                            )
                    }
                }
                is Action.ProcessAppointmentsUpdated -> {
                    // Fetches with no in-progress guard and no interrupt, so it can run alongside
                    // a LoadData fetch. A failure becomes EventSend and sets no error state.
                    appointmentsInteractor
                        .getAppointments()
                        .mapResult(
                            { Effect.AppointmentsUpdated(it) },
                            { Effect.EventSend }
                        )
                        .observeOnMainThread()
                }
            }
    }

    // The lists stay null until the first successful fetch; dataOp is what the actor's guard
    // reads.
    data class State(
        val actualAppointments: List<ActualAppointmentModel>? = null,
        val archiveAppointments: List<ArchiveAppointmentModel>? = null,
        val dataOp: DataLoadingOperation = DataLoadingOperation.Idle,
        val isSilentUpdate: Boolean = false
    )

    // Internal inputs to the actor, coming from wishes, the bootstrapper and the post-processor.
    sealed class Action {

        data class Execute(val wish: Wish) : Action()

        /**
         * The type decides which in-progress, success and error effect variants the actor emits.
         */
        data class LoadData(val loadingType: LoadingType) : Action()

        /**
         * Emitted for each socket message about updated appointments.
         */
        data object ProcessAppointmentsUpdated : Action()
    }

    // The only input to the reducer; the news publisher and post-processor also branch on it.
    sealed class Effect {

        /**
         * Wraps the generic load lifecycle together with the silent flag that the reducer copies
         * into State.
         */
        data class DataProcessingEffect(
            val effect: DataLoadingEffect2<Appointments>,
            val isSilentUpdate: Boolean,
        ) : Effect()

        /**
         * Carries a fresh fetch; it replaces both lists without touching dataOp.
         */
        data class AppointmentsUpdated(val appointments: Appointments) : Effect()

        data object EventSend : Effect()
    }

    sealed class Events : CoordinatorEvent() {

        data object Close : Events()
    }

    // LOAD uses the Loading and Loaded variants; REFRESH and SILENT_UPDATE both use Refreshing and
    // Refreshed, differing only in isSilentUpdate.
    enum class LoadingType {
        LOAD,
        REFRESH,
        SILENT_UPDATE
    }

    // Every news item wraps a BaseNews made from a processed error.
    sealed class News {

        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    // The only wish, which becomes LoadData(REFRESH).
    sealed class Wish {

        data object RefreshData : Wish()
    }
}
