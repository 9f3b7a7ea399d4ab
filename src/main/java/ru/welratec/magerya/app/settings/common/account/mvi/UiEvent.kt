/*
 * User actions on the account screen, each mapped to one feature wish.
 */
package ru.welratec.magerya.app.settings.common.account.mvi

sealed class UiEvent {
    data object SaveClicked : UiEvent()
    data class EmailFieldChanging(val text: String) : UiEvent()
    data object DeleteAccountClicked : UiEvent()
}
