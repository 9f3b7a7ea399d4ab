/*
 * Wires an onboarding screen into a unidirectional feature. An incoming Wish is wrapped in
 * Action.Execute, ActorImpl turns it into an Effect, and ReducerImpl folds that Effect into State.
 * The only wish, OpenLoginClicked, sends the OpenLogin event to the coordinator router on an IO
 * thread and then emits EventSend on the main thread. The bootstrapper emits nothing, and
 * post-processing and news publishing return null, so no follow-up actions or news leave the
 * feature.
 */
package ru.welratec.magerya.app.loginflow.onboarding

import android.content.Context

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import kotlin.NoWhenBranchMatchedException

import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter

class OnboardingFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: OnboardingView.Param,
) : BaseFeature<OnboardingFeature.Wish, OnboardingFeature.Action, OnboardingFeature.Effect, OnboardingFeature.State, OnboardingFeature.News>(
    initialState = State(),
    bootstrapper = BootstrapperImpl(),
    wishToAction = { Action.Execute(it) },
    actor = ActorImpl(
        context = context,
        coordinatorRouter = coordinatorRouter,
        param = param,
    ),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context = context),
) {

    // State holds only a placeholder flag, so reducing never changes anything observable.
    data class State(
        val stub: Boolean = true,
    )

    sealed class Wish { // пожелания, приходит извне, нужно преобразовать в Action

        data object OpenLoginClicked : Wish()
    }

    sealed class Action { // действия, исполняет Actor

        data class Execute(
            val wish: Wish
        ) : Action()
    }

    sealed class Effect { // эффекты, результат исполнения действий, отправлются в Reducer

        data object EventSend : Effect()
    }

    sealed class News { // новости, перенаправляются в любые Handler-ы

        data class Base(
            val news: BaseNews
        ) : News()
    }

    class BootstrapperImpl : () -> Observable<out Action> { // точка входа при создании Feature

        override fun invoke(): Observable<Action> { // не обязательная реализация, можно сделать заглушкой
            // Merging an empty list completes at once without emitting, so no action runs when the
            // feature is created.
            return Observable.merge(
                emptyList()
            )
        }
    }

    class ActorImpl(
        context: Context,
        private val coordinatorRouter: CoordinatorRouter,
        private val param: OnboardingView.Param,
    ) : (State, Action) -> Observable<out Effect> {

        override fun invoke(state: State, action: Action): Observable<out Effect> {
            return when (action) {
                is Action.Execute -> {
                    // This when over the sealed Wish is used as an expression and must be
                    // exhaustive, so a new Wish subtype needs a branch here or the code will not
                    // compile.
                    when (action.wish) {
                        Wish.OpenLoginClicked -> {
                            // fromCallable defers the router call until subscription, so it runs
                            // off the main thread. EventSend is emitted only after sendEvent
                            // returns, and an exception thrown there becomes an error on this
                            // stream.
                            Observable.fromCallable {
                                coordinatorRouter.sendEvent(Events.OpenLogin)
                                Effect.EventSend
                            }.subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }
                    }
                }
            }
        }
    }

    class ReducerImpl : (State, Effect) -> State {

        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                Effect.EventSend -> {
                    // Calling copy() with no arguments yields a State equal to the current one, so
                    // subscribers that compare states see no change.
                    state.copy()
                }
            }
        }
    }

    class PostProcessorImpl : (Action, Effect, State) -> Action? {

        override fun invoke(action: Action, effect: Effect, state: State): Action? = null
    }

    class NewsPublisherImpl(
        val context: Context,
    ) : (Action, Effect, State) -> News? {

        /**
         * Returning null for every action, effect and state means the News stream never emits.
         */
        override fun invoke(action: Action, effect: Effect, state: State): News? = null
    }

    // OpenLogin extends CoordinatorEvent directly rather than Events, so a check for the Events
    // type will not match it.
    sealed class Events : CoordinatorEvent() {

        object OpenLogin : CoordinatorEvent()
    }
}
