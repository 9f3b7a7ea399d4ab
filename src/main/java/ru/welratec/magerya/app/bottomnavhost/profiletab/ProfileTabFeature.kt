/*
 * Builds the profile tab's MVI feature from a fixed initial State and the five function objects
 * below. Every Wish is wrapped in Action.Execute and passed to ActorImpl, whose Effects
 * ReducerImpl folds into State. PostProcessorImpl and NewsPublisherImpl map each action, effect
 * and state to a follow-up Action or a News item. As written, the bootstrapper emits nothing, the
 * actor yields no effect for any wish, and both post-steps return null, so State stays State(stub
 * = false).
 */
package ru.welratec.magerya.app.bottomnavhost.profiletab

import android.content.Context

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers

import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature

class ProfileTabFeature(context: Context) : BaseFeature<ProfileTabFeature.Wish, ProfileTabFeature.Action, ProfileTabFeature.Effect, ProfileTabFeature.State, ProfileTabFeature.News>(
    initialState = State(),
    wishToAction = { wish -> Action.Execute(wish) },
    bootstrapper = BootstrapperImpl(),
    actor = ActorImpl(),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context)
) {

    sealed class Action{
        data class Execute(val wish: Wish) : Action()
    }

    sealed class Effect{

    }

    data class State(val stub:Boolean = false)

    sealed class News{
        /**
         * Wraps a BaseFeature.BaseNews; ProfileTabView unwraps it and hands it to processBaseNews.
         */
        data class Base(val news: BaseFeature.BaseNews): News()
    }

    sealed class Wish{

    }

    class BootstrapperImpl : Function0<Observable<out Action>> {
        override fun invoke(): Observable<out Action> {
            // Merging an empty list gives an Observable that completes at once without any startup
            // Action.
            return Observable.merge(
               listOf<ObservableSource<Action>>(
               )
            )
                .observeOnMainThread()
        }
    }

    class ActorImpl : Function2<State, Action, Observable<out Effect>> {
        override fun invoke(state: State, action: Action): Observable<out Effect> {
            return when (action) {
                is Action.Execute -> {
                    val wish = action.wish
                    when (wish) {
                        else -> Observable.empty<Effect>()
                    }
                }
            }.subscribeOn(Schedulers.io())
                .observeOnMainThread()
        }
    }

    class PostProcessorImpl : Function3<Action, Effect, State, Action?> {
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            return null;
        }

    }

    class ReducerImpl : Function2<State, Effect, State> {
        override fun invoke(state: State, effect: Effect): State {
            // A copy() with no arguments returns a State equal to the input.
            return state.copy(
            )
        }
    }

    class NewsPublisherImpl(val context: Context) : Function3<Action, Effect, State, News?> {
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            return null
        }
    }


}
