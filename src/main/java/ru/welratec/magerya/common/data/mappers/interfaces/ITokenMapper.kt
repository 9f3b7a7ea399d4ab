/*
 * Token responses are converted by one abstract method that a subclass implements.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.TokenModel
import ru.welratec.magerya.common.server.response.TokenResp

/**
 * The base TokenMapper extends: turns a TokenResp from the server
 * into a TokenModel.
 */
abstract class ITokenMapper {

    /**
     * The result is the same TokenModel type that ITokenNotRecognizedLoginMapper produces.
     */
    abstract fun mapFrom(type: TokenResp): TokenModel
}
