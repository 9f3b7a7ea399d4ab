/*
 * Shows a centred confirmation dialog without a system title, built from a view binding that holds
 * a title, a message and two buttons. The constructor inflates the binding, sizes the window and
 * wires both buttons to the stored callbacks. Because the callbacks are read only at click time,
 * callers may set texts and callbacks in any order, before or after showing. Each button runs its
 * callback if one is stored, then closes the dialog.
 */
package ru.welratec.magerya.common.ui.views

import android.app.Dialog
import android.text.SpannableString
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.FragmentActivity
import ru.mellevia.core.ext.toggleVisibility
import ru.welratec.magerya.common.R
import ru.welratec.magerya.common.databinding.DialogOkCancelRefreshBinding
import ru.welratec.magerya.common.ext.getScreenWidth

class DialogOkCancelRefresh(activity: FragmentActivity) : Dialog(activity) {
    
    private val binding = DialogOkCancelRefreshBinding.inflate(LayoutInflater.from(activity))
    private var okListener: ((View) -> Unit)? = null
    private var cancelListener: ((View) -> Unit)? = null
    
    init {
        // This must run before setContentView, since Android rejects window features that are
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        window?.run {
            setGravity(Gravity.CENTER)
            setBackgroundDrawableResource(android.R.color.transparent)
            // The width is the screen width minus the margin_52 dimension in pixels, for example
            // 1080 − 156 = 924 px, and the height follows the content.
            setLayout(activity.getScreenWidth() - activity.resources.getDimensionPixelSize(R.dimen.margin_52), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    
        binding.tvOk.setOnClickListener {
            okListener?.invoke(it)
            dismiss()
        }
        binding.tvCancel.setOnClickListener {
            cancelListener?.invoke(it)
            // This uses cancel() rather than dismiss(), so any OnCancelListener registered on the
            // dialog fires as well before it closes.
            cancel()
        }
    }
    
    override fun setTitle(title: CharSequence?) {
        // A null or empty title passes false, so the title view's visibility follows whether there
        // is any text to show.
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
        binding.tvOk.text = text
    }
    
    fun setOkText(textId: Int) {
        binding.tvOk.setText(textId)
    }
    
    fun setCancelText(text: CharSequence) {
        binding.tvCancel.text = text
    }
    
    fun setCancelText(textId: Int) {
        binding.tvCancel.setText(textId)
    }
    
    fun setLayout(layoutRes: Int) {
        // Replaces the content view installed in init with the given layout resource.
        setContentView(layoutRes)
    }
    
    /**
     * Set click listener on button ok.
     * Dismiss the dialog, when view is clicked.
     *
     * @param l The click listener.
     */
    fun setOkClickListener(l: (View) -> Unit) {
        // Replaces any earlier callback; with none stored, the button still dismisses the dialog.
        okListener = l
    }
    
    /**
     * Set click listener on button cancel.
     * Cancel the dialog, when view is clicked.
     *
     * @param l The click listener.
     */
    fun setCancelClickListener(l: (View) -> Unit) {
        cancelListener = l
    }
}
