/*
 * Defines the analysis tab's MVI feature on top of BaseFeature, whose constructor wires together
 * the initial state, bootstrapper, wish mapping, actor, reducer, post-processor and news
 * publisher. As written, every stage is a no-op: the bootstrapper emits nothing, any wish yields
 * no effects, and the state stays at its default. No news or follow-up actions are produced.
 */
package ru.welratec.magerya.app.bottomnavhost.analysistab

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature

class AnalysisTabFeature(context: Context) :
    BaseFeature<
            AnalysisTabFeature.Wish,
            AnalysisTabFeature.Action,
            AnalysisTabFeature.Effect,
            AnalysisTabFeature.State,
            AnalysisTabFeature.News
            >(
        initialState = State(),
        bootstrapper = BootstrapperImpl(),
        wishToAction = { wish -> Action.Execute(wish) },
        actor = ActorImpl(),
        reducer = ReducerImpl(),
        postProcessor = PostProcessorImpl(),
        newsPublisher = NewsPublisherImpl(context)
    ) {

    data class State(
        val stub: Boolean = false
    )

    sealed class Wish
    
    sealed class Action {
        /**
         * Every wish reaches the actor through this single wrapper, which the wishToAction lambda
         * creates.
         */
        data class Execute(val wish: Wish) : Action()
    }

    sealed class Effect

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }


    class ActorImpl : Function2<State, AnalysisTabFeature.Action, Observable<out AnalysisTabFeature.Effect>> {
        override fun invoke(
            state: State,
            action: Action
        ): Observable<out Effect> {
            // The inner when has only an else branch, so any wish yields an empty stream that
            // completes at once, observed on the main thread.
            return when (action) {
                is Action.Execute -> when (action.wish) {
                    else -> Observable.empty<Effect>().subscribeOn(Schedulers.io())
                }

            }.observeOnMainThread()
        }
    }

    class BootstrapperImpl : Function0<Observable<out Action>> {
        override fun invoke(): Observable<Action> {
            // Merging an empty list emits no bootstrap actions and completes immediately.
            return Observable.merge(
                listOf<Observable<Action>>()
            ).observeOnMainThread()
        }
    }

    class NewsPublisherImpl(val context: Context) : Function3<
            Action, Effect, State, News?> {
        override fun invoke(
            action: Action,
            effect: Effect,
            state: State
        ): News? {
            // Returning null means no news is published for any action, effect or state.
            return null
        }
    }

    class PostProcessorImpl : Function3<
            Action,
            Effect,
            State,
            Action?> {
        override fun invoke(
            action: Action,
            effect: Effect,
            state: State
        ): Action? {
            return null
        }
    }

    class ReducerImpl : Function2<State, Effect, State> {
        override fun invoke(
            state: State,
            effect: Effect
        ): State = state.copy(

        )
    }
}
