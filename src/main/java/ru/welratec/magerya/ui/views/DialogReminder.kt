/*
 * Shows a bottom sheet with one wheel listing the drug_reminders string array, and passes the
 * chosen row's index to okListener. The init block fills the wheel before it wires the toolbar, so
 * the confirm button reads selectedIndex from a wheel that already has items. The back button
 * closes the sheet without calling the listener.
 */
package ru.welratec.magerya.ui.views

import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.getStringArrays
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ext.visible
import ru.welratec.magerya.common.R
import ru.welratec.magerya.databinding.DialogReminderBinding
import sh.tyy.wheelpicker.core.TextWheelPickerView

class DialogReminder(
    activity: FragmentActivity,
    okListener: (time: Int) -> Unit,
) :
    BottomSheetDialog(activity, R.style.BottomSheetDialog_Corner14dp) {

    internal val binding = DialogReminderBinding.inflate(LayoutInflater.from(activity))

    private val simpleAdapter = TextWheelAdapterSmall()
    init {
        setContentView(binding.root)

        val context = this.context
        // Each item gets its array position as its id string, so the index reported on confirm
        // matches its position in drug_reminders; for example, the third entry has id "2".
        val numbers = context.getStringArrays()[R.array.drug_reminders].mapIndexed { index, s ->
            TextWheelPickerView.Item(index.toString(), s)
        }
        simpleAdapter.setValues(numbers)
        binding.wpDuration.adapter = simpleAdapter

        binding.toolbarLayout.apply {
            toolbarBackBtn.visible()
            toolbarBackBtn.bindClick {
                dismiss()
            }
            toolbarTitle.text = activity.getStrings()[R.string.drug_reminder]
            toolbarRightBtn.apply {
                bindClick {
                    okListener.invoke(binding.wpDuration.selectedIndex)
                    dismiss()
                }
            }
        }
    }
}
