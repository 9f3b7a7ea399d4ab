/*
 * Runs the last step of creating an appointment, where the user picks a payment method, as a
 * wish–action–effect feature. Each wish is wrapped into an action; the actor turns each action
 * into a stream of effects, and the reducer folds those effects into State. After a successful
 * creation, the post-processor issues a follow-up action that sends a navigation event through the
 * coordinator router. The result of online payment comes back later through the bootstrapper,
 * which listens on the shared result manager under a fixed request code. The starting state is
 * built from the draft held by CreateReceptionManager, so that draft must already have a doctor,
 * branch, patient and appointment type.
 */
package ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingOperation
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.OperationState
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.mellevia.core.util.Utils
import ru.mellevia.core.util.validation.MailValidator
import ru.mellevia.core.util.validation.ValidationResult
import ru.welratec.magerya.R
import ru.welratec.magerya.common.data.interactors.AgreementsInteractor
import ru.welratec.magerya.common.data.interactors.AppointmentsInteractor
import ru.welratec.magerya.common.data.interactors.AuthInteractor
import ru.welratec.magerya.common.data.managers.CommonResultManager
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.data.models.classes.AppointmentCreationModel
import ru.welratec.magerya.common.data.models.classes.AppointmentModel
import ru.welratec.magerya.common.data.models.classes.AppointmentShortModel
import ru.welratec.magerya.common.data.models.classes.DocumentViewModel
import ru.welratec.magerya.common.data.models.classes.PaymentResult
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.data.models.classes.ServiceModel
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType
import ru.welratec.magerya.common.data.models.enums.PaymentType
import ru.welratec.magerya.common.data.providers.AppointmentResourceProvider
import ru.welratec.magerya.common.server.request.ContractorReq
import ru.welratec.magerya.common.server.request.EmailUpdateReq
import ru.welratec.magerya.common.util.CommonUtils
import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.data.managers.CreateReceptionManager

/**
 * Every wish is passed on unchanged inside Action.Execute, so only the actor tells wishes apart.
 * initialState runs during construction and throws if the reception draft is incomplete.
 */
