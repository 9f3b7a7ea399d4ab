/*
 * Converts a PatientResp into a PatientModel. It copies the name parts and the child flag and
 * parses the birth date with DateUtils.parseDate.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IPatientMapper
import ru.welratec.magerya.common.data.models.classes.PatientModel
import ru.welratec.magerya.common.server.response.PatientResp
import ru.welratec.magerya.common.util.DateUtils

internal class PatientMapper : IPatientMapper() {

    /**
     * A null birthDate gives a null birthdate and is never passed to the parser.
     */
    override fun mapFrom(type: PatientResp): PatientModel =
        PatientModel(
            id = type.id,
            lastName = type.lastName,
            firstName = type.firstName,
            patronymic = type.patronymic,
            birthdate = type.birthDate?.let { DateUtils.parseDate(it) },
            isChild = type.isChild
        )

}
