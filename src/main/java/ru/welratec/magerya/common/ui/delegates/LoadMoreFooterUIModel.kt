/*
 * Marks a load-more footer whose diff checks treat every compared item as the same and unchanged.
 */
package ru.welratec.magerya.common.ui.delegates

import ru.mellevia.core.ui.adapters.base.DiffItem

open class LoadMoreFooterUIModel : DiffItem {

    override fun areItemsTheSame(newItem: DiffItem) = true
    override fun areContentsTheSame(newItem: DiffItem) = true
}
