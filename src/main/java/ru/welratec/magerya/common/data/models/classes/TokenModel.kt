package ru.welratec.magerya.common.data.models.classes

/**
 * A session token as the server hands it out (login, sign-up, registration, the calls service's
 * one-time token).
 */
data class TokenModel(val token: String)
