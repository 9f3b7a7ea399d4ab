/*
 * Declares a login-flow feature on BaseFeature in which every stage passes through without effect.
 * Each wish is wrapped into an Execute action, the actor emits no effects, and no news or
 * follow-up action is ever produced.
 */
package ru.welratec.magerya.app.loginflow

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature

class LoginFlowFeature(context: Context) : BaseFeature<
        LoginFlowFeature.Wish,
        LoginFlowFeature.Action,
        LoginFlowFeature.Effect,
        LoginFlowFeature.State,
        LoginFlowFeature.News>(
    initialState = State(),
    bootstrapper = BootstrapperImpl(),
    wishToAction = { Action.Execute(it) },
    actor = ActorImpl(),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context)
) {
    data class State(
        val stubParam : Boolean = false
    )

    sealed class Wish

    sealed class Action {
        data class Execute(val wish: Wish) : Action()
    }

    sealed class Effect

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    class BootstrapperImpl : () -> Observable<Action> {
        /**
         * Merging an empty list gives an observable that completes at once, so no action is sent
         * at startup.
         */
        override fun invoke(): Observable<Action> =
            Observable.merge(listOf<Observable<Action>>())
                .observeOnMainThread()
    }

    class ActorImpl : (State, Action) -> Observable<out Effect> {
        override fun invoke(state: State, action: Action): Observable<out Effect> =
            when (action) {
                is Action.Execute -> when (action.wish) {
                    else -> {
                        Observable.empty<Effect>()
                            .subscribeOn(Schedulers.io())
                    }
                }
            }
                .observeOnMainThread()
    }

    class ReducerImpl : (State, Effect) -> State {
        /**
         * Returns a copy equal to the incoming state.
         */
        override fun invoke(state: State, effect: Effect): State = state.copy()
        
    }

    class NewsPublisherImpl(val context: Context) : (Action, Effect, State) -> News? {
        /**
         * Returning null means no news is published for any action.
         */
        override fun invoke(action: Action, effect: Effect, state: State): News? = null
    }

    class PostProcessorImpl : (Action, Effect, State) -> Action? {
        /**
         * Returning null means no follow-up action is triggered.
         */
        override fun invoke(action: Action, effect: Effect, state: State): Action? = null
    }

}
