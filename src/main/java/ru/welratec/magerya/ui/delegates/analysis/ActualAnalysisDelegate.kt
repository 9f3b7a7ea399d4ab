/*
 * Shows an ActualAnalysisUIModel as a card with a round doctor photo, the doctor's name and
 * speciality, a processing marker and a nested vertical list of analyses. Each view holder owns
 * its own nested adapter of AnalysisDelegate rows whose clicks do nothing, while the inner
 * RecyclerView shares the view pool passed in. The action button passes the bound item to
 * uploadClick. The imageLoaded flag lets onViewAttachedToWindow restart the photo load if the one
 * from bind never delivered its image.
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
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.mellevia.core.ui.views.VerticalListTopBottomSpaceDecoration
import ru.welratec.magerya.R
import ru.welratec.magerya.common.util.DrawableNonCachedCrossFadeFactory
import ru.welratec.magerya.databinding.ItemActualAnalysisBinding

class ActualAnalysisDelegate(
    private val recyclerPool: RecyclerView.RecycledViewPool,
    private val uploadClick: ((ActualAnalysisUIModel) -> Unit)?,
    ) : BaseDelegate<ActualAnalysisUIModel>() {

    override fun isForViewType(item: DiffItem, items: MutableList<DiffItem>, position: Int): Boolean =
        item is ActualAnalysisUIModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(
            ItemActualAnalysisBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
        )

    inner class ViewHolder(private val binding: ItemActualAnalysisBinding) :
        BaseViewHolder<ActualAnalysisUIModel>(binding.root) {

        // Becomes true only in onResourceReady; bind clears it so a recycled holder does not skip
        // loading the new item's photo.
        private var imageLoaded: Boolean = false

        private val nestedAdapter = BaseDelegateAdapter.create {
            delegate {
                AnalysisDelegate(itemClick = {})
            }
        }

        // Built on first use in init, with no locking.
        private val lm: LinearLayoutManager by lazy(LazyThreadSafetyMode.NONE) {
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }

        init {
            binding.btnAction.bindClick {
                // Reads item when the click happens, so it always passes the currently bound
                // model, not the one present at init.
                uploadClick?.invoke(item)
            }

            binding.recycler.run {
                // No item animator, so changes to the nested list are not animated.
                itemAnimator = null
                setHasFixedSize(false)
                isNestedScrollingEnabled = false
                layoutManager = lm
                setRecycledViewPool(recyclerPool)
                // Passing true removes and recycles any views already in the recycler before the
                // nested adapter takes over.
                swapAdapter(nestedAdapter, true)
                addItemDecoration(VerticalListTopBottomSpaceDecoration(10.dpToPx(), false))
            }
        }

        override fun bind(item: ActualAnalysisUIModel) {
            super.bind(item)
            imageLoaded = false
            loadPhoto(item.logo)
            binding.tvDoctorName.text = item.doctorName
            binding.tvSpeciality.text = item.speciality
            binding.tvProcessing.toggleVisibility(item.onMetodologist)
            // Copies the analyses into a new list of DiffItem for the nested adapter.
            val list = arrayListOf<DiffItem>()
            list.addAll(item.analysis)
            nestedAdapter.setItems(list)
        }

        override fun onViewAttachedToWindow() {
            // Restarts the request only while no photo has arrived, for example when the view
            // attaches before the load from bind has finished.
            if (!imageLoaded) loadPhoto(item.logo)
        }

        private fun loadPhoto(photoUrl: String?) {
            // A new into() on the same ImageView replaces any earlier request for it;
            // doc_placeholder shows until the image is ready, and the image is center-cropped
            // before being cut into a circle.
            Glide.with(binding.root)
                .asDrawable()
                .load(photoUrl)
                .placeholder(R.drawable.doc_placeholder)
                .transition(DrawableTransitionOptions.withCrossFade(
                    DrawableNonCachedCrossFadeFactory(500)))
                .transform(CenterCrop(), CircleCrop())
                .into(object : DrawableImageViewTarget(binding.ivLogo) {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        // Set before the drawable is applied, so a later attach does not start a
                        // second load.
                        imageLoaded = true
                        super.onResourceReady(resource, transition)
                    }
                })
        }
    }
}
