/*
 * Defines a closed set of input events, each carrying the one value a user action changed, plus a
 * Save event with no payload. Because the class is sealed, a when over UiEvent can cover every
 * case without an else branch.
 */
package ru.welratec.magerya.app.home.health.drugsadd.mvi

import java.util.BitSet
import org.joda.time.LocalDate
import org.joda.time.LocalTime

sealed class UiEvent {


    data class NameChanged(val name: String) : UiEvent()

    data class DrugFormClicked(val id: Int) : UiEvent()

    data class DoseChanged(val dose: Int) : UiEvent()

    data class UnitChanged(val unit: Int) : UiEvent()

    data class FrequencyChanged(val frequency: Int) : UiEvent()

    data class DurationChanged(val duration: Int) : UiEvent()

    data class IntervalAdded(val interval: Int) : UiEvent()

    /**
     * BitSet is mutable, and its equals and hashCode compare the set bits, so changing it after
     * the event is created also changes this event's equality.
     */
    data class WeekdaysAdded(val weekdays: BitSet) : UiEvent()

    data class AmountChanged(val amount: Int) : UiEvent()

    data class ReminderChanged(val reminder: Int) : UiEvent()

    data class StartDateChanged(val date: LocalDate) : UiEvent()

    data class TimeAdded(val time: LocalTime) : UiEvent()

    data class TimeRemoved(val time: LocalTime) : UiEvent()

    data class WeekdayRemoved(val weekday: Int) : UiEvent()

    data class ConditionsChanged(val condition: Int) : UiEvent()

    /**
     * As a data object, Save prints as "Save" and is equal to itself.
     */
    data object Save : UiEvent()

}
