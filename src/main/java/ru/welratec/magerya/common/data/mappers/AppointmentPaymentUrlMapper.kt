/*
 * Copies the form URL of a payment-link response into its model with no checks or defaults. It
 * works like the creation mapper, and only the response and model types differ.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IAppointmentPaymentUrlMapper
import ru.welratec.magerya.common.data.models.classes.AppointmentPaymentUrlModel
import ru.welratec.magerya.common.server.response.AppointmentPaymentUrlResp

class AppointmentPaymentUrlMapper : IAppointmentPaymentUrlMapper() {

    override fun mapFrom(type: AppointmentPaymentUrlResp): AppointmentPaymentUrlModel {
        return AppointmentPaymentUrlModel(
            formUrl = type.formUrl
        )
    }
}
