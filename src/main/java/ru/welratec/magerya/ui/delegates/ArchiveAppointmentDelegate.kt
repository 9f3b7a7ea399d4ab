/*
 * Renders one archived appointment card in a delegate-based list: isForViewType claims
 * ArchiveAppointmentUIModel items, onCreateViewHolder inflates the item layout, and
 * ViewHolder.bind fills it from the model. Bind styles the patient by the child flag, picks a
 * canceled or completed line from status and request type, and fills a header with the date, a
 * type label and an optional manipulation. The doctor photo is loaded with Glide, and the
 * imageLoaded flag lets re-attaching the view retry a load that has not finished.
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
import ru.mellevia.core.ext.colors
import ru.mellevia.core.ext.drawables
import ru.mellevia.core.ext.strings
import ru.mellevia.core.ext.gone
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.R
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType
import ru.welratec.magerya.common.data.models.enums.AppointmentStatus
import ru.welratec.magerya.common.util.DrawableNonCachedCrossFadeFactory
import ru.welratec.magerya.databinding.ItemArchiveAppointmentBinding

class ArchiveAppointmentDelegate :
    BaseDelegate<ArchiveAppointmentUIModel>() {

    override fun isForViewType(item: DiffItem, items: MutableList<DiffItem>, position: Int): Boolean {
        return item is ArchiveAppointmentUIModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder<ArchiveAppointmentUIModel> {
        val binding = ItemArchiveAppointmentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(private val binding: ItemArchiveAppointmentBinding) : BaseViewHolder<ArchiveAppointmentUIModel>(binding.root) {
        /**
         * True only after Glide has delivered the photo for the current bind; showing the
         * placeholder alone does not set it.
         */
        private var imageLoaded = false

        /**
         * Runs when the row is attached again and repeats loadPhoto only if the last request
         * delivered nothing, so a photo already shown is not reloaded.
         */
        override fun onViewAttachedToWindow() {
            if (!imageLoaded) loadPhoto()
        }

        override fun bind(item: ArchiveAppointmentUIModel) {
            super.bind(item)

            // Cleared because the holder is reused, so the previous item's success cannot block a
            // retry for this one; loadPhoto reads item, hence it follows super.bind.
            imageLoaded = false
            loadPhoto()

            binding.tvDoctorName.text = item.doctorName
            binding.tvSpeciality.text = item.speciality
            binding.tvPatientName.text = item.patientName
            // Both branches set background, text color and start icon, since a recycled row keeps
            // whatever the previous item left on the view.
            if (item.isChild) {
                with(binding.tvPatientName) {
                    background = drawables[R.drawable.bg_patient_child]
                    setTextColor(colors[R.color.pink] as Int)
                    setCompoundDrawablesWithIntrinsicBounds(drawables[R.drawable.icon_patient], null, null, null)
                }
            } else {
                with(binding.tvPatientName) {
                    background = drawables[R.drawable.bg_patient]
                    setTextColor(colors[R.color.set_violette_dark] as Int)
                    setCompoundDrawables(null, null, null, null)
                }
            }
            binding.tvActionRequired.toggleVisibility(item.awaitingAnalysis)
            // Only CANCELED shows a canceled line and the refund view; every other status counts
            // as completed. For example, CANCELED with SECOND_OPINION gives
            // remote_consultation_canceled, and CANCELED with ONLINE gives appointment_canceled.
            if (item.status == AppointmentStatus.CANCELED) {
                binding.tvAppointmentCompleted.text = when (item.type) {
                    AppointmentRequestType.SECOND_OPINION -> this.strings[R.string.remote_consultation_canceled]
                    else -> this.strings[R.string.appointment_canceled]
                }
                binding.tvAppointmentRefund.visible()
            } else {
                binding.tvAppointmentCompleted.text = when (item.type) {
                    AppointmentRequestType.SECOND_OPINION -> this.strings[R.string.remote_consultation_completed]
                    else -> this.strings[R.string.appointment_completed]
                }
                binding.tvAppointmentRefund.gone()
            }
            binding.clHeaderContainer.tvTime.text = item.date
            // As an expression, this when must cover every AppointmentRequestType, so a new
            // constant will not compile until it gets a label here.
            binding.clHeaderContainer.tvAppointmentType.text = when (item.type) {
                AppointmentRequestType.SECOND_OPINION -> this.strings[R.string.remote_consultation]
                AppointmentRequestType.AT_CLINIC -> this.strings[R.string.offline_appointment]
                AppointmentRequestType.ONLINE -> this.strings[R.string.online_appointment]
                AppointmentRequestType.WRITTEN -> this.strings[R.string.written_appointment2]
                AppointmentRequestType.MANIPULATION -> this.strings[R.string.manipulation]
            }
            // Only null hides the manipulation line; an empty string still makes it visible.
            if (item.manipulation != null) {
                binding.clHeaderContainer.tvManipulation.text = item.manipulation
                binding.clHeaderContainer.tvManipulation.visible()
            } else binding.clHeaderContainer.tvManipulation.gone()
        }

        /**
         * Shows doc_placeholder until item.logo arrives, then crops to center and to a circle, and
         * cross-fades in through DrawableNonCachedCrossFadeFactory(500).
         */
        private fun loadPhoto() {
            Glide.with(binding.root)
                .asDrawable()
                .load(item.logo)
                .placeholder(R.drawable.doc_placeholder)
                .transition(DrawableTransitionOptions.withCrossFade(DrawableNonCachedCrossFadeFactory(500)))
                .transform(CenterCrop(), CircleCrop())
                .into(object : DrawableImageViewTarget(binding.ivLogo) {
                    // Failed loads never reach this callback, so the flag stays false and a later
                    // attach retries.
                    override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>?) {
                        imageLoaded = true
                        super.onResourceReady(drawable, transition)
                    }
                })
        }
    }
}
