/*
 * Drives the screen of a patient's current analyses as a unidirectional feature: wishes become
 * actions, ActorImpl turns actions into effects, ReducerImpl folds effects into State, and
 * PostProcessorImpl and NewsPublisherImpl react to each effect with a follow-up action or a
 * one-off news item. Startup issues a LOAD for the signed-in user's profile. Picking another
 * patient goes out through the coordinator and returns through CommonResultManager under
 * SELECT_PATIENT_REQUEST_CODE. A selected patient resets the load state and triggers a fresh LOAD,
 * and each successful load updates the analyses badge count. ActorImpl keeps a subject shared
 * across calls that cancels a load still in flight.
 */
package ru.welratec.magerya.app.analysistabs.actualanalysis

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
import ru.welratec.magerya.common.data.interactors.AnalysisInteractor
import ru.welratec.magerya.common.data.managers.BadgeManager
import ru.welratec.magerya.common.data.managers.CommonResultManager
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.data.models.classes.PatientModel
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.data.models.classes.analysis.ActualAnalysisModel
import ru.welratec.magerya.common.util.CommonUtils

/**
 * The initial patient is built from the current profile: both id and accountId take the profile
 * id, with 0 and empty names as fallbacks when there is no profile, so in that case the first LOAD
 * asks for user id 0. RefreshData is turned straight into LoadData(REFRESH); every other wish is
 * wrapped in Execute and handled by ActorImpl.
 */
class ActualAnalysisFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    userManager: UserManager,
    analysisInteractor: AnalysisInteractor,
    commonResultManager: CommonResultManager,
    badgeManager: BadgeManager
) : BaseFeature<ActualAnalysisFeature.Wish, ActualAnalysisFeature.Action, ActualAnalysisFeature.Effect, ActualAnalysisFeature.State, ActualAnalysisFeature.News>(
    initialState = State(
        selectedPatient =
        PatientModel(
            id = userManager.getProfile()?.id ?: 0,
            accountId = userManager.getProfile()?.id ?: 0,
            firstName = userManager.getProfile()?.firstName ?: "",
            lastName = userManager.getProfile()?.lastName ?: "",
            patronymic = userManager.getProfile()?.patronymic,
            birthdate = userManager.getProfile()?.birthdate,
            isChild = userManager.getProfile()?.isChild
        )
    ),
    bootstrapper = BootstrapperImpl(commonResultManager),
    wishToAction = { if (it is Wish.RefreshData) Action.LoadData(loadingType = LoadingType.REFRESH) else Action.Execute(it) },
    actor = ActorImpl(coordinatorRouter, analysisInteractor),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(badgeManager),
    newsPublisher = NewsPublisherImpl(context)
) {

    sealed class Wish {
        data object PatientSelectorClick : Wish()
        data object RefreshData : Wish()
        class UploadAnalysis(val chatId: Long) : Wish()
    }

    // PatientSelected and ProcessSelectPatientResult both end as Effect.PatientSelected; the
    // latter carries the raw selector result, which may be a cancellation.
    sealed class Action {
        data class Execute(val wish: Wish) : Action()
        data class PatientSelected(val patient: PatientModel) : Action()
        data class ProcessSelectPatientResult(val result: ReturnResult<PatientModel>) : Action()
        data class LoadData(val loadingType: LoadingType) : Action()
    }

    // Picks which progress, result and error effects a load emits: LOAD uses the Loading family,
    // REFRESH and SILENT_UPDATE share the Refreshing family, and only SILENT_UPDATE is flagged
    // isSilentUpdate.
    enum class LoadingType {
        LOAD,
        REFRESH,
        SILENT_UPDATE
    }

    // EventSend marks a wish that only sent a coordinator event; it leaves state as it is and
    // yields no follow-up action or news.
    sealed class Effect {
        data class PatientSelected(val patient: PatientModel) : Effect()
        data class DataProcessingEffect(val effect: DataLoadingEffect2<List<ActualAnalysisModel>>, val isSilentUpdate: Boolean) : Effect()
        data object EventSend : Effect()
    }

    // data keeps the last successful payload; a failed load changes only dataOp, so the previous
    // list stays in state. isSilentUpdate is true only between a silent Refreshing and its result
    // or error.
    data class State(
        val data: List<ActualAnalysisModel> = emptyList(),
        val dataOp: DataLoadingOperation = DataLoadingOperation.Idle,
        val isSilentUpdate: Boolean = false,
        val selectedPatient: PatientModel = PatientModel()
    )

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    // Sent through CoordinatorRouter for navigation; OpenPatientSelector passes the request code
    // under which the picked patient is expected back.
    sealed class Events : CoordinatorEvent() {
        data class OpenPatientSelector(val requestCode: String, val patient: PatientModel) : Events()
        data class OpenChat(val chatId: Long): Events()
    }

    // Supplies the actions that arrive without a wish: one initial LOAD, then each
    // patient-selection result posted for SELECT_PATIENT_REQUEST_CODE.
    class BootstrapperImpl(private val commonResultManager: CommonResultManager) : () -> Observable<out Action> {

        /**
         * observeOnMainThread delivers the actions of both merged sources on the main thread.
         */
        override fun invoke(): Observable<out Action> = Observable.merge(
            listOf(
                Observable.just(Action.LoadData(loadingType = LoadingType.LOAD)),
                commonResultManager
                    .patientSelection
                    .resultObservable(SELECT_PATIENT_REQUEST_CODE)
                    .map { Action.ProcessSelectPatientResult(result = it) }
            )
        ).observeOnMainThread()
    }

    // Turns each action into a stream of effects; interruptLoadDataSignal is the only state it
    // keeps between calls.
    class ActorImpl(
        private val coordinatorRouter: CoordinatorRouter,
        private val analysisInteractor: AnalysisInteractor
    ) : (State, Action) -> Observable<out Effect> {

        // Cancels a data load still in flight when a new one starts
        private val interruptLoadDataSignal = PublishSubject.create<Unit>()

        override fun invoke(state: State, action: Action): Observable<out Effect> {
            return when (action) {
                is Action.Execute -> when (val wish = action.wish) {
                    // The selector is opened with the current patient; its answer does not come
                    // back here but through the bootstrapper stream as ProcessSelectPatientResult.
                    Wish.PatientSelectorClick -> {
                        Events.OpenPatientSelector(SELECT_PATIENT_REQUEST_CODE, state.selectedPatient).let {
                            coordinatorRouter.sendEvent(it)
                        }
                        // The event is sent synchronously inside invoke; the returned EventSend
                        // only closes the wish in the effect flow.
                        Observable.just(Effect.EventSend).subscribeOn(Schedulers.io()).observeOnMainThread()
                    }
                    is Wish.UploadAnalysis -> {
                        Events.OpenChat(wish.chatId).let { coordinatorRouter.sendEvent(it) }
                        Observable.just(Effect.EventSend).subscribeOn(Schedulers.io()).observeOnMainThread()
                    }
                    Wish.RefreshData -> {
                        Observable.empty<Effect>().subscribeOn(Schedulers.io()).observeOnMainThread()
                    }
                }
                is Action.PatientSelected -> {
                    // A direct selection skips the ReturnResult step and yields the same effect as
                    // a confirmed one, so the reducer reset and the follow-up LOAD happen the same
                    // way.
                    Observable
                        .just(Effect.PatientSelected(patient = action.patient))
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                }
                is Action.ProcessSelectPatientResult -> {
                    // Ok switches the patient; Cancelled maps to EventSend, so the current patient
                    // stays selected and no reload starts.
                    Observable.fromCallable {
                        when (val result = action.result) {
                            is ReturnResult.Ok -> Effect.PatientSelected(patient = result.res)
                            is ReturnResult.Cancelled -> Effect.EventSend
                        }
                    }.subscribeOn(Schedulers.io()).observeOnMainThread()
                }
                is Action.LoadData -> {
                    // A load already running wins: a LoadData arriving while dataOp reports
                    // loading or refreshing is dropped rather than restarting the request. A newly
                    // selected patient gets past this guard only because the reducer has set
                    // dataOp to Idle first.
                    if (state.dataOp.isRefreshing || state.dataOp.isLoading) Observable.empty<Effect>()
                        .subscribeOn(Schedulers.io()).observeOnMainThread()
                    else {
                        val loadingType = action.loadingType
                        // Emitted before the new request subscribes, so it ends the previous
                        // request's takeUntil without touching the one built below. Example:
                        // patient A's load is running, patient B is picked, the reducer sets Idle,
                        // LOAD for B passes the guard, this signal completes A's stream, and A's
                        // late result can no longer overwrite B's data.
                        interruptLoadDataSignal.onNext(Unit)
                        // mapResult maps success and failure into the result or error effect for
                        // the loading type, and startWith puts the matching progress effect first,
                        // so the reducer sees Loading or Refreshing before any result. A stream
                        // cut off by the signal has emitted only that progress effect.
                        analysisInteractor.getActualAnalyses(userId = state.selectedPatient.id)
                            .takeUntil(interruptLoadDataSignal)
                            .mapResult(
                                { analyses ->
                                    when (loadingType) {
                                        LoadingType.LOAD -> Effect.DataProcessingEffect(
                                            effect = DataLoadingEffect2.Loaded(payload = analyses),
                                            isSilentUpdate = false
                                        )
                                        LoadingType.REFRESH -> Effect.DataProcessingEffect(
                                            effect = DataLoadingEffect2.Refreshed(payload = analyses),
                                            isSilentUpdate = false
                                        )
                                        LoadingType.SILENT_UPDATE -> Effect.DataProcessingEffect(
                                            effect = DataLoadingEffect2.Refreshed(payload = analyses),
                                            isSilentUpdate = true
                                        )
                                    }
                                },
                                { error ->
                                    when (loadingType) {
                                        LoadingType.LOAD -> Effect.DataProcessingEffect(
                                            effect = DataLoadingEffect2.LoadingError(throwable = error),
                                            isSilentUpdate = false
                                        )
                                        LoadingType.REFRESH -> Effect.DataProcessingEffect(
                                            effect = DataLoadingEffect2.RefreshingError(throwable = error),
                                            isSilentUpdate = false
                                        )
                                        LoadingType.SILENT_UPDATE -> Effect.DataProcessingEffect(
                                            effect = DataLoadingEffect2.RefreshingError(throwable = error),
                                            isSilentUpdate = true
                                        )
                                    }
                                }
                            ).observeOnMainThread().startWith(
                                when (loadingType) {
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
            }
        }
    }

    // Result effects return dataOp to Idle, which lets the next LoadData through the actor's
    // guard; error effects leave dataOp in a NETWORK_ERROR state and keep the old data.
    class ReducerImpl : (State, Effect) -> State {

        override fun invoke(state: State, effect: Effect): State =
            when (effect) {
                is Effect.PatientSelected -> {
                    // A load still running is the previous patient's: Idle lets the LOAD that
                    // follows run (its signal stops that load) instead of being dropped.
                    state.copy(
                        selectedPatient = effect.patient,
                        dataOp = DataLoadingOperation.Idle
                    )
                }
                is Effect.DataProcessingEffect -> {
                    // The loading type is already folded into which subclass arrives, so only
                    // Loaded and Refreshed carry a payload to store.
                    when (val e = effect.effect) {
                        is DataLoadingEffect2.Loading -> {
                            // isSilentUpdate is taken from the effect only for progress states;
                            // every result and error below resets it to false.
                            state.copy(
                                dataOp = DataLoadingOperation.LoadingData(OperationState.PROGRESS),
                                isSilentUpdate = effect.isSilentUpdate
                            )
                        }
                        is DataLoadingEffect2.Loaded -> {
                            state.copy(
                                data = e.payload,
                                dataOp = DataLoadingOperation.Idle,
                                isSilentUpdate = false
                            )
                        }
                        is DataLoadingEffect2.LoadingError -> {
                            state.copy(
                                dataOp = DataLoadingOperation.LoadingData(OperationState.NETWORK_ERROR),
                                isSilentUpdate = false
                            )
                        }
                        is DataLoadingEffect2.Refreshing -> {
                            state.copy(
                                dataOp = DataLoadingOperation.RefreshingData(OperationState.PROGRESS),
                                isSilentUpdate = effect.isSilentUpdate
                            )
                        }
                        is DataLoadingEffect2.Refreshed -> {
                            state.copy(
                                data = e.payload,
                                dataOp = DataLoadingOperation.Idle,
                                isSilentUpdate = false
                            )
                        }
                        is DataLoadingEffect2.RefreshingError -> {
                            state.copy(
                                dataOp = DataLoadingOperation.RefreshingData(OperationState.NETWORK_ERROR),
                                isSilentUpdate = false
                            )
                        }
                    }
                }
                // copy() gives an equal state, so navigation-only effects change nothing.
                Effect.EventSend -> state.copy()
            }
    }

    // Chains follow-up work: a new patient starts a LOAD, and a successful load or refresh
    // republishes the badge count; every other effect yields no action.
    class PostProcessorImpl(
        private val badgeManager: BadgeManager
    ) : (Action, Effect, State) -> Action? {

        override fun invoke(action: Action, effect: Effect, state: State): Action? =
            when (effect) {
                is Effect.PatientSelected -> Action.LoadData(loadingType = LoadingType.LOAD)
                is Effect.DataProcessingEffect -> {
                    when (val e = effect.effect) {
                        is DataLoadingEffect2.Loaded -> {
                            // Counts results only of analyses not marked onMetodologist. Example:
                            // entries with 3, 2 and 4 results, where only the third is
                            // onMetodologist, give 5.
                            var totalAnalysesCount = 0
                            e.payload
                                .filter { !it.onMetodologist }
                                .forEach { totalAnalysesCount += it.analysisResults.size }
                            // Pushed on every successful LOAD, even when the count has not
                            // changed.
                            badgeManager.analysisChanges.observer.onNext(totalAnalysesCount)
                            null
                        }
                        is DataLoadingEffect2.Refreshed -> {
                            // Same count as for Loaded; both REFRESH and SILENT_UPDATE results
                            // arrive here, so silent updates refresh the badge too.
                            var totalAnalysesCount = 0
                            e.payload
                                .filter { !it.onMetodologist }
                                .forEach { totalAnalysesCount += it.analysisResults.size }
                            badgeManager.analysisChanges.observer.onNext(totalAnalysesCount)
                            null
                        }
                        else -> null
                    }
                }
                else -> null
            }
    }

    // Turns load and refresh failures into one-off news via CommonUtils.processError; when that
    // returns null, no news is published. Success and navigation effects yield no news.
    class NewsPublisherImpl(val context: Context) : (Action, Effect, State) -> News? {

        override fun invoke(action: Action, effect: Effect, state: State): News? {
            return when (effect) {
                is Effect.DataProcessingEffect -> {
                    when (val e = effect.effect) {
                        is DataLoadingEffect2.LoadingError ->
                            CommonUtils.processError(context, e.throwable)?.let { News.Base(news = it) }
                        is DataLoadingEffect2.RefreshingError ->
                            CommonUtils.processError(context, e.throwable)?.let { News.Base(news = it) }
                        else -> null
                    }
                }
                else -> null
            }
        }
    }

    companion object {
        /**
         * Used both when opening the selector and when filtering results in the bootstrapper; both
         * uses read this one constant, and a selected patient reaches this feature only if it is
         * posted under the same code.
         */
        const val SELECT_PATIENT_REQUEST_CODE = "ProvidersFeature.SELECT_PATIENT_ACTUAL_REQUEST_CODE"
    }
}
