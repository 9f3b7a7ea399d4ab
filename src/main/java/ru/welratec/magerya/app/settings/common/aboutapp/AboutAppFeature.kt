/*
 * Runs the about-app screen, where a rating tap is the only user input: it makes the actor send an
 * OpenRatingDialog coordinator event on an IO thread and then emit EventSend. Wishes are wrapped
 * into Action.Execute, the actor turns actions into effects, and the reducer maps effects onto
 * State. State holds only the version text, set once from a string resource. The bootstrapper
 * starts no actions, and the news publisher and post processor return null for every input.
 */
package ru.welratec.magerya.app.settings.common.aboutapp

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.R

class AboutAppFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: AboutAppView.Param
) : BaseFeature<AboutAppFeature.Wish, AboutAppFeature.Action, AboutAppFeature.Effect, AboutAppFeature.State, AboutAppFeature.News>(
    initialState = State(appVersion = context.getString(R.string.app_version, "2.0.8(208)")),
    bootstrapper = BootstrapperImpl(),
    wishToAction = Action::Execute,
    actor = ActorImpl(context, coordinatorRouter),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context)
) {

    /**
     * These events go out through the coordinator router rather than into this feature's state.
     */
    sealed class Events : CoordinatorEvent() {
        data object OpenRatingDialog : Events()
        data object Close : Events()
    }

    sealed class Wish {
        data object RatingClicked : Wish()
    }

    sealed class Effect {
        data object EventSend : Effect()
    }

    data class State(
        val appVersion: String,
    ) : Parcelable {
        /**
         * Reads back the single string that writeToParcel writes, so the two must stay in the same
         * order; the !! throws if that string was null.
         */
        constructor(parcel: Parcel) : this(parcel.readString()!!) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(appVersion)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<State> {
            override fun createFromParcel(parcel: Parcel): State {
                return State(parcel)
            }

            override fun newArray(size: Int): Array<State?> {
                return arrayOfNulls(size)
            }
        }
    }

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    sealed class Action {
        data class Execute(val wish: Wish) : Action()
    }

    class BootstrapperImpl :
        () -> Observable<out Action> {
        override fun invoke(): Observable<Action> {
            // Merging an empty list yields a stream that completes without items, so no action
            // runs at startup.
            return Observable.merge<Action>(emptyList())
                .observeOnMainThread()
        }
    }

    class ReducerImpl : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                is Effect.EventSend -> state.copy()
            }
        }
    }

    class ActorImpl(
        private val context: Context,
        private val coordinatorRouter: CoordinatorRouter
    ) : (State, Action) -> Observable<out Effect> {
        override fun invoke(state: State, action: Action): Observable<out Effect> {
            return when (action) {
                is Action.Execute -> when (action.wish) {
                    // fromCallable delays sendEvent until subscription, which runs it on the IO
                    // scheduler; if sendEvent throws, the error ends the stream and no EventSend
                    // is emitted.
                    Wish.RatingClicked -> Observable.fromCallable<Effect> {
                        coordinatorRouter.sendEvent(Events.OpenRatingDialog)
                        Effect.EventSend
                    }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                }
            }
        }
    }

    class NewsPublisherImpl(val context: Context) : (Action, Effect, State) -> News? {
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            // Null here means no news is published for any action or effect.
            return null
        }
    }

    class PostProcessorImpl : (Action, Effect, State) -> Action? {
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            // Null here means no follow-up action is fed back after an effect.
            return null
        }
    }
}
