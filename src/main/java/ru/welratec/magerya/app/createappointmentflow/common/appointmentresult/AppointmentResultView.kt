/*
 * Shows the result screen for a confirmed appointment. prepareUi sets up the toolbar, insets,
 * click events and the sections that depend only on the Param argument, once. The mvicore model
 * watcher then fills in doctor, patient, time, price and the other rows from each ViewModel the
 * feature emits. The Bindings come from a Kodein factory keyed on the fragment lifecycle. The DI
 * module is built from the same Param and the parent router.
 */
package ru.welratec.magerya.app.createappointmentflow.common.appointmentresult

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.badoo.mvicore.modelWatcher
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import dev.chrisbanes.insetter.applyInsetter
import io.reactivex.functions.Consumer
import kotlinx.parcelize.Parcelize
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.on
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.gone
import ru.mellevia.core.ext.strings
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiFragment
import ru.welratec.magerya.R
import ru.welratec.magerya.app.createappointmentflow.common.appointmentresult.di.appointmentResultDiModule
import ru.welratec.magerya.app.createappointmentflow.common.appointmentresult.mvi.Bindings
import ru.welratec.magerya.app.createappointmentflow.common.appointmentresult.mvi.UiEvent
import ru.welratec.magerya.app.createappointmentflow.common.appointmentresult.mvi.ViewModel
import ru.welratec.magerya.app.createappointmentflow.createappointmenttabflow.TabInfoProvider
import ru.welratec.magerya.common.data.models.classes.AppointmentShortModel
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType
import ru.welratec.magerya.common.util.DrawableNonCachedCrossFadeFactory
import ru.welratec.magerya.databinding.ViewAppointmentResultBinding

class AppointmentResultView : DiFragment<ViewAppointmentResultBinding, ViewModel, UiEvent, AppointmentResultFeature.News>() {

    /**
     * Read from the fragment arguments under the key "param", so it must be put there before
     * prepareUi or provideDiModule runs.
     */
    private val param: Param by argument("param")

    /**
     * Holds the layout's own bottom padding, captured once, so the layout listener below rebuilds
     * the padding from this base instead of adding the button height again on every layout pass.
     */
    private var scrollBottomPadding = 0

