/*
 * Defines the splash screen feature on BaseFeature. Wishes are wrapped as actions, the actor maps
 * actions to effects, and the reducer folds effects into State. The post-processor and news
 * publisher may then derive further actions or news. As written, the bootstrapper emits no
 * actions, the actor emits no effects, and both post-processor and publisher return null, so State
 * stays at its default.
 */
package ru.welratec.magerya.app.splash

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.welratec.magerya.common.data.managers.UserManager

/**
 * Action::Execute wraps each wish unchanged, so the actor sees wishes only inside Action.Execute.
 */
class SplashFeature(context: Context, userManager: UserManager) :
    BaseFeature<SplashFeature.Wish, SplashFeature.Action, SplashFeature.Effect, SplashFeature.State, SplashFeature.News>(
        initialState = State(),
        bootstrapper = BootstrapperImpl(),
        wishToAction = Action::Execute,
        actor = ActorImpl(userManager),
        reducer = ReducerImpl(),
        postProcessor = PostProcessorImpl(),
        newsPublisher = NewsPublisherImpl(context)
    ) {

    /**
     * State() with stub = true is the initial state.
     */
    data class State(val stub: Boolean = true)

    sealed class Wish

    sealed class Action {
        data class Execute(val wish: Wish) : Action()
    }

    sealed class Effect {
        data object EventSend : Effect()
    }

    sealed class News

    class BootstrapperImpl : () -> Observable<Action> {
        override fun invoke(): Observable<Action> {
            // Merging an empty list gives an Observable that completes at once, so nothing is
            // dispatched at startup.
            return Observable.merge<Action>(listOf())
                .observeOnMainThread()
        }
    }

    class ActorImpl(private val userManager: UserManager) : (State, Action) -> Observable<Effect> {
        override fun invoke(state: State, action: Action): Observable<Effect> {
            return when (action) {
                is Action.Execute -> when (action.wish){
                    else -> Observable.empty<Effect>()
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                }
            }
        }
    }

    class ReducerImpl : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                // copy() with no arguments returns an equal State, so EventSend changes nothing.
                Effect.EventSend -> state.copy()
            }
        }
    }

    class PostProcessorImpl : (Action, Effect, State) -> Action? {
        /**
         * Null means no follow-up action after any effect.
         */
        override fun invoke(action: Action, effect: Effect, state: State): Action? = null
    }

    class NewsPublisherImpl(val context: Context) : (Action, Effect, State) -> News? {
        /**
         * Null for every input means no News is published.
         */
        override fun invoke(action: Action, effect: Effect, state: State): News? = null
    }
}
