/*
 * Drug onboarding feature assembled from MVICore-style parts handed to BaseFeature. Every wish is
 * wrapped as Action.Execute for ActorImpl, whose effects go to ReducerImpl for the next State.
 * Each action, effect and state triple is then offered to PostProcessorImpl for a follow-up action
 * and to NewsPublisherImpl for news.
 */
package ru.welratec.magerya.app.drugonboarding

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter

class DrugOnboardingFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: DrugOnboardingView.Param,
) : BaseFeature<
        DrugOnboardingFeature.Wish,
        DrugOnboardingFeature.Action,
        DrugOnboardingFeature.Effect,
        DrugOnboardingFeature.State,
        DrugOnboardingFeature.News,
        >(
    initialState = State(),
    bootstrapper = BootstrapperImpl(),
    wishToAction = { wish ->
        when (wish) {
            else -> Action.Execute(wish)
        }
    },
    actor = ActorImpl(
        context = context,
        coordinatorRouter = coordinatorRouter,
        param = param,
    ),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context)
) {
    sealed class Action {
        /**
         * The only action type; it carries the wish unchanged so the actor can branch on it.
         */
        data class Execute(val wish: Wish) : Action()
    }

    class ActorImpl(
        context: Context,
        private val coordinatorRouter: CoordinatorRouter,
        private val param: DrugOnboardingView.Param,
    ) : Function2<State, Action, Observable<out Effect>> {

        override fun invoke(state: State, action: Action): Observable<out Effect> {
            return when (action) {
                is Action.Execute -> {
                    // Any wish falls to else, which yields an empty Observable, subscribed on the
                    // io scheduler and passed through observeOnMainThread; it completes without
                    // emitting, so no Effect reaches the reducer.
                    when (val wish = action.wish) {
                        else -> Observable.empty<Effect>().subscribeOn(Schedulers.io()).observeOnMainThread()
                    }
                }
            }
        }
    }

    class BootstrapperImpl : Function0<Observable<out Action>> {

        override fun invoke(): Observable<out Action> {
            // Merging an empty list gives an Observable that completes at once, so no action is
            // dispatched at start.
            return Observable.merge(
                listOf<Observable<Action>>(
                )
            )
        }
    }

    sealed class Effect {
        data object EventSend : Effect()
    }

    sealed class Events : CoordinatorEvent() {
        object OpenLogin : CoordinatorEvent()
    }

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    class NewsPublisherImpl(val context: Context) : Function3<Action, Effect, State, News?> {

        /**
         * Returning null for every triple means no News is published.
         */
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            return null
        }
    }

    class PostProcessorImpl : Function3<Action, Effect, State, Action?> {

        /**
         * A null result means no follow-up action is queued.
         */
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            return null
        }
    }

    class ReducerImpl : Function2<State, Effect, State> {

        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                // copy() with no arguments yields a new State equal to the old one.
                Effect.EventSend -> state.copy()
            }
        }
    }

    data class State(
        val stub: Boolean = true,
    )

    sealed class Wish
}
