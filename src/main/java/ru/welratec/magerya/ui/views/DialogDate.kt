/*
 * Shows a bottom sheet with a date wheel. The OK toolbar button reads the wheel's year, month and
 * day, passes them to the callback as a LocalDate and closes the sheet. The setters act on the
 * wheel directly, so callers can set the bounds and the preset date after construction.
 */
package ru.welratec.magerya.ui.views

import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.joda.time.LocalDate
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.visible
import ru.welratec.magerya.common.R
import ru.welratec.magerya.databinding.DialogDateBinding

class DialogDate(
    title: String,
    activity: FragmentActivity,
    okListener: (LocalDate) -> Unit,
) :
    BottomSheetDialog(activity, R.style.BottomSheetDialog_Corner14dp) {

    private val binding = DialogDateBinding.inflate(LayoutInflater.from(activity))

    init {
        setContentView(binding.root)
        with(binding.toolbarLayout) {
            toolbarBackBtn.visible()
            // The back button only dismisses, so the callback is not invoked on cancel.
            toolbarBackBtn.bindClick { dismiss() }
            toolbarTitle.text = title
            toolbarRightBtn.bindClick {
                val date = binding.wpDate
                okListener.invoke(
                    LocalDate(
                        date.year,
                        date.month,
                        date.day
                    )
                )
                dismiss()
            }
        }
    }

    /**
     * Passes the lower bound straight to the wheel; the wheel itself decides how earlier days are
     * handled.
     */
    fun setMinDate(date: LocalDate) {
        binding.wpDate.minDate = date
    }

    fun setMaxDate(date: LocalDate) {
        binding.wpDate.maxDate = date
    }
    /**
     * Only moves the wheel; the callback still runs only when OK is tapped.
     */
    fun setDate(year: Int, month: Int, day: Int) {
        binding.wpDate.setDate(year, month, day)
    }
}
