/*
 * Keeps the archive appointments list for a screen and handles a request to open appointment
 * request creation, using BaseFeature's wish, action, effect, state cycle. Each Wish is wrapped in
 * Action.Execute. The bootstrapper adds an Action.ChangeAppointments for every list the tabs
 * manager emits. ActorImpl turns actions into effects observed on the main thread, and ReducerImpl
 * replaces the list only on AppointmentsChanged. The post-processor and news publisher both return
 * null, so no follow-up action or news comes from this feature.
 */
package ru.welratec.magerya.app.appointments.archiveappointments

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.managers.AppointmentTabsManager
import ru.welratec.magerya.common.data.models.classes.ArchiveAppointmentModel

class ArchiveAppointmentsFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: ArchiveAppointmentsView.Param,
    appointmentTabsCommunicator: AppointmentTabsManager
) : BaseFeature<ArchiveAppointmentsFeature.Wish, ArchiveAppointmentsFeature.Action, ArchiveAppointmentsFeature.Effect, ArchiveAppointmentsFeature.State, ArchiveAppointmentsFeature.News>(
    initialState = State(param.appointments),
    bootstrapper = BootstrapperImpl(appointmentTabsCommunicator),
    wishToAction = {
        Action.Execute(it)
    },
    actor = ActorImpl(coordinatorRouter),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context)
) {
    sealed class Wish {
        object CreateAppointmentRequest: Wish()
    }

    data class State(val data: List<ArchiveAppointmentModel>)

    sealed class Action {
        data class Execute(val wish: Wish): Action()
        data class ChangeAppointments(val appointments: List<ArchiveAppointmentModel>): Action()
    }

    class ActorImpl(private val coordinatorRouter: CoordinatorRouter) : (State, Action) -> Observable<out Effect> {
        override fun invoke(state: State, action: Action): Observable<Effect> = when (action) {
            is Action.Execute -> when (action.wish) {
                // fromCallable defers sendEvent until subscription, so the routing call runs on
                // the io scheduler and only the resulting EventSend is delivered on the main
                // thread.
                Wish.CreateAppointmentRequest -> Observable.fromCallable<Effect> {
                    coordinatorRouter.sendEvent(Events.OpenAppointmentRequestCreation)
                    Effect.EventSend
                }.subscribeOn(Schedulers.io()).observeOnMainThread()
            }
            is Action.ChangeAppointments -> Observable.just<Effect>(Effect.AppointmentsChanged(action.appointments))
                .subscribeOn(Schedulers.io()).observeOnMainThread()
        }
    }

    // Feeds archive list updates from the tabs manager into the feature
    class BootstrapperImpl(private val appointmentTabsCommunicator: AppointmentTabsManager) : () -> Observable<out Action> {
        /**
         * Every list emitted by archiveAppointmentsChanges becomes one ChangeAppointments action,
         * and the merged stream completes only when that source does.
         */
        override fun invoke(): Observable<Action> = Observable.merge<Action>(
            listOf(
                appointmentTabsCommunicator.archiveAppointmentsChanges.observable.map { changedAppointments: List<ArchiveAppointmentModel> ->
                    Action.ChangeAppointments(changedAppointments)
                }
            )
        ).observeOnMainThread()
    }

    class ReducerImpl : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State = when (effect) {
            // Sending the navigation event changes nothing, so the copy equals the current state.
            Effect.EventSend -> state.copy()
            is Effect.AppointmentsChanged -> state.copy(data = effect.appointments)
        }
    }

    class PostProcessorImpl : (Action, Effect, State) -> Action? {
        /**
         * Returning null for every input means no action is ever chained after an effect.
         */
        override fun invoke(action: Action, effect: Effect, state: State): Action? = null
    }

    sealed class Effect {
        object EventSend : Effect()
        data class AppointmentsChanged(val appointments: List<ArchiveAppointmentModel>) : Effect()
    }

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    sealed class Events : CoordinatorEvent() {
        object OpenAppointmentRequestCreation: Events()
    }



    class NewsPublisherImpl(val context: Context) : (Action, Effect, State) -> News? {
        /**
         * Always null, so News.Base is never published from this class.
         */
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            return null
        }
    }
}
