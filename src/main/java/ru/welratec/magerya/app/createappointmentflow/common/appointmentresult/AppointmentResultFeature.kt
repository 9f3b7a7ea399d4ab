/*
 * Drives the appointment result screen: it starts with the booked appointment and the profile
 * email in state, and turns each user wish into an event sent through the coordinator router.
 * Every wish is wrapped unchanged into Action.Execute, and the actor maps it to one coordinator
 * event. The send runs on the IO scheduler, and EventSend is emitted on the main thread. The
 * reducer returns the state unchanged, the post-processor and news publisher return null, and the
 * bootstrapper emits no actions.
 */
package ru.welratec.magerya.app.createappointmentflow.common.appointmentresult

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ext.strings
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingOperation
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.R
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.data.models.classes.AppointmentShortModel

/**
 * The initial email comes from a safe call on the profile, so it is null when getProfile returns
 * null. The appointment is read from param both here and in the actor.
 */
class AppointmentResultFeature constructor(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: AppointmentResultView.Param,
    userManager: UserManager
) : BaseFeature<AppointmentResultFeature.Wish, AppointmentResultFeature.Action, AppointmentResultFeature.Effect, AppointmentResultFeature.State, AppointmentResultFeature.News>(
    initialState = State(
        appointment = param.appointment,
        email = userManager.getProfile()?.email
    ),
    bootstrapper = BootstrapperImpl(),
    wishToAction = { wish -> Action.Execute(wish) },
    actor = ActorImpl(
        context = context,
        param = param,
        coordinatorRouter = coordinatorRouter
    ),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context)
) {

    //---------------------------------------wishes
    sealed class Wish {
        object Close : Wish()
        object Finish : Wish()
        object AddEventToCalendarClicked : Wish()
        object NavigateToClicked : Wish()
    }

    //---------------------------------------action
    sealed class Action {
        /**
         * Wraps every wish, so the actor's outer when has a single branch and the choice of
         * behaviour happens on the wish inside it.
         */
        data class Execute(val wish: Wish) : Action()
    }

    //---------------------------------------effects
    sealed class Effect {
        /**
         * The only effect. It carries no data and only reports that an event was handed to the
         * router.
         */
        object EventSend : Effect()
    }

    //---------------------------------------events
    sealed class Events : CoordinatorEvent() {
        object Close : Events()
        object Finish : Events()
        data class AddEventToCalendar(val appointment: AppointmentShortModel) : Events()
        /**
         * Coordinates are passed as strings, exactly as they were read from resources, with no
         * parsing.
         */
        data class BuildRoute(val latitude: String, val longitude: String) : Events()
    }

    //---------------------------------------state
    data class State(
        val appointment: AppointmentShortModel,
        val dataOp: DataProcessingOperation = DataProcessingOperation.Idle,
        val email: String?
    )

    //---------------------------------------news
    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    //---------------------------------------bootstrapper
    class BootstrapperImpl : () -> Observable<Action> {
        /**
         * Merging an empty list gives an observable that completes without emitting, so the
         * feature dispatches no action at startup.
         */
        override fun invoke(): Observable<Action> =
            Observable.merge(listOf<Observable<Action>>())
                .observeOnMainThread()
    }

    //---------------------------------------actor
    class ActorImpl(
        private val context: Context,
        private val param: AppointmentResultView.Param,
        private val coordinatorRouter: CoordinatorRouter
    ) : (State, Action) -> Observable<out Effect> {

        /**
         * Every branch wraps the send in fromCallable, so the router is called only when the
         * result is subscribed to. subscribeOn moves that call to an IO thread, and
         * observeOnMainThread delivers EventSend back on the main thread.
         */
        override fun invoke(state: State, action: Action): Observable<out Effect> =
            when (action) {
                is Action.Execute -> when (action.wish) {
                    is Wish.Close -> {
                        Observable.fromCallable {
                            coordinatorRouter.sendEvent(Events.Close)
                            Effect.EventSend
                        }
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    }
                    Wish.Finish -> {
                        Observable.fromCallable {
                            coordinatorRouter.sendEvent(Events.Finish)
                            Effect.EventSend
                        }
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    }
                    Wish.AddEventToCalendarClicked -> {
                        Observable.fromCallable {
                            // Uses param.appointment rather than state.appointment. These match
                            // because the initial state is built from the same param and the
                            // reducer never replaces it.
                            coordinatorRouter.sendEvent(Events.AddEventToCalendar(param.appointment))
                            Effect.EventSend
                        }
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    }
                    Wish.NavigateToClicked -> {
                        Observable.fromCallable {
                            // The route target comes from fixed string resources, not from the
                            // appointment, so every appointment yields the same coordinates.
                            coordinatorRouter.sendEvent(Events.BuildRoute(
                                context.strings[R.string.clinic_address_latitude],
                                context.strings[R.string.clinic_address_longitude],
                            ))
                            Effect.EventSend
                        }
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    }
                }
            }
    }

    //---------------------------------------reducer
    class ReducerImpl : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State =
            when (effect) {
                // copy with no arguments produces an equal state, so appointment, dataOp and email
                // keep their initial values after every effect.
                Effect.EventSend -> state.copy()
            }
    }

    //---------------------------------------post-processor
    class PostProcessorImpl : (Action, Effect, State) -> Action? {
        /**
         * Returning null means no effect ever triggers a follow-up action.
         */
        override fun invoke(action: Action, effect: Effect, state: State): Action? =
            null
    }

    //---------------------------------------news-publisher
    class NewsPublisherImpl(
        val context: Context
    ) : (Action, Effect, State) -> News? {
        /**
         * A when with only an else branch returns null for every effect, so this feature publishes
         * no news.
         */
        override fun invoke(action: Action, effect: Effect, state: State): News? =
            when (effect) {
                else -> null
            }
    }

}
