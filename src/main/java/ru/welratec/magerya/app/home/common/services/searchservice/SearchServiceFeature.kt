/*
 * Drives a paginated search for services: user wishes become actions, the actor turns actions into
 * effect streams from ServiceInteractor, the reducer folds effects into State, and the
 * post-processor and news publisher react to selected effects. Refresh and search wishes both map
 * to LoadData, which needs at least three trimmed characters, stops any running request and
 * fetches the first page. LoadNextPage appends further pages using pagination data that the actor
 * keeps between calls. Typing only records the text and cancels loading through the
 * post-processor. State survives recreation through the TimeCapsule and its hand-written
 * Parcelable form.
 */
package ru.welratec.magerya.app.home.common.services.searchservice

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
import ru.welratec.magerya.app.home.common.services.searchservice.SearchServiceFeature.Action
import ru.welratec.magerya.app.home.common.services.searchservice.SearchServiceFeature.Effect
import ru.welratec.magerya.app.home.common.services.searchservice.SearchServiceFeature.News
import ru.welratec.magerya.app.home.common.services.searchservice.SearchServiceFeature.State
import ru.welratec.magerya.app.home.common.services.searchservice.SearchServiceFeature.Wish
import ru.welratec.magerya.common.data.interactors.ServiceInteractor
import ru.welratec.magerya.common.data.models.classes.AppointmentServiceModel
import ru.welratec.magerya.common.data.models.classes.PaginationModel
import ru.welratec.magerya.common.util.CommonUtils

/**
 * The last State saved under this class is restored from the time capsule when present; otherwise
 * the feature starts from an empty State with no data, an idle operation and blank search text.
 */
class SearchServiceFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: SearchServiceView.Param,
    timeCapsule: TimeCapsule<in Parcelable>?,
    serviceInteractor: ServiceInteractor
) : BaseFeature<Wish, Action, Effect, State, News>(
    initialState = timeCapsule?.get(SearchServiceFeature::class.java) ?: State(),
    bootstrapper = BootstrapperImpl(),
    wishToAction = { wish ->
        when (wish) {
            // A refresh sends the same request as a search. Only the LoadingType differs, and it
            // selects the Refreshing and Refreshed effects, so the current list stays visible
            // while the refresh runs.
            Wish.RefreshData ->
                Action.LoadData(LoadingType.REFRESH)

            // LOAD begins with a Loading effect, which the post-processor answers with ClearData,
            // so a new search empties the list before results arrive.
            Wish.ExecuteSearch ->
                Action.LoadData(LoadingType.LOAD)

            else -> {
                // SearchTextChanging and LoadNextPage reach the actor wrapped in Execute.
                Action.Execute(wish)
            }
        }
    },
    actor = ActorImpl(context, coordinatorRouter, param, serviceInteractor),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context)
) {

    // Registers a supplier that the time capsule calls when saving, so the state at save time is
    // what the constructor reads back on recreation.
    init {
        timeCapsule?.register(SearchServiceFeature::class.java) {
            state.copy()
        }
    }

    sealed class Wish {
        data object RefreshData : Wish()
        data object ExecuteSearch : Wish()
        data class SearchTextChanging(val text: String) : Wish()
        data object LoadNextPage : Wish()
    }

    sealed class Action {
        data class Execute(val wish: Wish) : Action()
        data object CancelLoading : Action()
        data class LoadData(val loadingType: LoadingType) : Action()
        data object ClearData : Action()
    }

    sealed class Effect {
        data class SearchTextChanged(
            val text: String
        ) : Effect()

        data class DataProcessingEffect(
            val effect: DataLoadingEffectWithPagination<AppointmentServiceModel>
        ) : Effect()

        data object DataCleared : Effect()
        data object LoadingCancelled : Effect()
        data object EventSend : Effect()
        data object NotEnoughSymbolsForSearch : Effect()
    }

    // data is null before any results and after clearing, which is distinct from an empty result
    // list. isNextPageAvailable gates LoadNextPage together with dataOp being Idle.
    data class State(
        val data: List<AppointmentServiceModel>? = null,
        val dataOp: DataLoadingOperationWithPagination = DataLoadingOperationWithPagination.Idle,
        val searchText: String = "",
        val isNextPageAvailable: Boolean = false
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Parcel reads are positional, so the write order here must match createFromParcel
         * exactly: presence flag, optional size and items, dataOp, searchText, then the boolean as
         * an int.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            val dataLocal = data
            // A leading 0 marks a null list and 1 a present one, so null and empty stay distinct
            // after a round trip; an empty list writes 1 followed by size 0.
            if (dataLocal == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(dataLocal.size)
                dataLocal.forEach { value ->
                    parcel.writeParcelable(value, flags)
                }
            }
            parcel.writeParcelable(dataOp, flags)
            parcel.writeString(searchText)
            parcel.writeInt(if (isNextPageAvailable) 1 else 0)
        }

        /**
         * The companion is named CREATOR so that Android's Parcelable mechanism finds it as the
         * static CREATOR field.
         */
        companion object CREATOR : Parcelable.Creator<State> {
            override fun createFromParcel(parcel: Parcel): State {
                // Any non-zero flag is treated as a present list, and then size items are read in
                // the order writeToParcel wrote them.
                val data = when (parcel.readInt()) {
                    0 -> null
                    else -> {
                        val size = parcel.readInt()
                        // The list is built with nullable elements because readParcelable can
                        // return null. It is cast to a non-null element type below without
                        // checking each item.
                        ArrayList<AppointmentServiceModel?>(
                            size
                        ).apply {
                            (0 until size).forEach { _ ->
                                add(parcel.readParcelable(State::class.java.classLoader))
                            }
                        }
                    }
                }

                // dataOp and searchText are asserted non-null, so a parcel without them fails here
                // with an exception instead of producing a partial State.
                val dataOp = parcel.readParcelable<DataLoadingOperationWithPagination>(
                    State::class.java.classLoader
                )!!

                val searchText = parcel.readString()!!
                val isNextPageAvailable = parcel.readInt() != 0

                @Suppress("UNCHECKED_CAST")
                return State(
                    data = data as List<AppointmentServiceModel>?,
                    dataOp = dataOp,
                    searchText = searchText,
                    isNextPageAvailable = isNextPageAvailable
                )
            }

            override fun newArray(size: Int): Array<State?> {
                return arrayOfNulls(size)
            }
        }
    }

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    sealed class Events : CoordinatorEvent()

    // Merging an empty list yields an observable that emits no actions, so nothing loads at
    // startup; loading begins only from wishes.
    class BootstrapperImpl : () -> Observable<Action> {
        override fun invoke() = Observable
            .merge(listOf<Observable<Action>>())
            .observeOnMainThread()
    }

    // Turns each action into a stream of effects. It holds mutable data outside State: the last
    // PaginationModel, which supplies the next page number, and subjects used to stop in-flight
    // requests.
    class ActorImpl(
        context: Context,
        private val coordinatorRouter: CoordinatorRouter,
        private val param: SearchServiceView.Param,
        private val serviceInteractor: ServiceInteractor
    ) : (State, Action) -> Observable<out Effect> {

        /**
         * Emitting on this subject ends any request stream that subscribed with takeUntil on it.
         * Both first-page and next-page requests listen to this subject.
         */
        private val interruptLoadDataSignal = PublishSubject.create<Unit>()
        private val interruptLoadNextPageSignal = PublishSubject.create<Unit>()
        /**
         * Holds the last page response, set by both first-page and next-page results. It stays
         * null until the first successful search, which blocks LoadNextPage. It is not part of
         * State, so the time capsule does not restore it.
         */
        private var paginationInfo: PaginationModel<AppointmentServiceModel>? = null

        override fun invoke(state: State, action: Action): Observable<out Effect> {
            return when (action) {
                is Action.Execute -> {
                    when (action.wish) {
                        is Wish.SearchTextChanging -> {
                            // Repeating the current text produces no effect, which avoids a
                            // SearchTextChanged whose post-processing would cancel a running load.
                            // For example, if state.searchText is "cat" and the wish carries
                            // "cat", nothing is emitted.
                            if (action.wish.text == state.searchText) {
                                Observable
                                    .empty<Effect>()
                                    .subscribeOn(Schedulers.io())
                                    .observeOnMainThread()
                            } else {
                                Observable
                                    .just<Effect>(Effect.SearchTextChanged(action.wish.text))
                                    .subscribeOn(Schedulers.io())
                                    .observeOnMainThread()
                            }
                        }
                        Wish.RefreshData -> {
                            Observable.empty<Effect>()
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }
                        Wish.ExecuteSearch -> {
                            Observable.empty<Effect>()
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }
                        // The next page is requested only when no operation is running, the last
                        // response reported a further page, and a first page has been stored.
                        // Otherwise nothing is emitted, so repeated scroll triggers during a load
                        // are ignored.
                        Wish.LoadNextPage -> {
                            if (state.dataOp !is DataLoadingOperationWithPagination.Idle ||
                                state.isNextPageAvailable.not() ||
                                paginationInfo == null
                            ) {
                                Observable.empty<Effect>()
                                    .subscribeOn(Schedulers.io())
                                    .observeOnMainThread()
                            } else {
                                // The reducer resets isNextPageAvailable on every text change, so
                                // when this branch runs, the state text is the one that produced
                                // the loaded pages.
                                val searchText = state.searchText.trim()
                                // The guard above ensures paginationInfo is set, so checkNotNull
                                // does not fail here, and nextPage is converted to Int for the
                                // request. The request stops when a later LoadData or
                                // CancelLoading fires interruptLoadDataSignal.
                                serviceInteractor
                                    .getServices(
                                        search = searchText,
                                        page = checkNotNull(paginationInfo).nextPage?.toInt()
                                    )
                                    .takeUntil(interruptLoadDataSignal)
                                    .mapResult(
                                        { paginationModel ->
                                            paginationInfo = paginationModel
                                            // paginationInfo is replaced before the effect is
                                            // built, so isNextPageAvailable reflects the page just
                                            // received; a null nextPage ends pagination.
                                            Effect.DataProcessingEffect(
                                                DataLoadingEffectWithPagination.NextPageLoaded(
                                                    payload = paginationModel.results,
                                                    isNextPageAvailable = checkNotNull(paginationInfo).nextPage != null
                                                )
                                            )
                                        },
                                        { error ->
                                            Effect.DataProcessingEffect(
                                                DataLoadingEffectWithPagination.NextPageLoadingError(error)
                                            )
                                        }
                                    )
                                    .observeOnMainThread()
                                    .startWith(
                                        Effect.DataProcessingEffect(
                                            DataLoadingEffectWithPagination.NextPageLoading()
                                        )
                                    )
                            }
                        }
                    }
                }
                // The post-processor issues this action after a Loading effect, and the reducer
                // then sets data to null.
                Action.ClearData -> {
                    Observable.just<Effect>(Effect.DataCleared)
                }
                is Action.LoadData -> {
                    val loadingType = action.loadingType
                    val searchText = state.searchText.trim()
                    // Trimmed text shorter than three characters clears the list and emits
                    // NotEnoughSymbolsForSearch without sending a request. For example, "  ab "
                    // trims to "ab" of length 2, so no request is made.
                    if (searchText.length < 3) {
                        Observable.just<Effect>(
                            Effect.DataCleared,
                            Effect.NotEnoughSymbolsForSearch
                        ).observeOnMainThread()
                    } else {
                        // The signals fire before the new stream subscribes with takeUntil. A
                        // PublishSubject does not replay, so the previous request stops while the
                        // new one is not cut off by this same signal.
                        interruptLoadDataSignal.onNext(Unit)
                        interruptLoadNextPageSignal.onNext(Unit)
                        serviceInteractor
                            .getServices(search = searchText)
                            .takeUntil(interruptLoadDataSignal)
                            .mapResult(
                                { handleResult(loadingType, it) },
                                { handleResultError(loadingType, it) }
                            )
                            .observeOnMainThread()
                            .startWith(
                                when (loadingType) {
                                    // This effect is emitted at subscription, before any response
                                    // arrives, so the reducer shows progress immediately.
                                    LoadingType.LOAD -> Effect.DataProcessingEffect(
                                        DataLoadingEffectWithPagination.Loading()
                                    )
                                    LoadingType.REFRESH -> Effect.DataProcessingEffect(
                                        DataLoadingEffectWithPagination.Refreshing()
                                    )
                                }
                            )
                    }
                }
                is Action.CancelLoading -> {
                    // Stops any running first-page or next-page request. LoadingCancelled then
                    // returns dataOp to Idle, and the data already shown is kept.
                    interruptLoadDataSignal.onNext(Unit)
                    interruptLoadNextPageSignal.onNext(Unit)
                    Observable
                        .just(Effect.LoadingCancelled)
                        .observeOnMainThread()
                }
            }
        }

        /**
         * Stores the page for later LoadNextPage calls. It maps the response to Loaded or
         * Refreshed according to the wish's LoadingType, with isNextPageAvailable true only when
         * the response has a next page.
         */
        private fun handleResult(
            loadingType: LoadingType,
            paginationModel: PaginationModel<AppointmentServiceModel>
        ): Effect {
            paginationInfo = paginationModel

            val results = paginationModel.results

            return when (loadingType) {
                LoadingType.LOAD -> {
                    Effect.DataProcessingEffect(
                        DataLoadingEffectWithPagination.Loaded(
                            payload = results,
                            isNextPageAvailable = checkNotNull(paginationInfo).nextPage != null
                        )
                    )
                }
                LoadingType.REFRESH -> {
                    Effect.DataProcessingEffect(
                        DataLoadingEffectWithPagination.Refreshed(
                            payload = results,
                            isNextPageAvailable = checkNotNull(paginationInfo).nextPage != null
                        )
                    )
                }
            }
        }

        /**
         * The error stays inside the effect, so the reducer can mark a network error and the news
         * publisher can report it. The LoadingType chooses which operation shows the error.
         */
        private fun handleResultError(loadingType: LoadingType, error: RequestResult.Error): Effect {
            return when (loadingType) {
                LoadingType.LOAD -> Effect.DataProcessingEffect(
                    DataLoadingEffectWithPagination.LoadingError(error)
                )
                LoadingType.REFRESH -> Effect.DataProcessingEffect(
                    DataLoadingEffectWithPagination.RefreshingError(error)
                )
            }
        }
    }

    // Progress and error effects change only dataOp and keep any current data. Loaded and
    // Refreshed replace data and return dataOp to Idle, so a later LoadNextPage can pass its
    // guard.
    class ReducerImpl : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                is Effect.DataProcessingEffect -> {
                    when (effect.effect) {
                        is DataLoadingEffectWithPagination.Loading -> {
                            state.copy(
                                dataOp = DataLoadingOperationWithPagination.LoadingData(
                                    operationState = OperationState.PROGRESS
                                )
                            )
                        }
                        is DataLoadingEffectWithPagination.Loaded -> {
                            state.copy(
                                data = effect.effect.payload,
                                dataOp = DataLoadingOperationWithPagination.Idle,
                                isNextPageAvailable = effect.effect.isNextPageAvailable
                            )
                        }
                        is DataLoadingEffectWithPagination.LoadingError -> {
                            state.copy(
                                dataOp = DataLoadingOperationWithPagination.LoadingData(
                                    operationState = OperationState.NETWORK_ERROR
                                )
                            )
                        }
                        is DataLoadingEffectWithPagination.Refreshing -> {
                            state.copy(
                                dataOp = DataLoadingOperationWithPagination.RefreshingData(
                                    operationState = OperationState.PROGRESS
                                )
                            )
                        }
                        is DataLoadingEffectWithPagination.Refreshed -> {
                            state.copy(
                                data = effect.effect.payload,
                                dataOp = DataLoadingOperationWithPagination.Idle,
                                isNextPageAvailable = effect.effect.isNextPageAvailable
                            )
                        }
                        is DataLoadingEffectWithPagination.RefreshingError -> {
                            state.copy(
                                dataOp = DataLoadingOperationWithPagination.RefreshingData(
                                    operationState = OperationState.NETWORK_ERROR
                                )
                            )
                        }
                        is DataLoadingEffectWithPagination.NextPageLoading -> {
                            state.copy(
                                dataOp = DataLoadingOperationWithPagination.NextPageLoading(
                                    operationState = OperationState.PROGRESS
                                )
                            )
                        }
                        is DataLoadingEffectWithPagination.NextPageLoaded -> {
                            // Appends the new page to the current list in a fresh ArrayList.
                            // state.data must be non-null here, or checkNotNull throws. For
                            // example, 20 shown items plus a 20-item page gives 40.
                            state.copy(
                                data = ArrayList<AppointmentServiceModel>().apply {
                                    addAll(checkNotNull(state.data))
                                    addAll(effect.effect.payload)
                                },
                                dataOp = DataLoadingOperationWithPagination.Idle,
                                isNextPageAvailable = effect.effect.isNextPageAvailable
                            )
                        }
                        is DataLoadingEffectWithPagination.NextPageLoadingError -> {
                            state.copy(
                                dataOp = DataLoadingOperationWithPagination.NextPageLoading(
                                    operationState = OperationState.NETWORK_ERROR
                                )
                            )
                        }
                    }
                }
                is Effect.SearchTextChanged -> {
                    // Resetting isNextPageAvailable blocks LoadNextPage until the new text is
                    // searched, so old results are not extended with pages from another query.
                    // data is left as it is.
                    state.copy(
                        searchText = effect.text,
                        isNextPageAvailable = false
                    )
                }
                // Only data is cleared. dataOp and isNextPageAvailable keep their values.
                Effect.DataCleared -> {
                    state.copy(
                        data = null
                    )
                }
                // Paired with CancelLoading, this returns the operation to Idle so that a new load
                // or next page can start.
                Effect.LoadingCancelled -> {
                    state.copy(
                        dataOp = DataLoadingOperationWithPagination.Idle
                    )
                }
                // EventSend and NotEnoughSymbolsForSearch leave the state as it is; copy returns
                // an equal State.
                Effect.EventSend -> {
                    state.copy()
                }
                Effect.NotEnoughSymbolsForSearch -> {
                    state.copy()
                }
            }
        }
    }

    // Chains follow-up actions from effects: a first-load progress effect clears the old list, and
    // a text change cancels loading. Other effects, including Refreshing, trigger no action.
    class PostProcessorImpl : (Action, Effect, State) -> Action? {
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            return when {
                // Refreshing does not match here, so a refresh keeps the old list until Refreshed
                // replaces it.
                effect is Effect.DataProcessingEffect &&
                    effect.effect is DataLoadingEffectWithPagination.Loading -> {
                    Action.ClearData
                }
                effect is Effect.SearchTextChanged -> {
                    Action.CancelLoading
                }
                else -> null
            }
        }
    }

    // Publishes one-off news only for the three error effects; every other effect yields null.
    class NewsPublisherImpl(
        val context: Context
    ) : (Action, Effect, State) -> News? {

        override fun invoke(action: Action, effect: Effect, state: State): News? {
            return when (effect) {
                is Effect.DataProcessingEffect -> {
                    when (effect.effect) {
                        is DataLoadingEffectWithPagination.LoadingError -> {
                            // processError may return null, and then no news is sent. Otherwise
                            // its result is wrapped in News.Base.
                            CommonUtils
                                .processError(context, effect.effect.throwable)
                                ?.let(SearchServiceFeature.News::Base)
                        }
                        is DataLoadingEffectWithPagination.RefreshingError -> {
                            CommonUtils
                                .processError(context, effect.effect.throwable)
                                ?.let(SearchServiceFeature.News::Base)
                        }
                        is DataLoadingEffectWithPagination.NextPageLoadingError -> {
                            CommonUtils
                                .processError(context, effect.effect.throwable)
                                ?.let(SearchServiceFeature.News::Base)
                        }
                        is DataLoadingEffectWithPagination.Loading -> null
                        is DataLoadingEffectWithPagination.Loaded -> null
                        is DataLoadingEffectWithPagination.Refreshing -> null
                        is DataLoadingEffectWithPagination.Refreshed -> null
                        is DataLoadingEffectWithPagination.NextPageLoading -> null
                        is DataLoadingEffectWithPagination.NextPageLoaded -> null
                    }
                }
                // The non-loading effects are listed one by one, so adding a new Effect subtype
                // forces a decision here.
                Effect.DataCleared -> {
                    null
                }
                Effect.LoadingCancelled -> {
                    null
                }
                Effect.EventSend -> {
                    null
                }
                Effect.NotEnoughSymbolsForSearch -> {
                    null
                }
                is Effect.SearchTextChanged -> {
                    null
                }
            }
        }
    }
}
