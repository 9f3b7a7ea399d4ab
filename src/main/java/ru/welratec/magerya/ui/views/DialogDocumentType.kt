/*
 * Lets the user pick a document type from a wheel in a bottom sheet and reports the chosen
 * DocumentType to the caller on OK. The wheel's labels come from a string array. The OK handler
 * turns the selected row back into an enum constant by position, so the array and the enum are
 * linked only by their order.
 */
package ru.welratec.magerya.ui.views

import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.stringArrays
import ru.mellevia.core.ext.strings
import ru.mellevia.core.ext.visible
import ru.welratec.magerya.common.R
import ru.welratec.magerya.common.data.models.enums.DocumentType
import ru.welratec.magerya.databinding.DialogReminderBinding
import sh.tyy.wheelpicker.core.TextWheelPickerView

class DialogDocumentType(
    activity: FragmentActivity,
    okListener: (DocumentType) -> Unit,
) :
    BottomSheetDialog(activity, R.style.BottomSheetDialog_Corner14dp) {

    /**
     * Reuses the reminder layout; its duration wheel holds the document types.
     */
    internal val binding = DialogReminderBinding.inflate(LayoutInflater.from(activity))
    private val simpleAdapter = TextWheelAdapterSmall()

    init {
        setContentView(binding.root)
        // Each item's id is its row index as text, so the third label gets "2". The array must
        // list the types in the same order as DocumentType.entries, or OK maps to the wrong type.
        simpleAdapter.setValues(context.stringArrays[R.array.new_ward_document_types].mapIndexed { index, s ->
            TextWheelPickerView.Item(
                index.toString(),
                s
            )
        })
        binding.wpDuration.adapter = simpleAdapter
        with(binding.toolbarLayout) {
            toolbarBackBtn.visible()
            toolbarBackBtn.bindClick { dismiss() }
            toolbarTitle.text = activity.strings[R.string.new_ward_document_type]
            toolbarRightBtn.bindClick {
                // Row 0 selects DocumentType.entries[0], the first declared constant.
                okListener.invoke(DocumentType.entries[binding.wpDuration.selectedIndex])
                dismiss()
            }
        }
    }
}
