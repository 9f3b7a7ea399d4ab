package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDocumentFullMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IPatientMapper
import ru.welratec.magerya.common.data.models.classes.DocumentFullModel
import ru.welratec.magerya.common.server.response.DocumentFullResp
import ru.welratec.magerya.common.util.DateUtils

internal class DocumentFullMapper(
    private val doctorMapper: IDoctorMapper,
    private val patientMapper : IPatientMapper
) : IDocumentFullMapper() {

    /**
     * The response's document becomes url. The date goes through
     * DateUtils.parseDate, not the ISO date-time parser. Doctor and patient are mapped with no
     * null check.
     */
    override fun mapFrom(type: DocumentFullResp): DocumentFullModel =
        DocumentFullModel(
            id = type.id,
            verboseFilename = type.verboseFilename,
            url = type.document,
            date = DateUtils.parseDate(type.date),
            fileSize = type.fileSize,
            doctor = doctorMapper.mapFrom(type.doctor),
            patient = patientMapper.mapFrom(type.patient)
        )

}
