/*
 * Copies the code and delay of an SmsCodeResp into an SmsCodeModel without conversion, so delay
 * keeps the response's type and units.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.ISmsCodeMapper
import ru.welratec.magerya.common.data.models.classes.SmsCodeModel
import ru.welratec.magerya.common.server.response.SmsCodeResp

internal class SmsCodeMapper : ISmsCodeMapper() {

    override fun mapFrom(type: SmsCodeResp): SmsCodeModel =
        SmsCodeModel(
            code = type.code,
            delay = type.delay
        )

}
