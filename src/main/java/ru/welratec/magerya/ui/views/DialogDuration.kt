/*
 * Offers a bottom-sheet wheel of day counts for how long a drug course lasts, and passes the
 * chosen count to the caller on OK. The row index doubles as the value, so no lookup is needed
 * between the wheel and the callback.
 */
package ru.welratec.magerya.ui.views

import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.formattedStrings
import ru.mellevia.core.ext.strings
import ru.mellevia.core.ext.visible
import ru.welratec.magerya.common.R
import ru.welratec.magerya.databinding.DialogDurationBinding
import sh.tyy.wheelpicker.core.TextWheelPickerView

class DialogDuration(
    activity: FragmentActivity,
    okListener: (Int) -> Unit,
) :
    BottomSheetDialog(activity, R.style.BottomSheetDialog_Corner14dp) {

    internal val binding = DialogDurationBinding.inflate(LayoutInflater.from(activity))
    private val simpleAdapter = TextWheelAdapterSmall()

    init {
        setContentView(binding.root)
        // The range 0..98 gives 99 rows. Row 0 is a no-limit label. Every other row uses the days
        // plural with the count as both quantity and format argument, so 5 yields the five-days
        // form.
        simpleAdapter.setValues((0..98).map { i ->
            TextWheelPickerView.Item(
                i.toString(),
                if (i == 0) "Без ограничений"
                else context.formattedStrings[R.plurals.days_amount].invoke(i, i)
            )
        })
        binding.wpDuration.adapter = simpleAdapter
        // Starts on row 7, which is seven days.
        binding.wpDuration.selectedIndex = 7
        with(binding.toolbarLayout) {
            toolbarBackBtn.visible()
            toolbarBackBtn.bindClick { dismiss() }
            toolbarTitle.text = activity.strings[R.string.drug_duration]
            toolbarRightBtn.bindClick {
                // Reports 0 for no limit, otherwise the day count itself.
                okListener.invoke(binding.wpDuration.selectedIndex)
                dismiss()
            }
        }
    }
}
