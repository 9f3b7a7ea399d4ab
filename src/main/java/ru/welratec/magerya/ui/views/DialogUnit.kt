/*
 * Shows a bottom sheet with one wheel listing the drug_units string array, and passes the chosen
 * row's index to okListener on confirm. It reuses the duration dialog layout and its wpDuration
 * wheel. The wheel starts on the first unit, and the back button closes the sheet without a
 * callback.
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
import ru.welratec.magerya.databinding.DialogDurationBinding
import sh.tyy.wheelpicker.core.TextWheelPickerView

class DialogUnit(
    activity: FragmentActivity,
    okListener: (position: Int) -> Unit,
) :
    BottomSheetDialog(activity, R.style.BottomSheetDialog_Corner14dp) {

    internal val binding = DialogDurationBinding.inflate(LayoutInflater.from(activity))

    private val simpleAdapter = TextWheelAdapterSmall()
    init {
        setContentView(binding.root)

        // Ids are array positions as strings, so the reported index can be used to look the unit
        // up again in drug_units.
        val numbers = activity.getStringArrays()[R.array.drug_units].mapIndexed { index, s ->
            TextWheelPickerView.Item(index.toString(), s)
        }
        simpleAdapter.setValues(numbers)
        binding.wpDuration.adapter = simpleAdapter
        binding.wpDuration.selectedIndex = 0

        binding.toolbarLayout.apply {
            toolbarBackBtn.visible()
            toolbarBackBtn.bindClick {
                dismiss()
            }
            toolbarTitle.text = activity.getStrings()[R.string.drug_unit]
            toolbarRightBtn.apply {
                bindClick {
                    okListener.invoke(binding.wpDuration.selectedIndex)
                    dismiss()
                }
            }
        }
    }
}
