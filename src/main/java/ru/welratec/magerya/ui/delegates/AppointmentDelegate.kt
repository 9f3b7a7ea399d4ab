/*
 * Renders one upcoming-appointment row: onCreateViewHolder inflates the layout into a ViewHolder,
 * whose bind fills names, time, a coloured type badge, the action button and optional rows from an
 * ActualAppointmentUIModel. The doctor photo goes through Glide into a circular image, and a
 * per-holder flag lets reattachment repeat the request only while the photo is still missing.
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
import ru.mellevia.core.ext.getColors
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ext.gone
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.R
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType
import ru.welratec.magerya.common.util.DrawableNonCachedCrossFadeFactory
import ru.welratec.magerya.databinding.ItemActualAppointmentBinding

/**
 * @property confirmActionClick нажатие на кнопку подтверждения актуальной записи
 */
class AppointmentDelegate(
    private val confirmActionClick: (ActualAppointmentUIModel) -> Unit
) : BaseDelegate<ActualAppointmentUIModel>() {

    override fun isForViewType(item: DiffItem, items: List<DiffItem>, position: Int): Boolean =
        item is ActualAppointmentUIModel

    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder<ActualAppointmentUIModel> {
        val binding = ItemActualAppointmentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(private val binding: ItemActualAppointmentBinding)
        : BaseViewHolder<ActualAppointmentUIModel>(binding.root) {

        /**
         * True only once Glide has delivered the real photo for the current item; the placeholder
         * never sets it, and each bind resets it.
         */
        private var imageLoaded: Boolean = false

        /**
         * Attached once per holder, not per bind; it reads the base holder's item at click time,
         * so a recycled holder reports the model it was last bound to.
         */
        init {
            binding.btnAppointmentAction.bindClick {
                confirmActionClick(item)
            }
        }

        /**
         * Reissues the photo request on reattach only if no photo has arrived yet, for example
         * after a failed or unfinished load; an already loaded photo is left as is.
         */
        override fun onViewAttachedToWindow() {
            if (!imageLoaded) loadPhoto()
        }

        override fun bind(item: ActualAppointmentUIModel) {
            super.bind(item)

            // Cleared first because a recycled holder may carry true from its previous row;
            // loadPhoto reads item, so it comes after super.bind.
            imageLoaded = false
            loadPhoto()

            binding.tvDoctorName.text = item.doctorName

            binding.tvPatientName.text = item.patientName
            // An empty patient name hides the line rather than leaving a blank row.
            binding.tvPatientName.toggleVisibility(item.patientName.isNotEmpty())

            binding.tvSpeciality.text = item.speciality

            binding.clHeaderContainer.tvTime.text = item.date

            // Each listed type sets both the badge colour and its label; SECOND_OPINION shares
            // ONLINE's blue but uses the remote-consultation text.
            when (item.type) {
                AppointmentRequestType.AT_CLINIC -> {
                    binding.clHeaderContainer.tvAppointmentType.setTextColor(getColors()[R.color.set_green])
                    binding.clHeaderContainer.tvAppointmentType.text = getStrings()[R.string.offline_appointment]
                }
                AppointmentRequestType.ONLINE -> {
                    binding.clHeaderContainer.tvAppointmentType.setTextColor(getColors()[R.color.text_blue])
                    binding.clHeaderContainer.tvAppointmentType.text = getStrings()[R.string.online_appointment]
                }
                AppointmentRequestType.WRITTEN -> {
                    binding.clHeaderContainer.tvAppointmentType.setTextColor(getColors()[R.color.set_orange])
                    binding.clHeaderContainer.tvAppointmentType.text = getStrings()[R.string.written_appointment2]
                }
                AppointmentRequestType.MANIPULATION -> {
                    binding.clHeaderContainer.tvAppointmentType.setTextColor(getColors()[R.color.brink_pink])
                    binding.clHeaderContainer.tvAppointmentType.text = getStrings()[R.string.manipulation]
                }
                AppointmentRequestType.SECOND_OPINION ->  {
                    binding.clHeaderContainer.tvAppointmentType.setTextColor(getColors()[R.color.text_blue])
                    binding.clHeaderContainer.tvAppointmentType.text = getStrings()[R.string.remote_consultation]
                }
                else -> Unit
            }

            // Only SECOND_OPINION gets its own confirm wording; all other types use the general
            // approve text.
            binding.btnAppointmentAction.text =
                if (item.type == AppointmentRequestType.SECOND_OPINION) {
                    getStrings()[R.string.remote_consultation_approve]
                } else {
                    getStrings()[R.string.appointment_approve]
                }

            // Exactly one of the confirm button and the waiting-for-call notice is visible, so
            // confirmActionClick can fire only when isThereAnotherAppointment is true.
            if (item.isThereAnotherAppointment) {
                binding.btnAppointmentAction.visible()
                binding.tvAppointmentWaitingCall.gone()
            } else {
                binding.btnAppointmentAction.gone()
                binding.tvAppointmentWaitingCall.visible()
            }

            binding.tvAppointmentPaymentStatus.toggleVisibility(item.isClinicPayment)

            // Only null hides the manipulation line; an empty string still shows it, unlike the
            // patient-name check.
            if (item.manipulation != null) {
                binding.clHeaderContainer.tvManipulation.text = item.manipulation
                binding.clHeaderContainer.tvManipulation.visible()
            } else {
                binding.clHeaderContainer.tvManipulation.gone()
            }
        }

        /**
         * Loads the bound item's logo, shows the placeholder meanwhile, and crops to the centre
         * before the circle, so non-square photos fill the round view.
         */
        private fun loadPhoto() {
            Glide.with(binding.root)
                .asDrawable()
                .load(item.logo)
                .placeholder(R.drawable.doc_placeholder)
                .transition(DrawableTransitionOptions.withCrossFade(DrawableNonCachedCrossFadeFactory(500)))
                .transform(CenterCrop(), CircleCrop())
                .into(object : DrawableImageViewTarget(binding.ivLogo) {
                    // The flag is set before the base target puts the drawable into ivLogo with
                    // the cross-fade.
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        imageLoaded = true
                        super.onResourceReady(resource, transition)
                    }
                })
        }
    }
}
