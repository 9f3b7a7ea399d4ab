/*
 * Holds a code and a delay, either of which may be absent.
 */
package ru.welratec.magerya.common.data.models.classes

data class SmsCodeModel(
    val code: String?,
    val delay: Int?
)
