/*
 * Plugs a call feature into the shared BaseFeature pipeline. Each wish is wrapped in
 * Action.Execute, and the actor turns actions into a stream of effects. The reducer folds effects
 * into State, while the news publisher and post-processor can derive news or follow-up actions
 * from each action, effect and state.
 */
package ru.welratec.magerya.call.app.call

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter

class CallFeature(coordinatorRouter: CoordinatorRouter, context: Context) : BaseFeature<CallFeature.Wish, CallFeature.Action, CallFeature.Effect, CallFeature.State, CallFeature.News>(
        initialState = State(),
        bootstrapper = BootstrapperImpl(),
        wishToAction = { wish -> Action.Execute(wish) },
        actor = ActorImpl(coordinatorRouter),
        reducer = ReducerImpl(),
        newsPublisher = NewsPublisherImpl(context),
        postProcessor = PostProcessorImpl()
) {

    sealed class Wish
    sealed class Action {
        data class Execute(val wish: Wish) : Action()
    }

    class BootstrapperImpl : Function0<Observable<out Action>> {
        override fun invoke(): Observable<Action> {
            // Merging an empty list gives an observable that completes at once, so the feature
            // starts without any bootstrap actions.
            return Observable.merge(emptyList<Observable<Action>>()).observeOnMainThread()
        }
    }

    class ActorImpl(private val coordinatorRouter: CoordinatorRouter) : Function2<State, Action, Observable<out Effect>> {
        override fun invoke(state: State, action: Action): Observable<Effect> {
            when (action) {
                is Action.Execute -> action.wish
            }
            // For any action, this stream completes without emitting, so no effect reaches the
            // reducer. It is subscribed on the io scheduler and observed on the main thread.
            return Observable.empty<Effect>().subscribeOn(Schedulers.io()).observeOnMainThread()
        }

    }

    class PostProcessorImpl : Function3<Action, Effect, State, Action?> {
        /**
         * Returning null means no follow-up action is queued after an effect.
         */
        override fun invoke(action: Action, effect: Effect, state: State): Action? = null
    }

    sealed class Effect {
        object EventSend : Effect()
    }

    class ReducerImpl : Function2<State, Effect, State> {
        /**
         * EventSend yields an equal copy, so this reducer leaves the state unchanged.
         */
        override fun invoke(state: State, effect: Effect): State = when (effect) {
            is Effect.EventSend -> state.copy()
        }
    }

    data class State(
            val stub: Boolean = true
    )


    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    class NewsPublisherImpl(val context: Context) : Function3<Action, Effect, State, News?> {
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            return null
        }
    }
}
