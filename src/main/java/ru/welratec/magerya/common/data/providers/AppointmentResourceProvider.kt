/*
 * Loads appointment-related strings from the app's resources when the provider is built, and
 * exposes them as read-only properties. Each warning case has a title, a description and an action
 * label. The info-box strings cover the payment variants.
 */
package ru.welratec.magerya.common.data.providers

import android.content.Context
import ru.welratec.magerya.common.R

class AppointmentResourceProvider(context: Context) {

    /**
     * Each string is resolved once in the constructor from the given context, so later
     * configuration changes do not update it.
     */
    val alreadyActiveAppointmentTitle = context.resources.getString(R.string.already_active_appointment)
    val alreadyActiveAppointmentDescription = context.resources.getString(R.string.already_active_description)
    val alreadyActiveAppointmentAction = context.resources.getString(R.string.already_active_action)

    val analysesRequiredAppointmentTitle = context.resources.getString(R.string.analyses_required_appointment)
    val analysesRequiredAppointmentDescription = context.resources.getString(R.string.analyses_required_description)
    val analysesRequiredAppointmentAction = context.resources.getString(R.string.analyses_required_action)

    val incorrectRepresentativeTitle = context.resources.getString(R.string.incorrect_representative_title)
    val incorrectRepresentativeDescription = context.resources.getString(R.string.incorrect_representative_description)
    val incorrectRepresentativeAction = context.resources.getString(R.string.incorrect_representative_action)

    // Appointment info message
    val infoBoxNoPayment = context.resources.getString(R.string.no_payment_welcome_message)
    val infoBoxOnline = context.resources.getString(R.string.payment_online_welcome_message)
    val infoBoxWritten = context.resources.getString(R.string.payment_online_written_type_message)
    val infoBoxAtClinic = context.resources.getString(R.string.payment_at_clinic_welcome_message)
}
