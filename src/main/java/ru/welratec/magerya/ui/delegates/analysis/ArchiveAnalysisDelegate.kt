/*
 * Renders one archived-analysis card as a RecyclerView delegate. The card has a header with the
 * doctor's logo, name, speciality and dates, plus a collapsible nested list of results. Tapping
 * the header flips the model's mutable expanded flag and toggles the nested list and arrow icon.
 * It calls expandClick to fetch results only when it expands a card whose analysis is still null.
 * bind applies the same visibility logic from the model, so recycled holders show the stored
 * state. The imageLoaded flag tracks logo loading, so an unfinished load is retried when the view
 * is attached again.
 */
package ru.welratec.magerya.ui.delegates.analysis

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition

import ru.mellevia.core.ext.dpToPx
import ru.mellevia.core.ext.formattedStrings
import ru.mellevia.core.ext.gone
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.mellevia.core.ui.views.VerticalListTopBottomSpaceDecoration
import ru.welratec.magerya.R
import ru.welratec.magerya.common.util.DrawableNonCachedCrossFadeFactory
import ru.welratec.magerya.databinding.ItemArchiveAnalysisBinding

/**
 * Every holder's nested recycler is given recyclerPool, so result rows created for one card can be
 * reused by another. If expandClick is null, expanding a card never asks for results.
 */
class ArchiveAnalysisDelegate(
    private val recyclerPool: RecyclerView.RecycledViewPool,
    private val expandClick: ((ArchiveAnalysisUIModel) -> Unit)?
) : BaseDelegate<ArchiveAnalysisUIModel>() {

    override fun isForViewType(item: DiffItem, items: MutableList<DiffItem>, position: Int): Boolean =
        item is ArchiveAnalysisUIModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemArchiveAnalysisBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(private val binding: ItemArchiveAnalysisBinding) : BaseViewHolder<ArchiveAnalysisUIModel>(binding.root) {

        /**
         * Reset to false on each bind and set to true only when Glide delivers the loaded
         * drawable, not the placeholder.
         */
        var imageLoaded = false

        private val nestedAdapter = BaseDelegateAdapter.create {
            delegate { AnalysisResultDelegate {} }
        }

        /**
         * Built on first access from init; NONE creates it without locking.
         */
        private val lm by lazy(LazyThreadSafetyMode.NONE) {
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }

        init {
            // The flag is flipped on the bound model itself, so the state survives recycling.
            // Example: a collapsed card with analysis null becomes expanded and triggers
            // expandClick; a second tap collapses it with no callback.
            binding.clHeaderContainer.setOnClickListener {
                item.expanded = !item.expanded
                if (item.expanded && item.analysis == null) {
                    expandClick?.invoke(item)
                }
                if (item.expanded) {
                    binding.recycler.visible()
                    binding.ivExpand.setImageResource(R.drawable.icon_up_24)
                } else {
                    binding.recycler.gone()
                    binding.ivExpand.setImageResource(R.drawable.icon_down_24)
                }
            }

            // Animations and nested scrolling are off, so the inner list expands in place and
            // scrolls with the outer list.
            with(binding.recycler) {
                itemAnimator = null
                setHasFixedSize(false)
                isNestedScrollingEnabled = false
                layoutManager = lm
                setRecycledViewPool(recyclerPool)
                swapAdapter(nestedAdapter, true)
                addItemDecoration(VerticalListTopBottomSpaceDecoration(10.dpToPx(), false))
            }
        }

        override fun bind(item: ArchiveAnalysisUIModel) {
            super.bind(item)

            imageLoaded = false
            loadPhoto(item.logo)

            binding.tvDoctorName.text = item.doctorName
            binding.tvSpeciality.text = item.speciality
            binding.tvAnalysisDate.text = formattedStrings[R.string.analysis_upload_date](item.analysisDate)

            if (item.appointmentDate.isNotEmpty()) {
                binding.tvAppointmentDate.text = formattedStrings[R.string.analysis_appointment_date](item.appointmentDate)
                binding.tvAppointmentDate.visible()
            } else {
                binding.tvAppointmentDate.gone()
            }

            // This repeats the click handler's branch so that a rebound holder matches the model's
            // expanded flag.
            if (item.expanded) {
                binding.recycler.visible()
                binding.ivExpand.setImageResource(R.drawable.icon_up_24)
            } else {
                binding.recycler.gone()
                binding.ivExpand.setImageResource(R.drawable.icon_down_24)
            }

            // A null analysis gives an empty list, which clears rows left over from the previously
            // bound item.
            nestedAdapter.setItems(buildList<DiffItem> { item.analysis?.let { addAll(it) } })
        }

        // Retry the logo if the previous load hasn't completed
        override fun onViewAttachedToWindow() {
            if (!imageLoaded) {
                loadPhoto(item.logo)
            }
        }

        /**
         * CenterCrop runs before CircleCrop, so the image is first cropped to fill the view and
         * then clipped to a circle.
         */
        private fun loadPhoto(photoUrl: String?) {
            Glide.with(binding.root)
                .asDrawable()
                .load(photoUrl)
                .placeholder(R.drawable.doc_placeholder)
                .transition(DrawableTransitionOptions.withCrossFade(DrawableNonCachedCrossFadeFactory(500)))
                .transform(CenterCrop(), CircleCrop())
                .into(object : DrawableImageViewTarget(binding.ivLogo) {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        // The flag is set before delegating, so the next onViewAttachedToWindow
                        // skips reloading.
                        imageLoaded = true
                        super.onResourceReady(resource, transition)
                    }
                })
        }
    }
}
