/*
 * Shows a centered dialog for choosing how many days pass between doses, and reports the choice to
 * the callback as a day count on OK. The window setup matches the height dialog. Here, though, the
 * wheel rows are offset from their values, so the OK handler adds the offset back before calling
 * out.
 */
package ru.welratec.magerya.ui.views

import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.FragmentActivity
import ru.mellevia.core.ext.bindClick
import ru.welratec.magerya.common.R
import ru.welratec.magerya.common.ext.getScreenWidth
import ru.welratec.magerya.databinding.DialogIntervalBinding
import sh.tyy.wheelpicker.core.TextWheelPickerView

class DialogInterval(
    activity: FragmentActivity,
    okListener: (Int) -> Unit,
) :
    Dialog(activity) {

    internal val binding = DialogIntervalBinding.inflate(LayoutInflater.from(activity))
    private val simpleAdapter = TextWheelAdapterSmall()

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        window?.apply {
            setGravity(Gravity.CENTER)
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout(
                activity.getScreenWidth() - activity.resources.getDimensionPixelSize(R.dimen.margin_52),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // 97 rows for intervals of 2 through 98 days, each labelled as once every so many days, so
        // the row index equals the interval minus 2.
        simpleAdapter.setValues((2..98).map { i ->
            TextWheelPickerView.Item(
                i.toString(),
                "Раз в $i дня"
            )
        })
        binding.wpInterval.adapter = simpleAdapter
        // Row 1 is the default, which the OK handler turns into an interval of 3 days.
        binding.wpInterval.selectedIndex = 1
        binding.tvOk.bindClick {
            // the wheel starts at an interval of 2 days
            okListener.invoke(binding.wpInterval.selectedIndex + 2)
            dismiss()
        }
    }
}
