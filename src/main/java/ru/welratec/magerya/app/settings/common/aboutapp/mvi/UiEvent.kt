/*
 * Sealed set of user actions the about-app screen can report.
 */
package ru.welratec.magerya.app.settings.common.aboutapp.mvi

sealed class UiEvent {
    data object RatingClicked : UiEvent()
}
