/*
 * Wires a BaseFeature that does nothing yet. Wish and Effect are sealed classes with no
 * subclasses, so neither can be created. The bootstrapper starts no actions, and the actor turns
 * every Execute into an empty stream. As a result, the reducer, news publisher and post-processor
 * cannot receive a real Effect. State holds one flag that no code changes.
 */
package ru.welratec.magerya.app.createappointmentflow.createappointmenttabflow

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature

class CreateAppointmentFlowFeature(context: Context) : BaseFeature<CreateAppointmentFlowFeature.Wish, CreateAppointmentFlowFeature.Action, CreateAppointmentFlowFeature.Effect, CreateAppointmentFlowFeature.State, CreateAppointmentFlowFeature.News>(
        initialState = State(),
        bootstrapper = BootstrapperImpl(),
        wishToAction = { Action.Execute(it) },
        actor = ActorImpl(),
        reducer = ReducerImpl(),
        newsPublisher = NewsPublisherImpl(context),
        postProcessor = PostProcessorImpl()
    ) {

    sealed class Wish
    data class State(val stubParam: Boolean = false)
    sealed class Action {
        /**
         * Every Wish is wrapped unchanged by the wishToAction lambda given to the constructor.
         */
        data class Execute(val wish: Wish) : Action()
    }
    sealed class Effect
    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    class BootstrapperImpl() : () -> Observable<Action> {
        override fun invoke(): Observable<Action> {
            // Merging an empty list gives a stream that completes at once without emitting.
            return Observable.merge(
                listOf<Observable<Action>>(

                )
            ).observeOnMainThread()
        }
    }

    class ActorImpl() : (State, Action) -> Observable<Effect> {
        override fun invoke(state: State, action: Action): Observable<Effect> {
            return when (action) {
                is Action.Execute -> {
                    // The when has only an else branch, since Wish has no subtypes to match.
                    when (action.wish) {
                        else -> Unit
                    }
                    // No effects are emitted. subscribeOn and observeOnMainThread only set where
                    // that empty completion runs and is delivered.
                    Observable.empty<Effect>()
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                }
            }
        }
    }

    class ReducerImpl : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State {
            // copy() returns a new but equal State, so stubParam stays false.
            return state.copy()
        }
    }

    class NewsPublisherImpl(val context: Context) : (Action, Effect, State) -> News? {
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            // Returning null means no News is published.
            return null
        }
    }

    class PostProcessorImpl() : (Action, Effect, State) -> Action? {
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            // Returning null means no follow-up Action is queued.
            return null
        }
    }
}
