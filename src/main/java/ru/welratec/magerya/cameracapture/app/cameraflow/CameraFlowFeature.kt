/*
 * Wires a BaseFeature for the camera flow in which nothing yet changes state. A wish is wrapped as
 * Action.Execute and passed to the actor for effects, and each effect goes through the reducer
 * into a new State. The post-processor and news publisher may then emit a follow-up action or
 * News. Because Wish and Effect have no subclasses, the bootstrapper, actor, post-processor and
 * news publisher produce nothing, so State stays at its default.
 */
package ru.welratec.magerya.cameracapture.app.cameraflow

import android.content.Context

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature

class CameraFlowFeature(context: Context) : BaseFeature<CameraFlowFeature.Wish, CameraFlowFeature.Action, CameraFlowFeature.Effect, CameraFlowFeature.State, CameraFlowFeature.News>(
    initialState = State(),
    bootstrapper = BootstrapperImpl(),
    wishToAction = { wish -> Action.Execute(wish) },
    actor = ActorImpl(),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context)
) {

    sealed class Wish {

    }

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    data class State(val stubParam: Boolean = false)

    sealed class Action {
        data class Execute(val wish: Wish) : Action()
    }

    sealed class Effect {
    }

    class BootstrapperImpl() : () -> Observable<out Action> {
        override fun invoke(): Observable<Action> {
            // Merging an empty list gives an observable that emits no startup actions.
            return Observable.merge(
                listOf<Observable<Action>>(
                )
            ).observeOnMainThread()
        }
    }

    class ReducerImpl() : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State {
            // Every effect returns an equal copy of the current state.
            return when (effect) {
                else -> state.copy()
            }
        }
    }

    class ActorImpl() : (State, Action) -> Observable<out Effect> {
        override fun invoke(state: State, action: Action): Observable<Effect> {
            return when (action) {
                is Action.Execute -> when (action.wish) {
                    else -> Observable.empty<Effect>()
                }
            }
                .subscribeOn(Schedulers.io())
                .observeOnMainThread()
        }
    }

    class PostProcessorImpl() : (Action, Effect, State) -> Action? {
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            return null
        }
    }

    class NewsPublisherImpl(
        val context: Context
    ) : (Action, Effect, State) -> News? {
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            return null
        }
    }
}
