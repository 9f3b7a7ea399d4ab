/*
 * Maps one branch entry of a doctor. The branch is resolved with the branch-site mapper and the
 * services with the appointment service mapper's list conversion. The primary flag is kept as
 * given, and a missing specialty defaults to an empty string.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IAppointmentServiceMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IBranchSiteMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorBranchMapper
import ru.welratec.magerya.common.data.models.classes.BranchSiteModel
import ru.welratec.magerya.common.data.models.classes.DoctorBranchModel
import ru.welratec.magerya.common.server.response.DoctorBranchResp

class DoctorBranchMapper(
        private val branchMapper: IBranchSiteMapper,
        private val serviceMapper: IAppointmentServiceMapper
) : IDoctorBranchMapper() {

    override fun mapFrom(type: DoctorBranchResp): DoctorBranchModel {
        // The branch result is cast to BranchSiteModel, so the mapping throws if that mapper
        // returns another type.
        return DoctorBranchModel(
                branchMapper.mapFrom(type.branch) as BranchSiteModel,
                type.primary,
                type.specialty ?: "",
                serviceMapper.mapFromList(type.services)
        )
    }
}
