/*
 * Serves as the DialogWeekInterval callback, forwarding the BitSet of weekdays to the view inside
 * UiEvent.WeekdaysAdded, passing the same BitSet instance into the event.
 */
package ru.welratec.magerya.app.home.health.drugsadd

import java.util.BitSet
import ru.welratec.magerya.app.home.health.drugsadd.mvi.UiEvent

internal class WeekdaysAddedHandler(
    private val view: DrugsAddView
) : (BitSet) -> Unit {
    override fun invoke(newWeekdays: BitSet) = view.sendUiEvent(
        UiEvent.WeekdaysAdded(newWeekdays)
    )
}
