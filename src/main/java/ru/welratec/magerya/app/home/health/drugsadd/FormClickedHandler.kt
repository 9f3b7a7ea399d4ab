/*
 * Reduces a clicked DrugFormUIModel to its id and sends UiEvent.DrugFormClicked with that id to
 * the view, so no other field of the model reaches the event.
 */
package ru.welratec.magerya.app.home.health.drugsadd

import ru.welratec.magerya.app.home.health.drugsadd.mvi.UiEvent
import ru.welratec.magerya.ui.delegates.DrugFormUIModel

internal class FormClickedHandler(
    private val view: DrugsAddView
) : (DrugFormUIModel) -> Unit {
    override fun invoke(model: DrugFormUIModel) =
        view.sendUiEvent(UiEvent.DrugFormClicked(model.id))
}
