// Stands in for com.stfalcon.imageviewer.StfalconImageViewer (StfalconImageViewer library, not
// served here), written from the app's caller (DialogUtils.showPhotosDialog, shown from ChatView):
// a full-screen dialog that pages through the images, each loaded into its ImageView by the
// caller's loader, opening at the start position, with the caller's overlay view drawn on top.
// Back or dismiss() closes it.
package com.stfalcon.imageviewer

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

class StfalconImageViewer<T> private constructor(private val builder: Builder<T>) {

    private val dialog: Dialog = Dialog(builder.context, android.R.style.Theme_Black_NoTitleBar).apply {
        val root = FrameLayout(context).apply { setBackgroundColor(Color.BLACK) }
        val pager = ViewPager2(context).apply {
            adapter = ImagesAdapter(builder.images, builder.imageLoader)
            setCurrentItem(builder.startPosition.coerceIn(0, maxOf(0, builder.images.size - 1)), false)
        }
        root.addView(pager, FrameLayout.LayoutParams(MATCH, MATCH))
        builder.overlayView?.let { overlay ->
            (overlay.parent as? ViewGroup)?.removeView(overlay)
            root.addView(overlay, FrameLayout.LayoutParams(MATCH, MATCH))
        }
        setContentView(root)
        window?.apply {
            setLayout(MATCH, MATCH)
            if (builder.hiddenStatusBar) addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    class Builder<T>(
        internal val context: Context,
        internal val images: List<T>,
        internal val imageLoader: (ImageView, T) -> Unit
    ) {
        internal var startPosition = 0
        internal var overlayView: View? = null
        internal var hiddenStatusBar = true

        fun withStartPosition(position: Int): Builder<T> = apply { startPosition = position }

        fun withOverlayView(view: View?): Builder<T> = apply { overlayView = view }

        fun withHiddenStatusBar(value: Boolean): Builder<T> = apply { hiddenStatusBar = value }

        fun build(): StfalconImageViewer<T> = StfalconImageViewer(this)
    }

    private class ImagesAdapter<T>(
        private val images: List<T>,
        private val loader: (ImageView, T) -> Unit
    ) : RecyclerView.Adapter<ImagesAdapter.Holder>() {

        class Holder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

        /**
         * Plain ImageViews here: the library pages zoomable images and closes on a vertical swipe,
         * and this stub does neither.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(MATCH, MATCH)
                scaleType = ImageView.ScaleType.FIT_CENTER
            })

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.imageView.setImageDrawable(null)
            loader(holder.imageView, images[position])
        }

        override fun getItemCount(): Int = images.size
    }

    private companion object {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
