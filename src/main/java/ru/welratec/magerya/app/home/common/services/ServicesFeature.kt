/*
 * Drives a paginated list of services for one selected service type, with loading,
 * pull-to-refresh, next-page loading, type switching and a search shortcut. Wishes from the view
 * become actions. ActorImpl turns each action into a stream of effects, and ReducerImpl folds
 * those effects into State. PostProcessorImpl turns a type change into a fresh load, and
 * NewsPublisherImpl turns load errors into news for the view. ActorImpl keeps the last page
 * response and the interrupt subjects between calls, so one actor instance must serve the whole
 * feature.
 */
package ru.welratec.magerya.app.home.common.services

import android.content.Context
import android.os.Parcelable

import com.badoo.mvicore.element.TimeCapsule

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import kotlinx.parcelize.Parcelize

import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingEffectWithPagination
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingOperationWithPagination
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.LoadingType
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.OperationState
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.interactors.ServiceInteractor
import ru.welratec.magerya.common.data.models.classes.AppointmentServiceModel
import ru.welratec.magerya.common.data.models.classes.PaginationModel
import ru.welratec.magerya.common.data.models.classes.ServiceTypeModel
import ru.welratec.magerya.common.util.CommonUtils

/**
 * Reads the saved State from the time capsule, keyed by the feature class, when one exists.
 * Otherwise it builds a fresh State from the interactor's types, with the first type current. For
 * example, types [A, B] give currentType A, services null and dataOp Idle.
 */
private fun initialState(timeCapsule: TimeCapsule<in Parcelable>?, serviceInteractor: ServiceInteractor): ServicesFeature.State =
    timeCapsule?.get(ServicesFeature::class.java) ?: serviceInteractor.getTypes().let { types ->
        ServicesFeature.State(
            types = types,
            currentType = types.first()
        )
    }

/**
 * wishToAction sends RefreshData straight to LoadData(REFRESH). Every other wish is wrapped in
 * Execute, so the actor's Execute branch for RefreshData is never reached through this mapping.
 */
class ServicesFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: ServicesView.Param,
    timeCapsule: TimeCapsule<in Parcelable>?,
    serviceInteractor: ServiceInteractor
) :
    BaseFeature<ServicesFeature.Wish, ServicesFeature.Action, ServicesFeature.Effect, ServicesFeature.State, ServicesFeature.News>(
        initialState = initialState(timeCapsule, serviceInteractor),
        bootstrapper = BootstrapperImpl(),
        wishToAction = { wish ->
            if (wish is Wish.RefreshData) Action.LoadData(LoadingType.REFRESH) else Action.Execute(wish)
        },
        actor = ActorImpl(context, coordinatorRouter, param, serviceInteractor),
        reducer = ReducerImpl(),
        postProcessor = PostProcessorImpl(),
        newsPublisher = NewsPublisherImpl(context)
    ) {
    init {
        // Saves a copy of the current state under the same class key that initialState reads, so a
        // recreated feature starts from that snapshot instead of reloading types.
        timeCapsule?.register(ServicesFeature::class.java) { state.copy() }
    }


    // Only the three pagination error effects produce news: LoadingError, RefreshingError and
    // NextPageLoadingError. Their throwable goes through CommonUtils.processError, and a null
    // result from it means no news is sent. All other effects return null.
    class NewsPublisherImpl(val context: Context) : Function3<Action, Effect, State, News?> {
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            return when {
                effect is Effect.DataProcessingEffect && effect.effect is DataLoadingEffectWithPagination.LoadingError -> CommonUtils.processError(
                    context,
                    effect.effect.throwable
                )?.let { News.Base(it) }

                effect is Effect.DataProcessingEffect && effect.effect is DataLoadingEffectWithPagination.RefreshingError -> CommonUtils.processError(
                    context,
                    effect.effect.throwable
                )?.let { News.Base(it) }

                effect is Effect.DataProcessingEffect && effect.effect is DataLoadingEffectWithPagination.NextPageLoadingError -> CommonUtils.processError(
                    context,
                    effect.effect.throwable
                )?.let { News.Base(it) }

                else -> null
            }
        }
    }

    // Emits a single LoadData(LOAD) when the feature starts, so the first page for the initial
    // current type loads without any wish from the view.
    class BootstrapperImpl : Function0<Observable<out Action>> {
        override fun invoke(): Observable<out Action> {
            return Observable.merge(listOf(Observable.just<Action>(Action.LoadData(LoadingType.LOAD))))
                .observeOnMainThread()
        }
    }

    class ActorImpl(
        context: Context,
        private val coordinatorRouter: CoordinatorRouter,
        private val param: ServicesView.Param,
        private val serviceInteractor: ServiceInteractor
    ) : Function2<State, Action, Observable<out Effect>> {

        /**
         * Holds the last successful page response. It is assigned inside the success mapper before
         * the effect is built, so nextPage here always matches the page the reducer is about to
         * apply. It stays null until a first load succeeds.
         */
        private var paginationInfo: PaginationModel<AppointmentServiceModel>? = null
        /**
         * Each LoadData emits on this subject, and the request streams end through takeUntil when
         * it fires. A response from an older load or an older type then completes instead of
         * overwriting the newer list.
         */
        private val interruptLoadDataSignal = PublishSubject.create<Unit>()
        private val interruptLoadNextPageSignal = PublishSubject.create<Unit>()
        /**
         * Returns a cold effect stream for one action. Data streams start with a progress effect,
         * then emit one success or error effect on the main thread.
         */
        override fun invoke(state: State, action: Action): Observable<out Effect> {
            when (action) {
                is Action.Execute -> {
                    return when (action.wish) {
                        else -> when (action.wish) {
                            is Wish.LoadNextPage -> {
                                when {
                                    // Pages only when nothing is in progress and the last response
                                    // reported a next page. The NextPageLoading effect emitted
                                    // first makes dataOp non-Idle, so repeated scroll wishes
                                    // during a request fall to the empty branch and are dropped.
                                    state.dataOp is DataLoadingOperationWithPagination.Idle && state.isNextPageAvailable -> {
                                        // Requests the page number from the stored response's
                                        // nextPage. For example, after page 1 reports nextPage 2,
                                        // this asks for page 2 of the current type, and the
                                        // reducer appends the results to the list.
                                        return serviceInteractor.getServices(
                                            state.currentType!!.id,
                                            page = paginationInfo!!.nextPage?.toInt()
                                        )
                                            .takeUntil(interruptLoadDataSignal)
                                            .mapResult(
                                                { data ->
                                                    paginationInfo = data

                                                    // Carries only the new page's results, plus whether
                                                    // yet another page follows, based on nextPage being
                                                    // non-null.
                                                    Effect.DataProcessingEffect(
                                                        DataLoadingEffectWithPagination.NextPageLoaded(
                                                            data.results,
                                                            paginationInfo!!.nextPage != null
                                                        )
                                                    )
                                                },
                                                {
                                                    Effect.DataProcessingEffect(
                                                        DataLoadingEffectWithPagination.NextPageLoadingError(
                                                            it
                                                        )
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
                                    else -> Observable.empty<Effect>()
                                        .subscribeOn(Schedulers.io())
                                        .observeOnMainThread()
                                }
                            }

                            is Wish.RefreshData -> {
                                // Refresh is already routed to LoadData(REFRESH) by wishToAction,
                                // so this branch completes without effects.
                                Observable.empty<Effect>()
                                    .subscribeOn(Schedulers.io())
                                    .observeOnMainThread()
                            }

                            is Wish.SearchClicked -> {
                                // Sends the search navigation event through the router on an io
                                // thread. EventSend leaves the state unchanged.
                                Observable.fromCallable {
                                    coordinatorRouter.sendEvent(Events.OpenSearchService)
                                    Effect.EventSend
                                }
                                    .subscribeOn(Schedulers.io())
                                    .observeOnMainThread()
                            }

                            is Wish.SelectTypeItem -> {
                                // Looks up the tapped type by id. Tapping the current type yields
                                // EventSend, so nothing reloads. Another type yields
                                // UpdateSelectedType, for example current id 1 and tap id 2 give
                                // UpdateSelectedType(type 2). The reducer stores it, and the
                                // post-processor then requests LoadData(LOAD) for type 2.
                                Observable.fromCallable {
                                    val model =
                                        state.types.firstOrNull { m -> m.id == (action.wish as Wish.SelectTypeItem).typeID }

                                    when {
                                        (state.types.isEmpty() && model == null) || state.currentType == model -> Effect.EventSend
                                        else -> Effect.UpdateSelectedType(model!!)
                                    }
                                }
                                    .subscribeOn(Schedulers.io())
                                    .observeOnMainThread()
                            }
                        }
                    }
                }

                is Action.LoadData -> {
                    val type = action.loadingType
                    // Both signals fire before the new request is built. A PublishSubject does not
                    // replay, so the new stream's own takeUntil never sees this emission, while
                    // older streams stop.
                    interruptLoadDataSignal.onNext(Unit)
                    interruptLoadNextPageSignal.onNext(Unit)

                    // Asks for the current type without a page argument, and the result replaces
                    // the whole list rather than appending to it.
                    val res = serviceInteractor.getServices(state.currentType!!.id)

                    return res
                        .takeUntil(interruptLoadDataSignal)
                        .mapResult(
                            { data ->
                                paginationInfo = data

                                // Loaded and Refreshed carry the same data. Only the loading type
                                // given in the action picks which one, and both set the next-page
                                // flag from nextPage being non-null.
                                when (type) {
                                    LoadingType.LOAD -> Effect.DataProcessingEffect(
                                        DataLoadingEffectWithPagination.Loaded(
                                            data.results,
                                            paginationInfo!!.nextPage != null
                                        )
                                    )

                                    LoadingType.REFRESH -> Effect.DataProcessingEffect(
                                        DataLoadingEffectWithPagination.Refreshed(
                                            data.results,
                                            paginationInfo!!.nextPage != null
                                        )
                                    )
                                }
                            },
                            {
                                // Errors keep the same split by loading type, so NewsPublisherImpl
                                // and the reducer can treat a failed first load apart from a
                                // failed refresh.
                                when (type) {
                                    LoadingType.LOAD -> Effect.DataProcessingEffect(
                                        DataLoadingEffectWithPagination.LoadingError(it)
                                    )

                                    LoadingType.REFRESH -> Effect.DataProcessingEffect(
                                        DataLoadingEffectWithPagination.RefreshingError(it)
                                    )
                                }
                            }
                        )
                        .observeOnMainThread()
                        .startWith(
                            when (type) {
                                // The progress effect is emitted before the request subscribes, so
                                // the state shows progress right away.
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
        }
    }

    // Runs after the reducer has applied UpdateSelectedType. The LoadData(LOAD) it returns
    // therefore reaches the actor with the new currentType already in state.
    class PostProcessorImpl : Function3<Action, Effect, State, Action?> {
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            return when (effect) {
                is Effect.UpdateSelectedType -> Action.LoadData(LoadingType.LOAD)
                else -> null
            }
        }
    }

    // Pure state transitions. Full loads and refreshes replace services, next-page results append
    // to them, and every success returns dataOp to Idle.
    class ReducerImpl : Function2<State, Effect, State> {
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                // Effects that exist only to close a stream, such as search navigation or
                // re-selecting the same type, leave the state unchanged.
                Effect.EventSend -> state.copy()
                is Effect.DataProcessingEffect -> when (effect.effect) {
                    is DataLoadingEffectWithPagination.Loaded -> state.copy(
                        services = effect.effect.payload,
                        dataOp = DataLoadingOperationWithPagination.Idle,
                        isNextPageAvailable = effect.effect.isNextPageAvailable
                    )

                    is DataLoadingEffectWithPagination.Loading -> state.copy(
                        dataOp = DataLoadingOperationWithPagination.RefreshingData(
                            operationState = OperationState.PROGRESS
                        )
                    )

                    is DataLoadingEffectWithPagination.LoadingError -> state.copy(
                        dataOp = DataLoadingOperationWithPagination.LoadingData(
                            operationState = OperationState.NETWORK_ERROR
                        )
                    )

                    is DataLoadingEffectWithPagination.Refreshed -> state.copy(
                        services = effect.effect.payload,
                        dataOp = DataLoadingOperationWithPagination.Idle,
                        isNextPageAvailable = effect.effect.isNextPageAvailable
                    )

                    is DataLoadingEffectWithPagination.Refreshing -> state.copy(
                        dataOp = DataLoadingOperationWithPagination.RefreshingData(
                            operationState = OperationState.PROGRESS
                        )
                    )

                    is DataLoadingEffectWithPagination.RefreshingError -> state.copy(
                        dataOp = DataLoadingOperationWithPagination.RefreshingData(
                            operationState = OperationState.NETWORK_ERROR
                        )
                    )

                    is DataLoadingEffectWithPagination.NextPageLoadingError -> state.copy(
                        dataOp = DataLoadingOperationWithPagination.NextPageLoading(
                            operationState = OperationState.NETWORK_ERROR
                        )
                    )

                    is DataLoadingEffectWithPagination.NextPageLoading -> state.copy(
                        dataOp = DataLoadingOperationWithPagination.NextPageLoading(
                            operationState = OperationState.PROGRESS
                        )
                    )

                    is DataLoadingEffectWithPagination.NextPageLoaded -> {
                        // Builds a new list from the existing services plus the new page, so the
                        // previous State's list is never mutated. For example, 20 loaded items
                        // plus a 20-item page give 40 items. This expects services to be non-null,
                        // which holds once a first load has succeeded.
                        val services = mutableListOf<AppointmentServiceModel>()
                            .also { it.addAll(state.services!!) }
                        services.addAll(effect.effect.payload)

                        state.copy(
                            services = services,
                            dataOp = DataLoadingOperationWithPagination.Idle,
                            isNextPageAvailable = effect.effect.isNextPageAvailable
                        )
                    }
                }

                is Effect.UpdateSelectedType -> state.copy(
                    currentType = effect.currentType
                )
            }
        }
    }

    // Intents coming from the view.
    sealed class Wish {
        /**
         * Pull-to-refresh, which wishToAction turns into LoadData(REFRESH).
         */
        data object RefreshData : Wish()
        data object SearchClicked : Wish()
        /**
         * Carries the id of the tapped type, which is matched against State.types.
         */
        data class SelectTypeItem(val typeID: Long) : Wish()
        /**
         * Sent when the list needs more items. The actor acts on it only when dataOp is Idle and a
         * next page is available.
         */
        data object LoadNextPage : Wish()
    }

    // Inputs to the actor. LoadData comes from the bootstrapper, the post-processor and refresh,
    // and Execute wraps every other wish.
    sealed class Action {
        data class LoadData(val loadingType: LoadingType) : Action()
        data class Execute(val wish: Wish) : Action()
    }

    // Outputs of the actor, consumed by the reducer, the post-processor and the news publisher.
    sealed class Effect {
        /**
         * Emitted only when the tapped type differs from the current one, and it is what triggers
         * a reload.
         */
        data class UpdateSelectedType(val currentType: ServiceTypeModel) : Effect()
        /**
         * Marks an action that finished without changing state.
         */
        data object EventSend : Effect()
        /**
         * Wraps the shared pagination loading effects for the service list.
         */
        data class DataProcessingEffect(
            val effect: DataLoadingEffectWithPagination<AppointmentServiceModel>
        ) : Effect()
    }

    // Parcelable so that a copy can be stored in the time capsule and restored by initialState.
    @Parcelize
    data class State(
        val services: List<AppointmentServiceModel>? = null,
        val dataOp: DataLoadingOperationWithPagination = DataLoadingOperationWithPagination.Idle,
        val types: List<ServiceTypeModel> = listOf(),
        val currentType: ServiceTypeModel? = null,
        val isNextPageAvailable: Boolean = false,
    ) : Parcelable

    // One-off messages for the view, produced from processed load errors.
    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    // Navigation events sent through the coordinator router.
    sealed class Events : CoordinatorEvent() {
        data object OpenSearchService : Events()
    }
}
