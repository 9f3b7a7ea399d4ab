/*
 * A bottom sheet with one wheel of whole numbers from 1 to 999, titled with the drug amount
 * string. The right toolbar button passes the chosen number to okListener and closes the sheet,
 * while the back button only closes it.
 */
package ru.welratec.magerya.ui.views

import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ext.visible
import ru.welratec.magerya.common.R
import ru.welratec.magerya.databinding.DialogDurationBinding
import sh.tyy.wheelpicker.core.TextWheelPickerView

class DialogAmount(activity: FragmentActivity, okListener: (amount: Int) -> Unit)
    : BottomSheetDialog(activity, R.style.BottomSheetDialog_Corner14dp) {

    private val binding = DialogDurationBinding.inflate(LayoutInflater.from(activity))
    private val simpleAdapter = TextWheelAdapterSmall()

    init {
        setContentView(binding.root)

        // Index i holds i + 1, so the first index means 1, and the OK handler relies on this.
        simpleAdapter.values = (1..999).map {
            TextWheelPickerView.Item(it.toString(), it.toString())
        }
        binding.wpDuration.setAdapter(simpleAdapter)
        binding.wpDuration.selectedIndex = 0

        binding.toolbarLayout.run {
            toolbarBackBtn.visible()
            toolbarBackBtn.bindClick { dismiss() }
            toolbarTitle.text = activity.getStrings()[R.string.drug_amount]
            toolbarRightBtn.bindClick {
                // Converts the index back to the number, so index 9 gives an amount of 10.
                okListener(binding.wpDuration.selectedIndex + 1)
                dismiss()
            }
        }
    }
}
