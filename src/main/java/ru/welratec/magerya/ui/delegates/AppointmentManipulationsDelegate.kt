/*
 * Renders one appointment card in a delegate-based RecyclerView list. The card has a header, a
 * patient badge, a payment status and an expandable nested list of manipulation rows. The delegate
 * claims ActualAppointmentManipulationsUIModel items and creates a ViewHolder that wires its
 * clicks and the nested RecyclerView once, in init. bind fills every view from the item, then
 * shows the expanded or minimized layout according to item.expanded. The clicks flip that flag on
 * the model itself, so the state survives rebinding. Pay clicks and manipulation requests leave
 * through the nullable callbacks, and the doctor photo is loaded in bind and loaded again on
 * attach if it has not arrived.
 */
package ru.welratec.magerya.ui.delegates

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.colors
import ru.mellevia.core.ext.dpToPx
import ru.mellevia.core.ext.drawables
import ru.mellevia.core.ext.gone
import ru.mellevia.core.ext.strings
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.mellevia.core.ui.views.VerticalListTopBottomSpaceDecoration
import ru.welratec.magerya.R
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType.AT_CLINIC
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType.MANIPULATION
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType.ONLINE
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType.SECOND_OPINION
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType.WRITTEN
import ru.welratec.magerya.common.util.DrawableNonCachedCrossFadeFactory
import ru.welratec.magerya.databinding.ItemActualAppointmentManipulationsBinding

/**
 * recyclerPool is handed to every nested list so manipulation row views can be reused across
 * cards; either callback may be null, in which case its click does nothing.
 */
