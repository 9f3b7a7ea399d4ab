/*
 * Renders one country row (name, dial code and flag) in a delegate-based list adapter and passes
 * row taps to itemClick with the bound model. The delegate claims every CountryUIModel item and
 * inflates ItemCountryBinding for it. Each ViewHolder loads its flag through Glide with a 500 ms
 * cross-fade and records success in imageLoaded, so a row that is reattached retries only when its
 * flag never arrived. bind must run before a click or loadPhoto, since both read the holder's
 * current item.
 */
package ru.welratec.magerya.phonepicker.ui.delegates

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.request.transition.Transition
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.common.util.DrawableNonCachedCrossFadeFactory
import ru.welratec.magerya.phonePicker.databinding.ItemCountryBinding

class CountryDelegate(
    private val itemClick: (CountryUIModel) -> Unit
) : BaseDelegate<CountryUIModel>() {

    override fun isForViewType(item: DiffItem, items: List<DiffItem>, position: Int): Boolean {
        return item is CountryUIModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            ItemCountryBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    inner class ViewHolder(
        private val binding: ItemCountryBinding
    ) : BaseViewHolder<CountryUIModel>(binding.root) {

        init {
            // The lambda reads item when the tap happens, not when the holder is created, so it
            // reports whatever model was bound last.
            binding.root.bindClick {
                itemClick(item)
            }
        }

        /**
         * Set to true only in onResourceReady and reset on every bind, so it describes the flag of
         * the row currently bound.
         */
        private var imageLoaded: Boolean = false

        override fun bind(item: CountryUIModel) {
            super.bind(item)
            // A recycled holder may still hold true from its previous row, and without this reset
            // the reattach retry would be skipped for the new flag.
            imageLoaded = false
            loadPhoto()
            binding.tvCountry.text = item.country
            binding.tvCode.text = item.code
        }

        // Retry the flag image if it had not finished loading before the view was detached
        override fun onViewAttachedToWindow() {
            if (!imageLoaded) {
                loadPhoto()
            }
        }

        /**
         * Glide.with(view) ties the request to that view's lifecycle, and loading into the same
         * ImageView again replaces the request still pending for it.
         */
        private fun fillPhoto(holder: ViewHolder, @DrawableRes image: Int) {
            val factory: DrawableCrossFadeFactory = DrawableNonCachedCrossFadeFactory(500)

            Glide.with(holder.binding.root)
                .asDrawable()
                .load(image)
                .transition(DrawableTransitionOptions.withCrossFade(factory))
                .into(object : DrawableImageViewTarget(binding.ivCountry) {
                    // The success flag is set before the default target puts the drawable into
                    // ivCountry.
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        imageLoaded = true
                        super.onResourceReady(resource, transition)
                    }
                })
        }

        private fun loadPhoto() {
            fillPhoto(this, item.image)
        }
    }
}
