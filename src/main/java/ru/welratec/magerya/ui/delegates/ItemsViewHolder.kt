package ru.welratec.magerya.ui.delegates

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter2
import ru.mellevia.core.ui.adapters.base.BaseViewHolder

/**
 * The rows of the adapter this holder is shown in, indexed by adapter position (empty while the
 * holder belongs to no adapter). The row at the holder's own position is the one it shows, so
 * reading that position gives an item of the holder's type.
 */
@Suppress("UNCHECKED_CAST")
internal val <T> BaseViewHolder<T>.itemsViewHolder: List<T>
    get() = when (val adapter = bindingAdapter) {
        is ListDelegationAdapter<*> -> adapter.items as? List<T>
        is BaseDelegateAdapter2 -> adapter.getItems() as List<T>
        else -> null
    } ?: emptyList()
