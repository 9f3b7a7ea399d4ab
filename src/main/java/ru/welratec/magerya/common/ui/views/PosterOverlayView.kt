/*
 * A transparent RelativeLayout overlay whose toolbar back button is made visible and, on click,
 * calls the callback last passed to setBackClickListener, doing nothing if none was set. The
 * toolbar is placed under the status bar, and hideLoading hides the progress block.
 */
package ru.welratec.magerya.common.ui.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.gone
import ru.mellevia.core.ext.visible
import ru.welratec.magerya.common.databinding.ViewPhotoViewerOverlayBinding
import ru.welratec.magerya.common.ext.underStatusBar

class PosterOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var onBackClickListener: (() -> Unit)? = null

    private val binding = ViewPhotoViewerOverlayBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        setBackgroundColor(Color.TRANSPARENT)
        binding.toolbarLayout.toolbarBackBtn.apply {
            // The listener is read at click time, so it can be set after construction.
            bindClick { onBackClickListener?.invoke() }
            visible()
        }
        binding.toolbarLayout.root.underStatusBar()
    }

    fun setBackClickListener(listener: () -> Unit) {
        onBackClickListener = listener
    }

    fun hideLoading() {
        binding.clProgress.gone()
    }
}
