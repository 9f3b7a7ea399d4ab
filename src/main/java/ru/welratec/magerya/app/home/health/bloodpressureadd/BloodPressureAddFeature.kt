/*
 * Collects a systolic/diastolic reading and hands it back through the coordinator router when
 * saved. Each wish is wrapped as Action.Execute. The actor writes ChangeBloodPressure values
 * straight into the state it is given, and on Save sends FinishWithResult built from that state;
 * both paths emit EventSend. The reducer then returns a copy of the state. The bootstrapper emits
 * no actions, and the post-processor and news publisher always return null, so nothing is chained
 * or published.
 */
package ru.welratec.magerya.app.home.health.bloodpressureadd

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.managers.PrefsManager
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.db.models.BloodPressure

class BloodPressureAddFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    prefsManager: PrefsManager
) : BaseFeature<
        BloodPressureAddFeature.Wish,
        BloodPressureAddFeature.Action,
        BloodPressureAddFeature.Effect,
        BloodPressureAddFeature.State,
        BloodPressureAddFeature.News
        >(
    initialState = State(),
    bootstrapper = BootstrapperImpl(),
    wishToAction = Action::Execute,
    actor = ActorImpl(context, prefsManager, coordinatorRouter),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(prefsManager),
    newsPublisher = NewsPublisherImpl(context)
) {

    sealed class Wish {
        data class ChangeBloodPressure(val sys: Int, val dia: Int) : Wish()
        data object Save : Wish()
    }

    sealed class Action {
        data class Execute(val wish: Wish) : Action()
    }

    sealed class Effect {
        data object EventSend : Effect()
    }

    // Fields are var because the actor assigns them directly instead of going through the reducer.
    data class State(var sys: Int = 120, var dia: Int = 80)

    // Merging an empty list gives an Observable that completes at once, so the feature starts with
    // no actions.
    class BootstrapperImpl() : () -> Observable<Action> {
        override fun invoke(): Observable<Action> = Observable.merge(
            listOf<Observable<Action>>()
        )
            .observeOnMainThread()
    }

    class ActorImpl(
        context: Context,
        private val prefsManager: PrefsManager,
        private val coordinatorRouter: CoordinatorRouter,
    ) : (State, Action) -> Observable<out Effect> {

        /**
         * Every wish maps to exactly one EventSend, which is what makes the reducer run.
         */
        override fun invoke(state: State, action: Action): Observable<out Effect> = when (action) {
            is Action.Execute -> when (action.wish) {
                is Wish.ChangeBloodPressure -> Observable.fromCallable {
                    // The assignment runs on the IO scheduler against the state instance passed
                    // in. For example, ChangeBloodPressure(130, 85) leaves that state at 130/85
                    // before EventSend reaches the reducer.
                    state.sys = action.wish.sys
                    state.dia = action.wish.dia
                    Effect.EventSend
                }
                    .subscribeOn(Schedulers.io())
                    .observeOnMainThread()
                is Wish.Save -> Observable.fromCallable {
                    // If Save arrives before any ChangeBloodPressure, the result carries the State
                    // defaults, the wheels' 120/80.
                    coordinatorRouter.sendEvent(Events.FinishWithResult(ReturnResult.Ok("0", BloodPressure(0, state.sys, state.dia))))
                    Effect.EventSend
                }
                    .subscribeOn(Schedulers.io())
                    .observeOnMainThread()
            }
        }
    }

    // The actor updates the state in place; the reducer only emits a fresh copy of it.
    class ReducerImpl() : (State, Effect) -> State {

        /**
         * copy() builds a new State holding the values the actor already wrote.
         */
        override fun invoke(state: State, effect: Effect): State =
            state.copy()
    }

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    class PostProcessorImpl(
        private val prefsManager: PrefsManager
    ) : (Action, Effect, State) -> Action? {
        /**
         * Returning null means no effect ever triggers a follow-up action.
         */
        override fun invoke(action: Action, effect: Effect, state: State): Action? = null
    }

    class NewsPublisherImpl(val context: Context) : (Action, Effect, State) -> News? {
        override fun invoke(action: Action, effect: Effect, state: State): News? = null
    }

    sealed class Events : CoordinatorEvent() {
        /**
         * Holds the reading that Save wraps in ReturnResult.Ok and sends with
         * coordinatorRouter.sendEvent.
         */
        data class FinishWithResult(val result: ReturnResult<BloodPressure>) : Events()
    }
}
