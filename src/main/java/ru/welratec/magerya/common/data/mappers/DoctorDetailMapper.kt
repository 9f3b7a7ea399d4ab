/*
 * Produces the detailed doctor model. Profile text is copied, a missing specialty, qualification
 * category or experience becomes an empty string, and the branch list goes through the injected
 * branch mapper.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorBranchMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorDetailMapper
import ru.welratec.magerya.common.data.models.classes.DoctorDetailModel
import ru.welratec.magerya.common.server.response.DoctorDetailResp

class DoctorDetailMapper(
    private val branchMapper: IDoctorBranchMapper
): IDoctorDetailMapper() {

    override fun mapFrom(type: DoctorDetailResp): DoctorDetailModel {
        // Here the first image wins over the second, which is the opposite order from DoctorMapper
        // and DoctorChatRoomMapper. The about, short statement and description fields are passed
        // through with no defaults.
        return DoctorDetailModel(
                type.id,
                type.avatar,
                type.image1 ?: type.image2,
                type.firstName,
                type.lastName,
                type.patronymic ?: "",
                type.specialty ?: "",
                type.qualificationCategory ?: "",
                type.experienceVerbose ?: "",
                type.aboutDoctor,
                type.shortStatement,
                type.description,
                branchMapper.mapFromList(type.branches)
        )
    }
}
