/*
 * Builds the home tab's MVI feature from nested classes for each pipeline stage. A wish is wrapped
 * in Action.Execute, and the actor answers with an empty effect stream. So the reducer,
 * post-processor and news publisher are never reached, and the bootstrapper emits no startup
 * actions.
 */
package ru.welratec.magerya.app.bottomnavhost.hometab

import android.content.Context

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature

class HomeTabFeature(context: Context) :

    BaseFeature<HomeTabFeature.Wish, HomeTabFeature.Action, HomeTabFeature.Effect, HomeTabFeature.State, HomeTabFeature.News>(
        initialState = State(),
        bootstrapper = BootstrapperImpl(),
        wishToAction = { wish -> Action.Execute(wish) },
        actor = ActorImpl(),
        reducer = ReducerImpl(),
        postProcessor = PostProcessorImpl(),
        newsPublisher = NewsPublisherImpl(context)
    ) {


    class BootstrapperImpl() : () -> Observable<out Action> {
        override fun invoke(): Observable<Action> {
            // Merging an empty list gives an observable that completes at once without emitting,
            // so the feature starts with no bootstrap action.
            return Observable.merge(
                listOf<Observable<Action>>(
                )
            ).observeOnMainThread()
        }

    }

    sealed class Action {
        data class Execute(val wish: Wish) : Action()
    }

    sealed class Wish
    sealed class Effect
    data class State(
        val stub: Boolean = false,
    )

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    class ActorImpl : (State, Action) -> Observable<out Effect> {
        override fun invoke(state: State, action: Action): Observable<Effect> {
            return when (action) {
                is Action.Execute -> {
                    // Wish has no subclasses, so this when has only its else branch.
                    when (action.wish) {
                        else -> Unit
                    }
                    // It subscribes on the io scheduler and delivers on the main thread, but it
                    // completes without emitting any effect.
                    Observable.empty<Effect>()
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                }
            }
        }
    }

    class ReducerImpl() : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                else -> {
                    // Calling copy() with no arguments returns an equal State, so any effect
                    // leaves the state unchanged.
                    state.copy()
                }
            }
        }
    }

    // Returns null for every effect, so no follow-up action is queued.
    class PostProcessorImpl() : (Action, Effect, State) -> Action? {
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            return null
        }
    }

    // Returns null for every effect, so the feature publishes no news.
    class NewsPublisherImpl(val context: Context) : (Action, Effect, State) -> News? {
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            return null
        }
    }

}
