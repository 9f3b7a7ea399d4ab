/*
 * Extracts the token from a TokenNotRecognizedResp into a TokenModel. Callers can then handle this
 * response the same way as the one TokenMapper maps.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.ITokenNotRecognizedLoginMapper
import ru.welratec.magerya.common.data.models.classes.TokenModel
import ru.welratec.magerya.common.server.response.TokenNotRecognizedResp

internal class TokenNotRecognizedLoginMapper : ITokenNotRecognizedLoginMapper() {

    override fun mapFrom(type: TokenNotRecognizedResp): TokenModel =
        TokenModel(
            token = type.token
        )

}
