/*
 * Wraps the token from a TokenResp in a TokenModel, the same model type that
 * TokenNotRecognizedLoginMapper produces from its own response.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.ITokenMapper
import ru.welratec.magerya.common.data.models.classes.TokenModel
import ru.welratec.magerya.common.server.response.TokenResp

internal class TokenMapper : ITokenMapper() {

    override fun mapFrom(type: TokenResp): TokenModel =
        TokenModel(
            token = type.token
        )

}
