/*
 * Creates the interval adapter delegate: each call returns a new DrugIntervalDelegate holding a
 * WeekdayRemovedHandler for the view, whose callback turns a DrugIntervalUIModel into
 * UiEvent.WeekdayRemoved. The builder argument does not affect the result.
 */
package ru.welratec.magerya.app.home.health.drugsadd

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.ui.delegates.DrugIntervalDelegate

internal class IntervalDelegateFactory(
    private val view: DrugsAddView
) : (BaseDelegateAdapter.Builder) -> AdapterDelegate<List<DiffItem>> {
    override fun invoke(builder: BaseDelegateAdapter.Builder): AdapterDelegate<List<DiffItem>> =
        DrugIntervalDelegate(WeekdayRemovedHandler(view))
}
