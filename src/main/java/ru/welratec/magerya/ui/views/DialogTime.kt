/*
 * Shows a bottom sheet with hour and minute wheels and passes the picked time to okListener as a
 * Joda LocalTime. Both wheels list values upward from zero, so each wheel's selected index is the
 * hour or minute itself. This lets the confirm handler build the time straight from the two
 * indices. The wheels start at 10:00.
 */
package ru.welratec.magerya.ui.views

import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.joda.time.LocalTime
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ext.visible
import ru.welratec.magerya.common.R
import ru.welratec.magerya.databinding.DialogTimeBinding
import sh.tyy.wheelpicker.core.TextWheelPickerView

class DialogTime(
    activity: FragmentActivity,
    okListener: (time: LocalTime) -> Unit,
) :
    BottomSheetDialog(activity, R.style.BottomSheetDialog_Corner14dp) {

    private val binding = DialogTimeBinding.inflate(LayoutInflater.from(activity))

    private val hoursAdapter = TextWheelAdapterSmall()
    private val minutesAdapter = TextWheelAdapterSmall()
    init {
        setContentView(binding.root)

        val hours = ArrayList<TextWheelPickerView.Item>()
        // Labels are zero-padded for display, such as "07", while the item id keeps the plain
        // number "7".
        for (number in 0..23) {
            hours.add(
                TextWheelPickerView.Item(
                    number.toString(),
                    number.toString().padStart(2, '0')
                )
            )
        }
        hoursAdapter.setValues(hours)

        val minutes = ArrayList<TextWheelPickerView.Item>()
        for (number in 0..59) {
            minutes.add(
                TextWheelPickerView.Item(
                    number.toString(),
                    number.toString().padStart(2, '0')
                )
            )
        }
        minutesAdapter.setValues(minutes)

        binding.wpHours.adapter = hoursAdapter
        binding.wpHours.selectedIndex = 10

        binding.wpMinutes.adapter = minutesAdapter
        binding.wpMinutes.selectedIndex = 0

        binding.toolbarLayout.apply {
            toolbarBackBtn.visible()
            toolbarBackBtn.bindClick {
                dismiss()
            }
            toolbarTitle.text = activity.getStrings()[R.string.drug_time]
            toolbarRightBtn.apply {
                bindClick {
                    // The indices map directly to a time: an hour index of 9 and a minute index of
                    // 5 give 09:05. The ranges 0..23 and 0..59 keep both values within what
                    // LocalTime accepts.
                    val timeValue = LocalTime(
                        binding.wpHours.selectedIndex,
                        binding.wpMinutes.selectedIndex
                    )
                    okListener.invoke(timeValue)
                    dismiss()
                }
            }
        }
    }
}
