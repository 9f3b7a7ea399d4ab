/*
 * An MVI feature that loads a news list, refreshes it and forwards navigation requests to a
 * coordinator. The bootstrapper starts one LOAD, and the wish mapper turns RefreshData into a
 * REFRESH load while wrapping every other wish in Execute. The actor calls the interactor and
 * emits a progress effect followed by a result or error effect, or sends a coordinator event. The
 * reducer stores the list and the operation state. The news publisher turns only error effects
 * into news, and the post-processor never chains further actions.
 */
package ru.welratec.magerya.app.home.common.news

import android.content.Context
import android.os.Parcelable
import com.badoo.mvicore.element.Actor
import com.badoo.mvicore.element.Bootstrapper
import com.badoo.mvicore.element.NewsPublisher
import com.badoo.mvicore.element.PostProcessor
import com.badoo.mvicore.element.Reducer
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.parcelize.Parcelize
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
import ru.welratec.magerya.common.data.models.classes.NewsModel
import ru.welratec.magerya.common.util.CommonUtils
import ru.welratec.magerya.ui.delegates.NewsUIModel

/**
 * The constructor wires the parts into BaseFeature, starting from an empty State; all dependencies
 * are passed on to the actor, except context, which also goes to the news publisher.
 */
class NewsFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: NewsView.Param,
    newsInteractor: NewsInteractor
) :
    BaseFeature<NewsFeature.Wish, NewsFeature.Action, NewsFeature.Effect, NewsFeature.State, NewsFeature.News>(
        State(),
        BootstrapperImpl(),
        { wish ->
            when (wish) {
                // RefreshData is sent through the same LoadData path as the first load, so it
                // passes the actor's in-progress guard and never reaches the Execute branch.
                Wish.RefreshData -> {
                    Action.LoadData(LoadingType.REFRESH)
                }
                else -> Action.Execute(wish)
            }
        },
        ActorImpl(context, coordinatorRouter, param, newsInteractor),
        ReducerImpl(),
        PostProcessorImpl(),
        NewsPublisherImpl(context)
    ) {

    // State is Parcelable so BaseFeature can keep it; data stays null until the first Loaded or
    // Refreshed effect arrives.
    @Parcelize
    data class State(
        val data: List<NewsModel>? = null,
        val dataOp: DataLoadingOperation = DataLoadingOperation.Idle
    ) : Parcelable


    // User intents; only RefreshData is rewritten by the wish mapper, the others go through as
    // Execute.
    sealed class Wish {
        data object RefreshData : Wish()
        data class OpenDetails(val news: NewsUIModel) : Wish()
        data object Close : Wish()
    }


    // LoadData carries whether the request is a first load or a refresh, which picks the effect
    // variants the actor emits.
    sealed class Action {
        data class LoadData(val loadingType: LoadingType) : Action()
        data class Execute(val wish: Wish) : Action()
    }

    // EventSend carries no data; the actor returns it after a coordinator event so the call still
    // yields an effect.
    sealed class Effect {
        data class DataProcessingEffect(val effect: DataLoadingEffect2<List<NewsModel>>) : Effect()
        data object EventSend : Effect()
    }

    // The only news is a wrapped BaseNews built from a load or refresh error.
    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    // Coordinator events sent by the actor; OpenNewsDetails carries the id and title taken from
    // the chosen UI model.
    sealed class Events : CoordinatorEvent() {
        data class OpenNewsDetails(val id: Long, val title: String) : Events()
        data object Close : Events()
    }

    class ReducerImpl : Reducer<State, Effect> {
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                is Effect.DataProcessingEffect -> {
                    // Both Loading and Refreshing set the same RefreshingData(PROGRESS) operation,
                    // while the two error kinds differ: a load error becomes
                    // LoadingData(NETWORK_ERROR) and a refresh error becomes
                    // RefreshingData(NETWORK_ERROR).
                    when (val pe = effect.effect) {
                        is DataLoadingEffect2.Loading -> {
                            state.copy(dataOp = DataLoadingOperation.RefreshingData(OperationState.PROGRESS))
                        }
                        is DataLoadingEffect2.Loaded -> state.copy(
                            data = pe.payload,
                            dataOp = DataLoadingOperation.Idle
                        )
                        is DataLoadingEffect2.LoadingError -> state.copy(dataOp = DataLoadingOperation.LoadingData(OperationState.NETWORK_ERROR))

                        is DataLoadingEffect2.Refreshing -> state.copy(dataOp = DataLoadingOperation.RefreshingData(OperationState.PROGRESS))
                        is DataLoadingEffect2.Refreshed -> {
                            // The received list replaces the stored one as a whole; it is not
                            // merged with the earlier data.
                            state.copy(data = pe.payload, dataOp = DataLoadingOperation.Idle)
                        }
                        is DataLoadingEffect2.RefreshingError -> state.copy(dataOp = DataLoadingOperation.RefreshingData(OperationState.NETWORK_ERROR))
                    }
                }
                // A navigation event does not change the state, so the copy is equal to the input.
                Effect.EventSend -> state.copy()
            }
        }
    }

    class PostProcessorImpl() : PostProcessor<Action, Effect, State> {
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            // Returning null means no effect ever triggers a follow-up action.
            return null
        }
    }

    class BootstrapperImpl() : Bootstrapper<Action> {
        override fun invoke(): Observable<Action> {
            // The merge has a single source, so it emits exactly one LoadData(LOAD) when the
            // feature subscribes, delivered on the main thread.
            return Observable.merge(listOf(Observable.just<Action>(Action.LoadData(LoadingType.LOAD))))
                .observeOnMainThread()
        }

    }

    class NewsPublisherImpl(
        val context: Context
    ) : NewsPublisher<Action, Effect, State, News> {
        /**
         * Only LoadingError and RefreshingError can produce news; every other effect falls through
         * to null.
         */
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            if (effect is Effect.DataProcessingEffect) {
                when (val ef = effect.effect) {
                    is DataLoadingEffect2.Loading -> {

                    }
                    is DataLoadingEffect2.Loaded -> {

                    }
                    is DataLoadingEffect2.LoadingError -> {
                        // processError may return null for an error, and then no news is
                        // published.
                        return CommonUtils.processError(context, ef.throwable)?.let {
                            News.Base(
                                it
                            )
                        }
                    }

                    is DataLoadingEffect2.Refreshing -> {

                    }
                    is DataLoadingEffect2.Refreshed -> {

                    }
                    is DataLoadingEffect2.RefreshingError -> {
                        return CommonUtils.processError(context, ef.throwable)?.let {
                            News.Base(
                                it
                            )
                        }
                    }
                }
            }
            return null
        }

    }

    class ActorImpl(
        context: Context,
        private val coordinatorRouter: CoordinatorRouter,
        private val param: NewsView.Param,
        private val newsInteractor: NewsInteractor
    ) :
        Actor<State, Action, Effect> {

        // Emitting cancels the news request that is still in flight
        private val interruptLoadDataSignal = PublishSubject.create<Unit>()


        override fun invoke(state: State, action: Action): Observable<out Effect> {


            return when (action) {


                is Action.Execute -> {
                    when (action.wish) {
                        is Wish.Close -> Observable.fromCallable {
                            coordinatorRouter.sendEvent(
                                Events.Close
                            )
                            return@fromCallable Effect.EventSend
                        }.subscribeOn(Schedulers.io()).observeOnMainThread()
                        is Wish.OpenDetails -> {
                            Observable.fromCallable {
                                // The UI model's name is sent as the event's title.
                                coordinatorRouter.sendEvent(
                                    Events.OpenNewsDetails(
                                        action.wish.news.id,
                                        action.wish.news.name
                                    )
                                )
                                return@fromCallable Effect.EventSend
                            }.subscribeOn(Schedulers.io()).observeOnMainThread()
                        }
                        is Wish.RefreshData -> Observable.empty<Effect>().subscribeOn(Schedulers.io()).observeOnMainThread()
                    }
                }

                is Action.LoadData -> {
                    // A new load is dropped while dataOp reports a load or refresh in progress;
                    // for example, a RefreshData during the first load yields an empty stream and
                    // no effects.
                    if (state.dataOp.isRefreshing || state.dataOp.isLoading) {
                        return Observable.empty<Effect>().subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    } else {

                        val lt = action.loadingType

                        // The signal fires before the new chain is subscribed, and PublishSubject
                        // does not replay, so only the earlier request is cut off; this request's
                        // own takeUntil is not triggered.
                        interruptLoadDataSignal.onNext(Unit)

                        // takeUntil ends this request without emitting anything if a later load
                        // fires the interrupt signal.
                        newsInteractor.getNews().takeUntil(interruptLoadDataSignal)
                            .mapResult(
                                {
                                    // The first mapResult lambda receives the loaded list and the
                                    // second receives the error; lt picks the LOAD or REFRESH
                                    // variant of each.
                                    when (lt) {
                                        LoadingType.LOAD -> Effect.DataProcessingEffect(
                                            DataLoadingEffect2.Loaded(it)
                                        )
                                        LoadingType.REFRESH -> Effect.DataProcessingEffect(
                                            DataLoadingEffect2.Refreshed(it)
                                        )
                                    }
                                },
                                {
                                    when (lt) {
                                        LoadingType.LOAD -> Effect.DataProcessingEffect(
                                            DataLoadingEffect2.LoadingError(it)
                                        )
                                        LoadingType.REFRESH -> Effect.DataProcessingEffect(
                                            DataLoadingEffect2.RefreshingError(it)
                                        )
                                    }
                                }
                            )
                            .observeOnMainThread()
                            .startWith(
                                when (lt) {
                                    // startWith emits this progress effect first and
                                    // synchronously, so the reducer enters the progress state
                                    // before any result; a REFRESH, for instance, yields
                                    // Refreshing and then either Refreshed or RefreshingError.
                                    LoadingType.LOAD -> Effect.DataProcessingEffect(
                                        DataLoadingEffect2.Loading()
                                    )
                                    LoadingType.REFRESH -> Effect.DataProcessingEffect(
                                        DataLoadingEffect2.Refreshing()
                                    )
                                })
                    }

                }
            }


        }

    }

}
