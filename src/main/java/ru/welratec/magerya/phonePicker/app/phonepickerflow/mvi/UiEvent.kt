package ru.welratec.magerya.phonepicker.app.phonepickerflow.mvi

/**
 * CountrySearched text may be null and is forwarded to the wish as is.
 */
sealed class UiEvent {
    /** Click on item event. */
    data class ItemClicked(val name: String) : UiEvent()

    /** Country search event. */
    data class CountrySearched(val text: String?) : UiEvent()
}