class ChoosePayMethodFeature(
        coordinatorRouter: CoordinatorRouter,
        context: Context,
        param: ChoosePayMethodView.Param,
        agreementsInteractor: AgreementsInteractor,
        appointmentsInteractor: AppointmentsInteractor,
        authInteractor: AuthInteractor,
        userManager: UserManager,
        commonResultManager: CommonResultManager,
        createReceptionManager: CreateReceptionManager,
        resourceProvider: AppointmentResourceProvider,
) : BaseFeature<ChoosePayMethodFeature.Wish,
        ChoosePayMethodFeature.Action,
        ChoosePayMethodFeature.Effect,
        ChoosePayMethodFeature.State,
        ChoosePayMethodFeature.News>(
        initialState = initialState(createReceptionManager),
        bootstrapper = BootstrapperImpl(commonResultManager),
        wishToAction = { Action.Execute(it) },
        actor = ActorImpl(context, coordinatorRouter, userManager, agreementsInteractor, appointmentsInteractor, resourceProvider, authInteractor),
        reducer = ReducerImpl(),
        postProcessor = PostProcessorImpl(),
        newsPublisher = NewsPublisherImpl(context)
) {

    // dataOp tracks appointment creation and agreementOp tracks loading of the offer document,
    // each on its own. isFormValid starts true, so payment is allowed until an e-mail validation
    // fails. Contractor name and phone are sent only when contractorIsPatient is false.
    data class State(
            val appointment: AppointmentShortModel,
            val service: ServiceModel? = null,
            val dataOp: DataProcessingOperation = DataProcessingOperation.Idle,
            val agreementOp: DataProcessingOperation = DataProcessingOperation.Idle,
            val firstName: String = "",
            val lastName: String = "",
            val patronymic: String = "",
            val email: String = "",
            val phone: String = "",
            val contractorIsPatient: Boolean = true,
            val emailError: String? = null,
            val isFormValid: Boolean = true,
            val isPhoneValid: Boolean = false
    )

    // Field-change wishes carry the raw text. The actor drops a wish whose value equals the one
    // already in State.
    sealed class Wish {
        data object PayOnline : Wish()
        data object PayAtClinic : Wish()
        data object OpenOfferAgreement : Wish()
        data object Cancel : Wish()
        data class ChangeFirstName(val newValue: String) : Wish()
        data class ChangeLastName(val newValue: String) : Wish()
        data class ChangePatronymic(val newValue: String) : Wish()
        data class ChangeEmail(val newValue: String) : Wish()
        data class ChangePhone(val newValue: String, val isValid: Boolean) : Wish()
        data class ChangeContractor(val isPatient: Boolean) : Wish()
    }

    // Only Execute comes from the user. ProcessPaymentResult comes from the bootstrapper,
    // PayOnline and PayedAtClinic come from the post-processor, and ValidateAllFields follows each
    // accepted e-mail change.
    sealed class Action {
        data class Execute(val wish: Wish) : Action()
        data class ProcessPaymentResult(val result: ReturnResult<PaymentResult>) : Action()
        data class PayOnline(val formUrl: String) : Action()
        data object PayedAtClinic : Action()
        data object ValidateAllFields : Action()
    }

    // Effects are the only input to the reducer. EventSend, PaymentSuccess, PaymentFailed and
    // PaymentCancelled leave State unchanged and exist for their side effects or for news.
    sealed class Effect {
        data class FirstNameChanged(val newValue: String) : Effect()
        data class LastNameChanged(val newValue: String) : Effect()
        data class PatronymicChanged(val newValue: String) : Effect()
        data class EmailChanged(val newValue: String) : Effect()
        data class PhoneChanged(val newValue: String, val isValid: Boolean) : Effect()
        data class ContractorChanged(val isPatient: Boolean) : Effect()
        data class AgreementProcessing(val effect: DataProcessingEffect<DocumentViewModel>) : Effect()
        data class PayOnlineProcessing(val effect: DataProcessingEffect<AppointmentCreationModel>) : Effect()
        data class PayClinicProcessing(val effect: DataProcessingEffect<AppointmentCreationModel>) : Effect()
        data class EmailFieldValidationResult(val result: ValidationResult) : Effect()
        data class PaymentSuccess(val appointment: AppointmentModel) : Effect()
        data class FormValidated(val isValid: Boolean) : Effect()
        data object PaymentFailed : Effect()
        data object PaymentCancelled : Effect()
        data object EventSend : Effect()
    }

    // Base wraps whatever CommonUtils.processError builds from a failed creation request.
    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
        data object PaymentFailed : News()
    }

    // OpenOnlinePay carries the request code so that the payment screen can report its outcome
    // back under the same key the bootstrapper listens on.
    sealed class Events : CoordinatorEvent() {
        data class OpenOnlinePay(val requestCode: String, val appointment: AppointmentShortModel, val url: String) : Events()
        data class PayedAtClinic(val message: String, val appointment: AppointmentShortModel) : Events()
        data object Cancel : Events()
        data class OpenAgreementDocument(val url: String) : Events()
        data class AppointmentPayed(val message: String, val appointment: AppointmentShortModel) : Events()
    }

    class BootstrapperImpl(
            private val commonResultManager: CommonResultManager
    ) : () -> Observable<Action> {
        /**
         * Subscribes at start to payment results tagged with ONLINE_PAYMENT_REQUEST_CODE and turns
         * each one into ProcessPaymentResult on the main thread. The merge currently wraps a
         * single source.
         */
        override fun invoke(): Observable<Action> = Observable.merge(
                listOf(
                        commonResultManager.appointmentPayment.resultObservable(ONLINE_PAYMENT_REQUEST_CODE).map<Action>(Action::ProcessPaymentResult)
                )
        ).observeOnMainThread()
    }

    // Holds every side effect of the feature: network calls, profile reads and coordinator events.
    // Each branch returns a stream delivered on the main thread.
    class ActorImpl(
            private val context: Context,
            private val coordinatorRouter: CoordinatorRouter,
            private val userManager: UserManager,
            private val agreementsInteractor: AgreementsInteractor,
            private val appointmentsInteractor: AppointmentsInteractor,
            private val resourceProvider: AppointmentResourceProvider,
            private val authInteractor: AuthInteractor
    ) : (State, Action) -> Observable<out Effect> {

        /**
         * Built once per actor, with the localized e-mail error text that the validator reports on
         * failure.
         */
        private val emailValidator = MailValidator(context.getStrings()[R.string.field_error_email])

        override fun invoke(state: State, action: Action): Observable<out Effect> = when (action) {
            is Action.Execute -> when (val wish = action.wish) {
                is Wish.ChangeContractor -> Observable.just<Effect>(Effect.ContractorChanged(wish.isPatient))
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                is Wish.ChangeFirstName -> processValue(wish.newValue, state.firstName, Effect.FirstNameChanged(wish.newValue))
                is Wish.ChangeLastName -> processValue(wish.newValue, state.lastName, Effect.LastNameChanged(wish.newValue))
                is Wish.ChangePatronymic -> processValue(wish.newValue, state.patronymic, Effect.PatronymicChanged(wish.newValue))
                is Wish.ChangeEmail -> processValue(wish.newValue, state.email, Effect.EmailChanged(wish.newValue))
                is Wish.ChangePhone -> processValue(wish.newValue, state.phone, Effect.PhoneChanged(wish.newValue, wish.isValid))
                // The event is sent inside fromCallable, so navigation happens only when the
                // stream is subscribed. The EventSend it returns changes nothing in State.
                Wish.Cancel -> Observable.fromCallable<Effect> {
                    coordinatorRouter.sendEvent(Events.Cancel)
                    Effect.EventSend
                }.subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                // While the form is invalid nothing is emitted, so no request is made. isFormValid
                // turns false only after ValidateAllFields rejects the e-mail.
                Wish.PayOnline -> if (!state.isFormValid)
                    Observable.empty<Effect>()
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                else {
                    // The e-mail update stream is built here, but it is subscribed only if the
                    // check below puts it in front of the creation stream.
                    val updateEmail = updateEmail(state)

                    // Emits Processing first so the reducer shows progress, then either Processed
                    // or ProcessingError. With the concat below, the full order is: e-mail update
                    // EventSends, Processing, then the creation result.
                    createAppointment(state, PaymentType.CARD_ONLINE)
                            .mapResult(
                                    { Effect.PayOnlineProcessing(DataProcessingEffect.Processed(it)) },
                                    { Effect.PayOnlineProcessing(DataProcessingEffect.ProcessingError(it)) }
                            )
                            .observeOnMainThread()
                            .startWith(Effect.PayOnlineProcessing(DataProcessingEffect.Processing()))
                            .run {
                                // a changed e-mail is saved to the profile before the appointment is created
                                if (state.email.isNotEmpty() && state.email != userManager.getProfile()!!.email)
                                    // concat subscribes to the creation stream only after the
                                    // e-mail update completes. The update maps both its outcomes
                                    // to EventSend, so a failed update does not stop creation.
                                    // getProfile()!! throws if no profile is loaded.
                                    Observable.concat(listOf(updateEmail, this))
                                else this
                            }
                }
                // Same flow as online payment, with AT_CLINIC as the payment type. Its Processed
                // effect leads to PayedAtClinic rather than to opening a payment form.
                Wish.PayAtClinic -> if (!state.isFormValid)
                    Observable.empty<Effect>()
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                else {
                    val updateEmail = updateEmail(state)

                    createAppointment(state, PaymentType.AT_CLINIC)
                            .mapResult(
                                    { Effect.PayClinicProcessing(DataProcessingEffect.Processed(it)) },
                                    { Effect.PayClinicProcessing(DataProcessingEffect.ProcessingError(it)) }
                            )
                            .observeOnMainThread()
                            .startWith(Effect.PayClinicProcessing(DataProcessingEffect.Processing()))
                            .run {
                                // Same e-mail check as the online branch; it likewise throws if
                                // the profile is missing.
                                if (state.email.isNotEmpty() && state.email != userManager.getProfile()!!.email)
                                    Observable.concat(listOf(updateEmail, this))
                                else this
                            }
                }
                // The document event is sent only inside the success mapping, so a failed load
                // just sets agreementOp to NETWORK_ERROR and opens nothing.
                Wish.OpenOfferAgreement -> agreementsInteractor
                        .getOfferAgreementDocument()
                        .mapResult({
                            coordinatorRouter.sendEvent(Events.OpenAgreementDocument(it.url))
                            Effect.AgreementProcessing(DataProcessingEffect.Processed(it))
                        }, { Effect.AgreementProcessing(DataProcessingEffect.ProcessingError(it)) })
                        .observeOnMainThread()
                        .startWith(Effect.AgreementProcessing(DataProcessingEffect.Processing()))
            }
            is Action.PayOnline -> Observable.fromCallable<Effect> {
                // The form URL comes from the created appointment through the post-processor. The
                // request code ties the later payment result back to this feature's bootstrapper.
                coordinatorRouter.sendEvent(
                        Events.OpenOnlinePay(
                                ONLINE_PAYMENT_REQUEST_CODE,
                                state.appointment,
                                action.formUrl
                        )
                )
                Effect.EventSend
            }.subscribeOn(Schedulers.io())
                    .observeOnMainThread()
            // Reached only after a successful AT_CLINIC creation; it navigates on with the
            // no-payment info text and the current appointment.
            Action.PayedAtClinic -> Observable.fromCallable<Effect> {
                coordinatorRouter.sendEvent(
                        Events.PayedAtClinic(
                                resourceProvider.infoBoxNoPayment,
                                state.appointment
                        )
                )
                Effect.EventSend
            }.subscribeOn(Schedulers.io())
                    .observeOnMainThread()
            is Action.ProcessPaymentResult -> when (val result = action.result) {
                is ReturnResult.Ok -> when (val res = result.res) {
                    is PaymentResult.Success -> Observable.fromCallable<Effect> {
                        // Picks the info text by appointment type: AT_CLINIC and MANIPULATION use
                        // infoBoxAtClinic, ONLINE and SECOND_OPINION use infoBoxOnline, and
                        // WRITTEN uses infoBoxWritten. Every branch sends AppointmentPayed with
                        // the paid appointment.
                        when (res.appointment.type) {
                            AppointmentRequestType.AT_CLINIC -> coordinatorRouter.sendEvent(Events.AppointmentPayed(resourceProvider.infoBoxAtClinic, res.appointment))
                            AppointmentRequestType.ONLINE -> coordinatorRouter.sendEvent(Events.AppointmentPayed(resourceProvider.infoBoxOnline, res.appointment))
                            AppointmentRequestType.SECOND_OPINION -> coordinatorRouter.sendEvent(Events.AppointmentPayed(resourceProvider.infoBoxOnline, res.appointment))
                            AppointmentRequestType.WRITTEN -> coordinatorRouter.sendEvent(Events.AppointmentPayed(resourceProvider.infoBoxWritten, res.appointment))
                            AppointmentRequestType.MANIPULATION -> coordinatorRouter.sendEvent(Events.AppointmentPayed(resourceProvider.infoBoxAtClinic, res.appointment))
                        }
                        Effect.EventSend
                    }.subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    // A failed payment becomes PaymentFailed, which the news publisher turns into
                    // News.PaymentFailed. A cancelled one becomes PaymentCancelled and produces no
                    // news.
                    PaymentResult.Failed -> Observable.just<Effect>(Effect.PaymentFailed)
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                }
                is ReturnResult.Cancelled -> Observable.just<Effect>(Effect.PaymentCancelled)
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
            }
            // Emits exactly two effects in order: first the e-mail error for the field, then the
            // form validity. The reducer therefore sets emailError before isFormValid.
            Action.ValidateAllFields -> Observable.fromArray<Effect>(*ArrayList<Effect>().apply {
                val emailValidationResult = Utils.validateField(state.email.lowercase(Locale.getDefault()), true, emailValidator)
                add(Effect.EmailFieldValidationResult(emailValidationResult))
                add(Effect.FormValidated(emailValidationResult.isOk))
            }.toTypedArray())
                    .observeOnMainThread()
        }

        /**
         * Sends the new e-mail with a null token. Success and failure both become EventSend, and
         * an EventSend is also emitted first, so this stream never changes State.
         */
        private fun updateEmail(state: State) = authInteractor
                .emailUpdate(
                        token = null,
                        model = EmailUpdateReq(email = state.email)
                )
                .mapResult({ Effect.EventSend }, { Effect.EventSend })
                .startWith(Effect.EventSend)
                .observeOnMainThread()

        /**
         * Builds the creation request from State. paymentType is the lowercased enum name with
         * Locale.ROOT, so CARD_ONLINE becomes "card_online". A null isChild is sent as false.
         * manipulationId is sent only for MANIPULATION appointments. wardId is the patient id
         * unless it equals the profile's userId: a user 10 booking for patient 42 sends 42, while
         * booking for themselves sends -1.
         */
        private fun createAppointment(
                state: State,
                paymentType: PaymentType
        ) = appointmentsInteractor.createAppointment(
                token = null,
                branchId = state.appointment.branch.id,
                doctorId = state.appointment.doctor.id,
                startTime = state.appointment.startTime?.toString(),
                visitType = state.appointment.type.value,
                paymentType = paymentType.name.lowercase(Locale.ROOT),
                isChild = state.appointment.patient.isChild ?: false,
                manipulationId = state.service?.id.takeIf { state.appointment.type == AppointmentRequestType.MANIPULATION },
                wardId = state.appointment.patient.id.takeIf { it != userManager.getProfile()!!.userId } ?: -1L,
                contractorIsPatient = state.contractorIsPatient,
                contractor = when (state.contractorIsPatient) {
                    // When the patient pays, no separate contractor details are sent.
                    true -> null
                    // A blank patronymic is sent as null, so "  " becomes null, while names and
                    // phone are sent as typed.
                    false -> ContractorReq(
                            firstName = state.firstName,
                            lastName = state.lastName,
                            patronymic = state.patronymic.ifBlank { null },
                            phone = state.phone
                    )
                }
        )

        /**
         * Emits the effect only when the value actually changed. Re-entering identical text
         * therefore updates nothing and does not trigger e-mail re-validation.
         */
        private fun processValue(
                newValue: String,
                oldValue: String,
                effect: Effect
        ): Observable<out Effect> =
                if (newValue == oldValue) Observable.empty<Effect>()
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                else Observable.just(effect)
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
    }

    // Pure mapping from effect to new State, with no side effects.
    class ReducerImpl : (State, Effect) -> State {
        /**
         * Creation effects drive dataOp: Processing sets PROGRESS, Processed sets Idle and records
         * the chosen payment type on a copy() of the appointment, and ProcessingError sets
         * NETWORK_ERROR. Agreement effects drive agreementOp in the same way.
         */
        override fun invoke(state: State, effect: Effect): State = when (effect) {
            is Effect.PayClinicProcessing -> when (effect.effect) {
                is DataProcessingEffect.Processing -> state.copy(dataOp = DataProcessingOperation.ProcessingData(OperationState.PROGRESS))
                is DataProcessingEffect.Processed -> state.copy(
                        appointment = state.appointment
                                .copy()
                                .apply { paymentType = PaymentType.AT_CLINIC },
                        dataOp = DataProcessingOperation.Idle
                )
                is DataProcessingEffect.ProcessingError -> state.copy(dataOp = DataProcessingOperation.ProcessingData(OperationState.NETWORK_ERROR))
            }
            is Effect.PayOnlineProcessing -> when (effect.effect) {
                is DataProcessingEffect.Processing -> state.copy(dataOp = DataProcessingOperation.ProcessingData(OperationState.PROGRESS))
                is DataProcessingEffect.Processed -> state.copy(
                        appointment = state.appointment
                                .copy()
                                .apply { paymentType = PaymentType.CARD_ONLINE },
                        dataOp = DataProcessingOperation.Idle
                )
                is DataProcessingEffect.ProcessingError -> state.copy(dataOp = DataProcessingOperation.ProcessingData(OperationState.NETWORK_ERROR))
            }
            is Effect.AgreementProcessing -> when (effect.effect) {
                is DataProcessingEffect.Processing -> state.copy(agreementOp = DataProcessingOperation.ProcessingData(OperationState.PROGRESS))
                is DataProcessingEffect.Processed -> state.copy(agreementOp = DataProcessingOperation.Idle)
                is DataProcessingEffect.ProcessingError -> state.copy(agreementOp = DataProcessingOperation.ProcessingData(OperationState.NETWORK_ERROR))
            }
            is Effect.ContractorChanged -> state.copy(contractorIsPatient = effect.isPatient)
            is Effect.FirstNameChanged -> state.copy(firstName = effect.newValue)
            is Effect.LastNameChanged -> state.copy(lastName = effect.newValue)
            is Effect.PatronymicChanged -> state.copy(patronymic = effect.newValue)
            is Effect.EmailChanged -> state.copy(email = effect.newValue)
            is Effect.PhoneChanged -> state.copy(phone = effect.newValue, isPhoneValid = effect.isValid)
            is Effect.EmailFieldValidationResult -> when (effect.result) {
                is ValidationResult.Ok -> null
                is ValidationResult.Error -> effect.result.errorMsg
            }.let { state.copy(emailError = it) }
            is Effect.FormValidated -> state.copy(isFormValid = effect.isValid)
            is Effect.PaymentSuccess -> state.copy()
            // These effects return an equal copy; their consequences are in the news publisher or
            // were already done by the actor.
            Effect.PaymentFailed -> state.copy()
            Effect.PaymentCancelled -> state.copy()
            Effect.EventSend -> state.copy()
        }
    }

    // Processed online creation leads to PayOnline only when formUrl is non-null; with a null URL
    // nothing follows and no payment screen opens. Processed clinic creation leads to
    // PayedAtClinic. Each accepted e-mail change leads to ValidateAllFields.
    class PostProcessorImpl : (Action, Effect, State) -> Action? {
        override fun invoke(action: Action, effect: Effect, state: State): Action? = when (effect) {
            is Effect.PayOnlineProcessing -> when (val dataEffect = effect.effect) {
                is DataProcessingEffect.Processed -> dataEffect.payload.formUrl?.let(Action::PayOnline)
                else -> null
            }
            is Effect.PayClinicProcessing -> when (effect.effect) {
                is DataProcessingEffect.Processed -> Action.PayedAtClinic
                else -> null
            }
            is Effect.EmailChanged -> Action.ValidateAllFields
            else -> null
        }
    }

    // Only creation errors and failed payments produce news. A creation error yields news only
    // when CommonUtils.processError returns a non-null value.
    class NewsPublisherImpl(val context: Context) : (Action, Effect, State) -> News? {
        override fun invoke(action: Action, effect: Effect, state: State): News? = when (effect) {
            is Effect.PayOnlineProcessing -> when (val dataEffect = effect.effect) {
                is DataProcessingEffect.ProcessingError -> CommonUtils.processError(context, dataEffect.throwable)?.let(News::Base)
                else -> null
            }
            is Effect.PayClinicProcessing -> when (val dataEffect = effect.effect) {
                is DataProcessingEffect.ProcessingError -> CommonUtils.processError(context, dataEffect.throwable)?.let(News::Base)
                else -> null
            }
            // Raised from the bootstrapper path when the payment screen reports
            // PaymentResult.Failed.
            Effect.PaymentFailed -> News.PaymentFailed
            else -> null
        }
    }

    companion object {
        /**
         * The same request code is used both to open online payment and to listen for its result,
         * so the two must stay equal.
         */
        private const val TAG = "ChoosePayMethodFeature"
        /**
         * Builds the key from TAG, which gives
         * "ChoosePayMethodFeature.ONLINE_PAYMENT_REQUEST_CODE".
         */
        private val ONLINE_PAYMENT_REQUEST_CODE = "$TAG.ONLINE_PAYMENT_REQUEST_CODE"

        /**
         * Each !! throws if the reception draft lacks a doctor, branch, patient or appointment
         * type. The service and start time may be null.
         */
        private fun initialState(createReceptionManager: CreateReceptionManager): State {
            val doctor = createReceptionManager.doctor!!
            val branch = createReceptionManager.branch!!
            val time = createReceptionManager.startTime?.run(DateUtils::parseDateTimeISO)
            val patient = createReceptionManager.patient!!
            // The type string is uppercased to match the enum name, so "online" becomes ONLINE.
            // valueOf throws IllegalArgumentException for any name with no matching constant.
            val type = AppointmentRequestType.valueOf(createReceptionManager.appointmentType!!.type.uppercase())
            val comment = createReceptionManager.service?.name
            val amount = createReceptionManager.appointmentType!!.price
            // Arguments are positional: the service name is passed as the comment and the
            // appointment type's price as the amount. time is null when the draft has no start
            // time.
            val appointment = AppointmentShortModel(doctor, branch, type, comment, null, time, amount, patient)
            val service = createReceptionManager.service

            return State(appointment = appointment, service = service)
        }
    }
}
