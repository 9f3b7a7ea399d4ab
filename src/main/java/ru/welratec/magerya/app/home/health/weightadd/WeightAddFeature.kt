/*
 * Holds one weight value and hands it back to the coordinator when the user saves. Each wish
 * becomes Action.Execute. The actor handles ChangeWeight by writing the value straight into the
 * State it is given, and handles Save by sending FinishWithResult with that value through the
 * coordinator router. Both run on the io scheduler and deliver EventSend on the main thread. The
 * reducer only copies the state, so any change to the value comes from the actor. The
 * bootstrapper, post-processor and news publisher add no actions or news.
 */
package ru.welratec.magerya.app.home.health.weightadd

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.managers.PrefsManager
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.db.models.Weight

class WeightAddFeature (
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    prefsManager: PrefsManager
    ) : BaseFeature<WeightAddFeature.Wish, WeightAddFeature.Action,
        WeightAddFeature.Effect, WeightAddFeature.State, WeightAddFeature.News>(
    initialState = State(),
    bootstrapper = BootstrapperImpl(),
    wishToAction = { wish -> Action.Execute(wish) },
    actor = ActorImpl(context,prefsManager, coordinatorRouter),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(prefsManager),
    newsPublisher = NewsPublisherImpl(context)
) {
    sealed class Wish {
        data object Save: Wish()
        data class ChangeWeight(val value: Double) : Wish()
    }

    sealed class Effect {
        data object EventSend :
            Effect()
    }

    // value is a var so the actor can set it in place; the reducer's copy carries it forward
    // unchanged.
    data class State(
        var value: Double = 50.0
    )

    sealed class News {
        data class Base(
            val news: BaseFeature.BaseNews
        ) : News()
    }

    class ActorImpl(
        context: Context,
        private val prefsManager: PrefsManager,
        private val coordinatorRouter: CoordinatorRouter
    ) : Function2<State, Action, Observable<out Effect>> {
        override fun invoke(state: State, action: Action): Observable<out Effect> =
            when (action) {
                is Action.Execute -> when (action.wish) {
                    is Wish.ChangeWeight -> Observable.fromCallable {
                        // The write happens on an io thread, outside the reducer, before EventSend
                        // is emitted.
                        state.value =
                            (action.wish as Wish.ChangeWeight).value
                        Effect.EventSend
                    }.subscribeOn(Schedulers.io())
                    is Wish.Save -> Observable.fromCallable {
                        // Saves the value from the last ChangeWeight, or the wheels' 50.0 if none
                        // arrived since the feature was created.
                        coordinatorRouter.sendEvent(Events.FinishWithResult(ReturnResult.Ok(
                            requestCode = "0",
                            res = Weight(0, state.value)
                        )))
                        // EventSend is emitted only after sendEvent returns, and it changes
                        // nothing in the state.
                        Effect.EventSend
                    }.subscribeOn(Schedulers.io())
                }
            }.observeOnMainThread()
    }

    // Merging an empty list emits nothing and completes, so no action runs when the feature
    // starts.
    class BootstrapperImpl : Function0<Observable<out Action>> {
        override fun invoke(): Observable<out Action> =
            Observable.merge(
                listOf<Observable<Action>>()
            ).observeOnMainThread()
    }

    // Always returns null, so this feature publishes no News.
    class NewsPublisherImpl(val context: Context) : Function3<Action, Effect, State, News?> {
        override fun invoke(
            action: Action,
            effect: Effect,
            state: State
        ): News? = null
    }

    class PostProcessorImpl(
        private val prefsManager: PrefsManager
    ) : Function3<Action, Effect, State, Action?> {
        /**
         * Always returns null, so no effect triggers a follow-up action.
         */
        override fun invoke(
            action: Action,
            effect: Effect,
            state: State
        ): Action? = null
    }

    // The when has only an else branch, so every effect yields a copy with the same value.
    class ReducerImpl : Function2<State, Effect, State> {
        override fun invoke(state: State, effect: Effect): State =
            when (effect) {
                else -> state.copy()
            }
    }

    sealed class Action {
        data class Execute(val wish: Wish) : Action()
    }

    // FinishWithResult carries the Weight built in the Save branch, wrapped in ReturnResult.Ok.
    sealed class Events : CoordinatorEvent() {
        data class FinishWithResult(val result: ReturnResult<Weight>): Events()
    }

}
