/*
 * Declares the one conversion subclasses must supply, from an account response to an account
 * model. The class holds no state.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.AccountModel
import ru.welratec.magerya.common.server.response.AccountResp

/**
 * The base AccountMapper extends: turns an AccountResp from the server
 * into an AccountModel.
 */
abstract class IAccountMapper {

    abstract fun mapFrom(type: AccountResp): AccountModel
}
