/*
 * Builds a BaseFeature for the web view screen and supplies every stage of it here. Each wish is
 * wrapped unchanged in Action.Execute, the actor turns actions into effects, the reducer folds
 * effects into State, and the post-processor and news publisher may derive follow-up actions and
 * News. As written, the bootstrapper emits no actions and Execute yields no effects. The reducer
 * returns the state it was given, and the post-processor and news publisher both return null.
 */
package ru.welratec.magerya.app.webview

import android.content.Context
import io.reactivex.Observable
import io.reactivex.ObservableSource
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter

class WebViewFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context
) :
    BaseFeature<WebViewFeature.Wish, WebViewFeature.Action, WebViewFeature.Effect, WebViewFeature.State, WebViewFeature.News>(
        initialState = State(),
        bootstrapper = BootstrapperImpl(),
        wishToAction = { wish -> Action.Execute(wish) },
        actor = ActorImpl(coordinatorRouter),
        reducer = ReducerImpl(),
        postProcessor = PostProcessorImpl(),
        newsPublisher = NewsPublisherImpl(context)
    ) {

    class State {

    }

    sealed class Wish {

    }

    sealed class Action {
        data class Execute(val wish: Wish) : Action()
    }

    sealed class Effect {

    }

    class BootstrapperImpl : Function0<Observable<out Action>> {
        /**
         * Merging an empty list gives an Observable that completes at once, so the feature starts
         * with no bootstrap actions.
         */
        override fun invoke(): Observable<Action> {
            return Observable.merge(
                listOf<ObservableSource<Action>>()
            ).observeOnMainThread()
        }
    }

    class ReducerImpl : Function2<State, Effect, State> {

        override fun invoke(
            state: State,
            effect: Effect
        ): State = state
    }

    class ActorImpl(
        coordinatorRouter: CoordinatorRouter
    ) :
        Function2<State, Action, Observable<out Effect>> {

        override fun invoke(
            state: State,
            action: Action
        ): Observable<Effect> = when (action) {
            is Action.Execute -> Observable.empty()
        }
    }

    class PostProcessorImpl : Function3<Action, Effect, State, Action?> {

        override fun invoke(
            action: Action,
            effect: Effect,
            state: State
        ): Action? = null

    }

    sealed class News {
        /**
         * Wraps BaseFeature's shared news so it can be sent as this feature's News type.
         */
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    class NewsPublisherImpl(val context: Context) :
        Function3<Action, Effect, State, News?> {

        override fun invoke(
            action: Action,
            effect: Effect,
            state: State
        ): News? = null

    }

    internal sealed class Events : CoordinatorEvent() {

    }
}
