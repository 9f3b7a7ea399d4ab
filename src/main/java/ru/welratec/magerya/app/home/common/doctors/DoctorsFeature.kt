/*
 * Loads one integer summary of doctors from the appointments interactor and keeps it as screen
 * state alongside the progress of that load. On creation the bootstrapper emits a single LoadData
 * action. The actor answers it with a Loading effect followed by Loaded or LoadingError. The
 * reducer folds each effect into count and dataOp, and the news publisher turns loading and
 * refreshing errors into base news through CommonUtils.processError. Execute actions emit no
 * effects, and the post-processor never chains a follow-up action.
 */
package ru.welratec.magerya.app.home.common.doctors

import android.content.Context
import android.os.Parcelable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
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
import ru.welratec.magerya.common.data.interactors.AppointmentsInteractor
import ru.welratec.magerya.common.util.CommonUtils

/**
 * Every wish is wrapped into Action.Execute before reaching the actor, and the initial State
 * starts with count 0 and dataOp Idle.
 */
class DoctorsFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: DoctorsView.Param,
    appointmentsInteractor: AppointmentsInteractor,
) : BaseFeature<DoctorsFeature.Wish, DoctorsFeature.Action, DoctorsFeature.Effect, DoctorsFeature.State, DoctorsFeature.News>(
    initialState = State(),
    bootstrapper = BootstrapperImpl(),
    wishToAction = { Action.Execute(it) },
    actor = ActorImpl(
        context = context,
        coordinatorRouter = coordinatorRouter,
        param = param,
        appointmentsInteractor = appointmentsInteractor,
    ),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context),
) {

    // region MessageInterfaces
    sealed class Wish

    sealed class Action {
        data class Execute(val wish: Wish) : Action()
        data class LoadData(val loadingType: LoadingType) : Action()
    }

    sealed class Effect {
        /**
         * The Int payload is the value that the Loaded and Refreshed branches of the reducer write
         * into State.count.
         */
        data class DataProcessingEffect(val effect: DataLoadingEffect2<Int>) : Effect()
        data object EventSend : Effect()
    }
    // endregion

    // region State
    @Parcelize
    data class State(
        val count: Int = 0,
        val dataOp: DataLoadingOperation = DataLoadingOperation.Idle,
    ) : Parcelable
    // endregion

    // region NewsPublisher
    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    class NewsPublisherImpl(
        val context: Context
    ) : (Action, Effect, State) -> News? {

        /**
         * Only the two error variants can yield news, and processError may return null, in which
         * case no news is published for that error.
         */
        override fun invoke(action: Action, effect: Effect, state: State): News? = when (effect) {
            is Effect.DataProcessingEffect -> {
                when (val effect = effect.effect) {
                    is DataLoadingEffect2.LoadingError -> CommonUtils.processError(context, effect.throwable)?.let(News::Base)
                    is DataLoadingEffect2.RefreshingError -> CommonUtils.processError(
                        context,
                        effect.throwable
                    )?.let(News::Base)
                    else -> null
                }
            }
            else -> null
        }
    }
    // endregion

    // regionPostProcessor
    class PostProcessorImpl : (Action, Effect, State) -> Action? {
        /**
         * Returns null for every action and effect pair, so no effect ever triggers another
         * action.
         */
        override fun invoke(action: Action, effect: Effect, state: State): Action? = null
    }
    // endregion

    // regionReducer
    class ReducerImpl : (State, Effect) -> State {
        /**
         * Successful results replace count and reset dataOp to Idle, while error results keep the
         * previous count. For example, from count 5 a LoadingError gives count 5 with dataOp
         * LoadingData(NETWORK_ERROR). Any other DataLoadingEffect2 subtype throws
         * NoWhenBranchMatchedException.
         */
        override fun invoke(state: State, effect: Effect): State = when (effect) {
            is Effect.DataProcessingEffect -> when (val effect = effect.effect) {
                is DataLoadingEffect2.Loading -> state.copy(dataOp = DataLoadingOperation.LoadingData(OperationState.PROGRESS))
                is DataLoadingEffect2.Loaded -> state.copy(
                    count = effect.payload,
                    dataOp = DataLoadingOperation.Idle
                )
                is DataLoadingEffect2.LoadingError -> state.copy(dataOp = DataLoadingOperation.LoadingData(OperationState.NETWORK_ERROR))
                is DataLoadingEffect2.Refreshing -> state.copy(dataOp = DataLoadingOperation.RefreshingData(OperationState.PROGRESS))
                is DataLoadingEffect2.Refreshed -> state.copy(
                    count = effect.payload,
                    dataOp = DataLoadingOperation.Idle
                )
                is DataLoadingEffect2.RefreshingError -> state.copy(dataOp = DataLoadingOperation.RefreshingData(OperationState.NETWORK_ERROR))
                else -> throw NoWhenBranchMatchedException()
            }
            // Returns an equal copy, so EventSend leaves the state unchanged.
            Effect.EventSend -> state.copy()
        }
    }
    // endregion

    // region Bootstrapper
    class BootstrapperImpl : () -> Observable<out Action> {

        /**
         * Merging a one-element list emits exactly one LoadData(LOAD), delivered on the main
         * thread, so data is requested once when the feature starts.
         */
        override fun invoke(): Observable<out Action> = Observable.merge(
            listOf(
                Observable.just(
                    Action.LoadData(LoadingType.LOAD)
                )
            )
        ).observeOnMainThread()
    }
    // endregion

    // region Actor
    class ActorImpl(
        context: Context,
        private val coordinatorRouter: CoordinatorRouter,
        private val param: DoctorsView.Param,
        private val appointmentsInteractor: AppointmentsInteractor

    ) : (State, Action) -> Observable<out Effect> {

        override fun invoke(state: State, action: Action): Observable<out Effect> = when (action) {
            is Action.Execute -> {
                // This when has only an else branch, so every wish falls through to the empty
                // stream below.
                when (val wish = action.wish) {
                    else -> Unit
                }
                // The stream completes at once without emitting, so the reducer and news publisher
                // see nothing for Execute.
                Observable.empty<Effect>()
                    .subscribeOn(Schedulers.io())
                    .observeOnMainThread()
            }
            is Action.LoadData -> {
                // mapResult splits the interactor result into Loaded or LoadingError effects,
                // which are then moved to the main thread. startWith is applied after that move,
                // so Loading is emitted first on subscription and the reducer shows PROGRESS
                // before the result arrives.
                appointmentsInteractor.getDoctorsSummary()
                    .mapResult(
                        { Effect.DataProcessingEffect(DataLoadingEffect2.Loaded(it)) },
                        { Effect.DataProcessingEffect(DataLoadingEffect2.LoadingError(it)) },
                    )
                    .observeOnMainThread()
                    .startWith(Effect.DataProcessingEffect(DataLoadingEffect2.Loading()))
            }
        }
    }
    // endregion

    sealed class Events : CoordinatorEvent() {
        data object Close : Events()

    }
}
