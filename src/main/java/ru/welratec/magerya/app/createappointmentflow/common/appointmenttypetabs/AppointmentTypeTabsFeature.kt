/*
 * Drives the appointment type tabs screen as a BaseFeature. The initial State is computed once
 * from the patient in CreateReceptionManager, and WishToExecuteAction wraps every Wish in
 * Action.Execute. ActorImpl turns the checkbox wish into Effect.CheckboxChecked and each
 * navigation wish into a CoordinatorRouter event followed by Effect.EventSend. The reducer leaves
 * state unchanged, so a checkbox change only takes effect through PostProcessorImpl, which pushes
 * the value into AppointmentTypeTabsManager.childrenChanges.
 */
package ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs

import android.content.Context

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.AppointmentTypeTabsView.Param
import ru.welratec.magerya.common.data.managers.AppointmentTypeTabsManager
import ru.welratec.magerya.common.data.models.classes.PatientModel
import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.data.managers.CreateReceptionManager

class AppointmentTypeTabsFeature(
    context: Context,
    coordinatorRouter: CoordinatorRouter,
    param: Param,
    createReceptionManager: CreateReceptionManager,
    appointmentTypeTabsManager: AppointmentTypeTabsManager
) : BaseFeature<
        AppointmentTypeTabsFeature.Wish,
        AppointmentTypeTabsFeature.Action,
        AppointmentTypeTabsFeature.Effect,
        AppointmentTypeTabsFeature.State,
        AppointmentTypeTabsFeature.News>(
    initialState = State(
        // checked when the patient is younger than 18
        isEighteenStartChecked =
        createReceptionManager
            .patient
            ?.birthdate
            ?.let {
                /**
                 * The cutoff is today minus 18 years, and a birthdate on or after it counts as
                 * under 18; with no patient or no birthdate the flag falls back to false.
                 */
                val date = DateUtils.getTodayDate().minusYears(18)

                /**
                 * A birth year later than the cutoff year gives true, and an earlier year fails
                 * the first check. In the cutoff year the day of year decides: with cutoff day
                 * 120, birth day 130 gives true and birth day 100 gives false.
                 */
                it.year >= date.year && (it.year != date.year || it.dayOfYear >= date.dayOfYear)
            }
            ?: false,
        isEighteenEnabled =
        createReceptionManager
            .patient
            ?.let { it.accountId.toInt() == -1 }
            ?: false,
    ),
    bootstrapper = BootstrapperImpl(param = param),
    wishToAction = WishToExecuteAction,
    actor = ActorImpl(coordinatorRouter = coordinatorRouter, context = context),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(context, appointmentTypeTabsManager),
    newsPublisher = NewsPublisherImpl(context)
) {
    // Because the reducer never changes these flags, they keep their construction-time values for
    // the whole life of the feature.
    data class State(
        val isEighteenStartChecked: Boolean,
        val isEighteenEnabled: Boolean
    )

    sealed class Wish {
        data object Close : Wish()

        data object BackToPatientSelection : Wish()

        data object RemoteConsultationClicked : Wish()

        data class CheckboxChecked(val isChecked: Boolean) : Wish()
    }

    sealed class Action {
        data class Execute(val wish: Wish) : Action()
    }

    sealed class Effect {
        data class PatientSelected(val patient: PatientModel) : Effect()

        data object PatientSelectionCancelled : Effect()

        data class CheckboxChecked(val isChecked: Boolean) : Effect()

        data object EventSend : Effect()
    }

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    // Merging an empty list gives an observable that completes at once, so no action is dispatched
    // on start.
    class BootstrapperImpl(
        private val param: Param,
    ) : () -> Observable<out Action> {
        override fun invoke(): Observable<Action> = Observable
            .merge<Action>(
                listOf(),
            )
            .observeOnMainThread()
    }

    class ActorImpl(
        private val coordinatorRouter: CoordinatorRouter,
        private val context: Context,
    ) : (State, Action) -> Observable<out Effect> {
        /**
         * Every branch returns a one-item observable that is subscribed on the io scheduler and
         * observed on the main thread, so router events are sent off the main thread.
         */
        override fun invoke(
            state: State,
            action: Action
        ): Observable<Effect> = when (action) {
            is Action.Execute -> {
                when (action.wish) {
                    is Wish.CheckboxChecked -> Observable
                        .just<Effect>(Effect.CheckboxChecked((action.wish as Wish.CheckboxChecked).isChecked))
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                    Wish.BackToPatientSelection -> Observable
                        .fromCallable<Effect> {
                            // The event is sent inside fromCallable, so it fires on each
                            // subscription, and EventSend is emitted only after sendEvent returns.
                            coordinatorRouter.sendEvent(Events.BackToPatientSelection)

                            Effect.EventSend
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                    Wish.RemoteConsultationClicked -> Observable
                        .fromCallable<Effect> {
                            coordinatorRouter.sendEvent(Events.OpenRemoteConsultation)

                            Effect.EventSend
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                    Wish.Close -> Observable
                        .fromCallable<Effect> {
                            coordinatorRouter.sendEvent(Events.Close)

                            Effect.EventSend
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                }
            }
        }
    }

    // Every effect returns an equal copy of the current state, so the checkbox value is never
    // stored in State.
    class ReducerImpl : (State, Effect) -> State {
        override fun invoke(
            state: State,
            effect: Effect
        ): State = when (effect) {
            is Effect.PatientSelected -> state.copy()

            is Effect.CheckboxChecked -> state.copy()

            Effect.PatientSelectionCancelled -> state.copy()

            Effect.EventSend -> state.copy()
        }
    }

    // Always returns null, so this feature publishes no News.
    class NewsPublisherImpl(
        val context: Context
    ) : (Action, Effect, State) -> News? {
        override fun invoke(
            action: Action,
            effect: Effect,
            state: State
        ): News? = null
    }

    class PostProcessorImpl(
        private val context: Context,
        private val appointmentTypeTabsManager: AppointmentTypeTabsManager
    ) : (Action, Effect, State) -> Action? {
        override fun invoke(
            action: Action,
            effect: Effect,
            state: State
        ): Action? {
            when (effect) {
                is Effect.CheckboxChecked -> {
                    // Forwards the checked value to the manager's childrenChanges observer; this
                    // is the only place the checkbox value leaves the feature.
                    appointmentTypeTabsManager.childrenChanges.observer.onNext(effect.isChecked)
                }

                else -> Unit
            }

            // Returning null means no follow-up action is queued after any effect.
            return null
        }
    }

    // Coordinator events that the actor sends through CoordinatorRouter, one for each navigation
    // wish.
    sealed class Events : CoordinatorEvent() {
        data object Close : Events()

        data object BackToPatientSelection : Events()

        data object OpenRemoteConsultation : Events()
    }
}
