/*
 * Wraps the form URL of an appointment-creation response in its model with no checks or defaults,
 * so its value and nullness pass through unchanged.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IAppointmentCreationMapper
import ru.welratec.magerya.common.data.models.classes.AppointmentCreationModel
import ru.welratec.magerya.common.server.response.AppointmentCreationResp

class AppointmentCreationMapper : IAppointmentCreationMapper() {

    override fun mapFrom(type: AppointmentCreationResp): AppointmentCreationModel {
        return AppointmentCreationModel(
            formUrl = type.formUrl
        )
    }
}
