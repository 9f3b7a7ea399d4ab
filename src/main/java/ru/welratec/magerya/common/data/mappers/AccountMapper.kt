package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IAccountMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IPatientMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IMelbevexMapper
import ru.welratec.magerya.common.data.models.classes.AccountModel
import ru.welratec.magerya.common.data.models.classes.MelbevexModel
import ru.welratec.magerya.common.data.models.enums.Sex
import ru.welratec.magerya.common.server.response.AccountResp
import ru.welratec.magerya.common.util.DateUtils

/**
 * Builds an AccountModel from the server response, handing the melbevex and wards parts to the
 * injected mappers.
 */
class AccountMapper(
    private val melbevexMapper: IMelbevexMapper,
    private val patientMapper: IPatientMapper
) : IAccountMapper() {

    /**
     * The sex value is used as a position in Sex.entries, so a value outside that range throws. A
     * missing melbevex becomes MelbevexModel(0L, "") and is never null, while a missing
     * birthDate stays null.
     */
    override fun mapFrom(type: AccountResp): AccountModel {
        return AccountModel(
            id = type.id,
            userId = type.userId,
            firstName = type.firstName,
            lastName = type.lastName,
            patronymic = type.patronymic,
            birthdate = type.birthDate?.let { DateUtils.parseDate(it) },
            email = type.email,
            sex = Sex.entries[type.sex],
            userPhone = type.userPhone,
            melbevex = type.melbevex?.let { melbevexMapper.mapFrom(it) }
                ?: MelbevexModel(0L, ""),
            wards = patientMapper.mapFromList(type.wards),
            isChild = type.isChild,
            contractIsSigned = type.contractIsSigned
        )
    }
}
