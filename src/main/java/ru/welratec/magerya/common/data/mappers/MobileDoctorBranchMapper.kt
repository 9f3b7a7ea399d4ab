/*
 * Maps a MobileDoctorBranchResp, which pairs a branch with a doctor under its own id, into a
 * MobileDoctorBranchModel. The branch and doctor parts reuse the IBranchMapper and IDoctorMapper
 * injected through the constructor. Any change to how those shared mappers build their models
 * therefore also shows up in every model produced here.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IBranchMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IMobileDoctorBranchMapper
import ru.welratec.magerya.common.data.models.classes.MobileDoctorBranchModel
import ru.welratec.magerya.common.server.response.MobileDoctorBranchResp

internal class MobileDoctorBranchMapper(
    private val branchMapper: IBranchMapper,
    private val doctorMapper: IDoctorMapper
) : IMobileDoctorBranchMapper() {
    /**
     * Branch and doctor are delegated to their mappers. A missing performSecondOpinion becomes
     * false, so performSecondOpinion always holds a value.
     */
    override fun mapFrom(type: MobileDoctorBranchResp): MobileDoctorBranchModel =
        MobileDoctorBranchModel(
            id = type.id,
            branch = branchMapper.mapFrom(type.branch),
            doctor = doctorMapper.mapFrom(type.doctor),
            performSecondOpinion = type.performSecondOpinion ?: false
        )
}
