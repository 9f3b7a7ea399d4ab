/*
 * Defines the MVI feature for the settings flow on top of BaseFeature. Each wish is wrapped in
 * Action.Execute. The actor turns an action into a stream of effects, the reducer folds those
 * effects into State, and the news publisher and post-processor inspect each result. In this code
 * the bootstrapper emits nothing and the actor returns an empty stream for every action, so the
 * state stays at its default.
 */
package ru.welratec.magerya.app.settings

import android.content.Context
import android.os.Parcelable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlinx.parcelize.Parcelize
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent

class SettingsFlowFeature(
    context: Context
) : BaseFeature<
        SettingsFlowFeature.Wish,
        SettingsFlowFeature.Action,
        SettingsFlowFeature.Effect,
        SettingsFlowFeature.State,
        SettingsFlowFeature.News>(
    initialState = State(),
    bootstrapper = BootstrapperImpl(),
    wishToAction = { Action.Execute(it) },
    actor = ActorImpl(context),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context),
) {
    sealed class Wish {

    }

    sealed class Action {
        data class Execute(val wish: Wish) : Action()
    }

    sealed class Effect {
        data object EventSend : Effect()
    }

    // State is Parcelable so that it can be written into a Bundle.
    @Parcelize
    data class State(
        val stub: Boolean = true
    ) : Parcelable

    class BootstrapperImpl : () -> Observable<Action> {
        override fun invoke(): Observable<Action> {
            // Merging an empty list gives an Observable that completes at once, so no actions are
            // sent at startup.
            return Observable.merge(listOf<Observable<Action>>()).observeOnMainThread()
        }
    }

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    sealed class Events : CoordinatorEvent()

    class ActorImpl(context: Context) :
        (State, Action) -> Observable<Effect> {
        override fun invoke(state: State, action: Action): Observable<Effect> {
            // Every wish reaches the else branch and yields an empty stream. That stream is
            // subscribed on the io scheduler and its results are delivered on the main thread.
            return when (action) {
                is Action.Execute -> when (action.wish) {
                    else -> Observable.empty<Effect>()
                        .subscribeOn(Schedulers.io())
                }
            }.observeOnMainThread()
        }
    }

    class ReducerImpl : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State {
            // copy() with no arguments returns a State equal to the current one.
            return when (effect) {
                is Effect.EventSend -> state.copy()
            }
        }
    }

    class NewsPublisherImpl(
        val context: Context
    ) : (Action, Effect, State) -> News? {
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            // Returning null means no news is published for any effect.
            return when (effect) {
                else -> null
            }
        }
    }

    class PostProcessorImpl : (Action, Effect, State) -> Action? {
        override fun invoke(
            action: Action,
            effect: Effect,
            state: State
        ): Action? {
            // Returning null means no follow-up action is sent back into the feature.
            return when (effect) {
                else -> null
            }
        }
    }
}
