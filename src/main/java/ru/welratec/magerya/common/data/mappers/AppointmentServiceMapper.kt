/*
 * Copies a service entry's type, name and price into its model one field at a time, with no
 * conversion. The request-info mapper receives this mapper's interface type and converts its
 * services list through mapFromList.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IAppointmentServiceMapper
import ru.welratec.magerya.common.data.models.classes.AppointmentServiceModel
import ru.welratec.magerya.common.server.response.AppointmentServiceResp

class AppointmentServiceMapper : IAppointmentServiceMapper() {

    override fun mapFrom(type: AppointmentServiceResp): AppointmentServiceModel {
        return AppointmentServiceModel(
            type = type.type,
            serviceName = type.serviceName,
            price = type.price
        )
    }
}
