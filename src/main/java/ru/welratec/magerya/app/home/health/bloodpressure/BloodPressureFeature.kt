/*
 * Drives a blood pressure screen as a feature built from wishes, actions, effects and state. A
 * bootstrapper starts a first load and listens for picked readings; the actor turns each action
 * into a stream of effects, and the reducer folds those effects into State. Each load runs two
 * requests under one merge, a paged list of readings and a last-reading list, and both write the
 * single dataOp field, while the actor keeps a paging cursor between pages. Saving a picked
 * reading makes the post-processor issue a REFRESH load, and the news publisher turns first-page
 * load and refresh errors into base news.
 */
package ru.welratec.magerya.app.home.health.bloodpressure

import android.content.Context
import android.os.Parcelable
import io.reactivex.Observable
import io.reactivex.Observable.empty
import io.reactivex.Observable.fromCallable
import io.reactivex.Observable.just
import io.reactivex.Observable.merge
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.parcelize.Parcelize
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingEffect2
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingEffectWithPagination
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingOperationWithPagination
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.LoadingType
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.OperationState
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.interactors.HealthInteractor
import ru.welratec.magerya.common.data.managers.CommonResultManager
import ru.welratec.magerya.common.data.models.classes.PaginationModel
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.db.models.BloodPressure
import ru.welratec.magerya.common.util.CommonUtils

/**
 * wishToAction sends RefreshData straight to LoadData with REFRESH, so it passes the same
 * in-flight guard as the bootstrap load; every other wish reaches the actor wrapped in Execute.
 * Effects then go to ReducerImpl for state, PostProcessorImpl for follow-up actions and
 * NewsPublisherImpl for one-off news.
 */
class BloodPressureFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: BloodPressureView.Param,
    healthInteractor: HealthInteractor,
    commonResultManager: CommonResultManager,
) : BaseFeature<BloodPressureFeature.Wish, BloodPressureFeature.Action, BloodPressureFeature.Effect, BloodPressureFeature.State, BloodPressureFeature.News>(
    initialState = State(),
    bootstrapper = BootstrapperImpl(commonResultManager),
    wishToAction = {
        when (it) {

            is Wish.RefreshData -> Action.LoadData(loadingType = LoadingType.REFRESH)
            else -> Action.Execute(wish = it)
        }
    },
    actor = ActorImpl(
        context = context,
        coordinatorRouter = coordinatorRouter,
        param = param,
        healthInteractor = healthInteractor,
        commonResultManager = commonResultManager,
    ),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context),
) {

    // Parcelable so it can be saved and restored. pagedBloodPressureData grows page by page, and
    // bloodPressureData holds the last-reading result; both stay null until their first successful
    // load. dataOp is written by both load streams, and together with isNextPageAvailable it gates
    // LoadNextPage.
    @Parcelize
    data class State(
        val bloodPressureData: List<BloodPressure>? = null,
        val pagedBloodPressureData: List<BloodPressure>? = null,
        val dataOp: DataLoadingOperationWithPagination = DataLoadingOperationWithPagination.Idle,
        val isNextPageAvailable: Boolean = false,
    ) : Parcelable

    // Close and AddBloodPressure only navigate, while RefreshData and LoadNextPage load data.
    sealed class Wish {
        data object Close : Wish()
        data object AddBloodPressure : Wish()
        data object RefreshData : Wish()
        data object LoadNextPage : Wish()
    }

    // Execute carries a wish unchanged to the actor. LoadData comes from the bootstrapper, from
    // RefreshData or from the post-processor, and AddBloodPressure carries a picked reading or a
    // cancellation from the result stream.
    sealed class Action {
        data class Execute(val wish: Wish) : Action()
        data class LoadData(val loadingType: LoadingType) : Action()
        data class AddBloodPressure(val result: ReturnResult<BloodPressure>) : Action()
    }

    // EventSend marks work that leaves State as it was. The two processing effects each wrap one
    // load phase, of the paged list or of the last-reading list, and BloodPressureAdded reports a
    // saved reading.
    sealed class Effect {
        data object EventSend : Effect()
        data class PagedBloodPressureProcessingEffect(val effect: DataLoadingEffectWithPagination<BloodPressure>) :
            Effect()

        data class BloodPressureProcessingEffect(val effect: DataLoadingEffect2<List<BloodPressure>>) : Effect()
        data class BloodPressureAdded(val bloodPressure: BloodPressure) : Effect()
    }

    // NewsPublisherImpl builds this only from first-page load and refresh errors.
    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    // Navigation events handed to the coordinator router; the actor sends each one from the wish
    // of the same name and answers with EventSend.
    sealed class Events : CoordinatorEvent() {
        data object Close : Events()
        data object AddBloodPressure : Events()
    }

    class BootstrapperImpl(private val commonResultManager: CommonResultManager) :
        () -> Observable<out Action> {
        /**
         * Merges an immediate first LOAD with every result delivered on bloodPressurePick, so a
         * picked or cancelled reading reaches the actor as AddBloodPressure.
         */
        override fun invoke(): Observable<Action> {
            return merge(
                listOf(
                    just(Action.LoadData(LoadingType.LOAD)),
                    commonResultManager.bloodPressurePick.resultObservable("0")
                        .map { Action.AddBloodPressure(it) }
                )
            ).observeOnMainThread()
        }
    }

    // Keeps the cancellation subject and the paging cursor across calls; LoadData and LoadNextPage
    // both read and write them.
    class ActorImpl(
        context: Context,
        private val coordinatorRouter: CoordinatorRouter,
        private val param: BloodPressureView.Param,
        private val healthInteractor: HealthInteractor,
        private val commonResultManager: CommonResultManager,
    ) : Function2<State, Action, Observable<out Effect>> {

        // Emitting cancels the loads that are still running
        private val interruptLoadDataSignal = PublishSubject.create<Unit>()
        /**
         * Page model from the last successful getBloodPressure call, read for its nextPage.
         * LoadNextPage dereferences it with !!. That holds in this flow because
         * isNextPageAvailable only turns true through a Loaded, Refreshed or NextPageLoaded
         * effect, and the load behind each of those has stored this value first.
         */
        private var paginationInfo: PaginationModel<BloodPressure>? = null


        /**
         * Branches that do no work still return an empty observable, so every action yields a
         * stream that completes.
         */
        override fun invoke(state: State, action: Action): Observable<out Effect> {
            return when (action) {
                is Action.Execute -> when (action.wish) {
                    // Yields no effects here, since wishToAction already turns RefreshData into
                    // LoadData.
                    Wish.RefreshData -> empty<Effect>()
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                    // sendEvent runs inside fromCallable on the io scheduler, so navigation
                    // happens only when the stream is subscribed. EventSend then leaves State
                    // unchanged.
                    Wish.Close -> fromCallable {
                        coordinatorRouter.sendEvent(Events.Close)
                        Effect.EventSend
                    }.subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                    is Wish.LoadNextPage -> {
                        // A page is requested only while dataOp is Idle and the last response
                        // reported a nextPage; otherwise the wish is dropped. A null nextPage
                        // falls back to page 0, and takeUntil lets a later LoadData cancel this
                        // request.
                        if (state.dataOp is DataLoadingOperationWithPagination.Idle && state.isNextPageAvailable) {
                            healthInteractor.getBloodPressure(
                                page = paginationInfo!!.nextPage?.toInt()
                                    ?: 0).takeUntil(interruptLoadDataSignal)
                                .mapResult({
                                    // Stored before building the effect so the following
                                    // LoadNextPage asks for the page after this one. For example,
                                    // a response with nextPage 3 makes the next request ask for
                                    // page 3, while a null nextPage sets isNextPageAvailable to
                                    // false.
                                    paginationInfo = it
                                    Effect.PagedBloodPressureProcessingEffect(
                                        DataLoadingEffectWithPagination.NextPageLoaded(
                                            payload = it.results,
                                            isNextPageAvailable = paginationInfo!!.nextPage != null
                                        )
                                    )

                                }, {
                                    // A failed page leaves paginationInfo untouched. The reducer
                                    // then holds dataOp in a non-Idle error state, so further
                                    // LoadNextPage wishes are dropped until some effect returns
                                    // dataOp to Idle.
                                    Effect.PagedBloodPressureProcessingEffect(
                                        DataLoadingEffectWithPagination.NextPageLoadingError(throwable = it)
                                    )
                                })
                                .observeOnMainThread()
                                .startWith(
                                    Effect.PagedBloodPressureProcessingEffect(DataLoadingEffectWithPagination.NextPageLoading())
                                )
                        } else {
                            // The wish is dropped: this stream completes without effects.
                            empty<Effect>()
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }
                    }
                    // Same pattern as Close, sending the add event instead.
                    Wish.AddBloodPressure -> fromCallable {
                        coordinatorRouter.sendEvent(Events.AddBloodPressure)
                        Effect.EventSend
                    }.subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                }
                is Action.LoadData -> {
                    // A LoadData that arrives while dataOp reports isRefreshing or isLoading
                    // starts no new requests.
                    if (state.dataOp.isRefreshing || state.dataOp.isLoading) {
                        empty<Effect>()
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    } else {

                        // Captured so both result lambdas and each startWith pick the LOAD or
                        // REFRESH variant of the same phase.
                        val loadingType = action.loadingType
                        // Cancels any earlier first-page, last-reading or next-page request that
                        // is still running. It fires before the new streams are subscribed, and a
                        // PublishSubject does not replay, so the new requests' own takeUntil is
                        // not tripped by this emission.
                        interruptLoadDataSignal.onNext(Unit)

                        // Both requests run under one merged stream. Each first emits its own
                        // Loading or Refreshing effect, then one effect per result or error, and
                        // the reducer sees them interleaved in the order the requests answer.
                        merge(
                            listOf(
                                healthInteractor.getBloodPressure()
                                    .takeUntil(interruptLoadDataSignal)
                                    .mapResult({
                                        // Replaces the paging cursor, so after a refresh paging
                                        // restarts from this first page's nextPage.
                                        paginationInfo = it
                                        // LOAD and REFRESH differ only in effect type. The reducer
                                        // handles Loaded and Refreshed alike, while their errors
                                        // set LoadingData and RefreshingData error states
                                        // respectively, and both kinds become news.
                                        when (loadingType) {
                                            LoadingType.LOAD -> Effect.PagedBloodPressureProcessingEffect(
                                                DataLoadingEffectWithPagination.Loaded(
                                                    payload = it.results,
                                                    isNextPageAvailable = paginationInfo!!.nextPage != null
                                                )
                                            )
                                            LoadingType.REFRESH -> Effect.PagedBloodPressureProcessingEffect(
                                                DataLoadingEffectWithPagination.Refreshed(
                                                    payload = it.results,
                                                    isNextPageAvailable = paginationInfo!!.nextPage != null
                                                )
                                            )
                                        }
                                    }, {
                                        when (loadingType) {
                                            LoadingType.LOAD -> Effect.PagedBloodPressureProcessingEffect(
                                                DataLoadingEffectWithPagination.LoadingError(throwable = it)
                                            )
                                            LoadingType.REFRESH -> Effect.PagedBloodPressureProcessingEffect(
                                                DataLoadingEffectWithPagination.RefreshingError(throwable = it)
                                            )
                                        }
                                    })
                                    .observeOnMainThread()
                                    .startWith(
                                        when (loadingType) {
                                            // Emitted before any result arrives; the reducer
                                            // records LOAD's Loading as RefreshingData(PROGRESS),
                                            // the same value that REFRESH's Refreshing sets.
                                            LoadingType.LOAD -> Effect.PagedBloodPressureProcessingEffect(
                                                DataLoadingEffectWithPagination.Loading()
                                            )
                                            LoadingType.REFRESH -> Effect.PagedBloodPressureProcessingEffect(
                                                DataLoadingEffectWithPagination.Refreshing()
                                            )
                                        }
                                    ),
                                healthInteractor.getLastBloodPressure()
                                    .takeUntil(interruptLoadDataSignal)
                                    .mapResult({
                                        // The last-reading list follows the same LOAD/REFRESH
                                        // split without paging. Its payload goes to
                                        // bloodPressureData, and its errors produce no news.
                                        when (loadingType) {
                                            LoadingType.LOAD -> Effect.BloodPressureProcessingEffect(
                                                DataLoadingEffect2.Loaded(
                                                    payload = it
                                                )
                                            )
                                            LoadingType.REFRESH -> Effect.BloodPressureProcessingEffect(
                                                DataLoadingEffect2.Refreshed(
                                                    payload = it
                                                )
                                            )
                                        }
                                    }, {
                                        when (loadingType) {
                                            LoadingType.LOAD -> Effect.BloodPressureProcessingEffect(
                                                DataLoadingEffect2.LoadingError(throwable = it)
                                            )
                                            LoadingType.REFRESH -> Effect.BloodPressureProcessingEffect(
                                                DataLoadingEffect2.RefreshingError(throwable = it)
                                            )
                                        }
                                    })
                                    .observeOnMainThread()
                                    .startWith(
                                        when (loadingType) {
                                            LoadingType.LOAD -> Effect.BloodPressureProcessingEffect(
                                                DataLoadingEffect2.Loading()
                                            )
                                            LoadingType.REFRESH -> Effect.BloodPressureProcessingEffect(
                                                DataLoadingEffect2.Refreshing()
                                            )
                                        }
                                    )
                            )
                        )
                    }
                }
                is Action.AddBloodPressure -> fromCallable {
                    // Runs on io because the write below is awaited with a blocking call. A
                    // Cancelled pick yields only EventSend.
                    when (val result = action.result) {
                        is ReturnResult.Ok -> {
                            // The write is awaited before BloodPressureAdded, which PostProcessorImpl
                            // turns into a REFRESH load that reads the new reading, and before
                            // readingAdded, on which Home reloads.
                            result.res.also { bloodPressure ->
                                if (healthInteractor.addBloodPressure(bloodPressure).ignoreElements().blockingGet() != null) return@fromCallable Effect.EventSend
                                commonResultManager.readingAdded.sendResult(ReturnResult.Ok("0", Unit))
                            }.run { Effect.BloodPressureAdded(this) }
                        }
                        is ReturnResult.Cancelled -> Effect.EventSend
                    }
                }.subscribeOn(Schedulers.io())
                    .observeOnMainThread()
            }
        }
    }


    // Builds every new State with copy. Only success effects replace data, and every non-success
    // phase of either load stream writes dataOp.
    class ReducerImpl : Function2<State, Effect, State> {

        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                is Effect.PagedBloodPressureProcessingEffect -> {
                    when (val dataLoadingEffect = effect.effect) {
                        is DataLoadingEffectWithPagination.Loading -> {
                            // While this is in progress, the state cannot tell a first load from a
                            // refresh.
                            state.copy(dataOp = DataLoadingOperationWithPagination.RefreshingData(OperationState.PROGRESS))
                        }
                        is DataLoadingEffectWithPagination.Loaded -> {
                            // A successful first page replaces the whole list and returns dataOp
                            // to Idle, which, together with isNextPageAvailable, lets LoadNextPage
                            // run.
                            state.copy(
                                pagedBloodPressureData = dataLoadingEffect.payload,
                                dataOp = DataLoadingOperationWithPagination.Idle,
                                isNextPageAvailable = dataLoadingEffect.isNextPageAvailable
                            )
                        }
                        is DataLoadingEffectWithPagination.LoadingError -> {
                            // Error states keep the previous list, so a failed reload still shows
                            // the old readings.
                            state.copy(dataOp = DataLoadingOperationWithPagination.LoadingData(OperationState.NETWORK_ERROR))
                        }
                        is DataLoadingEffectWithPagination.Refreshing -> {
                            state.copy(dataOp = DataLoadingOperationWithPagination.RefreshingData(OperationState.PROGRESS))
                        }
                        is DataLoadingEffectWithPagination.Refreshed -> {
                            state.copy(
                                pagedBloodPressureData = dataLoadingEffect.payload,
                                dataOp = DataLoadingOperationWithPagination.Idle,
                                isNextPageAvailable = dataLoadingEffect.isNextPageAvailable
                            )
                        }
                        is DataLoadingEffectWithPagination.RefreshingError -> {
                            state.copy(dataOp = DataLoadingOperationWithPagination.RefreshingData(OperationState.NETWORK_ERROR))
                        }
                        is DataLoadingEffectWithPagination.NextPageLoading -> {
                            state.copy(dataOp = DataLoadingOperationWithPagination.NextPageLoading(OperationState.PROGRESS))
                        }
                        is DataLoadingEffectWithPagination.NextPageLoaded -> {
                            // Appends the page to a fresh list rather than mutating the old one;
                            // for example, 20 shown readings plus a 20-item page give 40. The !!
                            // relies on a first page having been stored, which the
                            // isNextPageAvailable check in LoadNextPage ensures in this flow.
                            state.copy(
                                pagedBloodPressureData = ArrayList<BloodPressure>()
                                    .also {
                                        it.addAll(state.pagedBloodPressureData!!)
                                        it.addAll(dataLoadingEffect.payload)
                                    },
                                dataOp = DataLoadingOperationWithPagination.Idle,
                                isNextPageAvailable = dataLoadingEffect.isNextPageAvailable
                            )
                        }
                        is DataLoadingEffectWithPagination.NextPageLoadingError -> {
                            // Keeps the list and leaves dataOp non-Idle, which blocks further
                            // LoadNextPage wishes.
                            state.copy(dataOp = DataLoadingOperationWithPagination.NextPageLoading(OperationState.NETWORK_ERROR))
                        }
                    }
                }
                is Effect.BloodPressureProcessingEffect -> {
                    // These effects write the same dataOp as the paged list, except on success,
                    // where the paged list alone returns it to Idle.
                    when (val dataLoadingEffect = effect.effect) {
                        is DataLoadingEffect2.Loading -> {
                            state.copy(dataOp = DataLoadingOperationWithPagination.RefreshingData(OperationState.PROGRESS))
                        }
                        is DataLoadingEffect2.Loaded -> {
                            // Success leaves dataOp untouched, so with both requests in flight the
                            // final dataOp depends on arrival order. A paged Loaded followed by a
                            // last-reading LoadingError ends in LoadingData(NETWORK_ERROR), while
                            // the reverse order ends in Idle.
                            state.copy(
                                bloodPressureData = dataLoadingEffect.payload
                            )
                        }
                        is DataLoadingEffect2.LoadingError -> {
                            state.copy(dataOp = DataLoadingOperationWithPagination.LoadingData(OperationState.NETWORK_ERROR))
                        }
                        is DataLoadingEffect2.Refreshing -> {
                            state.copy(dataOp = DataLoadingOperationWithPagination.RefreshingData(OperationState.PROGRESS))
                        }
                        is DataLoadingEffect2.Refreshed -> {
                            state.copy(
                                bloodPressureData = dataLoadingEffect.payload
                            )
                        }
                        is DataLoadingEffect2.RefreshingError -> {
                            state.copy(dataOp = DataLoadingOperationWithPagination.RefreshingData(OperationState.NETWORK_ERROR))
                        }
                    }
                }
                is Effect.BloodPressureAdded -> {
                    // No state change; PostProcessorImpl turns this effect into the refresh that
                    // reloads both lists.
                    state.copy()
                }
                // Navigation only, so copy() returns an equal State.
                Effect.EventSend -> {
                    state.copy()
                }
            }
        }
    }

    // Each BloodPressureAdded leads to LoadData(REFRESH), which still goes through the actor's
    // in-flight guard; every other effect yields no follow-up action.
    class PostProcessorImpl : Function3<Action, Effect, State, Action?> {
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            return when (effect) {
                is Effect.BloodPressureAdded -> Action.LoadData(LoadingType.REFRESH)
                else -> null
            }
        }
    }

    // Only first-page LoadingError and RefreshingError become news; next-page and last-reading
    // errors show only through dataOp.
    class NewsPublisherImpl(val context: Context) :
        Function3<Action, Effect, State, News?> {
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            return when (effect) {
                is Effect.PagedBloodPressureProcessingEffect -> {
                    when (val dataLoadingEffect = effect.effect) {
                        is DataLoadingEffectWithPagination.LoadingError -> {
                            // processError may return null, and then the error produces no news.
                            CommonUtils.processError(context, dataLoadingEffect.throwable)
                                ?.let { eventsEffect -> News.Base(eventsEffect) }
                        }
                        is DataLoadingEffectWithPagination.RefreshingError -> {
                            CommonUtils.processError(context, dataLoadingEffect.throwable)
                                ?.let { eventsEffect -> News.Base(eventsEffect) }
                        }
                        else -> null
                    }
                }
                else -> null
            }
        }
    }
}
