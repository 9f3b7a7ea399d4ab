/*
 * SMS code responses are converted by a single abstract method.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.SmsCodeModel
import ru.welratec.magerya.common.server.response.SmsCodeResp

/**
 * The base SmsCodeMapper extends: turns a SmsCodeResp from the server
 * into a SmsCodeModel.
 */
abstract class ISmsCodeMapper {

    /**
     * Non-null argument and result.
     */
    abstract fun mapFrom(type: SmsCodeResp): SmsCodeModel
}
