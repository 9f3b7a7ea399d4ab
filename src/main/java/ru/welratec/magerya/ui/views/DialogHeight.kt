/*
 * Shows a centered dialog for picking a body height in centimeters from a wheel. The OK listener
 * is attached after construction through a setter. The OK button reads the wheel index at tap
 * time, and that index equals the height because the rows start at 0 cm.
 */
package ru.welratec.magerya.ui.views

import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.FragmentActivity
import ru.welratec.magerya.common.R
import ru.welratec.magerya.common.ext.getScreenWidth
import ru.welratec.magerya.databinding.DialogHeightBinding
import sh.tyy.wheelpicker.core.TextWheelPickerView

class DialogHeight(activity: FragmentActivity) : Dialog(activity) {

    /**
     * Stays null until setOkClickListener is called; until then OK just closes the dialog.
     */
    private var okListener: ((Int) -> Unit)? = null
    private val binding = DialogHeightBinding.inflate(LayoutInflater.from(activity))
    private val simpleAdapter = TextWheelAdapter()

    init {
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        window?.apply {
            setGravity(Gravity.CENTER)
            setBackgroundDrawableResource(android.R.color.transparent)
            // The width is the screen width minus the margin_52 inset; the height wraps the
            // content.
            setLayout(
                activity.getScreenWidth() - activity.resources.getDimensionPixelSize(R.dimen.margin_52),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // 250 rows, 0 to 249 cm, so index n means n cm.
        simpleAdapter.setValues((0..249).map { i ->
            TextWheelPickerView.Item(
                i.toString(),
                "$i см"
            )
        })
        binding.wpHeight.adapter = simpleAdapter
        // Preselects 170 cm.
        binding.wpHeight.selectedIndex = 170
        binding.tvOk.setOnClickListener {
            okListener?.invoke(binding.wpHeight.selectedIndex)
            dismiss()
        }
    }

    fun setOkClickListener(l: (Int) -> Unit) {
        okListener = l
    }
}
