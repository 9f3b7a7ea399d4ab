/*
 * Adds two delegates to an adapter builder and turns their clicks into UiEvents sent through the
 * given DrugsAddView. A time item's callback sends TimeRemoved with that item's time. The add item
 * opens a DialogTime, and the time picked there is sent as TimeAdded.
 */
package ru.welratec.magerya.app.home.health.drugsadd

import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.welratec.magerya.app.home.health.drugsadd.mvi.UiEvent
import ru.welratec.magerya.ui.delegates.DrugTimeAddDelegate
import ru.welratec.magerya.ui.delegates.DrugTimeDelegate
import ru.welratec.magerya.ui.views.DialogTime

internal class TimeAdapterConfig(
    private val view: DrugsAddView
) : (BaseDelegateAdapter.Builder) -> Unit {

    override fun invoke(create: BaseDelegateAdapter.Builder) {
        create.delegate {
            DrugTimeDelegate {
                view.sendUiEvent(UiEvent.TimeRemoved(it.time))
            }
        }
        create.delegate {
            DrugTimeAddDelegate {
                DialogTime(view.requireActivity()) { time ->
                    view.sendUiEvent(UiEvent.TimeAdded(time))
                }.show()
            }
        }
    }
}
