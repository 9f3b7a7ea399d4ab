/*
 * Renders one chat list row for each ChatUIModel by inflating ItemChatBinding and letting the
 * ViewHolder fill the doctor, patient, warning, appointment header, unread count and end-time
 * views on each bind. A click anywhere on the row passes the currently bound item to itemClick.
 * The round logo is requested from Glide on every bind. The imageLoaded flag is reset by bind and
 * set only when Glide delivers a drawable, so onViewAttachedToWindow can request the logo again
 * when no image arrived.
 */
package ru.welratec.magerya.ui.delegates.chat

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
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.adapters.base.BaseDelegate
import ru.mellevia.core.ui.adapters.base.BaseViewHolder
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.R
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType
import ru.welratec.magerya.common.util.DrawableNonCachedCrossFadeFactory
import ru.welratec.magerya.databinding.ItemChatBinding

/**
 * itemClick receives whichever model the clicked holder holds at the moment of the click, not the
 * one from when the holder was created.
 */
class ChatDelegate(
    private val itemClick: (ChatUIModel) -> Unit
) : BaseDelegate<ChatUIModel>(){

    /**
     * Matching is by type alone, so the list and position arguments play no part.
     */
    override fun isForViewType(item: DiffItem, items: List<DiffItem>, position: Int): Boolean {
        return item is ChatUIModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder<ChatUIModel> {
        // attachToParent is false because the RecyclerView adds the returned view to the parent
        // itself.
        val binding = ItemChatBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(private val binding: ItemChatBinding) :
        BaseViewHolder<ChatUIModel>(binding.root) {

        /**
         * Stays false from bind until Glide hands a drawable to the target, and only
         * onViewAttachedToWindow reads it.
         */
        private var imageLoaded: Boolean = false

        init {
            // The listener is registered once per holder but reads item when it fires, so it
            // follows every later rebinding.
            binding.root.bindClick { itemClick(item) }
        }

        override fun bind(item: ChatUIModel) {
            super.bind(item)
            // Reset before loading so that a true value left by the previously bound item cannot
            // suppress the retry for this one.
            imageLoaded = false
            loadPhoto(item.logo)

            with(binding) {
                tvDoctorName.text = item.doctorName
                tvSpeciality.text = item.speciality
                tvPatientName.apply {
                    text = item.patientName
                    // The flag is nullable, and null is treated the same as false.
                    if (item.isPatientChild == true) {
                        background = drawables[R.drawable.bg_patient_child]
                        setTextColor(colors[R.color.pink])
                        setCompoundDrawablesWithIntrinsicBounds(
                            drawables[R.drawable.icon_patient], null, null, null
                        )
                    } else {
                        background = drawables[R.drawable.bg_patient]
                        setTextColor(colors[R.color.set_violette_dark])
                        // Clears the icon that the child branch may have left on this recycled
                        // view.
                        setCompoundDrawables(null, null, null, null)
                    }
                }
                // The analysis warning takes precedence, so when both conditions hold only the
                // analysis text is shown.
                if(item.doctorAnalysisExist) {
                    tvActionRequired.text = strings[R.string.analysis_warning]
                    tvActionRequired.toggleVisibility(true)
                }else if(item.appointmentStatus == "questionnaire"){
                    tvActionRequired.text = strings[R.string.questionnaire_warning]
                    tvActionRequired.toggleVisibility(true)
                } else {
                    tvActionRequired.toggleVisibility(false)
                }
                // The header is shown only for a non-null visitType, and a value outside the five
                // listed cases still shows the header and time but leaves tvAppointmentType's text
                // and colour as they were.
                if (item.visitType != null) {
                    when(item.visitType) {
                        AppointmentRequestType.AT_CLINIC -> {
                            clHeaderContainer.tvAppointmentType.apply {
                                setTextColor(colors[R.color.set_green])
                                text = strings[R.string.offline_appointment]
                            }
                        }
                        AppointmentRequestType.ONLINE -> {
                            clHeaderContainer.tvAppointmentType.apply {
                                setTextColor(colors[R.color.text_blue])
                                text = strings[R.string.online_appointment]
                            }
                        }
                        AppointmentRequestType.WRITTEN -> {
                            clHeaderContainer.tvAppointmentType.apply {
                                setTextColor(colors[R.color.set_orange])
                                text = strings[R.string.written_appointment2]
                            }
                        }
                        AppointmentRequestType.MANIPULATION -> {
                            clHeaderContainer.tvAppointmentType.apply {
                                setTextColor(colors[R.color.brink_pink])
                                text = strings[R.string.manipulation]
                            }
                        }
                        AppointmentRequestType.SECOND_OPINION -> {
                            clHeaderContainer.tvAppointmentType.apply {
                                setTextColor(colors[R.color.text_blue])
                                text = strings[R.string.remote_consultation]
                            }

                        }
                        else -> {}
                    }
                    clHeaderContainer.tvTime.text = item.startTime
                    clHeaderContainer.root.visible()
                } else {
                    clHeaderContainer.root.gone()
                }
                // Zero or negative counts hide the badge, and the label is capped, so 7 shows "7"
                // and 12 shows "9+".
                tvMsgCount.toggleVisibility(item.msgCount > 0)
                tvMsgCount.text = if (item.msgCount > 9) "9+" else item.msgCount.toString()
                // A null or blank endTime hides the view, and otherwise the value is formatted
                // into the chat_extended_until string.
                if (!item.endTime.isNullOrBlank()) {
                    tvEndTime.visible()
                    tvEndTime.text = context.getString(R.string.chat_extended_until, item.endTime)
                } else {
                    tvEndTime.gone()
                }
            }
        }

        // Retry the logo if the previous request did not deliver an image.
        override fun onViewAttachedToWindow() {
            // item is the last bound model, so the same URL is requested again.
            if (!imageLoaded) loadPhoto(item.logo)
        }

        private fun loadPhoto(photoUrl: String?) {
            // Glide.with(view) ties the request to the view's lifecycle host. Loading into a
            // target on ivLogo replaces any earlier request for that ImageView, so fast rebinding
            // cannot show a stale logo. CenterCrop runs before CircleCrop, which gives a circle
            // cut from a filled square.
            Glide.with(binding.root)
                .asDrawable()
                .load(photoUrl)
                .placeholder(R.drawable.doc_placeholder)
                .transition(DrawableTransitionOptions.withCrossFade(DrawableNonCachedCrossFadeFactory(500)))
                .transform(CenterCrop(), CircleCrop())
                .into(object : DrawableImageViewTarget(binding.ivLogo) {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // Glide sets the placeholder through onLoadStarted rather than this
                        // callback, so only a real image marks the logo as loaded, and the flag is
                        // set before the drawable is displayed.
                        imageLoaded = true
                        super.onResourceReady(resource, transition)
                    }
                })
        }
    }
}
