/*
 * Shows drug items and their headers through a delegate manager and an async-diffing adapter, in a
 * list that can be collapsed. setAllItems keeps the full list in listCopy and passes the differ
 * either every item or only a leading slice. Changing expanded runs that choice again on the
 * stored list.
 */
package ru.welratec.magerya.app.home.ui

import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import kotlin.collections.emptyList
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter2
import ru.mellevia.core.ui.adapters.base.BaseDiffCallback
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.ui.delegates.DrugDelegate
import ru.welratec.magerya.ui.delegates.DrugHeaderDelegate
import ru.welratec.magerya.ui.delegates.DrugHeaderUIModel
import ru.welratec.magerya.ui.delegates.DrugUIModel

class DrugAdapter(
    private val itemClick: (DrugUIModel) -> Unit,
) : BaseDelegateAdapter2() {

    private val adapterDelegatesManager = AdapterDelegatesManager<List<DiffItem>>().apply {
        addDelegate(DrugDelegate(itemClick))
        addDelegate(DrugHeaderDelegate())
    }

    override val adapter = AsyncListDifferDelegationAdapterModified(
        BaseDiffCallback(),
        adapterDelegatesManager,
    )

    var listCopy = emptyList<DiffItem>()

    /**
     * Setting this filters the stored full list again and then refreshes every bound row.
     */
    var expanded = false
        set(value) {
            field = value
            setAllItems(listCopy)
            notifyDataSetChanged()
        }

    fun setAllItems(items: List<DiffItem>) {
        listCopy = items
        adapter.setItems(
            // Collapsed: only the first item is shown, together with the header if there is one
            if (!expanded && items.isNotEmpty()) {
                // Example: [header, drugA, drugB] while collapsed gives subList(0, 2) = [header,
                // drugA], while [drugA, drugB] gives [drugA].
                val lastIndex = if (listCopy[0] is DrugHeaderUIModel) 2 else 1
                listCopy.subList(0, lastIndex)
            } else {
                listCopy
            }
        )
    }
}
