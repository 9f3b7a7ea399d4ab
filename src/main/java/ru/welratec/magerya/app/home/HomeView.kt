/*
 * Fragment for the home screen of an MVI feature. Taps, dialogs and pull-to-refresh become
 * UiEvents sent through sendUiEvent, and each ViewModel emission is rendered by a ModelWatcher
 * that runs one block per selected property. The DI module is built from the parent router and the
 * fragment argument, and the Bindings factory receives the fragment lifecycle. The drug list
 * adapter is created lazily and attached on the first drugs emission. Its expanded flag is shared
 * between the expand click handler and the drugs watcher, and both compute the same visibility
 * rules from it.
 */
package ru.welratec.magerya.app.home

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.badoo.mvicore.ModelWatcher

import dev.chrisbanes.insetter.applyInsetter

import io.reactivex.functions.Consumer

import kotlinx.parcelize.Parcelize

import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on

import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.colors
import ru.mellevia.core.ext.dpToPx
import ru.mellevia.core.ext.drawables
import ru.mellevia.core.ext.gone
import ru.mellevia.core.ext.isVisible
import ru.mellevia.core.ext.strings
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiFragment
import ru.mellevia.core.ui.views.VerticalListTopBottomSpaceDecoration
import ru.welratec.magerya.R
import ru.welratec.magerya.app.home.HomeFeature.News
import ru.welratec.magerya.app.home.di.homeDiModule
import ru.welratec.magerya.app.home.mvi.Bindings
import ru.welratec.magerya.app.home.mvi.UiEvent
import ru.welratec.magerya.app.home.mvi.ViewModel
import ru.welratec.magerya.app.home.ui.DrugAdapter
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType
import ru.welratec.magerya.common.ext.setUpStyle
import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.databinding.ViewHomeBinding
import ru.welratec.magerya.ui.views.DialogBMI
import ru.welratec.magerya.ui.views.DialogHeight
import ru.welratec.magerya.ui.views.DialogRemoteConsultation
import ru.welratec.magerya.util.PlotUtils

class HomeView : DiFragment<ViewHomeBinding, ViewModel, UiEvent, News>() {

    /**
     * Read from the fragment arguments under the key "param" and handed to homeDiModule in
     * provideDiModule.
     */
    private val param by argument<Param>("param")

    /**
     * The factory is invoked in provideBindings with this fragment's lifecycle, so it yields a new
     * Bindings for each call.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()

    /**
     * Read directly in the BMI click handler to get the current stored weight, outside the
     * ViewModel stream.
     */
    private val feature: HomeFeature by kodein.on(this).instance()

    /**
     * The refresh indicator is set on every emission, before the watcher, so it always follows the
     * latest model; all other views are updated by the watcher.
     */
    override val viewModelConsumer: Consumer<ViewModel> = Consumer {
        binding.swipe.isRefreshing = it.isPullToRefreshVisible
        viewModelWatcher.invoke(it)
    }

