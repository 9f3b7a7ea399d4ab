package ru.welratec.magerya.ui.views

import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.FragmentActivity
import ru.welratec.magerya.common.R
import ru.welratec.magerya.common.ext.getScreenWidth
import ru.welratec.magerya.databinding.DialogBmiBinding

class DialogBMI(activity: FragmentActivity) : Dialog(activity) {
    private val binding = DialogBmiBinding.inflate(LayoutInflater.from(activity))
    private var okListener: ((height: Int, weight: Int) -> Unit)? = null

    init {
        // This must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        window?.apply {
            setGravity(Gravity.CENTER)
            setBackgroundDrawableResource(android.R.color.transparent)
            // The width is the screen width minus the margin_52 dimension, and the height wraps
            // the content.
            setLayout(activity.getScreenWidth() - activity.resources.getDimensionPixelSize(R.dimen.margin_52), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        binding.tvOk.setOnClickListener {
            // If no listener is set, OK only dismisses the dialog.
            okListener?.invoke(binding.wpHeight.heightValue, binding.wpHeight.weight)
            dismiss()
        }
    }

    fun setOkClickListener(l: (height: Int, weight: Int) -> Unit) {
        okListener = l
    }
}
