/*
 * Copies every field of a WardCreationResp into a WardCreationModel one to one: name parts, birth
 * date, birth certificate and passport details.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IWardCreationMapper
import ru.welratec.magerya.common.data.models.classes.WardCreationModel
import ru.welratec.magerya.common.server.response.WardCreationResp

internal class WardCreationMapper : IWardCreationMapper() {

    /**
     * Unlike PatientMapper, this does not parse birthDate or passportIssuedDate through DateUtils.
     * Both keep the form the response carries.
     */
    override fun mapFrom(type: WardCreationResp): WardCreationModel =
        WardCreationModel(
            id = type.id,
            lastName = type.lastName,
            firstName = type.firstName,
            patronymic = type.patronymic,
            birthDate = type.birthDate,
            birthCertificate = type.birthCertificate,
            passportSeries = type.passportSeries,
            passportNumber = type.passportNumber,
            passportIssuedBy = type.passportIssuedBy,
            passportIssuedDate = type.passportIssuedDate,
            passportDivisionCode = type.passportDivisionCode

        )

}
