/*
 * Events the passport screen sends: five field edits, each carrying the typed text, plus save and
 * pass clicks.
 */
package ru.welratec.magerya.app.patientpassport.mvi

sealed class UiEvent {
    class PassSeriesChanging(val newValue: String) : UiEvent()
    class PassNumberChanging(val newValue: String) : UiEvent()
    class PassGiveChanging(val newValue: String) : UiEvent()
    class PassGiveCodeChanging(val newValue: String) : UiEvent()
    class PassCityChanging(val newValue: String) : UiEvent()

    data object SaveClicked : UiEvent()
    data object PassClicked : UiEvent()
}
