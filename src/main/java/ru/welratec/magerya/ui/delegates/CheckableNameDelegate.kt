/*
 * Shows CheckableNameUIModel rows with a check box and a name in a delegate-based adapter:
 * isForViewType claims those items, onCreateViewHolder inflates item_patient2, and each holder
 * binds one model. A change of the box, by tapping it or the row, writes the new state into the
 * bound model object itself and then passes that same object to the constructor's listener, so any
 * list holding that object already sees the new state.
 */
package ru.welratec.magerya.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.databinding.ItemPatient2Binding

/**
 * The listener receives the bound model after its isChecked has already been updated to the new
 * state.
 */
class CheckableNameDelegate(private val checkedChangeListener: (CheckableNameUIModel) -> Unit) :
    BaseDelegate<CheckableNameUIModel>() {

    override fun isForViewType(
        item: DiffItem,
        items: List<DiffItem>,
        position: Int
    ): Boolean = item is CheckableNameUIModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // The parent supplies LayoutParams; the RecyclerView attaches the row itself, hence false.
        val binding = ItemPatient2Binding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(
        private val binding: ItemPatient2Binding,
    ) : BaseViewHolder<CheckableNameUIModel>(binding.root) {

        // Stores the new state in the bound model, then notifies the delegate's listener
        private val checkedChangeListener: (CompoundButton, Boolean) -> Unit = { _, isChecked ->
            item.isChecked = isChecked
            this@CheckableNameDelegate.checkedChangeListener(item)
        }

        override fun bind(item: CheckableNameUIModel) {
            super.bind(item)

            // Detach the listener before setting isChecked. Otherwise, restoring the state on a
            // recycled holder would fire the listener and report a change the user never made.
            binding.checkbox.setOnCheckedChangeListener(null)
            binding.checkbox.isChecked = item.isChecked

            binding.checkbox.setOnCheckedChangeListener(checkedChangeListener)

            // A tap anywhere on the row toggles the checkbox, so it also goes through the listener
            // above.
            binding.root.setOnClickListener {
                // toggle flips the state and, with the listener attached in bind, reports it like
                // a direct tap.
                binding.checkbox.toggle()
            }

            binding.tvFullName.text = item.fullName
        }
    }
}
