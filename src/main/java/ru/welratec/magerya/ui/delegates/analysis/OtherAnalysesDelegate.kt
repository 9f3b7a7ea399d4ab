/*
 * Renders one collapsible archive card whose body is a nested vertical list of analysis results.
 * The delegate claims OtherAnalysesUIModel items and inflates the card. Each holder sets up its
 * nested list once in init: adapter, layout manager, shared view pool and spacing. bind then
 * pushes the model's results into that adapter and sets the arrow and body visibility from
 * expanded. The header click flips expanded and repeats the same view updates as bind, so a change
 * to one of these two paths has to be made in the other as well.
 */
package ru.welratec.magerya.ui.delegates.analysis

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.LazyThreadSafetyMode
import ru.mellevia.core.ext.dpToPx
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.mellevia.core.ui.views.VerticalListTopBottomSpaceDecoration
import ru.welratec.magerya.R
import ru.welratec.magerya.databinding.ItemArchiveAnalysis2Binding

/**
 * The pool comes from the caller, so whoever builds this delegate decides which lists share
 * result-row views with these cards.
 */
class OtherAnalysesDelegate(
    private val recyclerPool: RecyclerView.RecycledViewPool
) : BaseDelegate<OtherAnalysesUIModel>() {

    /**
     * Matching by type alone means every OtherAnalysesUIModel in the outer list, wherever it sits,
     * gets this card.
     */
    override fun isForViewType(item: DiffItem, items: MutableList<DiffItem>, position: Int): Boolean =
        item is OtherAnalysesUIModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemArchiveAnalysis2Binding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(
        private val binding: ItemArchiveAnalysis2Binding
    ) : BaseViewHolder<OtherAnalysesUIModel>(binding.root) {

        /**
         * Each holder owns its nested adapter. The empty click handler leaves result rows inert.
         */
        private val nestedAdapter: BaseDelegateAdapter = BaseDelegateAdapter.create {
            delegate { AnalysisResultDelegate(itemClick = {}) }
        }

        /**
         * Built from the holder's context on first read, which happens in init. NONE skips
         * synchronization because that read happens once, on the thread building the holder.
         */
        private val lm: LinearLayoutManager by lazy(LazyThreadSafetyMode.NONE) {
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }

        init {
            binding.clHeaderContainer.setOnClickListener {
                // This flips the flag on the held model itself rather than pushing a new list, so
                // the state is kept if this model is bound again.
                item.expanded = !item.expanded
                // The arrow points up while the body shows and down while it is hidden.
                if (item.expanded) {
                    binding.ivExpand.setImageResource(R.drawable.icon_up_24)
                } else {
                    binding.ivExpand.setImageResource(R.drawable.icon_down_24)
                }
                // The list and the divider are switched by the same flag, so they always show or
                // hide together.
                binding.recycler.toggleVisibility(item.expanded)
                binding.vDivider.toggleVisibility(item.expanded)
            }

            with(binding.recycler) {
                // Without an animator, nested rows swap in without change animations.
                itemAnimator = null
                // The nested list's size follows its content, because each card holds a different
                // number of results.
                setHasFixedSize(false)
                // The inner list does not scroll on its own, so gestures reach the outer list.
                isNestedScrollingEnabled = false
                layoutManager = lm
                // All holders share one pool, so result-row views are reused across archive items.
                setRecycledViewPool(recyclerPool)
                // Passing true removes and recycles any views of a previous adapter; on a fresh
                // recycler this just attaches nestedAdapter.
                swapAdapter(nestedAdapter, true)
                // The decoration is added once here; adding it in bind would stack spacing on
                // every rebind.
                addItemDecoration(
                    VerticalListTopBottomSpaceDecoration(dpToPx(10), false)
                )
            }
        }

        override fun bind(item: OtherAnalysesUIModel) {
            super.bind(item)
            // Header state is reapplied because a holder is reused for other items.
            if (item.expanded) {
                binding.ivExpand.setImageResource(R.drawable.icon_up_24)
            } else {
                binding.ivExpand.setImageResource(R.drawable.icon_down_24)
            }
            binding.recycler.toggleVisibility(item.expanded)
            binding.vDivider.toggleVisibility(item.expanded)
            // A null analysis yields an empty list, which clears rows left from a previous item.
            val list = mutableListOf<DiffItem>()
            item.analysis?.let { analysis ->
                list.addAll(analysis)
            }
            // A new list is built on each bind, so the model's own list object is never handed to
            // the adapter.
            nestedAdapter.setItems(list)
        }
    }
}
