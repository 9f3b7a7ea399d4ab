/*
 * Renders MyDoctorUIModel rows for a delegate-based list adapter: isForViewType claims items of
 * that type, onCreateViewHolder inflates ItemMyDoctorBinding, and the ViewHolder fills in the
 * doctor, patient badge, appointment-type label and payment text in bind. The doctor photo is
 * requested through Glide in bind and again when the view attaches, but only if no image has
 * arrived yet. The imageLoaded flag, shared by both paths and set by the Glide target, records
 * that success. The action button hands the currently bound item to the payActionClick callback
 * supplied by the owner.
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
import ru.mellevia.core.ext.getDrawables
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.R
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType
import ru.welratec.magerya.common.util.DrawableNonCachedCrossFadeFactory
import ru.welratec.magerya.databinding.ItemMyDoctorBinding

/**
 * payActionClick receives the model of the row whose appointment button was tapped; what the tap
 * leads to is decided by the caller.
 */
class MyDoctorDelegate(
    private val payActionClick: (MyDoctorUIModel) -> Unit
): BaseDelegate<MyDoctorUIModel>() {

    /**
     * The delegate is chosen by runtime type alone; the list and position arguments are not
     * consulted.
     */
    override fun isForViewType(item: DiffItem, items: List<DiffItem>, position: Int): Boolean
        = item is MyDoctorUIModel

    /**
     * Passing parent with attachToRoot false gives the row its layout params from the list while
     * leaving it to RecyclerView to add the view.
     */
    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder<MyDoctorUIModel> = ViewHolder(
        ItemMyDoctorBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    inner class ViewHolder(private val binding: ItemMyDoctorBinding
    ) : BaseViewHolder<MyDoctorUIModel>(binding.root) {

        // Becomes true only when Glide delivers a drawable for the current item; showing the
        // placeholder does not set it.
        private var imageLoaded = false

        init {
            // Registered once per holder; item is read at tap time, so a recycled holder
            // reports the item it currently shows.
            binding.btnAppointmentAction bindClick { payActionClick(item) }
        }

        // A null logo or a failed request never reaches onResourceReady, so the flag stays false
        // and the photo is requested again each time the row comes back on screen.
        override fun onViewAttachedToWindow() {
            if (!imageLoaded) {
                loadPhoto()
            }
        }

        override fun bind(item: MyDoctorUIModel) {
            super.bind(item)

            // Reset before loading so a recycled holder does not skip the new item's photo;
            // loadPhoto reads item, so it runs after super.bind.
            imageLoaded = false
            loadPhoto()

            binding.tvDoctorName.text = item.doctorName
            binding.tvSpeciality.text = item.speciality
            binding.tvTime.text = item.nextWorkTime

            // Both branches set background, text colour and start icon, so a recycled holder never
            // keeps the other patient style.
            binding.tvPatientName.apply {
                text = item.patientName

                if (item.isChild) {
                    background = getDrawables()[R.drawable.bg_patient_child]
                    setTextColor(getColors()[R.color.pink])
                    // The icon is sized from the drawable's own bounds; the else branch only needs
                    // to clear it, so the plain setCompoundDrawables call is enough there.
                    setCompoundDrawablesWithIntrinsicBounds(
                        getDrawables()[R.drawable.icon_patient], null, null, null)
                } else {
                    background = getDrawables()[R.drawable.bg_patient]
                    setTextColor(getColors()[R.color.set_violette_dark])
                    setCompoundDrawables(null, null, null, null)
                }
            }

            // Each request type maps to a colour and a label; ONLINE and SECOND_OPINION share
            // text_blue but show different strings.
            when (item.type) {
                AppointmentRequestType.WRITTEN -> {
                    binding.tvAppointmentType.setTextColor(getColors()[R.color.set_orange])
                    binding.tvAppointmentType.text = getStrings()[R.string.written_appointment2]
                }
                AppointmentRequestType.ONLINE -> {
                    binding.tvAppointmentType.setTextColor(getColors()[R.color.text_blue])
                    binding.tvAppointmentType.text = getStrings()[R.string.online_appointment]
                }
                AppointmentRequestType.AT_CLINIC -> {
                    binding.tvAppointmentType.setTextColor(getColors()[R.color.set_green])
                    binding.tvAppointmentType.text = getStrings()[R.string.offline_appointment]
                }
                AppointmentRequestType.MANIPULATION -> {
                    binding.tvAppointmentType.setTextColor(getColors()[R.color.brink_pink])
                    binding.tvAppointmentType.text = getStrings()[R.string.manipulation]
                }
                AppointmentRequestType.SECOND_OPINION -> {
                    binding.tvAppointmentType.setTextColor(getColors()[R.color.text_blue])
                    binding.tvAppointmentType.text = getStrings()[R.string.remote_consultation]
                }
                else -> {}
            }

            // The payment line is one of two fixed strings chosen only by isOnlinePayment.
            if (item.isOnlinePayment) {
                binding.tvAppointmentPaymentStatus.text = getStrings()[R.string.appointment_payment_online]
            } else {
                binding.tvAppointmentPaymentStatus.text = getStrings()[R.string.appointment_payment_clinic]
            }
        }

        private fun loadPhoto() {
            // Glide keeps the request on ivLogo, so a new load for the same view replaces any
            // still-pending one from the item previously shown.
            Glide.with(binding.root)
                .asDrawable()
                .load(item.logo)
                .placeholder(R.drawable.doc_placeholder)
                .transition(DrawableTransitionOptions.withCrossFade(
                    DrawableNonCachedCrossFadeFactory(500)))
                .transform(CenterCrop(), CircleCrop())
                .into(object : DrawableImageViewTarget(binding.ivLogo) {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // Set before the drawable is shown; only a successful load gets here.
                        imageLoaded = true
                        super.onResourceReady(resource, transition)
                    }
                })
        }
    }
}
