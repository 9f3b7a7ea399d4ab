/*
 * Converts an analysis response into a model. Branch and doctor go to the injected mappers, the
 * result list goes through the mapToModel extension, and the other fields are copied unchanged.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IActualAnalysisMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IBranchMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorMapper
import ru.welratec.magerya.common.data.models.classes.analysis.ActualAnalysisModel
import ru.welratec.magerya.common.server.response.analysis.ActualAnalysisResp
import ru.welratec.magerya.common.server.response.analysis.mapToModel

class ActualAnalysisMapper(
    private val branchMapper: IBranchMapper,
    private val doctorMapper: IDoctorMapper
) : IActualAnalysisMapper() {

    /**
     * The arguments are evaluated in order, so an exception from the branch or doctor mapper stops
     * the build before analysisResults is converted.
     */
    override fun mapFrom(type: ActualAnalysisResp): ActualAnalysisModel {
        return ActualAnalysisModel(
            id = type.id,
            branch = branchMapper.mapFrom(type.branch),
            doctor = doctorMapper.mapFrom(type.doctor),
            onMetodologist = type.onMetodologist,
            chatRoomId = type.chatRoomId,
            analysisResults = type.analysisResults.mapToModel()
        )
    }
}
