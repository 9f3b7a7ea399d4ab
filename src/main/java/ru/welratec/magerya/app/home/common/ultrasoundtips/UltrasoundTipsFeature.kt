/*
 * Builds a BaseFeature pipeline in which each wish is wrapped as Action.Execute, the actor turns
 * actions into effects, the reducer folds effects into State, and the post-processor and news
 * publisher may derive follow-up actions or News. Here the bootstrapper emits no startup actions,
 * the actor yields no effects, and the post-processor and news publisher both return null, so
 * State keeps its default value.
 */
package ru.welratec.magerya.app.home.common.ultrasoundtips

import android.content.Context

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter

class UltrasoundTipsFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: UltrasoundTipsView.Param
) : BaseFeature<UltrasoundTipsFeature.Wish, UltrasoundTipsFeature.Action, UltrasoundTipsFeature.Effect, UltrasoundTipsFeature.State, UltrasoundTipsFeature.News>(
    initialState = State(),
    bootstrapper = BootstrapperImpl(),
    wishToAction = { Action.Execute(it) },
    actor = ActorImpl(
        context = context,
        coordinatorRouter = coordinatorRouter,
        param = param
    ),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context)
) {
    // Holds only a stub flag that defaults to true; no step here sets it to anything else.
    data class State(
        val stub: Boolean = true
    )

    sealed class Wish

    sealed class Action {
        data class Execute(val wish: Wish) : Action()
    }

    sealed class Effect {
        data object EventSend : Effect()
    }

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    sealed class Events : CoordinatorEvent() {
        object OpenLogin : CoordinatorEvent()
    }

    class BootstrapperImpl : () -> Observable<out Action> {
        override fun invoke(): Observable<out Action> {
            // Merging an empty list gives an Observable that completes at once without items, so
            // the feature starts with no actions.
            return Observable.merge(listOf())
        }
    }

    class ActorImpl(
        context: Context,
        private val coordinatorRouter: CoordinatorRouter,
        private val param: UltrasoundTipsView.Param
    ) : (State, Action) -> Observable<out Effect> {
        override fun invoke(state: State, action: Action): Observable<out Effect> {
            return when (action) {
                is Action.Execute -> {
                    when (val wish = action.wish) {
                        else -> {
                            // Every wish falls into this branch, and the empty Observable
                            // completes without emitting an Effect; Schedulers.io() only sets
                            // where the subscription runs.
                            Observable.empty<Effect>()
                                .subscribeOn(Schedulers.io())
                        }
                    }
                }
            }.observeOnMainThread()
        }
    }

    class ReducerImpl : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                is Effect.EventSend -> {
                    // Calling copy() with no arguments gives an equal State, so EventSend leaves
                    // the state unchanged.
                    state.copy()
                }
            }
        }
    }

    class PostProcessorImpl : (Action, Effect, State) -> Action? {
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            // Returning null means no follow-up Action is fed back after an effect.
            return null
        }
    }

    class NewsPublisherImpl(val context: Context) : (Action, Effect, State) -> News? {
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            // Returning null means no News is published for any effect.
            return null
        }
    }
}