class AppointmentManipulationsDelegate(
    private val recyclerPool: RecyclerView.RecycledViewPool,
    private val payActionClick: ((ActualAppointmentManipulationsUIModel) -> Unit)?,
    private val expandClick: ((ActualAppointmentManipulationsUIModel) -> Unit)?
) : BaseDelegate<ActualAppointmentManipulationsUIModel>() {

    /**
     * Matching is by runtime type alone; items and position are not consulted.
     */
    override fun isForViewType(
        item: DiffItem,
        items: MutableList<DiffItem>,
        position: Int
    ): Boolean {
        return item is ActualAppointmentManipulationsUIModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder<ActualAppointmentManipulationsUIModel> {
        return ViewHolder(
            ItemActualAppointmentManipulationsBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * Inner class so click handlers and the nested list can reach the delegate's callbacks and
     * shared pool.
     */
    inner class ViewHolder(private val binding: ItemActualAppointmentManipulationsBinding) :
        BaseViewHolder<ActualAppointmentManipulationsUIModel>(binding.root) {

        /**
         * Cleared on each bind and set only when Glide delivers the loaded image, not the
         * placeholder; onViewAttachedToWindow reads it to decide whether to load again.
         */
        var imageLoaded: Boolean = false

        /**
         * Each holder owns its nested adapter, whose rows are replaced wholesale in bind.
         */
        private val nestedAdapter =  BaseDelegateAdapter.create {
            delegate { ManipulationInfoDelegate {} }
        }

        /**
         * Created on first use in init on the UI thread, so no synchronization is requested.
         */
        private val lm by lazy(LazyThreadSafetyMode.NONE) {
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }

        // Toggles the expanded state; manipulations are requested on the first expand
        private val clickListener = View.OnClickListener {
            item.expanded = !item.expanded
            // The request fires only when opening a card whose manipulations are still null: first
            // tap turns expanded false to true with null data and calls expandClick, tapping again
            // only collapses, and once manipulations are set later expands make no call.
            if(item.expanded && item.manipulations == null) expandClick?.invoke(item)
            if (item.expanded) {
                setupExpanded(item)
            } else {
                setupMinimized(item)
            }
        }

        init {
            binding.btnAppointmentAction.bindClick { payActionClick?.invoke(item) }
            binding.ivExpand.setOnClickListener(clickListener)
            binding.ivMinimize.setOnClickListener(clickListener)
            binding.recycler.apply {
                // With no animator, replacing the nested rows in bind shows the new list
                // immediately.
                itemAnimator = null
                setHasFixedSize(false)
                isNestedScrollingEnabled = false
                layoutManager = lm
                setRecycledViewPool(recyclerPool)
                swapAdapter(nestedAdapter, true)
                // Adds 10 dp of vertical spacing between manipulation rows.
                addItemDecoration(VerticalListTopBottomSpaceDecoration(dpToPx(10), false))
            }
        }

        /**
         * Covers a holder that was bound but detached before its photo arrived.
         */
        override fun onViewAttachedToWindow() {
            if (!imageLoaded) loadPhoto()
        }

        override fun bind(item: ActualAppointmentManipulationsUIModel) {
            super.bind(item)

            // Reset before loading so a flag left by the previously bound item cannot suppress the
            // reload on attach.
            imageLoaded = false

            loadPhoto()

            binding.apply {
                tvDoctorName.text = item.doctorName
                tvSpeciality.text = item.speciality
                clHeaderContainer.tvTime.text = item.date
                tvPatientName.apply {
                    text = item.patientName
                    // Both branches set background, color and icon, so a holder recycled from a
                    // child card loses the child styling.
                    if (item.isChild) {
                        background = drawables[R.drawable.bg_patient_child]
                        setTextColor(colors[R.color.pink])
                        setCompoundDrawablesWithIntrinsicBounds(drawables[R.drawable.icon_patient], null , null, null)
                    } else {
                        background = drawables[R.drawable.bg_patient]
                        setTextColor(colors[R.color.set_violette_dark])
                        setCompoundDrawables(null, null, null, null)
                    }
                }

                // Header label color and text depend on the appointment type; other values set
                // nothing here.
                when (item.type) {
                    AT_CLINIC -> {
                        clHeaderContainer.tvAppointmentType.setTextColor(colors[R.color.set_green])
                        clHeaderContainer.tvAppointmentType.text = strings[R.string.offline_appointment]
                    }
                    ONLINE -> {
                        clHeaderContainer.tvAppointmentType.setTextColor(colors[R.color.text_blue])
                        clHeaderContainer.tvAppointmentType.text = strings[R.string.online_appointment]
                    }
                    WRITTEN -> {
                        clHeaderContainer.tvAppointmentType.setTextColor(colors[R.color.set_orange])
                        clHeaderContainer.tvAppointmentType.text = strings[R.string.written_appointment2]
                    }
                    MANIPULATION -> {
                        clHeaderContainer.tvAppointmentType.setTextColor(colors[R.color.brink_pink])
                        clHeaderContainer.tvAppointmentType.text = strings[R.string.manipulation]
                    }
                    SECOND_OPINION -> {
                        clHeaderContainer.tvAppointmentType.setTextColor(colors[R.color.text_blue])
                        clHeaderContainer.tvAppointmentType.text =
                            strings[R.string.remote_consultation]
                    }
                    else -> {}
                }

                // The deadline text and pay button appear together, only when online payment is
                // required.
                if(item.isOnlinePaymentRequired) {
                    tvActionRequired.visible()
                    tvActionRequired.text = item.paymentEndTime
                    btnAppointmentAction.visible()
                    btnAppointmentAction.text = item.payActionName
                } else {
                    tvActionRequired.gone()
                    btnAppointmentAction.gone()
                }

                // The layout follows the flag stored on the model, so a recycled holder shows
                // whatever state the user left this item in.
                if (item.expanded) {
                    setupExpanded(item)
                } else {
                    setupMinimized(item)
                }

                // A fresh list is built each time; null manipulations give an empty list, which
                // clears rows left from the previous item.
                nestedAdapter.setItems(mutableListOf<DiffItem>().apply {
                    item.manipulations?.let { addAll(it) }
                })

                if (item.manipulation != null) {
                    clHeaderContainer.tvManipulation.text = item.manipulation
                    clHeaderContainer.tvManipulation.visible()
                } else {
                    clHeaderContainer.tvManipulation.gone()
                }
            }
        }

        /**
         * Payment icon rule: paid shows a check; unpaid without online payment shows a danger
         * icon; unpaid with online payment hides it. For example, isPaid false and isOnlinePayment
         * true hides the icon. Waiting is shown as an icon here, and the minimized waiting text is
         * hidden.
         */
        private fun setupExpanded(item: ActualAppointmentManipulationsUIModel) {
            binding.groupMain.gone()
            binding.groupSecondary.visible()
            binding.tvWaitingAppointment.gone()

            if (item.isPaid) {
                binding.ivAppointmentPaymentStatus.setImageResource(R.drawable.ic_check_circle)
                binding.ivAppointmentPaymentStatus.visible()
            } else if (!item.isOnlinePayment) {
                binding.ivAppointmentPaymentStatus.setImageResource(R.drawable.ic_danger)
                binding.ivAppointmentPaymentStatus.visible()
            } else {
                binding.ivAppointmentPaymentStatus.gone()
            }

            if (item.isWaitingAppointment) {
                binding.ivWaitingAppointment.visible()
            } else {
                binding.ivWaitingAppointment.gone()
            }
        }

        /**
         * Mirrors setupExpanded with the same three payment cases, but as a status text with a
         * leading drawable, and shows waiting as text while hiding the expanded waiting icon.
         */
        private fun setupMinimized(item: ActualAppointmentManipulationsUIModel) {
            binding.groupMain.visible()
            binding.groupSecondary.gone()
            binding.ivWaitingAppointment.gone()

            if (item.isPaid) {
                binding.tvAppointmentPaymentStatus.apply {
                    setCompoundDrawablesWithIntrinsicBounds(
                        drawables[R.drawable.ic_check_circle],
                        null,
                        null,
                        null
                    )
                    text = strings[R.string.appointment_paid]
                    visible()
                }

            } else if (!item.isOnlinePayment) {
                binding.tvAppointmentPaymentStatus.apply {
                    setCompoundDrawablesWithIntrinsicBounds(
                        drawables[R.drawable.ic_danger],
                        null,
                        null,
                        null
                    )
                    text = strings[R.string.appointment_payment_clinic]
                    visible()
                }
            } else {
                binding.tvAppointmentPaymentStatus.gone()
            }

            if (item.isWaitingAppointment) {
                binding.tvWaitingAppointment.visible()
            } else {
                binding.tvWaitingAppointment.gone()
            }
        }

        /**
         * Loads item.logo into ivLogo with the doctor placeholder, cropped to fill and then to a
         * circle, cross-fading in. Glide.with(binding.root) ties the request to the view's
         * lifecycle, and loading into the same view cancels any earlier request for it, so a
         * rebind cannot show a stale photo.
         */
        private fun loadPhoto() {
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
                        // Set only here, on a delivered resource, so a failed or cancelled load
                        // leaves it false and the next attach tries again.
                        imageLoaded = true
                        super.onResourceReady(resource, transition)
                    }
                })
        }
    }
}
