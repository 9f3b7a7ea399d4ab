/*
 * Renders Document2UIModel rows in a delegate-based list. The holder copies the file name, doctor
 * name, patient name and date into text views. A tap on a row hands the currently bound model to
 * the optional callback.
 */
package ru.welratec.magerya.ui.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.databinding.ItemDocument2Binding

class Document2Delegate(
    private val itemClick: ((Document2UIModel) -> Unit)?
) : BaseDelegate<Document2UIModel>() {

    override fun isForViewType(item: DiffItem, items: List<DiffItem>, position: Int): Boolean {
        return item is Document2UIModel
    }

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(
        ItemDocument2Binding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    inner class ViewHolder(private val binding: ItemDocument2Binding) : BaseViewHolder<Document2UIModel>(binding.root) {

        init {
            // The click lambda reads item at tap time, so a recycled holder reports the model from
            // its latest bind, not its first one.
            binding.root.bindClick { itemClick?.invoke(item) }
        }

        override fun bind(item: Document2UIModel) {
            super.bind(item)
            binding.tvFileName.text = item.fileName
            binding.tvDoctorName.text = item.doctorName
            binding.tvPatientName.text = item.patientName
            binding.tvDate.text = item.date
        }
    }
}
