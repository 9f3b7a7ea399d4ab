/*
 * Drives the actual-appointments list screen as a feature loop: UI wishes are wrapped into Execute
 * actions, and the bootstrapper adds actions from tab-list changes and online payment results. The
 * actor turns each action into an Observable of effects, delivered on the main thread; the reducer
 * folds those effects into the appointment list. The post-processor asks the tabs manager to
 * reload after a confirmation, and the news publisher turns confirmation errors into base news.
 * Navigation happens only as a side effect through coordinatorRouter events, and State holds
 * nothing but the appointment list seeded from the view param.
 */
package ru.welratec.magerya.app.appointments.actualappointments

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.server.base.RequestResult
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingEffect2
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.interactors.AppointmentsInteractor
import ru.welratec.magerya.common.data.managers.AppointmentTabsManager
import ru.welratec.magerya.common.data.managers.CommonResultManager
import ru.welratec.magerya.common.data.models.classes.ActualAppointmentModel
import ru.welratec.magerya.common.data.models.classes.AppointmentManipulationModel
import ru.welratec.magerya.common.data.models.classes.AppointmentShortModel
import ru.welratec.magerya.common.data.models.classes.PaymentResult
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType
import ru.welratec.magerya.common.data.providers.AppointmentResourceProvider
import ru.welratec.magerya.common.util.CommonUtils

/**
 * Every wish is wrapped unchanged into Action.Execute, so UI commands and bootstrapped actions
 * reach the actor through the same when expression.
 */
class ActualAppointmentsFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: ActualAppointmentsView.Param,
    appointmentTabsCommunicator: AppointmentTabsManager,
    appointmentsInteractor: AppointmentsInteractor,
    commonResultManager: CommonResultManager,
    resourceProvider: AppointmentResourceProvider
) : BaseFeature<
        ActualAppointmentsFeature.Wish,
        ActualAppointmentsFeature.Action,
        ActualAppointmentsFeature.Effect,
        ActualAppointmentsFeature.State,
        ActualAppointmentsFeature.News>(
    State(param.appointments),
    BootstrapperImpl(appointmentTabsCommunicator, commonResultManager),
    { Action.Execute(it) },
    ActorImpl(appointmentsInteractor, resourceProvider, coordinatorRouter),
    ReducerImpl(),
    PostProcessorImpl(appointmentTabsCommunicator),
    NewsPublisherImpl(context)
) {
    companion object {
        private val TAG = "ActualAppointmentsFeature"
        /**
         * Evaluates to "ActualAppointmentsFeature.ONLINE_PAYMENT_REQUEST_CODE"; the actor sends
         * this code in OpenOnlinePay and the bootstrapper listens for payment results under the
         * same code, so the two uses must stay identical.
         */
        private val ONLINE_PAYMENT_REQUEST_CODE = "$TAG.ONLINE_PAYMENT_REQUEST_CODE"
    }

    /*
        Commands
     */
    sealed class Wish {
        /**
         * The id is looked up in the current State, so an appointment not in the list produces no
         * effect.
         */
        class PayAppointment(val id: Long) : Wish()
        /**
         * Loads the manipulations of one appointment and stores them on the matching list item.
         */
        class ExpandAppointment(val id: Long) : Wish()
        class ConfirmAppointment(val id: Long) : Wish()
        data object CreateAppointmentRequest : Wish()
    }

    sealed class Action {
        data class Execute(val wish: Wish) : Action()
        /**
         * Comes only from the tabs manager and replaces the whole list.
         */
        data class ChangeAppointments(val appointments: List<ActualAppointmentModel>) : Action()
        data class ProcessPaymentResult(val result: ReturnResult<PaymentResult>) : Action()
    }

    // Only AppointmentsChanged and ManipulationProcessingEffect alter State; the others exist for
    // the post-processor and news publisher or to record that an event was sent.
    sealed class Effect {
        data class AppointmentsChanged(val appointments: List<ActualAppointmentModel>) : Effect()
        data object EventSend : Effect()
        data object PaymentCancelled : Effect()
        data object PaymentFailed : Effect()
        data object AppointmentUpdated : Effect()
        data class AppointmentConfirmationFailed(val throwable: RequestResult.Error) : Effect()
        data class ManipulationProcessingEffect(
            val effect: DataLoadingEffect2<List<AppointmentManipulationModel>>,
            val appointmentId: Long
        ) : Effect()
    }

    // AppointmentPayed is nested here but extends CoordinatorEvent directly, so a when over Events
    // does not include it.
    sealed class Events : CoordinatorEvent() {
        class AppointmentPayed(
            val message: String,
            val appointment: AppointmentShortModel
        ) : CoordinatorEvent()

        data class OpenOnlinePay(
            val requestCode: String,
            val appointment: AppointmentShortModel,
            val appointmentId: Long
        ) : Events()

        data object OpenAppointmentRequestCreation : Events()
    }

    /*
        State
     */
    data class State(
        val appointments: List<ActualAppointmentModel>
    )

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    /*
        Impl
     */
    class BootstrapperImpl(
        private val appointmentTabsCommunicator: AppointmentTabsManager,
        private val commonResultManager: CommonResultManager
    ) : () -> Observable<out Action> {
        /**
         * Merges two long-lived streams: replacement lists from the tabs manager and payment
         * results registered under ONLINE_PAYMENT_REQUEST_CODE, both switched to the main thread
         * before reaching the actor.
         */
        override fun invoke(): Observable<out Action> {
            return Observable.merge(
                listOf(
                    appointmentTabsCommunicator.actualAppointmentsChanges
                        .observable
                        .map { changedAppointments ->
                            Action.ChangeAppointments(changedAppointments)
                        },
                    commonResultManager.appointmentPayment.resultObservable(ONLINE_PAYMENT_REQUEST_CODE)
                        .map { result ->
                            Action.ProcessPaymentResult(result)
                        }
                )
            ).observeOnMainThread()
        }
    }

    class ActorImpl(
        private val appointmentsInteractor: AppointmentsInteractor,
        private val resourceProvider: AppointmentResourceProvider,
        private val coordinatorRouter: CoordinatorRouter
    ) : (State, Action) -> Observable<out Effect> {

        /**
         * Each branch ends in observeOnMainThread, so the reducer and the other processors receive
         * effects on the main thread whatever scheduler did the work.
         */
        override fun invoke(state: State, action: Action): Observable<out Effect> {
            return when (action) {
                is Action.Execute -> when (val wish = action.wish) {
                    is Wish.PayAppointment -> {
                        // If the id is no longer in State, an empty Observable is returned early
                        // and nothing is navigated or reduced.
                        val appointment =
                            state.appointments.firstOrNull { it.id == wish.id } ?: return Observable.empty<Effect>()
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()

                        // The navigation event is sent lazily inside fromCallable on the io
                        // scheduler, only once the actor's Observable is subscribed.
                        Observable.fromCallable {
                            coordinatorRouter.sendEvent(
                                Events.OpenOnlinePay(
                                    ONLINE_PAYMENT_REQUEST_CODE,
                                    AppointmentShortModel(
                                        appointment.doctor,
                                        appointment.branch,
                                        appointment.type,
                                        appointment.manipulation,
                                        appointment.paymentType,
                                        appointment.startTime,
                                        appointment.amount,
                                        appointment.patient!!
                                    ),
                                    appointment.id
                                )
                            )
                            // The cast widens the callable's type so the Observable is typed as
                            // Effect and matches the other branches.
                            return@fromCallable Effect.EventSend as Effect
                        }
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    }

                    is Wish.ExpandAppointment -> {
                        val appointmentId = wish.id
                        // Both the success and the error branch of mapResult yield a
                        // ManipulationProcessingEffect tagged with the same id, so the reducer can
                        // locate the row in either case.
                        appointmentsInteractor
                            .getAppointmentManipulations(appointmentId)
                            .mapResult(
                                { manipulations ->
                                    Effect.ManipulationProcessingEffect(
                                        DataLoadingEffect2.Loaded(manipulations),
                                        appointmentId
                                    )
                                },
                                { error ->
                                    Effect.ManipulationProcessingEffect(
                                        DataLoadingEffect2.LoadingError(error),
                                        appointmentId
                                    )
                                }
                            )
                            .observeOnMainThread()
                    }

                    // Only opens the creation flow; the EventSend effect leaves State unchanged.
                    Wish.CreateAppointmentRequest -> {
                        Observable.fromCallable {
                            coordinatorRouter.sendEvent(Events.OpenAppointmentRequestCreation)
                            return@fromCallable Effect.EventSend as Effect
                        }
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    }

                    is Wish.ConfirmAppointment ->
                        appointmentsInteractor.confirmAppointment(null, wish.id)
                            .mapResult(
                                {
                                    // Carries no data; the post-processor reacts to it by
                                    // signalling the tabs manager, which then pushes a new list
                                    // back through the bootstrapper.
                                    Effect.AppointmentUpdated
                                },
                                {
                                    // The error reaches the user only through NewsPublisherImpl.
                                    Effect.AppointmentConfirmationFailed(it)
                                }
                            )
                            .observeOnMainThread()
                }

                is Action.ChangeAppointments ->
                    Observable.just(Effect.AppointmentsChanged(action.appointments))
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                is Action.ProcessPaymentResult -> when (val result = action.result) {
                    is ReturnResult.Cancelled ->
                        Observable.just(Effect.PaymentCancelled)
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()

                    is ReturnResult.Ok -> when (val paymentResult = result.res) {
                        // Failed and Cancelled both end as effects the reducer ignores, so the
                        // list is left as it was.
                        PaymentResult.Failed ->
                            Observable.just(Effect.PaymentFailed)
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()

                        is PaymentResult.Success ->
                            Observable.fromCallable {
                                // AT_CLINIC or MANIPULATION selects infoBoxAtClinic; every other
                                // request type, for example an online one, selects infoBoxOnline.
                                val message: String =
                                    if (paymentResult.appointment.type == AppointmentRequestType.AT_CLINIC ||
                                        paymentResult.appointment.type == AppointmentRequestType.MANIPULATION
                                    ) {
                                        resourceProvider.infoBoxAtClinic
                                    } else {
                                        resourceProvider.infoBoxOnline
                                    }

                                // The event uses the appointment returned in the payment result,
                                // not an entry from State.
                                coordinatorRouter.sendEvent(
                                    Events.AppointmentPayed(
                                        message,
                                        paymentResult.appointment
                                    )
                                )

                                return@fromCallable Effect.EventSend as Effect
                            }
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                    }
                }
            }
        }
    }

    class PostProcessorImpl(
        private val appointmentTabsCommunicator: AppointmentTabsManager
    ) : (Action, Effect, State) -> Action? {
        /**
         * Only AppointmentUpdated has a side effect, a Unit pushed into the tabs manager's
         * dataChanges; the null return means no follow-up action is ever produced.
         */
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            when (effect) {
                Effect.AppointmentUpdated ->
                    appointmentTabsCommunicator.dataChanges.observer.onNext(Unit)

                else -> {
                }
            }
            return null
        }
    }

    class ReducerImpl : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State {
            // Effects that carry no list data return copy(), an equal State, so subscribers see no
            // content change.
            return when (effect) {
                is Effect.AppointmentsChanged -> state.copy(appointments = effect.appointments)

                Effect.EventSend,
                Effect.AppointmentUpdated,
                Effect.PaymentCancelled,
                Effect.PaymentFailed,
                is Effect.AppointmentConfirmationFailed ->
                    state.copy()

                is Effect.ManipulationProcessingEffect -> {
                    // toMutableList copies the list but not its elements, so the model objects are
                    // shared with the previous State.
                    val newAppointments = state.appointments.toMutableList()

                    // With ids [5, 7] and appointmentId 7, index is 1; an id missing from the list
                    // gives -1 and the State stays as it was.
                    val index = newAppointments.indexOfFirst { it.id == effect.appointmentId }

                    if (index != -1) {
                        // The existing model is mutated in place; a LoadingError fails the safe
                        // cast, so manipulations becomes null rather than keeping an earlier
                        // value.
                        newAppointments[index].manipulations = (effect.effect as? DataLoadingEffect2.Loaded)?.payload

                        state.copy(appointments = newAppointments)
                    } else {
                        state.copy()
                    }
                }
            }
        }
    }

    class NewsPublisherImpl(val context: Context) : (Action, Effect, State) -> News? {
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            // Only confirmation failures produce news; every other effect returns null.
            if (effect is Effect.AppointmentConfirmationFailed) {
                // processError may return null, in which case no news is published for that error.
                return CommonUtils.processError(context, effect.throwable)?.let(News::Base)
            }

            return null
        }
    }
}
