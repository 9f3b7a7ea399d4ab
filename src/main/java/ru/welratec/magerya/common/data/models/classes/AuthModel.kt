package ru.welratec.magerya.common.data.models.classes

/**
 * The result of a login: the session token together with the account it opens.
 */
data class AuthModel(val token: String, val profile: AccountModel)
