/*
 * Converts an archived analysis response into its model. The nested branch and doctor are passed
 * to the injected mappers, and both timestamps are parsed with DateUtils.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IArchiveAnalysisMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IBranchMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorMapper
import ru.welratec.magerya.common.data.models.classes.BranchModel
import ru.welratec.magerya.common.data.models.classes.DoctorModel
import ru.welratec.magerya.common.data.models.classes.analysis.ArchiveAnalysisModel
import ru.welratec.magerya.common.server.response.analysis.ArchiveAnalysisResp
import ru.welratec.magerya.common.util.DateUtils

/**
 * Both collaborators are supplied by the caller. Their results are cast to the concrete model
 * types, so a mapper that returns any other subtype makes the cast throw.
 */
class ArchiveAnalysisMapper(
        private val branchMapper: IBranchMapper,
        private val doctorMapper: IDoctorMapper
): IArchiveAnalysisMapper() {

    override fun mapFrom(type: ArchiveAnalysisResp): ArchiveAnalysisModel {
        // A missing start time stays null. The added date has no null guard and is always parsed
        // directly.
        return ArchiveAnalysisModel(
                type.id,
                branchMapper.mapFrom(type.branch) as BranchModel,
                doctorMapper.mapFrom(type.doctor) as DoctorModel,
                type.startTime?.let { DateUtils.parseDateTimeISO(it) },
                DateUtils.parseDateTimeISO(type.analysisAddedDate)
        )
    }
}
