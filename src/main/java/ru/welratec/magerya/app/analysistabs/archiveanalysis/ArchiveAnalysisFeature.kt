/*
 * Loads a patient's archived analyses and the results of a single analysis, and lets the user
 * switch patient, as a wish, action, effect and state pipeline built on BaseFeature. Wishes become
 * actions, the actor turns each action into a stream of effects from AnalysisInteractor or the
 * coordinator router, and the reducer folds each effect into State. The post-processor adds a LOAD
 * after every patient change, and the news publisher turns load errors into BaseNews. The
 * bootstrapper starts the first LOAD and listens for patient selection results under
 * SELECT_PATIENT_REQUEST_CODE. State.dataOp controls loading: a new load starts only when dataOp
 * is neither loading nor refreshing.
 */
package ru.welratec.magerya.app.analysistabs.archiveanalysis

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
import ru.welratec.magerya.common.data.managers.CommonResultManager
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.data.models.classes.PatientModel
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.data.models.classes.analysis.ArchiveAnalysisModel
import ru.welratec.magerya.common.data.models.classes.analysis.ArchiveAnalysisResultModel
import ru.welratec.magerya.common.data.models.classes.analysis.ArchiveAnalyzes
import ru.welratec.magerya.common.util.CommonUtils

/**
 * The initial selectedPatient is built from userManager.getProfile(), which is read once per
 * field. With no profile, id and accountId become 0 and the names become empty strings. Both id
 * and accountId take the profile's id, and the first LOAD uses that id.
 */
class ArchiveAnalysisFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    userManager: UserManager,
    analysisInteractor: AnalysisInteractor,
    commonResultManager: CommonResultManager,
) : BaseFeature<ArchiveAnalysisFeature.Wish, ArchiveAnalysisFeature.Action, ArchiveAnalysisFeature.Effect, ArchiveAnalysisFeature.State, ArchiveAnalysisFeature.News>(
    initialState = State(
        selectedPatient = PatientModel(
            id = userManager.getProfile()?.id ?: 0L,
            accountId = userManager.getProfile()?.id ?: 0L,
            firstName = userManager.getProfile()?.firstName.orEmpty(),
            lastName = userManager.getProfile()?.lastName.orEmpty(),
            patronymic = userManager.getProfile()?.patronymic,
            birthdate = userManager.getProfile()?.birthdate,
            isChild = userManager.getProfile()?.isChild
        )
    ),
    bootstrapper = BootstrapperImpl(commonResultManager),
    wishToAction = { wish ->
        when (wish) {
            is Wish.RefreshData -> {
                // RefreshData becomes a REFRESH load here. Every other wish is wrapped in Execute
                // and handled by the actor's Execute branch.
                Action.LoadData(loadingType = LoadingType.REFRESH)
            }
            else -> Action.Execute(wish)
        }
    },
    actor = ActorImpl(
        coordinatorRouter = coordinatorRouter,
        analysisInteractor = analysisInteractor
    ),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context)
) {

    //region Data
    data class State(
        val mainAnalyzes: List<ArchiveAnalysisModel>? = null,
        val otherAnalyzes: List<ArchiveAnalysisResultModel>? = null,
        val dataOp: DataLoadingOperation = DataLoadingOperation.Idle,
        val isSilentUpdate: Boolean = false,
        val selectedPatient: PatientModel = PatientModel()
    )

    // User intents sent to the feature.
    sealed class Wish {
        data object RefreshData : Wish()
        /**
         * The id is matched against ArchiveAnalysisModel.id when the reducer looks for the row to
         * fill with results.
         */
        class ExpandAnalysis(
            val id: Long,
        ) : Wish()
        data object PatientSelectorClick : Wish()
    }

    sealed class Action {
        data class Execute(val wish: Wish) : Action()
        /**
         * The loadingType decides which progress, success and error effects the load emits and
         * whether they are marked silent.
         */
        data class LoadData(
            val loadingType: LoadingType,
        ) : Action()

        /**
         * Built by the bootstrapper from each patient selection result that arrives for
         * SELECT_PATIENT_REQUEST_CODE.
         */
        data class ProcessSelectPatientResult(val result: ReturnResult<PatientModel>) : Action()
        /**
         * Maps straight to Effect.PatientSelected, so it takes the same path as an Ok selection
         * result.
         */
        data class PatientSelected(val patient: PatientModel) : Action()
    }

    sealed class Effect {
        /**
         * isSilentUpdate is true only for SILENT_UPDATE loads, and the reducer keeps it only while
         * the load is in progress.
         */
        data class AnalysisProcessingEffect(
            val effect: DataLoadingEffect2<ArchiveAnalyzes>,
            val isSilentUpdate: Boolean,
        ) : Effect()

        /**
         * Carries analysisId so the reducer can find the matching row in mainAnalyzes.
         */
        data class ResultProcessingEffect(
            val effect: DataLoadingEffect2<List<ArchiveAnalysisResultModel>>,
            val analysisId: Long
        ) : Effect()

        /**
         * Leaves the state unchanged. It is emitted after the selector is opened and when a
         * selection is cancelled.
         */
        data object EventSend : Effect()
        data class PatientSelected(val patient: PatientModel) : Effect()
    }

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    // Navigation events sent through coordinatorRouter. The patient is passed so the selector can
    // start from the current choice.
    sealed class Events : CoordinatorEvent() {
        data class OpenPatientSelector(
            val requestCode: String,
            val patient: PatientModel,
        ) : Events()
    }

    // LOAD maps to Loading, Loaded and LoadingError. REFRESH and SILENT_UPDATE both map to
    // Refreshing, Refreshed and RefreshingError, and differ only in the isSilentUpdate flag.
    enum class LoadingType {
        LOAD, REFRESH, SILENT_UPDATE
    }

    //endregion Data

    class ActorImpl(
        private val coordinatorRouter: CoordinatorRouter,
        private val analysisInteractor: AnalysisInteractor,
    ) : (State, Action) -> Observable<out Effect> {

        /**
         * Shared by all calls on this actor instance. A new load emits it before subscribing, so
         * any earlier archive request still running ends through its takeUntil.
         */
        private val interruptLoadDataSignal = PublishSubject.create<Unit>()

        override fun invoke(
            state: State,
            action: Action
        ): Observable<out Effect> {
            return when (action) {
                is Action.LoadData -> {
                    when {
                        // предотвращаем повторную загрузку
                        state.dataOp.isRefreshing || state.dataOp.isLoading -> {
                            // A LoadData that arrives while dataOp is loading or refreshing is
                            // dropped, not queued. A patient change sets dataOp to Idle first,
                            // so the reload posted after it runs. The check reads the state passed
                            // to this call.
                            Observable.empty<Effect>().subscribeOn(Schedulers.io()).observeOnMainThread()
                        }
                        else -> {
                            // The signal goes out before the new request is built. A
                            // PublishSubject does not replay, so it stops only older requests and
                            // never the one created next.
                            interruptLoadDataSignal.onNext(Unit)
                            val dataObs = analysisInteractor.getArchiveAnalyses(
                                state.selectedPatient.id
                            ).takeUntil(interruptLoadDataSignal)
                            // Each loadingType maps the success value and the error to an effect.
                            // For example, SILENT_UPDATE gives Refreshed(result) with true on
                            // success and RefreshingError(error) with true on failure.
                            dataObs.mapResult({ analysisResult ->
                                when (action.loadingType) {
                                    LoadingType.LOAD -> Effect.AnalysisProcessingEffect(
                                        DataLoadingEffect2.Loaded(analysisResult),
                                        false
                                    )
                                    LoadingType.REFRESH -> Effect.AnalysisProcessingEffect(
                                        DataLoadingEffect2.Refreshed(analysisResult),
                                        false
                                    )
                                    LoadingType.SILENT_UPDATE -> Effect.AnalysisProcessingEffect(
                                        DataLoadingEffect2.Refreshed(analysisResult),
                                        true
                                    )
                                }
                            }, { error ->
                                when (action.loadingType) {
                                    LoadingType.LOAD -> Effect.AnalysisProcessingEffect(
                                        DataLoadingEffect2.LoadingError(error),
                                        false
                                    )
                                    LoadingType.REFRESH -> Effect.AnalysisProcessingEffect(
                                        DataLoadingEffect2.RefreshingError(error),
                                        false
                                    )
                                    LoadingType.SILENT_UPDATE -> Effect.AnalysisProcessingEffect(
                                        DataLoadingEffect2.RefreshingError(error),
                                        true
                                    )
                                }
                            }).observeOnMainThread()
                                .startWith(
                                    when (action.loadingType) {
                                        // startWith puts this progress effect ahead of the
                                        // request's result. The reducer therefore sees
                                        // LoadingData(PROGRESS) or RefreshingData(PROGRESS) before
                                        // Loaded, Refreshed or an error.
                                        LoadingType.LOAD -> Effect.AnalysisProcessingEffect(
                                            DataLoadingEffect2.Loading(),
                                            false
                                        )
                                        LoadingType.REFRESH -> Effect.AnalysisProcessingEffect(
                                            DataLoadingEffect2.Refreshing(),
                                            false
                                        )
                                        LoadingType.SILENT_UPDATE -> Effect.AnalysisProcessingEffect(
                                            DataLoadingEffect2.Refreshing(),
                                            true
                                        )
                                    }
                                )
                        }
                    }
                }
                is Action.Execute -> {
                    when (action.wish) {
                        is Wish.ExpandAnalysis -> {
                            val analysisId = action.wish.id
                            // dataOp does not limit this request and the interrupt signal does not
                            // stop it. Expanding the same id again starts a new fetch, and its
                            // result overwrites the row's results.
                            analysisInteractor.getArchiveAnalysisResult(analysisId).mapResult({ analysisResults ->
                                Effect.ResultProcessingEffect(
                                    DataLoadingEffect2.Loaded(analysisResults),
                                    analysisId
                                )
                            }, { error ->
                                Effect.ResultProcessingEffect(
                                    DataLoadingEffect2.LoadingError(error),
                                    analysisId
                                )
                            }).observeOnMainThread()
                        }

                        // The selector event is sent right away, while invoke runs, before the
                        // returned stream is subscribed. EventSend then passes through the reducer
                        // without changing state.
                        Wish.PatientSelectorClick -> {
                            coordinatorRouter.sendEvent(
                                Events.OpenPatientSelector(
                                    SELECT_PATIENT_REQUEST_CODE,
                                    state.selectedPatient
                                )
                            )
                            Observable.just<Effect>(Effect.EventSend)
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }

                        // RefreshData reaches the actor as LoadData through wishToAction, so this
                        // branch yields no effects.
                        Wish.RefreshData -> {
                            Observable.empty<Effect>()
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }
                    }
                }
                is Action.ProcessSelectPatientResult -> {
                    // Ok becomes PatientSelected. The reducer then stores the patient and resets
                    // dataOp, and the post-processor adds a LOAD for that patient. Cancelled
                    // becomes EventSend and changes nothing.
                    Observable.fromCallable<Effect> {
                        when (val result = action.result) {
                            is ReturnResult.Ok -> Effect.PatientSelected(result.res)
                            is ReturnResult.Cancelled -> Effect.EventSend
                        }
                    }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                }
                is Action.PatientSelected -> {
                    Observable.just<Effect>(Effect.PatientSelected(action.patient))
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                }
            }
        }
    }

    // Merges one initial LOAD with the stream of patient selection results. The first load
    // therefore runs for the profile-based patient, and each selection result later comes back as
    // ProcessSelectPatientResult.
    class BootstrapperImpl(
        private val commonResultManager: CommonResultManager
    ) : () -> Observable<out Action> {
        override fun invoke(): Observable<out Action> {
            return Observable.merge(
                listOf(
                    Observable.just(Action.LoadData(loadingType = LoadingType.LOAD)),
                    commonResultManager.patientSelection.resultObservable(SELECT_PATIENT_REQUEST_CODE)
                        .map { Action.ProcessSelectPatientResult(it) }
                )
            ).observeOnMainThread()
        }
    }

    // Builds a new State from each effect with copy. Only the expanded row's results are changed
    // in place.
    class ReducerImpl : (State, Effect) -> State {
        override fun invoke(
            state: State,
            effect: Effect
        ): State {
            return when (effect) {
                is Effect.AnalysisProcessingEffect -> {
                    when (effect.effect) {
                        is DataLoadingEffect2.Loading -> {
                            // Progress effects take isSilentUpdate from the effect. Every success
                            // and error branch sets it back to false.
                            state.copy(
                                dataOp = DataLoadingOperation.LoadingData(OperationState.PROGRESS),
                                isSilentUpdate = effect.isSilentUpdate
                            )
                        }
                        is DataLoadingEffect2.Loaded -> {
                            // Both lists are replaced with the payload's main and other parts, so
                            // results stored on rows of the old list are no longer in the state.
                            state.copy(
                                mainAnalyzes = effect.effect.payload.main,
                                otherAnalyzes = effect.effect.payload.other,
                                dataOp = DataLoadingOperation.Idle,
                                isSilentUpdate = false
                            )
                        }
                        is DataLoadingEffect2.LoadingError -> {
                            // Errors change only dataOp, so the lists from the last successful
                            // load stay in the state.
                            state.copy(
                                dataOp = DataLoadingOperation.LoadingData(
                                    OperationState.NETWORK_ERROR
                                ),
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
                                mainAnalyzes = effect.effect.payload.main,
                                otherAnalyzes = effect.effect.payload.other,
                                dataOp = DataLoadingOperation.Idle,
                                isSilentUpdate = false
                            )
                        }
                        is DataLoadingEffect2.RefreshingError -> {
                            state.copy(
                                dataOp = DataLoadingOperation.RefreshingData(
                                    OperationState.NETWORK_ERROR
                                ),
                                isSilentUpdate = false
                            )
                        }
                    }
                }
                is Effect.ResultProcessingEffect -> {
                    val mainAnalyzes = state.mainAnalyzes?.toMutableList()
                    // mainAnalyzes must be non-null when a result arrives. If it is null, the !!
                    // throws a NullPointerException.
                    val indexToUpdate = mainAnalyzes!!.indexOfFirst { it.id == effect.analysisId }
                    // On Loaded, the row's results become the payload list. On LoadingError, the
                    // as? cast yields null, so the row's results are cleared.
                    if (indexToUpdate != -1) {
                        // The list is a new list, but results is set on the same element
                        // object it already held.
                        mainAnalyzes[indexToUpdate].results = (effect.effect as? DataLoadingEffect2.Loaded)?.payload
                        state.copy(
                            mainAnalyzes = mainAnalyzes
                        )
                    } else {
                        // When no row has the id, for example after a reload replaced the list,
                        // the state keeps its values.
                        state.copy()
                    }
                }
                is Effect.PatientSelected -> {
                    // A load still running is the previous patient's: Idle lets the LOAD that
                    // follows run (its signal stops that load) instead of being dropped.
                    state.copy(
                        selectedPatient = effect.patient,
                        dataOp = DataLoadingOperation.Idle
                    )
                }
                is Effect.EventSend -> {
                    state.copy()
                }
            }
        }
    }

    // Only PatientSelected leads to a follow-up action: a LOAD for the newly stored patient. Every
    // other effect gives null, which means nothing follows.
    class PostProcessorImpl : (Action, Effect, State) -> Action? {
        override fun invoke(
            action: Action,
            effect: Effect,
            state: State
        ): Action? {
            return when (effect) {
                is Effect.PatientSelected -> {
                    Action.LoadData(LoadingType.LOAD)
                }
                else -> null
            }
        }
    }

    // Publishes news only for load and result errors. When CommonUtils.processError returns null,
    // ?.let also gives null and no news is sent.
    class NewsPublisherImpl(
        val context: Context
    ) : (Action, Effect, State) -> News? {
        override fun invoke(
            action: Action,
            effect: Effect,
            state: State
        ): News? {
            return when (effect) {
                is Effect.AnalysisProcessingEffect -> {
                    when (effect.effect) {
                        is DataLoadingEffect2.LoadingError -> {
                            CommonUtils.processError(
                                context,
                                effect.effect.throwable
                            )?.let { News.Base(it) }
                        }
                        is DataLoadingEffect2.RefreshingError -> {
                            // Refresh errors, silent or not, are reported the same way as load
                            // errors.
                            CommonUtils.processError(context, effect.effect.throwable)?.let {
                                News.Base(it)
                            }
                        }
                        else -> null
                    }
                }
                is Effect.ResultProcessingEffect -> {
                    when (effect.effect) {
                        is DataLoadingEffect2.LoadingError -> {
                            // The return leaves invoke with the same value the when expression
                            // would give.
                            return CommonUtils.processError(
                                context,
                                effect.effect.throwable
                            )?.let { News.Base(it) }
                        }
                        else -> null
                    }
                }
                else -> null
            }
        }
    }

    companion object {
        /**
         * The bootstrapper listens on this key and OpenPatientSelector sends it, so both ends must
         * use the same string for a selection result to reach this feature.
         */
        const val SELECT_PATIENT_REQUEST_CODE =
            "ProvidersFeature.SELECT_PATIENT_ARCHIVE_REQUEST_CODE"
    }
}
