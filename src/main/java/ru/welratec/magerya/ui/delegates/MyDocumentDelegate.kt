/*
 * Lists the user's documents in a delegate-based adapter: isForViewType claims MyDocumentUIModel
 * items, onCreateViewHolder inflates item_document3, and each holder copies file name, doctor
 * name, date and optional appointment type into its row. Tapping a row hands the bound model to
 * the itemClick passed to the constructor.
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
import ru.welratec.magerya.databinding.ItemDocument3Binding

class MyDocumentDelegate(
    private val itemClick: (MyDocumentUIModel) -> Unit
) : BaseDelegate<MyDocumentUIModel>() {

    override fun isForViewType(item: DiffItem, items: List<DiffItem>, position: Int): Boolean {
        return item is MyDocumentUIModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // Inflated against parent for its LayoutParams but not attached; the RecyclerView adds the
        // row.
        return ViewHolder(
            ItemDocument3Binding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    /**
     * Holders are reused across positions, so every bind must set each view, including which ones
     * are hidden.
     */
    inner class ViewHolder(
        private val binding: ItemDocument3Binding
    ) : BaseViewHolder<MyDocumentUIModel>(binding.root) {

        init {
            // The click reads the holder's item when tapped, not when the holder is created, so a
            // reused holder reports the row it last showed.
            binding.root.bindClick {
                this@MyDocumentDelegate.itemClick(item)
            }
        }

        override fun bind(item: MyDocumentUIModel) {
            super.bind(item)

            with(binding) {
                tvFileName.text = item.fileName
                tvDoctorName.text = item.doctorName
                tvDate.text = item.date

                // The appointment type row is shown only when a type is present
                if (item.appointmentType != null) {
                    // An empty string is not null, so it still shows both views, with an empty
                    // type text.
                    tvType.text = item.appointmentType
                    tvType.visible()
                    tvAppointmentType.visible()
                } else {
                    // Both views are hidden together so neither is left showing alone.
                    tvType.gone()
                    tvAppointmentType.gone()
                }
            }
        }
    }
}
