/*
 * Runs the about-clinic screen as a feature pipeline in which each wish is wrapped in
 * Action.Execute and handed to the actor. For the only wish, the actor reads the clinic
 * coordinates from string resources, sends a BuildRoute event to the coordinator router off the
 * main thread, and then emits EventSend. The reducer returns an equal state, and the post
 * processor and news publisher never produce output, so the screen changes nothing visible on its
 * own. The bootstrapper starts no actions, and the state is Parcelable so it can be saved and
 * restored.
 */
package ru.welratec.magerya.app.settings.common.aboutclinic

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.R

class AboutClinicFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: AboutClinicView.Param
) : BaseFeature<
        AboutClinicFeature.Wish,
        AboutClinicFeature.Action,
        AboutClinicFeature.Effect,
        AboutClinicFeature.State,
        AboutClinicFeature.News>(
    initialState = State(),
    bootstrapper = BootstrapperImpl(),
    wishToAction = { wish ->
        Action.Execute(wish)
    },
    actor = ActorImpl(context, coordinatorRouter),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context = context)
) {

    sealed class Wish {
        data object NavigateToClicked : Wish()
    }

    sealed class Action {
        data class Execute(val wish: Wish) : Action()
    }

    data class State(
        val stub: Boolean = true
    ) : Parcelable {

        /**
         * Reads back the int that writeToParcel stored, so 1 gives true and 0 gives false, and
         * both sides must keep the same field order.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt() != 0
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Stores the boolean as an int, 1 or 0, because the parcel constructor reads it back
            // as an int.
            parcel.writeInt(if (stub) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android looks up a Parcelable's creator by the name CREATOR, so renaming this companion
         * breaks restoring the state.
         */
        companion object CREATOR : Parcelable.Creator<State> {
            override fun createFromParcel(parcel: Parcel): State {
                return State(parcel)
            }

            override fun newArray(size: Int): Array<State?> {
                return arrayOfNulls(size)
            }
        }

    }

    class BootstrapperImpl : () -> Observable<out Action> {

        /**
         * Merging an empty list gives an observable that completes at once without emitting any
         * action.
         */
        override fun invoke(): Observable<Action> =
            Observable.merge(emptyList<Observable<Action>>())
                .observeOnMainThread()
    }

    class ActorImpl(
        private val context: Context,
        private val coordinatorRouter: CoordinatorRouter
    ) : Function2<State, Action, Observable<out Effect>> {

        override fun invoke(
            state: State,
            action: Action
        ): Observable<Effect> = when (action) {
            is Action.Execute -> when (action.wish) {
                Wish.NavigateToClicked -> {
                    // fromCallable defers the resource reads and the router call until
                    // subscription, and subscribeOn moves that work to the IO scheduler.
                    Observable.fromCallable<Effect> {
                        coordinatorRouter.sendEvent(
                            Events.BuildRoute(
                                context.getStrings().get(R.string.clinic_address_latitude),
                                context.getStrings().get(R.string.clinic_address_longitude)
                            )
                        )
                        // Emitted only after sendEvent returns, so the reducer sees it only once
                        // the route event has been sent.
                        Effect.EventSend
                    }.subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                }
            }
        }

    }

    sealed class Effect {
        data object EventSend : Effect()
    }

    @Suppress("UNUSED_PARAMETER")
    class PostProcessorImpl :
        Function3<Action, Effect, State, Action?> {

        /**
         * Returning null means no follow-up action is ever queued after an effect.
         */
        override fun invoke(
            action: Action,
            effect: Effect,
            state: State
        ): Action? = null
    }

    @Suppress("UNUSED_PARAMETER")
    class ReducerImpl : Function2<State, Effect, State> {
        override fun invoke(
            state: State,
            effect: Effect
        ): State = when (effect) {
            // The copy keeps the same flag, so the state after EventSend equals the state before
            // it.
            Effect.EventSend -> state.copy()
        }
    }

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    class NewsPublisherImpl(val context: Context) :
        Function3<Action, Effect, State, News?> {

        /**
         * Returning null means that no news is ever published for any effect.
         */
        override fun invoke(
            action: Action,
            effect: Effect,
            state: State
        ): News? = null
    }

    // Events that this feature hands to the coordinator router, and only BuildRoute is sent by the
    // code here.
    sealed class Events : CoordinatorEvent() {
        data object Close : Events()
        data class BuildRoute(
            val latitude: String,
            val longitude: String,
        ) : Events()
    }

}
