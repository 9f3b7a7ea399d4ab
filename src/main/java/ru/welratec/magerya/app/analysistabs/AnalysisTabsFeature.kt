/*
 * Defines an MVI-style feature on BaseFeature. Wishes are wrapped into actions, the actor turns
 * actions into effects, and the reducer folds effects into State. The post processor and the news
 * publisher may then add a follow-up action or a news item. As written, the bootstrapper and the
 * actor emit nothing, so State keeps its initial value and no news is published.
 */
package ru.welratec.magerya.app.analysistabs

import android.content.Context

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter

/**
 * Every wish becomes Action.Execute, so the actor only ever handles one kind of action.
 */
class AnalysisTabsFeature(context: Context,
                          coordinatorRouter: CoordinatorRouter,
                          param: AnalysisTabsView.Param) :
    BaseFeature<AnalysisTabsFeature.Wish, AnalysisTabsFeature.Action, AnalysisTabsFeature.Effect, AnalysisTabsFeature.State, AnalysisTabsFeature.News>(
        initialState = State(),
        bootstrapper = BootstrapperImpl(param),
        wishToAction = { Action.Execute(it) },
        actor = ActorImpl(coordinatorRouter, context),
        reducer = ReducerImpl(),
        postProcessor = PostProcessorImpl(context),
        newsPublisher = NewsPublisherImpl(context)
    ) {

    // Wish has no subclasses, so no value of it can be built yet.
    sealed class Wish {
    }

    sealed class Action {
        data class Execute(val wish: Wish) : Action()
    }

    sealed class Effect {
        object EventSend : Effect()
    }

    data class State(val stub: Boolean = false)

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }


    class ActorImpl(
        private val coordinatorRouter: CoordinatorRouter,
        private val context: Context
    ) :
        Function2<State, Action, Observable<out Effect>> {
        /**
         * The when covers every Action subclass, so it needs no else branch.
         */
        override fun invoke(
            state: State,
            action: Action
        ): Observable<Effect> = when (action) {
            // No wishes are handled yet, so every action completes without effects.
            is Action.Execute -> action
                .wish
                .let {
                    Observable.empty<Effect>()
                }
        }.subscribeOn(Schedulers.io()).observeOnMainThread()
    }

    class PostProcessorImpl(private val context: Context) :
        Function3<Action, Effect, State, Action?> {
        /**
         * Returning null means no effect ever triggers a further action.
         */
        override fun invoke(
            action: Action,
            effect: Effect,
            state: State
        ): Action? = null
    }

    class ReducerImpl : Function2<State, Effect, State> {
        /**
         * copy() gives an equal state, so EventSend leaves State as it was.
         */
        override fun invoke(state: State, effect: Effect): State = when (effect) {
            is Effect.EventSend -> state.copy()
        }
    }

    class NewsPublisherImpl(val context: Context) : Function3<Action, Effect, State, News?> {
        override fun invoke(action: Action, effect: Effect, state: State): News? = null
    }

    class BootstrapperImpl(private val param: AnalysisTabsView.Param) : () -> Observable<Action> {
        /**
         * Merging an empty list gives an Observable that completes at once, so no action is sent
         * at start-up.
         */
        override fun invoke(): Observable<Action> =
            Observable
                .merge(
                    listOf<Observable<Action>>(
                    )
                )
                .observeOnMainThread()
    }

    // Close carries no data and is a CoordinatorEvent, so it can be given to
    // AnalysisTabsCoordinator.consumeEvent.
    sealed class Events : CoordinatorEvent() {
        object Close : Events()
    }
}
