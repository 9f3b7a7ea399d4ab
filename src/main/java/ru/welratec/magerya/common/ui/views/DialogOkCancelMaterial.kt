/*
 * Builds the same OK/Cancel dialog from the DialogOkCancelMaterialBinding layout. The window is
 * centred and transparent, and its width is the screen width less the margin_52 dimension. The
 * setters fill the title, message and button labels, hiding the title or message view when its
 * text is empty, and store the click callbacks. Pressing OK invokes the stored callback and then
 * dismisses. Pressing Cancel invokes its callback and then cancels the dialog, so a Dialog cancel
 * listener also runs.
 */
package ru.welratec.magerya.common.ui.views

import android.app.Dialog
import android.text.SpannableString
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import ru.mellevia.core.ext.toggleVisibility
import ru.welratec.magerya.common.R
import ru.welratec.magerya.common.databinding.DialogOkCancelMaterialBinding
import ru.welratec.magerya.common.ext.getScreenWidth

class DialogOkCancelMaterial(activity: FragmentActivity) : Dialog(activity) {

    private val binding = DialogOkCancelMaterialBinding.inflate(LayoutInflater.from(activity))
    private var okListener: ((View) -> Unit)? = null
    private var cancelListener: ((View) -> Unit)? = null


    init {
        // Removing the title bar must happen before the content view is set, otherwise the
        // platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        // The window size is set after the content, using the activity's screen width minus the
        // side margin dimension, with a height that wraps the content.
        window?.let {
            it.setGravity(Gravity.CENTER)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.setLayout(
                activity.getScreenWidth() - activity.resources.getDimensionPixelSize(R.dimen.margin_52),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
        // A null callback is skipped, and the dialog still closes.
        binding.tvOk.setOnClickListener {
            okListener?.invoke(it)
            dismiss()
        }
        // Calling cancel() here, rather than dismiss() as OK does, makes a Dialog OnCancelListener
        // fire only for this button.
        binding.tvCancel.setOnClickListener {
            cancelListener?.invoke(it)
            cancel()
        }
    }

    /**
     * Empty or null text hides the title view entirely.
     */
    override fun setTitle(title: CharSequence?) {
        binding.tvTitle.toggleVisibility(!title.isNullOrEmpty())
        binding.tvTitle.text = title
    }

    override fun setTitle(textId: Int) {
        val title = context.resources.getText(textId)
        binding.tvTitle.toggleVisibility(title.isNotEmpty())
        binding.tvTitle.text = title
    }

    fun setContent(content: CharSequence) {
        binding.tvMsg.toggleVisibility(content.isNotEmpty())
        binding.tvMsg.text = content
    }

    /**
     * The text comes from Resources.getText, so styling spans in the resource are kept.
     */
    fun setContent(contentId: Int) {
        val content = context.resources.getText(contentId)
        binding.tvMsg.toggleVisibility(content.isNotEmpty())
        binding.tvMsg.text = content
    }

    fun setContent(content: SpannableString) {
        binding.tvMsg.toggleVisibility(content.isNotEmpty())
        binding.tvMsg.text = content
    }

    fun setOkText(text: CharSequence) {
        binding.tvOk.setText(text)
    }

    fun setOkText(textId: Int) {
        binding.tvOk.setText(textId)
    }

    fun setCancelText(text: CharSequence) {
        binding.tvCancel.setText(text)
    }

    fun setCancelText(textId: Int) {
        binding.tvCancel.setText(textId)
    }

    /**
     * Swaps the whole content for the given layout. After that, the bound views disappear from the
     * dialog and the text and click setters no longer have a visible effect.
     */
    fun setLayout(layoutRes: Int) {
        setContentView(layoutRes)
    }

    fun setOkClickListener(l: ((View) -> Unit)) {
        okListener = l
    }

    fun setCancelClickListener(l: (View) -> Unit) {
        cancelListener = l
    }
}
