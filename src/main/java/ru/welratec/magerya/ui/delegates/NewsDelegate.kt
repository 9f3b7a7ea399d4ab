/*
 * Renders NewsUIModel cards: the delegate is picked for NewsUIModel items, inflates
 * ItemNewsBinding, and the holder writes the title and short description in bind. The image is
 * never requested in bind. It is loaded when the holder's view attaches to the window, and only
 * while imageLoaded is false; bind resets that flag and Glide's success callback sets it. A tap
 * anywhere on the card passes the currently bound item to itemClick.
 */
package ru.welratec.magerya.ui.delegates

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.R
import ru.welratec.magerya.common.util.DrawableNonCachedCrossFadeFactory
import ru.welratec.magerya.databinding.ItemNewsBinding

class NewsDelegate(
    private val itemClick: (NewsUIModel) -> Unit
) : BaseDelegate<NewsUIModel>() {

    override fun isForViewType(item: DiffItem, items: List<DiffItem>, position: Int): Boolean
        = item is NewsUIModel

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(
        ItemNewsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    inner class ViewHolder(private val binding: ItemNewsBinding
    ) : BaseViewHolder<NewsUIModel>(binding.root) {

        private var imageLoaded = false

        init {
            // The whole card is the click target, and item is read when the tap happens, so a
            // recycled holder reports its current news entry.
            binding.root bindClick { itemClick(item) }
        }

        override fun bind(item: NewsUIModel) {
            super.bind(item)

            // a recycled holder must load the new item's image on attach
            imageLoaded = false

            binding.tvTitle.text = item.name
            binding.tvDescription.text = item.shortDescription
        }

        // This is the only place the image is requested; a card re-attached after a successful
        // load skips the request, while a null or failed image is retried.
        override fun onViewAttachedToWindow() {
            if (!imageLoaded) {
                loadPhoto(item.image)
            }
        }

        private fun loadPhoto(photoUrl: String?) {
            Glide.with(binding.root)
                .asDrawable()
                .load(photoUrl)
                .placeholder(R.drawable.ic_placeholder)
                .transition(DrawableTransitionOptions.withCrossFade(DrawableNonCachedCrossFadeFactory(500)))
                .transform(CenterCrop(), RoundedCorners(24))
                .into(object : DrawableImageViewTarget(binding.ivLogo) {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // Only a delivered image marks the card as loaded; the placeholder alone
                        // leaves it false.
                        imageLoaded = true
                        super.onResourceReady(resource, transition)
                    }
                })
        }
    }
}
