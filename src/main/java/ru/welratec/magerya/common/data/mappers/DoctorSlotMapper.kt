/*
 * Converts a DoctorSlotResp into a DoctorSlotModel. It parses the slot start time with
 * DateUtils.parseDateTimeISO and copies the online and offline flags unchanged.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorSlotMapper
import ru.welratec.magerya.common.data.models.classes.DoctorSlotModel
import ru.welratec.magerya.common.server.response.DoctorSlotResp
import ru.welratec.magerya.common.util.DateUtils

internal class DoctorSlotMapper : IDoctorSlotMapper() {

    /**
     * The two flags are copied separately, so a slot can carry both or neither.
     */
    override fun mapFrom(type: DoctorSlotResp): DoctorSlotModel =
        DoctorSlotModel(
            startTime = DateUtils.parseDateTimeISO(type.startTime),
            isOnline = type.isOnline,
            isOffline = type.isOffline
        )

}
