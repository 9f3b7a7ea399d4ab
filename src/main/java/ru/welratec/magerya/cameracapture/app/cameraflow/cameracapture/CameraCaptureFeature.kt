/*
 * Forwards a captured photo's Uri to the navigation coordinator as an event. The constructor wires
 * the pieces together: each Wish is wrapped in Action.Execute, the actor sends
 * Events.PhotoCaptured through CoordinatorRouter and emits EventSend, and the reducer keeps the
 * state unchanged. The bootstrapper starts no actions, the news publisher returns null and the
 * post-processor returns null, so no news or follow-up actions are produced.
 */
package ru.welratec.magerya.cameracapture.app.cameraflow.cameracapture

import android.content.Context
import android.net.Uri

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter

class CameraCaptureFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: CameraCaptureView.Param
) : BaseFeature<CameraCaptureFeature.Wish, CameraCaptureFeature.Action, CameraCaptureFeature.Effect, CameraCaptureFeature.State, CameraCaptureFeature.News>(
    initialState = State(),
    bootstrapper = BootstrapperImpl(),
    wishToAction = { Action.Execute(it) },
    actor = ActorImpl(context, coordinatorRouter, param),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context)
) {

    data class State(
        val stub: Boolean = true
    )

    sealed class Wish {
        data class PhotoCaptured(
            val uri: Uri
        ) : Wish()
    }

    sealed class Effect {
        object EventSend : Effect()
    }

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    sealed class Action {
        data class Execute(val wish: Wish) : Action()
    }

    class BootstrapperImpl : () -> Observable<out Action> {
        override fun invoke(): Observable<Action> {

            // Merging an empty list gives an observable that completes without emitting, so no
            // action runs at start.
            return Observable.merge(
                listOf<Observable<Action>>()
            ).observeOnMainThread()
        }
    }

    class ActorImpl(
        context: Context,
        private val coordinatorRouter: CoordinatorRouter,
        private val param: CameraCaptureView.Param
    ) : (State, Action) -> Observable<out Effect> {
        override fun invoke(state: State, action: Action): Observable<Effect> {
            return when (action) {
                is Action.Execute -> when (action.wish) {
                    is Wish.PhotoCaptured -> {
                        // fromCallable delays sendEvent until subscription and runs it on the io
                        // scheduler, then delivers the single EventSend on the main thread; if
                        // sendEvent throws, the stream errors and emits nothing.
                        Observable.fromCallable<Effect> {
                            coordinatorRouter.sendEvent(Events.PhotoCaptured(action.wish.uri))
                            Effect.EventSend
                        }.subscribeOn(Schedulers.io()).observeOnMainThread()
                    }
                }
            }
        }
    }

    class ReducerImpl : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                // State holds only a placeholder flag, so sending the event leaves it as it was.
                Effect.EventSend -> state.copy()
            }
        }
    }

    class NewsPublisherImpl(
        val context: Context
    ) : (Action, Effect, State) -> News? {
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            // Every action maps to null, so no news is published.
            return when (action) {
                else -> null
            }
        }

    }

    class PostProcessorImpl : (Action, Effect, State) -> Action? {
        /**
         * Every action maps to null, so no follow-up action is returned.
         */
        override fun invoke(action: Action, effect: Effect, state: State): Action? = when (action) {
            else -> null
        }
    }

    // Events.PhotoCaptured carries the Uri from the wish and is passed to sendEvent in ActorImpl.
    sealed class Events : CoordinatorEvent() {
        data class PhotoCaptured(
            val uri: Uri
        ): Events()
    }
}
