package ru.welratec.magerya.app.home.common.newsdetails

import android.content.Context

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingEffect2
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingOperation
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.LoadingType
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.OperationState
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.interactors.NewsInteractor
import ru.welratec.magerya.common.data.models.classes.NewsDetailModel

/**
 * TODO Beautiful Feature Contract
 *
 * Изменяет [State] на основе контракта [Wish] -> [Effect]
 *
 * */
class NewsDetailsFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: NewsDetailsView.Param,
    newsInteractor: NewsInteractor
) : BaseFeature<
        NewsDetailsFeature.Wish,
        NewsDetailsFeature.Action,
        NewsDetailsFeature.Effect,
        NewsDetailsFeature.State,
        NewsDetailsFeature.News
        >(
    State(),
    wishToAction = { Action.Execute(it) },
    bootstrapper = BootstrapperImpl(),
    actor = ActorImpl(context, param, coordinatorRouter, newsInteractor),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context)
) {

    // region News
    /**
     * TODO Здесь мы объявляем новости которые будет отдавать наш Feature
     */
    sealed class News {
        data class Base(
            val news: BaseFeature.BaseNews
        ) : News()
    }
    // endregion News

    // region State
    /**
     * TODO Здесь мы описываем контракт [State] нашего [Feature]
     *
     * @property dataOp операция над данными которые выполняются в Данный момент
     */
    data class State(
        val news: NewsDetailModel? = null,
        val dataOp: DataLoadingOperation = DataLoadingOperation.Idle
    )
    // endregion State

    // region Wish
    /**
     * TODO Здесь мы описываем Wish, контракт намерений Пользователя или Системы
     */
    sealed class Wish {
        object Close : Wish()
    }
    // endregion Wish

    // region Bootstrapper
    /**
     * TODO Здесь мы описываем Инициатор событий [Action], который с помощью [Action] скаже Feature-ру какие данные ему нужно перезагрузить первыми
     */
    class BootstrapperImpl : Function0<Observable<out Action>> {
        /**
         * A single LoadData(LOAD) is fired at start, so the details load without any Wish from the
         * user.
         */
        override fun invoke() =
            Observable.merge(
                listOf(Action.LoadData(LoadingType.LOAD)).map {
                    Observable.just(it)
                }
            ).observeOnMainThread()
    }
    // endregion Bootstrapper

    // region action и Effect
    /**
     * TODO Здесь мы описываем Action, который служит инициатором выполнения действий. Actor полагается на [Action]
     */
    sealed class Action {
        /**
         * The constructor's wish mapper wraps every Wish in Execute before it reaches the actor.
         */
        data class Execute(
            val wish: Wish
        ) : Action()

        data class LoadData(
            val loadingType: LoadingType
        ) : Action()
    }

    /**
     * TODO Здесь мы описываем Эффект. Результат выполнения [Action] Actor-ом
     */
    sealed class Effect {
        data class DataProcessingEffect(
            val effect: DataLoadingEffect2<NewsDetailModel>
        ) : Effect()

        object EventSend : Effect()
    }
    // endregion action и Effect

    // region Actor
    /**
     * TODO Здесь мы описываем результат выполнения [Action], узнаем какое именно действо нам необходимо выполнить с помощью [Action] который пришел
     */
    class ActorImpl(
        private val context: Context,
        private val param: NewsDetailsView.Param,
        private val coordinatorRouter: CoordinatorRouter,
        private val newsInteractor: NewsInteractor
    ) : Function2<State, Action, Observable<out Effect>> {

        override fun invoke(
            state: State,
            action: Action
        ): Observable<out Effect> =
            when (action) {
                is Action.LoadData -> {
                    // Loading is emitted first, so the reducer marks the screen as in progress
                    // before the request result arrives. Both outcomes become a
                    // DataProcessingEffect, so the reducer always receives either Loaded or
                    // LoadingError. Every LoadData reloads the same param.newsId that was fixed at
                    // construction; the state is not read here.
                    newsInteractor.getNewsDetail(param.newsId)
                        .mapResult(
                            {
                                Effect.DataProcessingEffect(DataLoadingEffect2.Loaded(it))
                            },
                            {
                                Effect.DataProcessingEffect(DataLoadingEffect2.LoadingError(it))
                            }
                        )
                        .observeOnMainThread()
                        .startWith(Effect.DataProcessingEffect(DataLoadingEffect2.Loading()))
                }
                is Action.Execute -> {
                    // Close is currently the only Wish, so this when covers every case.
                    when (action.wish) {
                        is Wish.Close -> {
                            // sendEvent runs on the io scheduler only when the actor's result is
                            // subscribed. EventSend is emitted after the event has been sent and
                            // is delivered on the main thread.
                            Observable.fromCallable {
                                coordinatorRouter.sendEvent(Events.Close)
                                Effect.EventSend
                            }.subscribeOn(Schedulers.io()).observeOnMainThread()
                        }
                    }
                }
            }
    }
    // endregion Actor

    // region Reducer
    /**
     * TODO Здесь мы меняем [State] на основе [Effect]
     */
    class ReducerImpl : Function2<State, Effect, State> {
        override fun invoke(state: State, effect: Effect): State =
            when (effect) {
                is Effect.DataProcessingEffect -> {
                    // On error, dataOp becomes LoadingData(NETWORK_ERROR) whatever the failure
                    // was, and any previously loaded news is kept. Loaded replaces the news and
                    // returns dataOp to Idle. Other DataLoadingEffect2 kinds leave the state
                    // unchanged.
                    when (val dataEffect = effect.effect) {
                        is DataLoadingEffect2.Loading ->
                            state.copy(dataOp = DataLoadingOperation.RefreshingData(OperationState.PROGRESS))
                        is DataLoadingEffect2.Loaded ->
                            state.copy(news = dataEffect.payload, dataOp = DataLoadingOperation.Idle)
                        is DataLoadingEffect2.LoadingError ->
                            state.copy(dataOp = DataLoadingOperation.LoadingData(OperationState.NETWORK_ERROR))
                        else ->
                            state.copy()
                    }
                }
                is Effect.EventSend -> {
                    // EventSend leaves the state as it is and only reports that the Close event
                    // went out.
                    state.copy()
                }
            }

    }
    // endregion Reducer

    // region Post Processor
    /**
     * TODO Нам очень редко нужно здесь что-то менять, но это работает с [Effect] и генерирует новый [Action]
     */
    class PostProcessorImpl : Function3<Action, Effect, State, Action?> {
        /**
         * Returning null means no effect ever triggers a follow-up Action.
         */
        override fun invoke(action: Action, effect: Effect, state: State): Action? = null
    }
    // endregion Post Processor

    // region News Publisher
    /**
     * TODO Здесь мы публикуем News из [Action] [Effect] [State]
     */
    class NewsPublisherImpl(
        val context: Context
    ) : Function3<Action, Effect, State, News?> {
        /**
         * Returning null means this feature never publishes News, including News.Base.
         */
        override fun invoke(action: Action, effect: Effect, state: State): News? =
            null
    }
    // endregion News Publisher

    // region Coordinator Events
    /**
     * TODO Здесь мы описываем события для CoordinatorEvents
     */
    sealed class Events : CoordinatorEvent() {
        /**
         * The coordinator receives this through CoordinatorRouter when the user asks to close the
         * details screen.
         */
        object Close : Events()
    }
    // endregion Coordinator Events

}
