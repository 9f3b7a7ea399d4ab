/*
 * Connects the pay-method choice screen to its feature in an MVI loop: view events are turned into
 * Wishes and sent to the feature, each State the feature emits is turned into a display ViewModel
 * with localized text, and News is passed to the view unchanged. All three streams share one
 * Binder tied to the lifecycle's start and stop, so they are connected only while the lifecycle is
 * started.
 */
package ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ext.getFormattedStrings
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.R
import ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod.ChoosePayMethodFeature
import ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod.ChoosePayMethodFeature.News
import ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod.ChoosePayMethodFeature.State
import ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod.ChoosePayMethodFeature.Wish
import ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod.ChoosePayMethodView
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType
import ru.welratec.magerya.common.util.CommonUtils
import ru.welratec.magerya.common.util.DateUtils

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: ChoosePayMethodFeature,
    private val context: Context,
    private val param: ChoosePayMethodView.Param
) : BindingsBase<ViewModel, UiEvent, News>() {

    /**
     * Holds every connection made in setup; its StartStopBinderLifecycle connects them on start
     * and disconnects them on stop, so the view receives no ViewModel or News while stopped.
     */
    private val binder: Binder

    init {
        binder = Binder(StartStopBinderLifecycle(lifecycleOwner))
    }

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<News>
    ) {
        // Setup UiEvent to Wish transformation
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())

        binder.bind(feature to viewModelConsumer using ViewModelTransformer(context, param))

        // Setup News handling
        binder.bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer : (UiEvent) -> Wish {
        /**
         * The when covers every case of the sealed UiEvent, so adding an event fails to compile
         * until a branch is added here; text and phone events pass their payload through
         * unchanged.
         */
        override fun invoke(event: UiEvent): Wish =
            when (event) {
                UiEvent.CloseClicked -> Wish.Cancel
                UiEvent.PayAtClinic -> Wish.PayAtClinic
                UiEvent.PayOnlineClicked -> Wish.PayOnline
                UiEvent.OfferAgreementClicked -> Wish.OpenOfferAgreement

                is UiEvent.ContractorChanging -> Wish.ChangeContractor(event.isPatient)
                is UiEvent.FirstNameChanging -> Wish.ChangeFirstName(event.newValue)
                is UiEvent.LastNameChanging -> Wish.ChangeLastName(event.newValue)
                is UiEvent.PatronymicChanging -> Wish.ChangePatronymic(event.newValue)
                is UiEvent.PhoneChanging -> Wish.ChangePhone(event.newValue, event.isValid)
                is UiEvent.EmailChanging -> Wish.ChangeEmail(event.newValue)
            }
    }

    private class ViewModelTransformer(
        private val context: Context,
        private val param: ChoosePayMethodView.Param
    ) : (State) -> ViewModel {
        /**
         * Rebuilds the whole ViewModel from each State. The loader shows while either the data
         * operation or the agreement operation is running. A null startTime falls back to the
         * nearest-free-time text, and a null amount falls back to the determined-in-clinic price.
         * The email error is shown only when state.isFormValid is false. For example, with another
         * person as contractor, a valid phone, first name "Ann" and a blank last name, isFormValid
         * is false even though state.isFormValid is true.
         */
        override fun invoke(state: State): ViewModel =
            ViewModel(
                isMainLoaderVisible = state.dataOp.inProgress || state.agreementOp.inProgress,
                patient = state.appointment.patient.fullName,
                doctor = state.appointment.doctor,
                startTime = state.appointment.startTime
                    ?.let { DateUtils.formatDate8(it) } ?: context.getStrings()[R.string.nearest_free_time],
                btnPayText = state.appointment.amount
                    ?.let {
                        // With a null amount, or a null format result, the pay label is built from
                        // an empty string, so the button still gets the pay text.
                        CommonUtils.formatPrice(context, it, includeFractionalPart = false)
                            .orEmpty()
                    }
                    .orEmpty()
                    .let { context.getFormattedStrings()[R.string.pay](it) },
                price = state.appointment.amount
                    ?.let { CommonUtils.formatPrice(context, it, false, includeFractionalPart = false) }
                    ?: context.getStrings()[R.string.determined_in_the_clinic],
                visitType = when (state.appointment.type) {
                    // The when covers every AppointmentRequestType. AT_CLINIC and MANIPULATION
                    // also count as offline below, while the offer agreement is shown only for
                    // ONLINE visits in a psychology branch.
                    AppointmentRequestType.AT_CLINIC -> context.getStrings()[R.string.offline_appointment]
                    AppointmentRequestType.ONLINE -> context.getStrings()[R.string.online_appointment]
                    AppointmentRequestType.WRITTEN -> context.getStrings()[R.string.written_appointment2]
                    AppointmentRequestType.MANIPULATION -> context.getStrings()[R.string.manipulation]
                    AppointmentRequestType.SECOND_OPINION -> context.getStrings()[R.string.remote_consultation]
                },
                manipulation = state.appointment.manipulation,
                isOfflineAppointment = state.appointment.type == AppointmentRequestType.AT_CLINIC
                        || state.appointment.type == AppointmentRequestType.MANIPULATION,
                showOfferAgreement = state.appointment.branch.isPsychology
                        && state.appointment.type == AppointmentRequestType.ONLINE,
                isPsychology = state.appointment.branch.isPsychology,
                emailError = if (state.isFormValid) null else state.emailError,
                isFormValid = state.isFormValid && (
                        state.contractorIsPatient
                        || (state.isPhoneValid && state.firstName.isNotBlank() && state.lastName.isNotBlank())
                        )
            )
    }
}
