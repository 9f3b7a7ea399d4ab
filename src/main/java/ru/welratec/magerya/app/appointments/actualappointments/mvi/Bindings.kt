/*
 * Connects the actual-appointments screen to ActualAppointmentsFeature through a lifecycle-scoped
 * Binder. UI events become wishes for the feature, each feature state becomes a ViewModel for the
 * view, and news pass straight to the news consumer. setup must be called to create the three
 * connections, which are active only between the lifecycle's start and stop. The state mapping
 * turns every appointment into one of three list item models, chosen by request status and
 * manipulation count.
 */
package ru.welratec.magerya.app.appointments.actualappointments.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ext.getFormattedStrings
import ru.mellevia.core.ui.BindingsBase
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.R
import ru.welratec.magerya.app.appointments.actualappointments.ActualAppointmentsFeature
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestStatus
import ru.welratec.magerya.common.data.models.enums.AppointmentStatus
import ru.welratec.magerya.common.data.models.enums.PaymentStatus
import ru.welratec.magerya.common.data.models.enums.PaymentType
import ru.welratec.magerya.common.util.CommonUtils
import ru.welratec.magerya.common.util.DateFormatter
import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.ui.delegates.ActualAppointmentConfirmedUIModel
import ru.welratec.magerya.ui.delegates.ActualAppointmentManipulationsUIModel
import ru.welratec.magerya.ui.delegates.ActualAppointmentUIModel
import ru.welratec.magerya.ui.delegates.ManipulationInfoUIModel

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: ActualAppointmentsFeature,
    private val context: Context,
    private val dateFormatter: DateFormatter
) : BindingsBase<ViewModel, UiEvent, ActualAppointmentsFeature.News>() {

    /**
     * StartStopBinderLifecycle connects every binding on start and disconnects on stop, so events
     * emitted while stopped do not reach the feature.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<ActualAppointmentsFeature.News>
    ) {
        // Each UI event is turned into exactly one wish; nothing is filtered or dropped here.
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        // Every state the feature emits produces a whole new ViewModel with a freshly built item
        // list.
        binder.bind(feature to viewModelConsumer using ViewModelTransformer(context, dateFormatter))
        // News use no transformer and reach the consumer as the same objects the feature emits.
        binder.bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer: (UiEvent) -> (ActualAppointmentsFeature.Wish) {
        override fun invoke(event: UiEvent) : ActualAppointmentsFeature.Wish {
            // The when is exhaustive over the sealed UiEvent, so adding an event subclass fails
            // compilation until it is mapped here.
            return when(event) {
                is UiEvent.PayAppointmentClicked -> ActualAppointmentsFeature.Wish.PayAppointment(event.id)
                is UiEvent.ExpandAppointmentClicked -> ActualAppointmentsFeature.Wish.ExpandAppointment(event.id)
                is UiEvent.ConfirmAppointmentClicked -> ActualAppointmentsFeature.Wish.ConfirmAppointment(event.id)
                // CreateReceptionClicked is an object, so it is matched by equality and carries no
                // id; the other three events pass their id through unchanged.
                UiEvent.CreateReceptionClicked -> ActualAppointmentsFeature.Wish.CreateAppointmentRequest
            }
        }
    }

    /**
     * The context is used for price formatting and the pay label text.
     */
    private class ViewModelTransformer(
        private val context: Context,
        private val dateFormatter: DateFormatter
    ): (ActualAppointmentsFeature.State) -> ViewModel {

        override fun invoke(state: ActualAppointmentsFeature.State): ViewModel {
            val items = mutableListOf<DiffItem>()

            // Yields exactly one item per appointment, in the same order.
            items += state.appointments.map { item ->
                when {
                    // Branches are checked in order, so a CREATED or ON_CONFIRMATION request gets
                    // the plain model even if it has manipulations; only the remaining
                    // appointments are split by manipulationCount.
                    item.status == AppointmentRequestStatus.CREATED || item.status == AppointmentRequestStatus.ON_CONFIRMATION -> {
                        // A missing patient or start time becomes an empty string, not null;
                        // isClinicPayment is true for every payment type other than CARD_ONLINE.
                        ActualAppointmentUIModel(
                            id = item.id,
                            logo = item.doctor.image,
                            doctorName = item.doctor.fullName,
                            patientName = item.patient?.fullName.orEmpty(),
                            speciality = item.doctor.specialty,
                            date = item.startTime?.let { date -> DateUtils.formatDate(date) }.orEmpty(),
                            type = item.type,
                            isClinicPayment = item.paymentType != PaymentType.CARD_ONLINE,
                            isThereAnotherAppointment = item.isThereAnotherAppointment,
                            manipulation = item.manipulation
                        )
                    }
                    // A count of zero or below falls through to the confirmed model.
                    item.manipulationCount > 0 -> {
                        // isChild is true only when a patient exists and its flag is true;
                        // isOnlinePaymentRequired needs both a NOT_PAID status and CARD_ONLINE
                        // payment.
                        ActualAppointmentManipulationsUIModel(
                            id = item.id,
                            logo = item.doctor.image,
                            doctorName = item.doctor.fullName,
                            patientName = item.patient?.fullName.orEmpty(),
                            speciality = item.doctor.specialty,
                            date = item.startTime?.let { dateTime -> DateUtils.formatDate(dateTime) }.orEmpty(),
                            type = item.type,
                            paymentEndTime = item.paymentExpiration?.let { date -> DateUtils.formatDateTime3(date) },
                            payActionName = item.amount?.let {
                                val price = it.toDouble()
                                // discount acts as a percentage of the price: amount 2000 with
                                // discount 10 gives 2000 - 2000 / 100 * 10 = 1800, and discount 0
                                // keeps 2000. A null amount skips this block and leaves
                                // payActionName null.
                                val totalPrice = price - (price / 100 * item.discount)
                                val formattedAmount = CommonUtils.formatPrice(context, totalPrice, false, false, false)
                                // The formatted total is passed to the R.string.pay string lookup
                                // to build the pay action label.
                                context.getFormattedStrings()[R.string.pay](formattedAmount)
                            },
                            status = item.status,
                            isOnlinePaymentRequired = item.paymentStatus == PaymentStatus.NOT_PAID
                                    && item.paymentType == PaymentType.CARD_ONLINE,
                            isOnlinePayment = item.paymentType == PaymentType.CARD_ONLINE,
                            isPaid = item.paymentStatus == PaymentStatus.PAID,
                            isChild = item.patient?.isChild == true,
                            isWaitingAppointment = item.appointmentStatus == AppointmentStatus.WAITING_APPOINTMENT,
                            manipulation = item.manipulation,
                            manipulations = item.manipulations?.flatMap {
                                // Null manipulations give null infos and expanded
                                // false. An empty list gives an empty list and true.
                                it.manipulationInfos
                            }?.map { info ->
                                ManipulationInfoUIModel(
                                    id = info.id,
                                    title = info.manipulationName
                                )
                            },
                            expanded = item.manipulations != null
                        )
                    }
                    else -> {
                        // Follows the same date, payment and child rules as the manipulations
                        // model, but has no manipulation list or expanded flag.
                        ActualAppointmentConfirmedUIModel(
                            id = item.id,
                            logo = item.doctor.image,
                            doctorName = item.doctor.fullName,
                            patientName = item.patient?.fullName.orEmpty(),
                            speciality = item.doctor.specialty,
                            date = item.startTime?.let { date -> DateUtils.formatDate(date) }.orEmpty(),
                            type = item.type,
                            isChild = item.patient?.isChild == true,
                            paymentEndTime = item.paymentExpiration?.let { date -> DateUtils.formatDateTime3(date) },
                            payActionName = item.amount?.let {
                                // Repeats the discount computation above; changing only one copy
                                // makes the two item types show different totals.
                                val price = it.toDouble()
                                val totalPrice = price - (price / 100 * item.discount)
                                val formattedAmount = CommonUtils.formatPrice(context, totalPrice, false, false, false)
                                context.getFormattedStrings()[R.string.pay](formattedAmount)
                            },
                            status = item.status,
                            isOnlinePaymentRequired = item.paymentStatus == PaymentStatus.NOT_PAID
                                    && item.paymentType == PaymentType.CARD_ONLINE,
                            isOnlinePayment = item.paymentType == PaymentType.CARD_ONLINE,
                            isPaid = item.paymentStatus == PaymentStatus.PAID,
                            isWaitingAppointment = item.appointmentStatus == AppointmentStatus.WAITING_APPOINTMENT,
                            manipulation = item.manipulation
                        )
                    }
                }
            }

            // The flag checks the input appointments, which matches an empty data list because
            // each appointment yields one item.
            return ViewModel(
                data = items,
                isEmptyDatasetVisible = state.appointments.isEmpty()
            )
        }
    }
}
