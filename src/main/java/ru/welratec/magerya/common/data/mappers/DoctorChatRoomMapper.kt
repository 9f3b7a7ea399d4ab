/*
 * Builds the doctor model shown in chat rooms. Missing text fields become empty strings, a missing
 * works-today flag becomes false, and the next work day is parsed only when present.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorChatRoomMapper
import ru.welratec.magerya.common.data.models.classes.DoctorChatRoomModel
import ru.welratec.magerya.common.server.response.DoctorChatRoomResp
import ru.welratec.magerya.common.util.DateUtils

class DoctorChatRoomMapper: IDoctorChatRoomMapper() {

    override fun mapFrom(type: DoctorChatRoomResp): DoctorChatRoomModel {
        // The second image is preferred, and the first is used only when the second is null.
        // DoctorDetailMapper uses the reverse order.
        return DoctorChatRoomModel(
                type.id,
                type.avatar,
                type.image2 ?: type.image1,
                type.firstName,
                type.lastName,
                type.patronymic ?: "",
                type.specialty ?: "",
                type.worksToday ?: false,
                type.nextWorkDay?.let { DateUtils.parseDateTimeISO(it) },
                type.qualificationCategory ?: "",
                type.experienceVerbose ?: ""
        )
    }
}
