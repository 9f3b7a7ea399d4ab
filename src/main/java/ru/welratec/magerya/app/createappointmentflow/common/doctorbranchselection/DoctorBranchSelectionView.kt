/*
 * Fragment screen that lists doctors and lets the user start a reception with one of them, wired
 * to an MVI feature through a DI module built from the parent router and the fragment's Param.
 * prepareUi sets up the toolbar, patient field, list and pull-to-refresh, and each user action is
 * sent out as a UiEvent. ViewModels come back through viewModelConsumer: it sets the refresh
 * spinner directly, then passes the model to a model watcher that updates the list, the loader and
 * the patient field per property. News from the feature goes to processNews.
 */
package ru.welratec.magerya.app.createappointmentflow.common.doctorbranchselection

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import dev.chrisbanes.insetter.applyInsetter
import io.reactivex.functions.Consumer
import kotlin.LazyThreadSafetyMode
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.EventBus
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on
import ru.mellevia.core.ext.BundleExtractorDelegate
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.dpToPx
import ru.mellevia.core.ext.gone
import ru.mellevia.core.ext.strings
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiFragment
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.mellevia.core.ui.views.VerticalListTopBottomSpaceDecoration
import ru.welratec.magerya.R
import ru.welratec.magerya.app.createappointmentflow.common.doctorbranchselection.DoctorBranchSelectionFeature.News
import ru.welratec.magerya.app.createappointmentflow.common.doctorbranchselection.di.doctorBranchSelectionDiModule
import ru.welratec.magerya.app.createappointmentflow.common.doctorbranchselection.mvi.Bindings
import ru.welratec.magerya.app.createappointmentflow.common.doctorbranchselection.mvi.UiEvent
import ru.welratec.magerya.app.createappointmentflow.common.doctorbranchselection.mvi.ViewModel
import ru.welratec.magerya.app.createappointmentflow.createappointmenttabflow.TabInfoProvider
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.common.ext.setUpStyle
import ru.welratec.magerya.common.util.DialogUtils
import ru.welratec.magerya.databinding.ViewDoctorSelectionBinding
import ru.welratec.magerya.ui.delegates.DoctorDelegate
import ru.welratec.magerya.ui.views.VerticalListStartEndSpaceDecoration

class DoctorBranchSelectionView : DiFragment<ViewDoctorSelectionBinding, ViewModel, UiEvent, News>() {

    /**
     * Built on first access without synchronization, so it must only be touched from the main
     * thread. Each item click sends CreateReceptionClicked with that doctor's id.
     */
    private val adapter: BaseDelegateAdapter by lazy(LazyThreadSafetyMode.NONE) {
        BaseDelegateAdapter.create {
            delegate {
                DoctorDelegate(
                    itemClick = { sendUiEvent(UiEvent.CreateReceptionClicked(id = it.id)) },
                )
            }
        }
    }

    // Read from the fragment arguments under the "param" key
    private val param: Param by BundleExtractorDelegate { thisRef: Fragment ->
        val key = "param"
        // Missing arguments give null here, and the non-null cast below then fails as well, so the
        // fragment must be created with a Param under this key.
        val value = thisRef.arguments?.get(key)
        if (value != null && value !is Param) {
            throw ClassCastException("Property $key has different class type")
        }
        value as Param
    }
    /**
     * Reads param, so the fragment arguments must already be set when the DI module is requested.
     */
    override fun provideDiModule(): DI.Module = doctorBranchSelectionDiModule(tryToGetParentRouter(), param)

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)
        with(binding) {
            // False when the parent fragment is not a TabInfoProvider.
            val openerFromTabFlow = (parentFragment as? TabInfoProvider)?.isOpenedFromTab() ?: false
            toolbarLayout.apply {
                toolbarBackBtn.visible()
                // Back is posted on the shared event bus instead of being sent to the feature as a
                // UiEvent.
                toolbarBackBtn.bindClick { eventBus.post(BusEvent.BackPressedEvent) }
                toolbarTitle.text = strings.get(R.string.remote_consultation)
                // The close button is shown only outside the tab flow.
                toolbarRightBtn.toggleVisibility(!openerFromTabFlow)
                toolbarRightBtn.setImageResource(R.drawable.icon_cross)
                toolbarRightBtn.bindEvent { UiEvent.CloseClicked }
                // Pushes the toolbar below the status bar by adding margin.
                root.applyInsetter {
                    type(statusBars = true) {
                        margin()
                    }
                }
            }
            tilEmail.setEndIcon(R.drawable.ic_refresh_round)
            // Tapping the patient field first opens a confirmation dialog, and
            // ChangePatientClicked is sent only when the user confirms.
            tilEmail.vWrapper.bindClick {
                DialogUtils
                    .createChangePatientDialog(
                        requireActivity(),
                        okClickListener = { sendUiEvent(UiEvent.ChangePatientClicked) }
                    )
                    .show()
            }
            recycler.apply {
                clearOnDestroyView(this)
                // Turns off item animations, so replaced list items are redrawn without change
                // animations.
                itemAnimator = null
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                addItemDecoration(VerticalListTopBottomSpaceDecoration(dpToPx(12), false))
                addItemDecoration(VerticalListStartEndSpaceDecoration(dpToPx(16)))
                // Bottom padding for the navigation bar is added only when the screen is not
                // inside the tab flow.
                if (!openerFromTabFlow) {
                    applyInsetter {
                        type(navigationBars = true) {
                            padding()
                        }
                    }
                }
            }
            swipe.setUpStyle()
            // The spinner started by this gesture is stopped by viewModelConsumer once
            // isPullToRefreshVisible becomes false.
            swipe.setOnRefreshListener { sendUiEvent(UiEvent.RefreshData) }
        }
    }

    /**
     * Carries no fields and serves only as the typed argument that the DI module receives.
     */
    @Parcelize
    class Param : Parcelable

    // Bindings
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(context = this).factory()
    /**
     * Each call builds Bindings tied to this fragment's lifecycle.
     */
    override fun provideBindings(): Bindings = bindingsFactory(lifecycle)

    // EventBus
    private val eventBus: EventBus by parentKodein.instance()

    /**
     * isRefreshing is set on every model, not only when it changes, so the spinner always matches
     * the latest state.
     */
    override val viewModelConsumer = Consumer<ViewModel> {
        binding.swipe.isRefreshing = it.isPullToRefreshVisible
        viewModelWatcher.invoke(it)
    }

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDoctorSelectionBinding =
        ViewDoctorSelectionBinding.inflate(inflater, container, false)

    override fun provideModelWatcher(): ModelWatcher<ViewModel> = modelWatcher {
        ViewModel::data {
            adapter.items = it
            // The adapter is attached only once the first data arrives, so the list has no adapter
            // before then.
            if (binding.recycler.adapter == null) {
                binding.recycler.swapAdapter(adapter, true)
            }
        }
        ViewModel::isMainLoaderVisible {
            binding.clProgress.toggleVisibility(it)
        }
        ViewModel::patientFullName {
            // A blank name, such as an empty string or spaces only, hides the patient field
            // entirely.
            if (it.isBlank()) {
                binding.tilEmail.gone()
            } else {
                binding.tilEmail.visible()
                binding.tilEmail.setText(it)
            }
        }
    }

    /**
     * News.Base is the only case, so every news item is handed to processBaseNews.
     */
    override fun processNews(news: News) = when (news) {
        is News.Base -> processBaseNews(news.news)
    }
}
