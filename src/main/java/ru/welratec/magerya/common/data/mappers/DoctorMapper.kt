/*
 * Maps a doctor response to the basic doctor model. The second image is preferred over the first,
 * missing text fields become empty strings, and a missing second-opinion flag counts as false.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorMapper
import ru.welratec.magerya.common.data.models.classes.DoctorModel
import ru.welratec.magerya.common.server.response.DoctorResp

class DoctorMapper(): IDoctorMapper() {

    override fun mapFrom(type: DoctorResp): DoctorModel {
        return DoctorModel(
                type.id,
                type.avatar,
                type.image2 ?: type.image1,
                type.firstName,
                type.lastName,
                type.patronymic ?: "",
                type.specialty ?: "",
                type.qualificationCategory ?: "",
                type.experienceVerbose ?: "",
                type.performSecondOpinion ?: false
        )
    }
}
