/*
 * Loads one doctor's details for a screen and turns user wishes into navigation events, built on
 * the BaseFeature wish/action/effect/state pipeline. On start the bootstrapper emits one LoadData
 * action. The actor then fetches the detail by the screen param's position and emits Loading,
 * followed by Loaded or LoadingError, and the reducer folds these into State. Each wish is wrapped
 * into an Execute action, and the actor answers it by sending a coordinator event and emitting
 * EventSend, which leaves state unchanged. The post-processor and news publisher return null for
 * every input, so no follow-up actions or news are produced.
 */
package ru.welratec.magerya.app.home.common.doctordetails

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
import ru.welratec.magerya.common.data.interactors.AppointmentsInteractor
import ru.welratec.magerya.common.data.managers.CommonResultManager
import ru.welratec.magerya.common.data.models.classes.DoctorDetailModel

class DoctorDetailsFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: DoctorDetailsView.Param,
    appointmentsInteractor: AppointmentsInteractor,
    commonResultManager: CommonResultManager
) :
    BaseFeature<DoctorDetailsFeature.Wish, DoctorDetailsFeature.Action, DoctorDetailsFeature.Effect, DoctorDetailsFeature.State, DoctorDetailsFeature.News>(
        initialState = State(),
        bootstrapper = BootstrapperImpl(commonResultManager),
        wishToAction = { wish -> Action.Execute(wish) },
        actor = ActorImpl(context, param, coordinatorRouter, appointmentsInteractor),
        reducer = ReducerImpl(),
        postProcessor = PostProcessorImpl(),
        newsPublisher = NewsPublisherImpl(context)
    ) {

    // The doctor stays null until the first successful load, and dataOp starts as Idle.
    data class State(
        val doctor: DoctorDetailModel? = null,
        val dataOp: DataLoadingOperation = DataLoadingOperation.Idle
    )

    sealed class Wish {
        data object Close : Wish()
        data object CreateAppointmentRequest : Wish()
    }

    sealed class Action {
        data class LoadData(val loadingType: LoadingType) : Action()
        data class Execute(val wish: Wish) : Action()
    }

    sealed class Effect {
        data class DataProcessingEffect(val effect: DataLoadingEffect2<DoctorDetailModel>) : Effect()
        data object EventSend : Effect()
    }

    sealed class Events : CoordinatorEvent() {
        data object Close : Events()
        data object OpenAppointmentRequestCreation : Events()
    }

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    // The merged list holds a single source, so startup yields exactly one LoadData(LOAD),
    // delivered on the main thread.
    class BootstrapperImpl(private val commonResultManager: CommonResultManager) : Function0<Observable<out Action>> {
        override fun invoke(): Observable<out Action> {
            return Observable.merge(
                listOf(
                    Observable.just(Action.LoadData(LoadingType.LOAD))
                )
            ).observeOnMainThread()
        }
    }

    class ActorImpl(
        private val context: Context,
        private val param: DoctorDetailsView.Param,
        private val coordinatorRouter: CoordinatorRouter,
        private val appointmentsInteractor: AppointmentsInteractor
    ) : Function2<State, Action, Observable<out Effect>> {
        override fun invoke(state: State, action: Action): Observable<out Effect> {
            return when (action) {
                is Action.LoadData -> {
                    // startWith puts Loading ahead of the interactor's result, so the reducer
                    // shows progress before mapResult turns the outcome into Loaded or
                    // LoadingError.
                    appointmentsInteractor.getDoctorDetail(param.position)
                        .mapResult({
                            Effect.DataProcessingEffect(DataLoadingEffect2.Loaded(it))
                        }, {
                            Effect.DataProcessingEffect(DataLoadingEffect2.LoadingError(it))
                        })
                        .observeOnMainThread()
                        .startWith(Effect.DataProcessingEffect(DataLoadingEffect2.Loading()))

                }
                is Action.Execute -> {
                    when (action.wish) {
                        is Wish.Close -> {
                            // fromCallable defers sendEvent until subscription, so the event is
                            // sent on an IO thread while the resulting effect arrives on the main
                            // thread.
                            Observable.fromCallable {
                                coordinatorRouter.sendEvent(Events.Close)
                                Effect.EventSend
                            }.subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }
                        is Wish.CreateAppointmentRequest -> {
                            Observable.fromCallable {
                                // This reads the state passed in with the action. Before a
                                // successful load the doctor is null, so the wish only yields
                                // EventSend and nothing opens.
                                if (state.doctor != null) {
                                    coordinatorRouter.sendEvent(Events.OpenAppointmentRequestCreation)
                                }
                                Effect.EventSend
                            }.subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }
                    }
                }
            }
        }
    }

    // Builds each new State by copying the old one, changing only the fields an effect is about.
    class ReducerImpl : Function2<State, Effect, State> {
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                is Effect.DataProcessingEffect -> {
                    // Loading becomes RefreshingData in progress, an error becomes LoadingData
                    // with NETWORK_ERROR, and Loaded stores the payload and returns to Idle. A
                    // failed reload therefore keeps a doctor that was loaded earlier, and any
                    // other DataLoadingEffect2 subtype leaves the state as it is.
                    when (effect.effect) {
                        is DataLoadingEffect2.Loading -> state.copy(dataOp = DataLoadingOperation.RefreshingData(OperationState.PROGRESS))
                        is DataLoadingEffect2.Loaded -> state.copy(doctor = effect.effect.payload, dataOp = DataLoadingOperation.Idle)
                        is DataLoadingEffect2.LoadingError -> state.copy(dataOp = DataLoadingOperation.LoadingData(OperationState.NETWORK_ERROR))
                        else -> state.copy()
                    }
                }
                is Effect.EventSend -> state.copy()
            }
        }
    }

    class PostProcessorImpl : Function3<Action, Effect, State, Action?> {
        /**
         * Returning null means no action is chained after any effect.
         */
        override fun invoke(action: Action, effect: Effect, state: State): Action? = null
    }

    class NewsPublisherImpl(
        val context: Context
    ) : Function3<Action, Effect, State, News?> {
        /**
         * Returns null for every action, effect and state, so this feature emits no News.
         */
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            return null
        }
    }
}
