/*
 * Loads the user's documents page by page through the appointments interactor and opens a chosen
 * document by sending a coordinator event. At start the bootstrapper emits a first-page load, and
 * each wish is wrapped in Action.Execute. The actor turns actions into effect streams that begin
 * with a progress effect. The reducer folds effects into State, and the news publisher turns load
 * errors into base news. The actor keeps the last page response as the cursor for the next page.
 * LoadNextPage needs that cursor, and it only exists once a load has succeeded.
 */
package ru.welratec.magerya.app.chatdocuments

import android.content.Context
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
import ru.welratec.magerya.common.data.models.classes.DocumentFullModel
import ru.welratec.magerya.common.data.models.classes.PaginationModel
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.util.CommonUtils

/**
 * Фича окна списка документов пользователя
 * @see ChatDocumentsFeature.State состояние фичи
 * @see ChatDocumentsFeature.Wish виды желений
 * @see ChatDocumentsFeature.Action действия
 * @see ChatDocumentsFeature.Effect эффекты
 * @see ChatDocumentsFeature.News новости - уведомления о событиях в фиче
 */
class ChatDocumentsFeature(
        coordinatorRouter: CoordinatorRouter,
        context: Context,
        param : ChatDocumentsView.Param,
        appointmentsInteractor : AppointmentsInteractor
) : BaseFeature<
        ChatDocumentsFeature.Wish,
        ChatDocumentsFeature.Action,
        ChatDocumentsFeature.Effect,
        ChatDocumentsFeature.State,
        ChatDocumentsFeature.News
        >(
        initialState = State(),
        bootstrapper = BootstrapperImpl(),
        wishToAction = { Action.Execute(it) },
        actor = ActorImpl(coordinatorRouter, appointmentsInteractor, param),
        reducer = ReducerImpl(),
        postProcessor = PostProcessorImpl(),
        newsPublisher = NewsPublisherImpl(context)
) {

    /**
     * Состояние фичи
     */
    data class State(
        val data: List<DocumentFullModel>? = null,
        val dataOp: DataLoadingOperationWithPagination = DataLoadingOperationWithPagination.Idle,
        val isNextPageAvailable : Boolean = false
    )

    /**
     * Желания изменения состояния
     */
    sealed class Wish {

        /**
         * Загрузить следующую страницу
         */
        data object LoadNextPage : Wish()

        /**
         * Открыть подробный просмотр документа
         */
        class OpenDocument(val id : Long) : Wish()
    }

    /**
     * Действия по изменению состояния
     */
    sealed class Action {
        /**
         * Выполнить желание
         * @param wish желание
         */
        data class Execute(val wish: Wish) : Action()

        /**
         * Загрузить данные
         * @param loadingType тип загрузки
         */
        data class LoadData(val loadingType: LoadingType) : Action()
    }

    /**
     * Эффекты - промежуточное событие в процессе изменения состояния
     */
    sealed class Effect {
        /**
         * Эффект обработки данных
         * @param effect эффект обработки данных
         */
        data class DataProcessingEffect(val effect : DataLoadingEffectWithPagination<DocumentFullModel>) : Effect()

        /**
         * Эффект отправки события координатору
         */
        data object EventSend : Effect()
    }

    /**
     * Новости - события, которые происходят в фиче
     */
    sealed class News {

        /**
         * Базовые новости для [BaseFeature.BaseNews]
         * @param news базовая новость
         */
        data class Base(val news : BaseFeature.BaseNews) : News()
    }

    /**
     * Определение стартового события
     */
    class BootstrapperImpl : () -> Observable<out Action> {
        /**
         * Emits a single LoadData(LOAD) on the main thread, so the first-page request starts as
         * soon as the feature is bound, before any wish.
         */
        override fun invoke(): Observable<Action> =
                Observable.merge<Action>(listOf(Observable.just(Action.LoadData(LoadingType.LOAD)))).observeOnMainThread()
    }

    /**
     * Исполнитель желаний
     */
    class ActorImpl(
            private val coordinatorRouter: CoordinatorRouter,
            private val appointmentsInteractor : AppointmentsInteractor,
            private val param : ChatDocumentsView.Param
    ) : (State, Action) -> Observable<out Effect> {

        /**
         * Each LoadData emits on this subject before it requests, and both the first-page and
         * next-page requests use takeUntil on it. A new load therefore cancels any request still
         * in flight, so stale results cannot overwrite the new list.
         */
        private val interruptLoadDataSignal : PublishSubject<Unit> = PublishSubject.create()
        private val interruptLoadNextPageSignal : PublishSubject<Unit> = PublishSubject.create()

        /**
         * Holds the last page response, whose nextPage is the cursor for the following request. It
         * is null until the first successful load, then replaced by every successful load or
         * next-page response.
         */
        private var paginationInfo : PaginationModel<DocumentFullModel>? = null

        /**
         * Every branch returns an effect stream that is observed on the main thread, so effects
         * reach the reducer there.
         */
        override fun invoke(state: State, action: Action): Observable<Effect> = when (action) {
            is Action.Execute -> {
                val wish = action.wish
                when (wish) {
                    is Wish.LoadNextPage -> {
                        // The request runs only when no operation is active and the last response
                        // had a next page. isNextPageAvailable becomes true only through a reducer
                        // step fed by an effect built after paginationInfo was set, so
                        // paginationInfo is not null here. While a page loads, dataOp is
                        // NextPageLoading, so repeated scroll wishes are ignored.
                        if (state.dataOp is DataLoadingOperationWithPagination.Idle && state.isNextPageAvailable) {
                            // Passes the saved cursor with every filter left null, so later pages
                            // use the same unfiltered query as the first one.
                            appointmentsInteractor
                                .getDocuments(
                                    cursor = paginationInfo!!.nextPage,
                                    dateBefore = null,
                                    dateAfter = null,
                                    doctors = null,
                                    patients = null
                                )
                                .takeUntil(interruptLoadDataSignal)
                                .map<Effect> {
                                    when (it) {
                                        is RequestResult.Success -> {
                                            // Replaces the cursor with this response, so the next
                                            // LoadNextPage continues from here.
                                            paginationInfo = it.data
                                            // Carries only this page's results, and the reducer
                                            // appends them. For example, 20 documents with a
                                            // non-null nextPage give NextPageLoaded(20 documents,
                                            // true), and paging stays enabled.
                                            Effect.DataProcessingEffect(DataLoadingEffectWithPagination.NextPageLoaded(paginationInfo!!.results, paginationInfo!!.nextPage != null))
                                        }
                                        is RequestResult.Error -> Effect.DataProcessingEffect(DataLoadingEffectWithPagination.NextPageLoadingError(it))
                                    }
                                }
                                .observeOnMainThread()
                                .startWith(Effect.DataProcessingEffect(DataLoadingEffectWithPagination.NextPageLoading()))
                        } else {
                            // A rejected request emits no effect, so the state and the list stay
                            // as they are.
                            Observable.empty<Effect>()
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }
                    }
                    is Wish.OpenDocument -> {
                        // Searches only the documents already loaded. If data is null or no
                        // document has this id, nothing is sent.
                        val document = state.data?.find { it.id == wish.id }
                        if (document == null)
                            Observable.empty<Effect>()
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        else
                            Observable
                                .fromCallable<Effect> {
                                    // The coordinator event is sent on an io thread. EventSend is
                                    // emitted after sendEvent returns and is delivered on the main
                                    // thread, where the reducer leaves the state unchanged.
                                    coordinatorRouter.sendEvent(Events.OpenDocument(document))
                                    Effect.EventSend
                                }
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                    }
                }
            }
            is Action.LoadData -> {
                val loadingType = action.loadingType
                // Cancels any running first-page or next-page request before starting this one.
                interruptLoadDataSignal.onNext(Unit)
                interruptLoadNextPageSignal.onNext(Unit)
                // Requests without a cursor and with no filters. The result replaces the whole
                // list, so this call starts pagination over.
                appointmentsInteractor
                    .getDocuments(
                        cursor = null,
                        dateBefore = null,
                        dateAfter = null,
                        doctors = null,
                        patients = null
                    )
                    .takeUntil(interruptLoadDataSignal)
                    .mapResult(
                        {
                            // Resets the cursor to this response, so next-page loading continues
                            // from the fresh first page rather than from an earlier chain.
                            paginationInfo = it
                            val effect: Effect = Effect.DataProcessingEffect(
                                when (loadingType) {
                                    // LOAD and REFRESH differ only in the effect type. The reducer
                                    // handles both by replacing the list, returning to Idle and
                                    // storing whether a next page exists.
                                    LoadingType.LOAD -> DataLoadingEffectWithPagination.Loaded(it.results, paginationInfo!!.nextPage != null)
                                    LoadingType.REFRESH -> DataLoadingEffectWithPagination.Refreshed(it.results, paginationInfo!!.nextPage != null)
                                }
                            )
                            effect
                        },
                        {
                            // Keeps the loading type on failure, so the reducer can mark the
                            // matching operation, Loading or Refreshing, with a network error.
                            when (loadingType) {
                                LoadingType.LOAD -> {
                                    Effect.DataProcessingEffect(DataLoadingEffectWithPagination.LoadingError(it))
                                }
                                LoadingType.REFRESH -> {
                                    Effect.DataProcessingEffect(DataLoadingEffectWithPagination.RefreshingError(it))
                                }
                            }
                        }
                    )
                    .observeOnMainThread()
                    .startWith(
                        Effect.DataProcessingEffect(when (loadingType) {
                            // startWith places the progress effect first, before any server
                            // result. That effect moves dataOp out of Idle and blocks LoadNextPage
                            // while the load runs.
                            LoadingType.LOAD -> DataLoadingEffectWithPagination.Loading()
                            LoadingType.REFRESH -> DataLoadingEffectWithPagination.Refreshing()
                        })
                    )
            }
        }
    }

    /**
     * Редьюсер эффектов
     */
    class ReducerImpl : (State, Effect) -> State {
        /**
         * Builds every new state with copy. The list is replaced on Loaded or Refreshed and
         * extended on NextPageLoaded.
         */
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {

                is Effect.DataProcessingEffect -> {
                    // Progress effects set PROGRESS and success effects return to Idle. Errors
                    // keep the operation type with NETWORK_ERROR, so after any error dataOp is not
                    // Idle. LoadNextPage then stays blocked until a later LoadData succeeds.
                    when (val dataProcessingEffect = effect.effect) {

                        is DataLoadingEffectWithPagination.Loading -> state.copy(dataOp = DataLoadingOperationWithPagination.LoadingData(OperationState.PROGRESS))
                        is DataLoadingEffectWithPagination.Loaded -> state.copy(data = dataProcessingEffect.payload, dataOp = DataLoadingOperationWithPagination.Idle, isNextPageAvailable = dataProcessingEffect.isNextPageAvailable)
                        is DataLoadingEffectWithPagination.LoadingError -> state.copy(dataOp = DataLoadingOperationWithPagination.LoadingData(OperationState.NETWORK_ERROR))

                        is DataLoadingEffectWithPagination.Refreshing -> state.copy(dataOp = DataLoadingOperationWithPagination.RefreshingData(OperationState.PROGRESS))
                        is DataLoadingEffectWithPagination.Refreshed -> state.copy(data = dataProcessingEffect.payload, dataOp = DataLoadingOperationWithPagination.Idle, isNextPageAvailable = dataProcessingEffect.isNextPageAvailable)
                        is DataLoadingEffectWithPagination.RefreshingError -> state.copy(dataOp = DataLoadingOperationWithPagination.RefreshingData(OperationState.NETWORK_ERROR))

                        is DataLoadingEffectWithPagination.NextPageLoading -> state.copy(dataOp = DataLoadingOperationWithPagination.NextPageLoading(OperationState.PROGRESS))
                        is DataLoadingEffectWithPagination.NextPageLoaded -> state.copy(data = mutableListOf<DocumentFullModel>().apply {
                            // The list is non-null here, because a next page can only be requested
                            // after Loaded or Refreshed has set data. The old items come first.
                            // For example, 20 loaded and 20 new give 40 in server order.
                            addAll(state.data!!)
                            addAll(dataProcessingEffect.payload)
                        }, dataOp = DataLoadingOperationWithPagination.Idle, isNextPageAvailable = dataProcessingEffect.isNextPageAvailable)
                        is DataLoadingEffectWithPagination.NextPageLoadingError -> state.copy(dataOp = DataLoadingOperationWithPagination.NextPageLoading(OperationState.NETWORK_ERROR))
                    }
                }
                is Effect.EventSend -> state.copy()
            }
        }
    }

    /**
     * Постпроцессор события
     */
    class PostProcessorImpl : (Action, Effect, State) -> Action? {
        /**
         * Always returns null, so no effect ever triggers a follow-up action.
         */
        override fun invoke(
                action: Action,
                effect: Effect,
                state: State
        ): Action? =
                null
    }

    /**
     * Публикатор новостей
     */
    @Suppress("INACCESSIBLE_TYPE")
    class NewsPublisherImpl(val context: Context) : (Action, Effect, State) -> News? {
        /**
         * Only the three error effects can produce news. Progress, success and EventSend effects
         * produce none.
         */
        override fun invoke(action: Action, effect: Effect, state: State): News? =
                when (effect) {
                    //обнавление данных с ошибкой
                    is Effect.DataProcessingEffect -> {
                        when (val dataProcessingEffect = effect.effect) {
                            is DataLoadingEffectWithPagination.RefreshingError,
                            is DataLoadingEffectWithPagination.LoadingError,
                            is DataLoadingEffectWithPagination.NextPageLoadingError -> {
                                // Repeats the type check to read throwable from each error class,
                                // because the shared branch does not narrow to a common type. The
                                // else branch is not reached inside this branch.
                                val error = when (dataProcessingEffect) {
                                    is DataLoadingEffectWithPagination.RefreshingError -> dataProcessingEffect.throwable
                                    is DataLoadingEffectWithPagination.LoadingError -> dataProcessingEffect.throwable
                                    is DataLoadingEffectWithPagination.NextPageLoadingError -> dataProcessingEffect.throwable
                                    else -> null
                                }
                                // CommonUtils.processError turns the throwable into base news
                                // using the context. If that result is null, no news is published.
                                error?.let { CommonUtils.processError(context, it) }?.let { News.Base(it) }
                            }
                            else -> null
                        }
                    }
                    is Effect.EventSend -> null
                }
    }

    /**
     * События координатора
     */
    sealed class Events : CoordinatorEvent() {
        /**
         * Завершение работы фрагмента
         * @param result результат работы
         */
        data class Finish(val result : ReturnResult<DocumentFullModel>) : Events()

        /**
         * Открыть документ
         * @param document документ
         */
        data class OpenDocument(val document : DocumentFullModel) : Events()
    }
}
