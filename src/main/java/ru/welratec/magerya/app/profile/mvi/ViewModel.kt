/*
 * Profile screen render state; every text field arrives already formatted and non-null.
 */
package ru.welratec.magerya.app.profile.mvi

data class ViewModel(
    val loading: Boolean,
    val fullName: String,
    val birthdate: String,
    val phone: String,
    val email: String
)
