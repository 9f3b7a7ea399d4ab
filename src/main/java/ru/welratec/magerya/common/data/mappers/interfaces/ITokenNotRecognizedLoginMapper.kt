/*
 * A second token conversion, from a different response type, yielding the same TokenModel as
 * ITokenMapper.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.TokenModel
import ru.welratec.magerya.common.server.response.TokenNotRecognizedResp

/**
 * The base TokenNotRecognizedLoginMapper extends: turns a TokenNotRecognizedResp from the server
 * into a TokenModel.
 */
abstract class ITokenNotRecognizedLoginMapper {

    /**
     * Once mapped, callers can treat both token paths alike.
     */
    abstract fun mapFrom(type: TokenNotRecognizedResp): TokenModel
}
