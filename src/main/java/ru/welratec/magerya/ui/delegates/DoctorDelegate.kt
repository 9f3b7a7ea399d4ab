/*
 * Shows doctor cards in a delegate-based list: name, specialty, a second-opinion label and a
 * circular avatar loaded by Glide. Each bind starts a photo request. The Glide target sets
 * imageLoaded when a drawable arrives, and attaching the view to a window retries the load while
 * the flag is still false.
 */
package ru.welratec.magerya.ui.delegates

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.R
import ru.welratec.magerya.common.util.DrawableNonCachedCrossFadeFactory
import ru.welratec.magerya.databinding.ItemDoctorBinding

class DoctorDelegate(
    private val itemClick: ((DoctorUIModel) -> Unit)?
) : BaseDelegate<DoctorUIModel>() {

    override fun isForViewType(item: DiffItem, items: List<DiffItem>, position: Int): Boolean {
        return item is DoctorUIModel
    }

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(
        ItemDoctorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    inner class ViewHolder(private val binding: ItemDoctorBinding) : BaseViewHolder<DoctorUIModel>(binding.root) {

        // True only after Glide has delivered a real drawable for the current bind. A placeholder,
        // a null image or a failed load leave it false, so the next attach retries.
        private var imageLoaded = false

        init {
            binding.root.bindClick { itemClick?.invoke(item) }
        }

        override fun bind(item: DoctorUIModel) {
            super.bind(item)
            // Reset before the request starts because a memory-cache hit may call onResourceReady
            // during the load call, and that result must not be wiped out afterwards.
            imageLoaded = false
            loadPhoto()
            binding.tvName.text = item.name
            binding.tvSpeciality.text = item.specialty
            binding.tvPerformSecondOpinion.toggleVisibility(item.performSecondOpinion)
        }

        override fun onViewAttachedToWindow() {
            if (!imageLoaded) {
                loadPhoto()
            }
        }

        private fun fillPhoto(holder: ViewHolder, image: String?) {
            // CenterCrop runs before CircleCrop, so the photo first fills the square view and is
            // then cut to a circle. Loading into the same ImageView replaces any request left from
            // the holder's previous item.
            Glide.with(holder.binding.root)
                .asDrawable()
                .load(image)
                .placeholder(R.drawable.doc_placeholder)
                .transition(DrawableTransitionOptions.withCrossFade(DrawableNonCachedCrossFadeFactory(500)))
                .transform(CenterCrop(), CircleCrop())
                .into(object : DrawableImageViewTarget(holder.binding.ivAvatar) {
                    override fun onResourceReady(resource: Drawable, animation: Transition<in Drawable>?) {
                        holder.imageLoaded = true
                        super.onResourceReady(resource, animation)
                    }
                })
        }

        private fun loadPhoto() {
            val image = item.image
            fillPhoto(this, image)
        }
    }
}
