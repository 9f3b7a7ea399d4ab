/*
 * Renders a confirmed-appointment row for a list adapter: the delegate claims items of type
 * ActualAppointmentConfirmedUIModel, inflates the row layout and builds a ViewHolder. The holder's
 * bind fills every text, color and icon from the model and starts a Glide photo load. The pay
 * button forwards the currently bound model to payActionClick. An imageLoaded flag is cleared on
 * each bind and set when Glide delivers the drawable, which lets onViewAttachedToWindow restart a
 * photo load that had not completed.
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
import ru.mellevia.core.ext.colors
import ru.mellevia.core.ext.drawables
import ru.mellevia.core.ext.strings
import ru.mellevia.core.ext.gone
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.R
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType
import ru.welratec.magerya.common.util.DrawableNonCachedCrossFadeFactory
import ru.welratec.magerya.databinding.ItemActualAppointmentConfirmedBinding

class AppointmentConfirmedDelegate(private val payActionClick: (ActualAppointmentConfirmedUIModel) -> Unit) :
    BaseDelegate<ActualAppointmentConfirmedUIModel>() {

    /**
     * Selection depends only on the item's runtime type; the list and position are ignored.
     */
    override fun isForViewType(item: DiffItem, items: List<DiffItem>, position: Int) = item is ActualAppointmentConfirmedUIModel

    /**
     * attachToParent is false because the adapter adds the row view itself; passing parent still
     * lets the layout params resolve against it.
     */
    override fun onCreateViewHolder(parent: ViewGroup) =
        ViewHolder(
            ItemActualAppointmentConfirmedBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    inner class ViewHolder(private val binding: ItemActualAppointmentConfirmedBinding) :
        BaseViewHolder<ActualAppointmentConfirmedUIModel>(binding.root) {

        // False from each bind until Glide hands a drawable to the target, and read on attach to
        // decide whether to reload.
        var imageLoaded = false

        init {
            with(binding) {
                // The lambda reads item when tapped, not when the holder is built, so a recycled
                // holder sends the model it currently shows.
                btnAppointmentAction.bindClick { payActionClick(item) }
            }
        }

        // Retries the photo if it hadn't finished loading before the view was detached
        override fun onViewAttachedToWindow() {
            if (!imageLoaded) {
                loadPhoto()
            }
        }

        override fun bind(item: ActualAppointmentConfirmedUIModel) {
            super.bind(item)
            // Reset before loading so that a flag left true by the previous model does not block a
            // reload for this row; loadPhoto reads item, so it is called only after
            // super.bind(item).
            imageLoaded = false
            loadPhoto()
            with(binding) {
                tvDoctorName.text = item.doctorName
                tvSpeciality.text = item.speciality
                clHeaderContainer.tvTime.text = item.date
                tvPatientName.text = item.patientName
                // Each branch sets the background, text color and start icon, because a recycled
                // holder may still carry the other branch's look; setCompoundDrawables with all
                // nulls removes the icon.
                if (item.isChild) {
                    tvPatientName.background = drawables[R.drawable.bg_patient_child]
                    tvPatientName.setTextColor(colors[R.color.pink])
                    tvPatientName.setCompoundDrawablesWithIntrinsicBounds(
                        drawables[R.drawable.icon_patient],
                        null,
                        null,
                        null
                    )
                } else {
                    tvPatientName.background = drawables[R.drawable.bg_patient]
                    tvPatientName.setTextColor(colors[R.color.set_violette_dark])
                    tvPatientName.setCompoundDrawables(null, null, null, null)
                }
                // Maps the request type to a header label and color; ONLINE and SECOND_OPINION
                // share the blue color but have different texts.
                when (item.type) {
                    AppointmentRequestType.ONLINE -> {
                        clHeaderContainer.tvAppointmentType.setTextColor(colors[R.color.text_blue])
                        clHeaderContainer.tvAppointmentType.text = strings[R.string.online_appointment]
                    }
                    AppointmentRequestType.AT_CLINIC -> {
                        clHeaderContainer.tvAppointmentType.setTextColor(colors[R.color.set_green])
                        clHeaderContainer.tvAppointmentType.text = strings[R.string.offline_appointment]
                    }
                    AppointmentRequestType.WRITTEN -> {
                        clHeaderContainer.tvAppointmentType.setTextColor(colors[R.color.set_orange])
                        clHeaderContainer.tvAppointmentType.text = strings[R.string.written_appointment2]
                    }
                    AppointmentRequestType.MANIPULATION -> {
                        clHeaderContainer.tvAppointmentType.setTextColor(colors[R.color.brink_pink])
                        clHeaderContainer.tvAppointmentType.text = strings[R.string.manipulation]
                    }
                    AppointmentRequestType.SECOND_OPINION -> {
                        clHeaderContainer.tvAppointmentType.setTextColor(colors[R.color.text_blue])
                        clHeaderContainer.tvAppointmentType.text =
                            strings[R.string.remote_consultation]
                    }
                    else -> Unit
                }
                // The payment deadline text and the pay button appear together only when online
                // payment is required, and the button's caption comes from the model.
                if (item.isOnlinePaymentRequired) {
                    tvActionRequired.visible()
                    tvActionRequired.text = item.paymentEndTime
                    btnAppointmentAction.visible()
                    btnAppointmentAction.text = item.payActionName
                } else {
                    tvActionRequired.gone()
                    btnAppointmentAction.gone()
                }
                tvAppointmentConfirmed.text = when (item.type) {
                    AppointmentRequestType.SECOND_OPINION ->
                        strings[R.string.remote_consultation_confirmed]
                    else ->
                        strings[R.string.appointment_confirmed]
                }
                // There are three outcomes: paid shows a check icon with a type-specific text,
                // unpaid with isOnlinePayment false shows a danger icon with the clinic-payment
                // text, and otherwise the line is hidden, so isPaid false with isOnlinePayment
                // true hides it.
                if (item.isPaid) {
                    tvAppointmentPaymentStatus.setCompoundDrawablesWithIntrinsicBounds(
                        drawables[R.drawable.ic_check_circle],
                        null,
                        null,
                        null
                    )
                    tvAppointmentPaymentStatus.text = when (item.type) {
                        AppointmentRequestType.SECOND_OPINION ->
                            strings[R.string.remote_consultation_paid]
                        else ->
                            strings[R.string.appointment_paid]
                    }
                    tvAppointmentPaymentStatus.visible()
                } else if (!item.isOnlinePayment) {
                    tvAppointmentPaymentStatus.setCompoundDrawablesWithIntrinsicBounds(
                        drawables[R.drawable.ic_danger],
                        null,
                        null,
                        null
                    )
                    tvAppointmentPaymentStatus.text = strings[R.string.appointment_payment_clinic]
                    tvAppointmentPaymentStatus.visible()
                } else {
                    tvAppointmentPaymentStatus.gone()
                }
                if (item.isWaitingAppointment) {
                    tvWaitingAppointment.visible()
                } else {
                    tvWaitingAppointment.gone()
                }
                // A null manipulation hides the header line instead of leaving an empty or stale
                // text.
                if (item.manipulation != null) {
                    clHeaderContainer.tvManipulation.text = item.manipulation
                    clHeaderContainer.tvManipulation.visible()
                } else {
                    clHeaderContainer.tvManipulation.gone()
                }
            }
        }

        // Uses the item bound at call time; the placeholder shows until the image arrives, and
        // each call issues a new request into ivLogo.
        private fun loadPhoto() {
            // Glide.with(view) ties the request to that view's lifecycle; CenterCrop runs before
            // CircleCrop, so the photo is first filled to the target size and then clipped to a
            // circle.
            Glide.with(binding.root)
                .asDrawable()
                .load(item.logo)
                .placeholder(R.drawable.doc_placeholder)
                .transition(DrawableTransitionOptions.withCrossFade(DrawableNonCachedCrossFadeFactory(500)))
                .transform(CenterCrop(), CircleCrop())
                .into(object : DrawableImageViewTarget(binding.ivLogo) {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // The flag is set before the superclass puts the drawable into ivLogo;
                        // only a successful result sets it, so a failed load leaves it false and
                        // the next attach retries.
                        imageLoaded = true
                        super.onResourceReady(resource, transition)
                    }
                })
        }


    }

}
