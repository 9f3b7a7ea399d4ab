/*
 * Declares one abstract, non-null conversion for the payment URL response. Subclasses implement
 * it, and the class provides nothing else.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.AppointmentPaymentUrlModel
import ru.welratec.magerya.common.server.response.AppointmentPaymentUrlResp

/**
 * The base AppointmentPaymentUrlMapper extends: turns an AppointmentPaymentUrlResp from the server
 * into an AppointmentPaymentUrlModel.
 */
abstract class IAppointmentPaymentUrlMapper {

    abstract fun mapFrom(type: AppointmentPaymentUrlResp): AppointmentPaymentUrlModel
}
