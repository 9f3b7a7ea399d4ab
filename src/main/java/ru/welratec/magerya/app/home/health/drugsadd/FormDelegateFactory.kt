/*
 * Builds the adapter delegate for drug forms: each call creates a new DrugFormDelegate wired to a
 * fresh FormClickedHandler for the view. The result depends only on the view, not on the builder
 * passed in.
 */
package ru.welratec.magerya.app.home.health.drugsadd

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.ui.delegates.DrugFormDelegate

internal class FormDelegateFactory(
    private val view: DrugsAddView
) : (BaseDelegateAdapter.Builder) -> AdapterDelegate<List<DiffItem>> {
    override fun invoke(builder: BaseDelegateAdapter.Builder): AdapterDelegate<List<DiffItem>> =
        DrugFormDelegate(FormClickedHandler(view))
}
