/*
 * Loads the account profile through AuthInteractor and keeps it in State together with the status
 * of the current load or refresh. At startup the bootstrapper emits one first-time load. A
 * RefreshData wish becomes a refresh load, and every other wish is wrapped in Execute. The actor
 * turns a load into a progress effect followed by a result or error effect, and the reducer writes
 * these into data and dataOp. The news publisher turns load and refresh errors into base news.
 * Starting a new load cuts off the previous one through a subject held by the actor.
 */
package ru.welratec.magerya.app.profile.family

import android.content.Context
import android.os.Parcelable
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
import ru.welratec.magerya.common.data.interactors.AuthInteractor
import ru.welratec.magerya.common.data.models.classes.AccountModel
import ru.welratec.magerya.common.util.CommonUtils
import ru.welratec.magerya.ui.delegates.PatientUIModel

/**
 * The wishToAction mapping is the only place where a wish turns into a load. For example,
 * RefreshData becomes LoadData(REFRESH), while ItemClicked becomes Execute(ItemClicked).
 */
class FamilyFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    authInteractor: AuthInteractor
) : BaseFeature<FamilyFeature.Wish, FamilyFeature.Action, FamilyFeature.Effect, FamilyFeature.State, FamilyFeature.News>(
    initialState = State(),
    bootstrapper = BootstrapperImpl(),
    actor = ActorImpl(
        context,
        coordinatorRouter,
        authInteractor
    ),
    wishToAction = { wish ->
        if (wish is Wish.RefreshData)
            Action.LoadData(LoadingType.REFRESH)
        else
            Action.Execute(wish)
    },
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context)
) {

    // data stays null until the first successful load or refresh, and dataOp returns to Idle after
    // each success.
    @Parcelize
    data class State(
        val data: AccountModel? = null,
        val dataOp: DataLoadingOperation = DataLoadingOperation.Idle
    ) : Parcelable

    sealed class Wish {
        data class ItemClicked(val patient: PatientUIModel): Wish()
        data object RefreshData : Wish()
    }

    sealed class Action {
        data class Execute(val wish: Wish) : Action()
        data class LoadData(val loadingType: LoadingType) : Action()
    }

    sealed class Effect {
        data object EventSend : Effect()
        data class AccountLoadingEffect(val effect: DataLoadingEffect2<AccountModel>) : Effect()
    }

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    sealed class Events : CoordinatorEvent() {
        data class OpenAgreementDocument(val link: String) : Events()
    }

    class BootstrapperImpl : () -> Observable<Action> {

        override fun invoke() : Observable<Action> {
            val actionList = listOf<Action>(
                Action.LoadData(LoadingType.LOAD)
            )
            // Each action is wrapped in Observable.just and the results are merged. With the
            // single action listed, this emits LoadData(LOAD) once, delivered through
            // observeOnMainThread.
            return Observable.merge(actionList.map {
                Observable.just(it)
            })
                .observeOnMainThread()
        }
    }

    class ActorImpl(
        private val context: Context,
        private val coordinatorRouter: CoordinatorRouter,
        private val authInteractor: AuthInteractor
    ) : (State, Action) -> Observable<out Effect> {

        // Emitting here cancels a profile request that is still running when a new one starts
        private val interruptLoadDataSignal = PublishSubject.create<Unit>()

        /**
         * Execute yields an empty stream, so only LoadData produces effects here.
         */
        override fun invoke(state: State, action: Action): Observable<out Effect> {
            return when (action) {
                is Action.Execute -> when (val wish = action.wish) {
                        else -> {
                            // The stream completes without emitting anything, so neither the
                            // reducer nor the news publisher runs for Execute actions.
                            Observable.empty<Effect>()
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }

                    }
                is Action.LoadData -> {
                    val loadingType = action.loadingType
                    // This signal is sent before the new getProfile chain subscribes. Any earlier
                    // chain still waiting on the subject stops at takeUntil, and its late result
                    // never reaches the reducer. PublishSubject does not replay past items, so the
                    // new chain is not cut off by this same emission.
                    interruptLoadDataSignal.onNext(Unit)
                    // The first lambda given to mapResult builds the success effect and the second
                    // builds the error effect. Both pick their variant from loadingType.
                    authInteractor.getProfile(null)
                        .takeUntil(interruptLoadDataSignal)
                        .mapResult(
                            { data ->
                                when (loadingType) {
                                    // For example, a REFRESH load emits Refreshing first, then
                                    // either Refreshed(data) or RefreshingError(error). A LOAD
                                    // follows the same path with Loading, Loaded and LoadingError.
                                    LoadingType.LOAD -> Effect.AccountLoadingEffect(DataLoadingEffect2.Loaded(data))
                                    LoadingType.REFRESH -> Effect.AccountLoadingEffect(DataLoadingEffect2.Refreshed(data))
                                }
                            },
                            { error ->
                                when (loadingType) {
                                    LoadingType.LOAD -> Effect.AccountLoadingEffect(DataLoadingEffect2.LoadingError(error))
                                    LoadingType.REFRESH -> Effect.AccountLoadingEffect(DataLoadingEffect2.RefreshingError(error))
                                }
                            }
                        )
                        .observeOnMainThread()
                        .startWith(
                            when (loadingType) {
                                // startWith emits this progress effect at subscription, before any
                                // profile result arrives. It is added after observeOnMainThread,
                                // so it is not passed through that scheduler.
                                LoadingType.LOAD -> Effect.AccountLoadingEffect(DataLoadingEffect2.Loading())
                                LoadingType.REFRESH -> Effect.AccountLoadingEffect(DataLoadingEffect2.Refreshing())
                            }
                        )
                }
            }
        }
    }

    class PostProcessorImpl : (Action, Effect, State) -> Action? {

        /**
         * This always returns null, so no effect ever triggers a follow-up action.
         */
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            return when (effect) {
                else -> null
            }
        }
    }

    class ReducerImpl : (State, Effect) -> State {

        override fun invoke(state: State, effect: Effect): State {
            // EventSend produces an equal copy, so the state stays unchanged.
            return when (effect) {
                is Effect.EventSend -> state.copy(
                        )
                is Effect.AccountLoadingEffect -> {
                    // Error effects change only dataOp and keep the previous data. After a failed
                    // refresh, the last loaded account is still in State, with dataOp set to
                    // RefreshingData(NETWORK_ERROR).
                    when (val effect = effect.effect) {
                        is DataLoadingEffect2.Loading -> state.copy(
                            dataOp = DataLoadingOperation.LoadingData(OperationState.PROGRESS),
                        )
                        is DataLoadingEffect2.Loaded -> state.copy(
                            data = effect.payload,
                            dataOp = DataLoadingOperation.Idle,
                        )
                        is DataLoadingEffect2.LoadingError -> state.copy(
                            dataOp = DataLoadingOperation.LoadingData(OperationState.NETWORK_ERROR),
                        )
                        is DataLoadingEffect2.Refreshing -> state.copy(
                            dataOp = DataLoadingOperation.RefreshingData(OperationState.PROGRESS),
                        )
                        is DataLoadingEffect2.Refreshed -> state.copy(
                            data = effect.payload,
                            dataOp = DataLoadingOperation.Idle,
                        )
                        is DataLoadingEffect2.RefreshingError -> state.copy(
                            dataOp = DataLoadingOperation.RefreshingData(OperationState.NETWORK_ERROR),
                        )
                    }
                }
            }
        }
    }

    class NewsPublisherImpl(val context: Context) :
        (Action, Effect, State) -> News? {

        /**
         * Only LoadingError and RefreshingError can produce news. When CommonUtils.processError
         * returns null for the throwable, no news is published.
         */
        override fun invoke(action: Action, effect: Effect, state: State): News? =
            when (effect) {
                is Effect.AccountLoadingEffect -> {
                    when (val effect = effect.effect) {
                        is DataLoadingEffect2.LoadingError -> {
                            CommonUtils.processError(context, effect.throwable)?.let { err ->
                                News.Base(err)
                            }
                        }
                        is DataLoadingEffect2.RefreshingError -> {
                            CommonUtils.processError(context, effect.throwable)?.let { err ->
                                News.Base(err)
                            }
                        }
                        else -> null
                    }
                }
                else -> null
            }
    }
}
