/*
 * Drives a weight screen: it loads a paged list of weight readings together with a separate
 * last-weight list, pages further on request, saves a newly picked weight and sends close and add
 * navigation events. Wishes become actions, the actor turns each action into a stream of effects,
 * the reducer folds effects into State, the post processor turns WeightAdded into a REFRESH load,
 * and the news publisher turns paged-list load errors into BaseNews. The actor keeps the last page
 * response in paginationInfo for LoadNextPage, while state.dataOp decides whether a new load or
 * page request may start. The bootstrapper starts the first LOAD and listens for picked weights.
 */
package ru.welratec.magerya.app.home.health.weight

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.server.base.RequestResult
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
import ru.welratec.magerya.common.db.models.Weight
import ru.welratec.magerya.common.util.CommonUtils

/**
 * Wires the five parts together; context goes to the actor and the news publisher, and the router,
 * interactor and result manager go to the actor, while the bootstrapper gets the result manager
 * only.
 */
@Suppress("BooleanMethodIsAlwaysInverted")
class WeightFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: WeightView.Param,
    healthInteractor: HealthInteractor,
    commonResultManager: CommonResultManager
) : BaseFeature<WeightFeature.Wish, WeightFeature.Action, WeightFeature.Effect, WeightFeature.State, WeightFeature.News>(
    initialState = State(),
    bootstrapper = BootstrapperImpl(commonResultManager),
    wishToAction = { wish ->
        when (wish) {
            // RefreshData goes straight to LoadData(REFRESH), so it shares the guard and streams
            // of the initial load; every other wish is wrapped in Execute and handled by the
            // actor's Execute branch.
            Wish.RefreshData -> Action.LoadData(LoadingType.REFRESH)
            else -> Action.Execute(wish)
        }
    },
    actor = ActorImpl(context, coordinatorRouter, param, healthInteractor, commonResultManager),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context)
) {

    // weightData holds the getLastWeight result, pagedWeightData the paged list built up page by
    // page, dataOp the current load phase, and isNextPageAvailable whether the last page response
    // had a nextPage.
    data class State(
        val weightData: List<Weight>? = null,
        val pagedWeightData: List<Weight>? = null,
        val dataOp: DataLoadingOperationWithPagination = DataLoadingOperationWithPagination.Idle,
        val isNextPageAvailable: Boolean = false
    ) : Parcelable {

        companion object {

            /**
             * Must read fields in exactly the order and format writeToParcel writes them, or every
             * later field is read from the wrong position.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<State> = object : Parcelable.Creator<State> {

                @Suppress("UNCHECKED_CAST")
                override fun createFromParcel(parcel: Parcel): State {
                    return State(
                        weightData = when (parcel.readInt()) {
                            // A leading 0 means the list was null when written, and no count or
                            // elements follow.
                            0 -> null
                            else -> {
                                val count = parcel.readInt()
                                // Elements are read one by one into a list presized to the written
                                // count.
                                val array = ArrayList<Weight?>(count).apply {
                                    repeat(count) {
                                        add(parcel.readParcelable(State::class.java.classLoader))
                                    }
                                }
                                // The cast does not check the elements; it only retypes the list
                                // read above, hence the unchecked suppression.
                                array as List<Weight>
                            }
                        },
                        pagedWeightData = when (parcel.readInt()) {
                            0 -> null
                            else -> {
                                val count = parcel.readInt()
                                val array = ArrayList<Weight?>(count).apply {
                                    repeat(count) {
                                        add(parcel.readParcelable(State::class.java.classLoader))
                                    }
                                }
                                array as List<Weight>
                            }
                        },
                        dataOp = parcel.readParcelable<DataLoadingOperationWithPagination>(State::class.java.classLoader)!!,
                        isNextPageAvailable = parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<State?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * No file descriptors are written, so the contents flag is 0.
         */
        override fun describeContents(): Int = 0

        /**
         * Each list is written as a presence flag, then its size and elements: weightData [a, b]
         * writes 1, 2, a, b, while null writes only 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            when (val value = weightData) {
                null -> parcel.writeInt(0)
                else -> {
                    parcel.writeInt(1)
                    parcel.writeInt(value.size)
                    value.forEach { parcel.writeParcelable(it, flags) }
                }
            }
            when (val value = pagedWeightData) {
                null -> parcel.writeInt(0)
                else -> {
                    parcel.writeInt(1)
                    parcel.writeInt(value.size)
                    value.forEach { parcel.writeParcelable(it, flags) }
                }
            }
            parcel.writeParcelable(dataOp, flags)
            // The Boolean is stored as 1 or 0 because the read side compares the int to 0.
            parcel.writeInt(if (isNextPageAvailable) 1 else 0)
        }

    }

    // User intents from the view; only RefreshData skips the Execute wrapper.
    sealed class Wish {
        data object RefreshData : Wish()
        data object LoadNextPage : Wish()
        data object AddWeight : Wish()
        data object Close : Wish()
    }

    // LoadData comes from the bootstrapper, from RefreshData and from the post processor;
    // AddWeight carries a picked weight result.
    sealed class Action {
        data class Execute(val wish: Wish) : Action()
        data class LoadData(val loadingType: LoadingType) : Action()
        data class AddWeight(val result: ReturnResult<Weight>) : Action()
    }

    sealed class Effect {
        data class WeightProcessingEffect(val effect: DataLoadingEffect2<List<Weight>>) : Effect()
        data class PagedWeightProcessingEffect(val effect: DataLoadingEffectWithPagination<Weight>) : Effect()
        data class WeightAdded(val weight: Weight) : Effect()
        /**
         * Effect that changes no state, returned after a navigation event is sent and when a
         * picked weight is cancelled or fails to save.
         */
        data object EventSend : Effect()
    }

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    // Sent through the coordinator router; the actor sends Close and AddWeight.
    sealed class Events : CoordinatorEvent() {
        data object Close : Events()
        data object AddWeight : Events()
    }

    class BootstrapperImpl(private val commonResultManager: CommonResultManager) :
        () -> Observable<out Action> {

        /**
         * Emits one LOAD at once and then one AddWeight action per result from the weight pick
         * stream, all delivered on the main thread.
         */
        override fun invoke(): Observable<Action> {
            return Observable.merge(
                listOf(
                    Observable.just(Action.LoadData(LoadingType.LOAD)),
                    commonResultManager.weightPick.resultObservable("0").map { Action.AddWeight(it) }
                )
            ).observeOnMainThread()
        }
    }

    // Holds the mutable paging cursor and the interrupt subject, so one instance serves one
    // feature.
    class ActorImpl(
        context: Context,
        private val coordinatorRouter: CoordinatorRouter,
        private val param: WeightView.Param,
        private val healthInteractor: HealthInteractor,
        private val commonResultManager: CommonResultManager
    ) : Function2<State, Action, Observable<out Effect>> {

        /**
         * Each new LoadData emits here, and every weight request runs takeUntil on it, so starting
         * a load cancels older load and next-page requests.
         */
        private val interruptLoadDataSignal = PublishSubject.create<Unit>()
        /**
         * Set by every successful page response, whether a full load or a next page; LoadNextPage
         * reads its nextPage to pick the page to request.
         */
        private var paginationInfo: PaginationModel<Weight>? = null

        override fun invoke(state: State, action: Action): Observable<out Effect> {
            return when (action) {
                is Action.LoadData -> {
                    when {
                        // While dataOp reports a load or refresh in progress, a new LoadData emits
                        // nothing, so a second refresh during a running one is dropped rather than
                        // queued.
                        state.dataOp.isRefreshing || state.dataOp.isLoading -> Observable.empty<Effect>().subscribeOn(Schedulers.io()).observeOnMainThread()
                        else -> {
                            val loadingType = action.loadingType
                            // Signalled before the new streams subscribe; PublishSubject does not
                            // replay, so only earlier requests are stopped and the new ones run.
                            interruptLoadDataSignal.onNext(Unit)
                            // The paged list and the last weight load as two independent streams
                            // whose effects interleave; each begins with its progress effect and
                            // then maps each interactor result to a success or error effect.
                            Observable.merge(
                                listOf(
                                    healthInteractor.getWeight()
                                        .takeUntil(interruptLoadDataSignal)
                                        .mapResult(
                                            { res: PaginationModel<Weight> ->
                                                paginationInfo = res
                                                // The loading type only chooses Loaded or Refreshed;
                                                // both carry the first page and whether the response
                                                // names a next page.
                                                when (loadingType) {
                                                    LoadingType.LOAD -> {
                                                        Effect.PagedWeightProcessingEffect(
                                                            DataLoadingEffectWithPagination.Loaded(
                                                                res.results,
                                                                paginationInfo!!.nextPage != null
                                                            )
                                                        )
                                                    }

                                                    LoadingType.REFRESH -> {
                                                        Effect.PagedWeightProcessingEffect(
                                                            DataLoadingEffectWithPagination.Refreshed(
                                                                res.results,
                                                                paginationInfo!!.nextPage != null
                                                            )
                                                        )
                                                    }
                                                }
                                            },
                                            { er: RequestResult.Error ->
                                                when (loadingType) {
                                                    LoadingType.LOAD -> Effect.PagedWeightProcessingEffect(
                                                        DataLoadingEffectWithPagination.LoadingError(er)
                                                    )
                                                    LoadingType.REFRESH -> Effect.PagedWeightProcessingEffect(
                                                        DataLoadingEffectWithPagination.RefreshingError(er)
                                                    )
                                                }
                                            }
                                        )
                                        .observeOnMainThread()
                                        .startWith(
                                            when (loadingType) {
                                                // startWith emits the progress effect on
                                                // subscription, before any response, so dataOp shows
                                                // progress immediately.
                                                LoadingType.LOAD -> Effect.PagedWeightProcessingEffect(DataLoadingEffectWithPagination.Loading())
                                                LoadingType.REFRESH -> Effect.PagedWeightProcessingEffect(DataLoadingEffectWithPagination.Refreshing())
                                            }
                                        ),
                                    healthInteractor.getLastWeight()
                                        .takeUntil(interruptLoadDataSignal)
                                        .mapResult(
                                            { data: List<Weight> ->
                                                when (loadingType) {
                                                    // A LOAD success yields Loaded and a REFRESH success
                                                    // yields Refreshed; the reducer treats both the
                                                    // same.
                                                    LoadingType.LOAD -> Effect.WeightProcessingEffect(
                                                        DataLoadingEffect2.Loaded(
                                                            data
                                                        )
                                                    )

                                                    LoadingType.REFRESH -> Effect.WeightProcessingEffect(
                                                        DataLoadingEffect2.Refreshed(
                                                            data
                                                        )
                                                    )
                                                }
                                            },
                                            { er: RequestResult.Error ->
                                                when (loadingType) {
                                                    LoadingType.LOAD -> Effect.WeightProcessingEffect(
                                                        DataLoadingEffect2.LoadingError(er)
                                                    )

                                                    LoadingType.REFRESH -> Effect.WeightProcessingEffect(
                                                        DataLoadingEffect2.RefreshingError(er)
                                                    )
                                                }
                                            }
                                        )
                                        .observeOnMainThread()
                                        .startWith(
                                            when (loadingType) {
                                                LoadingType.LOAD -> Effect.WeightProcessingEffect(DataLoadingEffect2.Loading())
                                                LoadingType.REFRESH -> Effect.WeightProcessingEffect(DataLoadingEffect2.Refreshing())
                                            }
                                        )
                                )
                            )
                        }
                    }
                }

                is Action.Execute -> when (val wish = action.wish) {
                    is Wish.RefreshData -> Observable.empty<Effect>().subscribeOn(Schedulers.io()).observeOnMainThread()

                    is Wish.Close -> Observable.fromCallable<Effect> {
                        // The event is sent inside fromCallable on an io thread, and EventSend is
                        // then returned to the main thread.
                        coordinatorRouter.sendEvent(Events.Close)
                        Effect.EventSend
                    }.subscribeOn(Schedulers.io()).observeOnMainThread()

                    Wish.AddWeight -> Observable.fromCallable<Effect> {
                        coordinatorRouter.sendEvent(Events.AddWeight)
                        Effect.EventSend
                    }.subscribeOn(Schedulers.io()).observeOnMainThread()

                    is Wish.LoadNextPage -> {
                        // A page is requested only when nothing is running and more pages exist;
                        // after a NextPageLoadingError dataOp stays NextPageLoading, not Idle, so
                        // further page requests are ignored until a load or refresh result sets it
                        // back to Idle.
                        if (state.dataOp is DataLoadingOperationWithPagination.Idle && state.isNextPageAvailable) {
                            // The page number comes from the last response's nextPage, for example
                            // nextPage 2 requests page 2; a later LoadData cuts this request
                            // through the interrupt signal.
                            healthInteractor.getWeight(paginationInfo!!.nextPage?.toInt() ?: 0)
                                .takeUntil(interruptLoadDataSignal)
                                .mapResult(
                                    { res: PaginationModel<Weight> ->
                                        paginationInfo = res
                                        Effect.PagedWeightProcessingEffect(
                                            DataLoadingEffectWithPagination.NextPageLoaded(
                                                res.results,
                                                paginationInfo!!.nextPage != null
                                            )
                                        )
                                    },
                                    { er ->
                                        Effect.PagedWeightProcessingEffect(
                                            DataLoadingEffectWithPagination.NextPageLoadingError(er)
                                        )
                                    }
                                )
                                .observeOnMainThread()
                                .startWith(
                                    Effect.PagedWeightProcessingEffect(DataLoadingEffectWithPagination.NextPageLoading())
                                )
                        } else Observable.empty<Effect>().subscribeOn(Schedulers.io()).observeOnMainThread()
                    }
                }

                is Action.AddWeight -> Observable.fromCallable {
                    // Runs on an io thread, so the blocking save below does not hold the main
                    // thread.
                    when (val res = action.result) {
                        is ReturnResult.Ok -> {
                            // The save is awaited, so the REFRESH the post processor makes of
                            // WeightAdded reads the new weight, and so does Home on readingAdded.
                            if (healthInteractor.addWeight(res.res).ignoreElements().blockingGet() != null) return@fromCallable Effect.EventSend
                            // Announced only after a successful save, before WeightAdded triggers
                            // the REFRESH.
                            commonResultManager.readingAdded.sendResult(ReturnResult.Ok("0", Unit))
                            Effect.WeightAdded(res.res)
                        }

                        is ReturnResult.Cancelled -> Effect.EventSend
                    }
                }.subscribeOn(Schedulers.io()).observeOnMainThread()
            }
        }
    }

    // Pure mapping from effect to a new State; lists are replaced or appended, never changed in
    // place.
    class ReducerImpl : Function2<State, Effect, State> {

        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                is Effect.PagedWeightProcessingEffect -> {
                    when (val e = effect.effect) {
                        is DataLoadingEffectWithPagination.LoadingError -> {
                            // The lists keep their previous contents; only the phase turns into a
                            // load error.
                            state.copy(
                                dataOp = DataLoadingOperationWithPagination.LoadingData(OperationState.NETWORK_ERROR),
                            )
                        }

                        is DataLoadingEffectWithPagination.Loaded -> {
                            // Replaces the whole paged list with the first page and sets dataOp
                            // back to Idle, which lets page requests proceed.
                            state.copy(
                                pagedWeightData = e.payload,
                                dataOp = DataLoadingOperationWithPagination.Idle,
                                isNextPageAvailable = e.isNextPageAvailable
                            )
                        }

                        is DataLoadingEffectWithPagination.Loading -> {
                            // The initial load shows the same RefreshingData(PROGRESS) phase as a
                            // refresh.
                            state.copy(
                                dataOp = DataLoadingOperationWithPagination.RefreshingData(OperationState.PROGRESS)
                            )
                        }

                        is DataLoadingEffectWithPagination.Refreshed -> {
                            state.copy(
                                pagedWeightData = e.payload,
                                dataOp = DataLoadingOperationWithPagination.Idle,
                                isNextPageAvailable = e.isNextPageAvailable
                            )
                        }

                        is DataLoadingEffectWithPagination.Refreshing -> {
                            state.copy(
                                dataOp = DataLoadingOperationWithPagination.RefreshingData(OperationState.PROGRESS)
                            )
                        }

                        is DataLoadingEffectWithPagination.RefreshingError -> {
                            state.copy(
                                dataOp = DataLoadingOperationWithPagination.RefreshingData(OperationState.NETWORK_ERROR),
                            )
                        }

                        is DataLoadingEffectWithPagination.NextPageLoaded -> {
                            // Appends the new page to the existing list, for example 20 held items
                            // plus a page of 20 gives 40; pagedWeightData is set whenever
                            // isNextPageAvailable became true, since Loaded and Refreshed set both
                            // together.
                            val newList = ArrayList<Weight>()
                            newList.addAll(state.pagedWeightData!!)
                            newList.addAll(e.payload)
                            state.copy(
                                pagedWeightData = newList,
                                dataOp = DataLoadingOperationWithPagination.Idle,
                                isNextPageAvailable = e.isNextPageAvailable
                            )
                        }

                        is DataLoadingEffectWithPagination.NextPageLoading -> {
                            state.copy(
                                dataOp = DataLoadingOperationWithPagination.NextPageLoading(
                                    OperationState.PROGRESS
                                )
                            )
                        }
                        is DataLoadingEffectWithPagination.NextPageLoadingError -> {
                            // The error keeps dataOp in NextPageLoading rather than Idle, which
                            // blocks further page requests.
                            state.copy(
                                dataOp = DataLoadingOperationWithPagination.NextPageLoading(
                                    OperationState.NETWORK_ERROR
                                )
                            )
                        }
                    }
                }
                is Effect.WeightProcessingEffect -> {
                    // Both streams write the same dataOp, so the later effect wins: an error here
                    // after a paged Loaded leaves an error phase, and a paged Loaded after this
                    // error sets Idle again.
                    when (val e = effect.effect) {
                        is DataLoadingEffect2.Loaded -> {
                            // A successful last-weight result leaves dataOp to the paged list
                            // stream.
                            state.copy(
                                weightData = e.payload
                            )
                        }

                        is DataLoadingEffect2.Loading -> {
                            // Progress from the last-weight stream sets the same phase as the
                            // paged stream's Loading.
                            state.copy(
                                dataOp = DataLoadingOperationWithPagination.RefreshingData(OperationState.PROGRESS)
                            )
                        }

                        is DataLoadingEffect2.LoadingError -> {
                            // Error phase only; weightData keeps its previous value.
                            state.copy(
                                dataOp = DataLoadingOperationWithPagination.LoadingData(OperationState.NETWORK_ERROR),
                            )
                        }

                        is DataLoadingEffect2.Refreshed -> {
                            state.copy(
                                weightData = e.payload
                            )
                        }

                        is DataLoadingEffect2.Refreshing -> {
                            state.copy(
                                dataOp = DataLoadingOperationWithPagination.RefreshingData(OperationState.PROGRESS)
                            )
                        }

                        is DataLoadingEffect2.RefreshingError -> {
                            state.copy(
                                dataOp = DataLoadingOperationWithPagination.RefreshingData(OperationState.NETWORK_ERROR),
                            )
                        }
                    }
                }

                is Effect.WeightAdded -> state.copy()
                // WeightAdded and EventSend leave the state unchanged; WeightAdded acts only
                // through the post processor.
                Effect.EventSend -> state.copy()
            }
        }
    }

    // Only WeightAdded leads to a follow-up action, a REFRESH load.
    class PostProcessorImpl : Function3<Action, Effect, State, Action?> {

        /**
         * The REFRESH passes through the actor's LoadData guard, so it is dropped if a load or
         * refresh is still running.
         */
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            return when (effect) {
                is Effect.WeightAdded -> Action.LoadData(LoadingType.REFRESH)
                is Effect.PagedWeightProcessingEffect -> null
                is Effect.WeightProcessingEffect -> null
                Effect.EventSend -> null
            }
        }
    }

    class NewsPublisherImpl(val context: Context) :
        (Action, Effect, State) -> News? {

        /**
         * Only load and refresh errors of the paged stream produce news, so a failed load reports
         * at most one message even when both streams fail.
         */
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            return when (effect) {
                is Effect.WeightAdded -> null
                is Effect.PagedWeightProcessingEffect -> when (val e = effect.effect) {
                    is DataLoadingEffectWithPagination.LoadingError -> CommonUtils.processError(context, e.throwable)?.let {
                        // processError may return null, in which case no news is published for
                        // that error.
                        News.Base(
                            it
                        )
                    }

                    is DataLoadingEffectWithPagination.RefreshingError -> CommonUtils.processError(context, e.throwable)?.let {
                        News.Base(it)
                    }
                    else -> null
                }
                is Effect.WeightProcessingEffect -> null
                Effect.EventSend -> null
            }
        }
    }

}
