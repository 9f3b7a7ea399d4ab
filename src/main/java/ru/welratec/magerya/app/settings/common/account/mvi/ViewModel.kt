/*
 * Immutable screen state rebuilt from each feature state; only emailFieldError may be null.
 */
package ru.welratec.magerya.app.settings.common.account.mvi

import ru.welratec.magerya.common.data.models.classes.AccountModel

data class ViewModel(
    val profile: AccountModel,
    val email: String,
    val isBtnSaveEnabled: Boolean,
    val emailFieldError: String?,
    val isProgressVisible: Boolean
)
