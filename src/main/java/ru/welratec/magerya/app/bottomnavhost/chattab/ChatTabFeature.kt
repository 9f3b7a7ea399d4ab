/*
 * Defines the chat tab feature from MVICore-style parts passed to BaseFeature. Each wish is
 * wrapped in Action.Execute, and the actor turns actions into streams of effects. The reducer
 * folds each effect into State. The post-processor may then return a follow-up action, and the
 * news publisher may return news. The bootstrapper supplies the actions that run when the feature
 * starts.
 */
package ru.welratec.magerya.app.bottomnavhost.chattab

import android.content.Context

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers


import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.welratec.magerya.app.bottomnavhost.chattab.ChatTabFeature.Action
import ru.welratec.magerya.app.bottomnavhost.chattab.ChatTabFeature.ActorImpl
import ru.welratec.magerya.app.bottomnavhost.chattab.ChatTabFeature.BootstrapperImpl
import ru.welratec.magerya.app.bottomnavhost.chattab.ChatTabFeature.Effect
import ru.welratec.magerya.app.bottomnavhost.chattab.ChatTabFeature.News
import ru.welratec.magerya.app.bottomnavhost.chattab.ChatTabFeature.NewsPublisherImpl
import ru.welratec.magerya.app.bottomnavhost.chattab.ChatTabFeature.PostProcessorImpl
import ru.welratec.magerya.app.bottomnavhost.chattab.ChatTabFeature.ReducerImpl
import ru.welratec.magerya.app.bottomnavhost.chattab.ChatTabFeature.State
import ru.welratec.magerya.app.bottomnavhost.chattab.ChatTabFeature.Wish

/**
 * The feature starts from State() with stub set to false. The context is passed on only to the
 * news publisher.
 */
class ChatTabFeature(context: Context
) : BaseFeature<ChatTabFeature.Wish, ChatTabFeature.Action, ChatTabFeature.Effect, ChatTabFeature.State, ChatTabFeature.News>(
    initialState = State(),
    bootstrapper = BootstrapperImpl(),
    wishToAction = {
        Action.Execute(it)
    },
    actor = ActorImpl(),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context),
) {



    sealed class Wish {
    }

    sealed class Action {
        /**
         * Wraps a wish unchanged so that wishes and bootstrapped actions share one action type for
         * the actor.
         */
        data class Execute(val wish: Wish) : Action()
    }

    data class State(
        val stub: Boolean = false,
    )

    sealed class Effect {
    }

    sealed class News {

        /**
         * Carries a BaseFeature.BaseNews item inside this feature's own News type.
         */
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    class ActorImpl : Function2<State, Action, Observable<out Effect>> {
        /**
         * The effect stream is subscribed on the IO scheduler, so its work runs off the calling
         * thread, and is then passed through observeOnMainThread.
         */
        override fun invoke(state: State, action: Action): Observable<out Effect> {
            return when (action) {
                is Action.Execute -> {
                    when (val wish = action.wish) {
                        else -> Observable.empty<Effect>()
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOnMainThread()
        }
    }

    class BootstrapperImpl : Function0<Observable<out Action>> {
        override fun invoke(): Observable<out Action> {
            // Merging an empty list gives an observable that completes at once, so no action is
            // dispatched at start.
            return Observable.merge(
                listOf<Observable<Action>>(
                )
            )
            .observeOnMainThread()
        }
    }

    class ReducerImpl : Function2<State, Effect, State> {
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                else -> {
                    // copy() with no arguments returns an equal new State, so every effect leaves
                    // the state values as they were.
                    state.copy()
                }
            }
        }
    }

    class PostProcessorImpl : Function3<Action, Effect, State, Action?> {
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            // A null result means no follow-up action is dispatched after any effect.
            return null
        }
    }

    class NewsPublisherImpl(val context: Context) : Function3<Action, Effect, State, News?> {
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            // A null result means no news is published for any action, effect or state.
            return null
        }
    }
}