    /**
     * Every ViewModel emission goes through the watcher, which runs only the blocks whose property
     * changed.
     */
    override val viewModelConsumer = Consumer<ViewModel> { viewModelWatcher(it) }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)
        with(binding) {
            // A parent that is not a TabInfoProvider counts as not opened from a tab.
            val isOpenedFromTab = (parentFragment as? TabInfoProvider)?.isOpenedFromTab() ?: false
            toolbarLayout.toolbarRightBtn.apply {
                visible()
                bindEvent { UiEvent.CloseClicked }
                setImageResource(R.drawable.icon_cross)
            }

            toolbarLayout.toolbarTitle.text = strings[R.string.appointment_confirmed]

            // Pushes the toolbar below the status bar by adding the inset as a margin.
            toolbarLayout.root.applyInsetter {
                type(statusBars = true) {
                    margin()
                }
            }
            // Only on the standalone screen does the button get the navigation bar inset as extra
            // margin; inside a tab it keeps its layout margin.
            if (!isOpenedFromTab) btnThanks.applyInsetter {
                type(navigationBars = true) {
                    margin()
                }
            }

            tvTitleInfoBox.text = param.title

            // For example, a base padding of 16, a button height of 48 and a bottom margin of 24
            // give a scroll bottom padding of 88 after layout.
            scrollBottomPadding = scrollView.paddingBottom
            btnThanks.bindEvent { UiEvent.OkClicked }
            // Keep the scroll content clear of the button overlaying it
            btnThanks.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
                scrollView.setPadding(
                    scrollView.paddingLeft,
                    scrollView.paddingTop,
                    scrollView.paddingRight,
                    scrollBottomPadding + view.height + ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
                )
            }
            tvAddtoCalendar.apply {
                // Hides the calendar action when no start time is known; the isNearestTime watcher
                // below may toggle it again later.
                toggleVisibility(param.appointment.startTime != null)
                bindEvent { UiEvent.AddEventToCalendarClicked }
            }
            tvNavigateTo.apply {
                bindEvent { UiEvent.NavigateToClicked }
            }
            // ONLINE shows the date but no address, WRITTEN hides both rows, and any other type
            // shows both with the address label filled in.
            when (param.appointment.type) {
                AppointmentRequestType.ONLINE -> {
                    llAddress.gone()
                    llReceptionDate.visible()
                }
                AppointmentRequestType.WRITTEN -> {
                    llAddress.gone()
                    llReceptionDate.gone()
                }
                else -> {
                    tvAddress.setValue(strings[R.string.address])
                    llAddress.visible()
                    llReceptionDate.visible()
                }
            }
        }
    }

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ViewAppointmentResultBinding.inflate(inflater, container, false)

    override fun provideModelWatcher() = modelWatcher<ViewModel> {
        // Shows or hides the full-screen progress overlay.
        ViewModel::isMainLoaderVisible { isVisible ->
            binding.clProgress.toggleVisibility(isVisible)
        }
        ViewModel::doctor { doctor ->
            binding.tvName.text = doctor.fullName
            binding.tvSpeciality.text = doctor.specialty
            // Loads the avatar with a placeholder and a 500 ms cross-fade. CenterCrop runs first
            // so that CircleCrop cuts a circle from an already square, filled image.
            Glide.with(binding.root)
                .asDrawable()
                .load(doctor.image)
                .placeholder(R.drawable.doc_placeholder)
                .transition(DrawableTransitionOptions.withCrossFade(DrawableNonCachedCrossFadeFactory(500)))
                .transform(CenterCrop(), CircleCrop())
                .into(object : DrawableImageViewTarget(binding.ivAvatar) {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        super.onResourceReady(resource, transition)
                    }
                })
        }
        // A blank patient name falls back to the "new ward" string.
        ViewModel::patient { name ->
            binding.tvPatient.setValue(name.takeIf { it.isNotBlank() } ?: strings[R.string.new_ward])
        }
        ViewModel::startTime { startTime ->
            binding.tvReceptionDate.setValue(startTime)
        }
        // Nearest-time appointments hide the calendar action, overriding the start-time check made
        // in prepareUi.
        ViewModel::isNearestTime { isFromNearestTime ->
            binding.tvAddtoCalendar.toggleVisibility(!isFromNearestTime)
        }
        // A null amount passes null, an empty or blank amount shows the "clarify price at clinic"
        // text, and a value such as "1500" is shown as is.
        ViewModel::amount { amount ->
            binding.tvPrice.setValue(when {
                amount == null -> null
                amount.isBlank() -> strings[R.string.reception_price_clarify_clinic]
                else -> amount
            })
        }
        ViewModel::visitType { visitType ->
            binding.tvVisitType.setValue(visitType)
        }
        // A null manipulation hides its row; otherwise the row is filled in and shown.
        ViewModel::manipulation { manipulation ->
            when {
                manipulation != null -> {
                    binding.tvManipulation.setValue(manipulation)
                    binding.tvManipulation.visible()
                }
                else -> {
                    binding.tvManipulation.gone()
                }
            }
        }
        // A null email hides the whole email row rather than leaving it empty.
        ViewModel::email { email ->
            when {
                email != null -> {
                    binding.tvEmail.text = email
                    binding.llEmail.visible()
                }
                else -> {
                    binding.llEmail.gone()
                }
            }
        }
        ViewModel::isNavigateToAvailable { isAvailable ->
            binding.tvNavigateTo.toggleVisibility(isAvailable)
        }
    }

    override fun provideBindings(): Bindings = bindingsFactory(lifecycle)

    /**
     * Resolved lazily from Kodein with this fragment as context. Each call builds Bindings tied to
     * the given lifecycle.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(context = this).factory()

    /**
     * Passes the parent router and the same Param into the screen's DI module, so the feature sees
     * the appointment the view shows.
     */
    override fun provideDiModule(): DI.Module = appointmentResultDiModule(
        parentCoordinatorEvent = tryToGetParentRouter(),
        param = param
    )

    /**
     * News has a single Base case here, and its payload goes to the shared base handler.
     */
    override fun processNews(news: AppointmentResultFeature.News) = when (news) {
        is AppointmentResultFeature.News.Base -> processBaseNews(news.news)
    }

    /**
     * Parcelable so it can travel in the fragment arguments that the param delegate reads.
     */
    @Parcelize
    class Param constructor(
        val title: String,
        val appointment: AppointmentShortModel
    ) : Parcelable
}