    /**
     * NONE skips synchronization, so this relies on every access coming from one thread. A tapped
     * drug is reported as DrugClicked carrying that item's id.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        DrugAdapter() { sendUiEvent(UiEvent.DrugClicked(id = it.id)) }
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)
        // Adds the status bar inset as a margin on the root view, so the content starts below the
        // status bar.
        binding.root.applyInsetter { type(
            statusBars = true) { margin() } }
        binding.swipe.setUpStyle()
        binding.swipe.setOnRefreshListener { sendUiEvent(UiEvent.RefreshData) }
        binding.ivStoryChangelog.bindEvent { UiEvent.ChangeLogClicked }
        binding.ivStoryUltrasound.bindEvent { UiEvent.UltrasoundTipsClicked }
        binding.ivStoryDoctors.bindEvent { UiEvent.DoctorsClicked }
        binding.ivStoryNews.bindEvent { UiEvent.NewsClicked }
        binding.ivStoryMyDoctors.bindEvent { UiEvent.MyDoctorsClicked }
        binding.ivStoryServices.bindEvent { UiEvent.ServicesClicked }
        binding.llOnlineTips.bindEvent { UiEvent.OnlineTipsClicked }
        // Expanding the appointment row is purely local and sends no event; the appointment
        // watcher decides whether the row is clickable at all.
        binding.llAppointments.setOnClickListener {
            binding.llAppointmentExtended.toggleVisibility(!binding.llAppointmentExtended.isVisible)
        }
        binding.llAnalysis.bindEvent { UiEvent.SwitchAnalysisClicked }
        binding.llBloodPressure.bindEvent { UiEvent.BloodPressureClicked }
        binding.llWeight.bindEvent { UiEvent.WeightClicked }
        binding.llBmi.bindClick {
            // With a stored weight above zero, the dialog returns one value. Otherwise the second
            // dialog collects two values before sending BMIChanged.
            if (feature.state.weight > 0) {
                with(DialogHeight(requireActivity())) {
                    setOkClickListener { sendUiEvent(UiEvent.BMIChanged(it, feature.state.weight)) }
                    show()
                }
            } else {
                with(DialogBMI(requireActivity())) {
                    setOkClickListener { i: Int, i1: Int ->
                        sendUiEvent(
                            UiEvent.BMIChanged(i, i1)
                        )
                    }
                    show()
                }
            }
        }

        // The adapter's expanded flag is the single source of truth. Collapsed to expanded shows
        // ivExpand, hides tvExpand and shows tvManageDrugs; collapsing hides tvManageDrugs again
        // unless the list is empty.
        binding.flExpand.setOnClickListener {
            adapter.expanded = !adapter.expanded
            binding.ivExpand.toggleVisibility(adapter.expanded)
            binding.tvExpand.toggleVisibility(!adapter.expanded)
            binding.tvManageDrugs.toggleVisibility(adapter.expanded || adapter.itemCount == 0)
        }

        binding.tvManageDrugs.bindEvent { UiEvent.DrugsManageClicked }

        // The event is sent only from the dialog's callback, not from the tap itself.
        binding.clRemoteConsultation.root.bindClick {
            DialogRemoteConsultation(requireActivity()) {
                sendUiEvent(UiEvent.RemoteConsultationClicked)
            }.show()
        }

        // Change animations are disabled, and 11 dp spacing is added between the vertical list
        // items.
        recyclers.add(
            binding.recycler.apply {
                itemAnimator = null
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                addItemDecoration(VerticalListTopBottomSpaceDecoration(11.dpToPx(), false))
            }
        )
    }

    override fun provideViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewHomeBinding =
        ViewHomeBinding.inflate(inflater, container, false)

    override fun provideModelWatcher(): ModelWatcher<ViewModel> = ModelWatcher.Builder<ViewModel>()
        .invoke(ViewModel::fullName) {
            binding.tvName.text = it
        }
        .invoke(ViewModel::isMainLoaderVisible) {
            binding.clProgress.toggleVisibility(it)
        }
        .invoke(ViewModel::analysisStats) {
            // A null stats object and zero assigned analyses share the neutral branch. For
            // example, assigned = 3 gives the "assigned" icon and bold blue text.
            if (it != null && it.assigned > 0) {
                binding.ivAnalysis.setImageResource(R.drawable.icon_analysis_assigned)
                with(binding.tvActualAnalysis) {
                    setTextAppearance(R.style.TextAppearance_StyreneAlcBold_TextBlue_14sp)
                    text = strings[R.string.analyses_assigned]
                }
            } else {
                binding.ivAnalysis.setImageResource(R.drawable.icon_analysis)
                with(binding.tvActualAnalysis) {
                    setTextAppearance(R.style.TextAppearance_StyreneAlcRegular_TextSecondary_12sp)
                    text = strings[R.string.no_actual_analyses]
                }
            }
        }
        .invoke(ViewModel::appointment) {
            if (it != null) {
                // Each request type maps to its own label and color; ONLINE and SECOND_OPINION
                // share the blue color.
                when (it.type) {
                    AppointmentRequestType.AT_CLINIC -> {
                        binding.tvAppointmentType.setTextColor(colors[R.color.set_green])
                        binding.tvAppointmentType.text = strings[R.string.offline_appointment]
                    }
                    AppointmentRequestType.ONLINE -> {
                        binding.tvAppointmentType.setTextColor(colors[R.color.text_blue])
                        binding.tvAppointmentType.text = strings[R.string.online_appointment]
                    }
                    AppointmentRequestType.WRITTEN -> {
                        binding.tvAppointmentType.setTextColor(colors[R.color.set_orange])
                        binding.tvAppointmentType.text =
                            strings[R.string.written_appointment2]
                    }
                    AppointmentRequestType.MANIPULATION -> {
                        binding.tvAppointmentType.setTextColor(colors[R.color.brink_pink])
                        binding.tvAppointmentType.text = strings[R.string.manipulation]
                    }
                    AppointmentRequestType.SECOND_OPINION -> {
                        binding.tvAppointmentType.setTextColor(colors[R.color.text_blue])
                        binding.tvAppointmentType.text =
                            strings[R.string.remote_consultation]
                    }
                }
                binding.tvAppointmentType.visible()

                // Date and time are rewritten only when startTime is present; otherwise the views
                // keep their current text.
                if (it.startTime != null) {
                    binding.tvAppointmentDate.text = DateUtils.formatNumericDate(it.startTime)
                    binding.tvAppointmentTime.text = DateUtils.formatTime(it.startTime)
                }
                binding.tvManipulation.text = it.manipulation
                binding.tvAppointmentDoctor.text = it.doctor.fullName
            } else {
                // With no appointment, the extended section is collapsed and the date view shows
                // the "no appointments" text instead of a date.
                binding.llAppointmentExtended.gone()
                binding.tvAppointmentType.gone()
                binding.tvAppointmentDate.text = strings[R.string.no_appointments]
            }

            // The row toggles its extended section only while an appointment exists, so an empty
            // section cannot be opened.
            binding.llAppointments.isClickable = it != null

            // With a null appointment, it?.type is null, so the date view (holding the
            // placeholder) stays visible while the manipulation text and online tips are hidden.
            binding.tvAppointmentDate.toggleVisibility(
                it?.type != AppointmentRequestType.WRITTEN
            )
            binding.tvManipulation.toggleVisibility(it?.type == AppointmentRequestType.MANIPULATION)
            binding.llOnlineTips.toggleVisibility(it?.type == AppointmentRequestType.ONLINE)
        }
        .invoke(ViewModel::isMyDoctorsVisible) {
            binding.ivStoryMyDoctors.toggleVisibility(it)
        }
        .invoke(ViewModel::bloodPressureStats) {
            // The chart for each stats series is redrawn whenever that series changes, each with
            // its own gradient drawable.
            PlotUtils.createSimplePlot(
                binding.lcBloodPressure,
                it,
                drawables[R.drawable.bg_gradient_pressure]
            )
        }
        .invoke(ViewModel::weightStats) {
            PlotUtils.createSimplePlot(
                binding.lcWeight,
                it,
                drawables[R.drawable.bg_gradient_weight]
            )
        }
        .invoke(ViewModel::bloodPressureValue) {
            // An empty string falls back to the "no data" text, and the same rule applies to
            // weight below.
            if (it.isNotEmpty()) {
                binding.tvBloodPressure.text = it
            } else {
                binding.tvBloodPressure.text = getText(R.string.no_data)
            }
        }
        .invoke(ViewModel::weightValue) {
            if (it.isNotEmpty()) {
                binding.tvWeight.text = it
            } else {
                binding.tvWeight.text = getText(R.string.no_data)
            }
        }
        .invoke(ViewModel::bmiStats) {
            PlotUtils.createSimplePlot(binding.lcBmi, it, drawables[R.drawable.bg_gradient_bmi])
        }
        .invoke(ViewModel::bmiValue) {
            // An empty BMI value shows the "add BMI" prompt instead, inviting the tap handled by
            // llBmi.
            if (it.isNotEmpty()) {
                binding.tvBmi.text = it
            } else {
                binding.tvBmi.text = strings[R.string.add_bmi]
            }
        }
        .invoke(ViewModel::drugs) {
            // Items are replaced on every drugs emission. The adapter is attached only while the
            // recycler has none, so only the first emission attaches it.
            adapter.setAllItems(it)
            if (binding.recycler.adapter == null) {
                binding.recycler.swapAdapter(adapter, true)
            }
            binding.recycler.toggleVisibility(it.isNotEmpty())
            // Example: three drugs while collapsed shows tvExpand and hides ivExpand and
            // tvManageDrugs. An empty list hides both expand views and shows tvManageDrugs, the
            // same rule the expand click applies.
            binding.tvExpand.toggleVisibility(
                it.isNotEmpty() && !adapter.expanded
            )
            binding.ivExpand.toggleVisibility(
                it.isNotEmpty() && adapter.expanded
            )
            binding.tvManageDrugs.toggleVisibility(
                !(it.isNotEmpty() && !adapter.expanded)
            )
        }
        .build()

    /**
     * Called by the base fragment; each call asks the factory for Bindings tied to the current
     * lifecycle.
     */
    override fun provideBindings(): Bindings = bindingsFactory(lifecycle)

    /**
     * tryToGetParentRouter supplies the router to the feature's DI module, alongside the fragment
     * argument.
     */
    override fun provideDiModule(): DI.Module = homeDiModule(tryToGetParentRouter(), param)

    /**
     * News.Base is the only branch shown here, and it is passed to processBaseNews.
     */
    override fun processNews(news: News) {
        when (news) {
            is News.Base -> processBaseNews(news.news)
        }
    }

    /**
     * Has no fields; it is stored as a Parcelable in the arguments and passed into the DI module.
     */
    @Parcelize
    class Param : Parcelable
}
