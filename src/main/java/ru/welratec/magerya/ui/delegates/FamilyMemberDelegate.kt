/*
 * Shows PatientUIModel rows with the full name and birth date: isForViewType claims those items,
 * onCreateViewHolder inflates item_patient3, and bind copies the model's strings into the row. A
 * tap on the row passes the bound model to the itemClick given to the constructor.
 */
package ru.welratec.magerya.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.gone
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.databinding.ItemPatient3Binding

class FamilyMemberDelegate(private val itemClick: (item: PatientUIModel) -> Unit) : BaseDelegate<PatientUIModel>() {
    override fun isForViewType(item: DiffItem, items: List<DiffItem>, position: Int): Boolean {
        return item is PatientUIModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // false leaves attaching to the RecyclerView; parent only supplies LayoutParams.
        val binding = ItemPatient3Binding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(private val binding: ItemPatient3Binding) : BaseViewHolder<PatientUIModel>(binding.root) {

        private var imageLoaded = false

        init {

            // The listener is registered once per holder and reads item at click time, so it
            // reports whichever model was bound last.
            binding.root.bindClick { itemClick(item) }
        }

        /**
         * Runs for each row the holder shows, so every view's text and visibility is set anew.
         */
        override fun bind(item: PatientUIModel) {
            super.bind(item)
            imageLoaded = false
            binding.tvFullName.text = item.fullName
            // The text is set even when blank; the check below decides only visibility.
            binding.tvBirthDate.text = item.birthDate
            // A blank birth date, whether empty or whitespace only, hides the field. visible()
            // must be restored explicitly because a recycled holder may still be hidden from an
            // earlier item.
            if (item.birthDate.isBlank()) {
                binding.tvBirthDate.gone()
            } else {
                binding.tvBirthDate.visible()
            }
        }
    }
}
