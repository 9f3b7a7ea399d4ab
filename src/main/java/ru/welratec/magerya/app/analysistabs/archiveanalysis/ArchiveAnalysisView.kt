/*
 * Fragment that shows a patient's archived analyses in a list with pull-to-refresh, driven by an
 * MVI feature built from the DI module. User actions (expanding an item, tapping the patient
 * selector, pulling the list, returning to the screen) become UiEvent values sent through
 * sendUiEvent. View models come back through viewModelConsumer, which sets the refresh spinner
 * directly and passes everything else to the model watcher, so only changed fields are redrawn.
 * News from the feature is unwrapped and handed to base news handling.
 */
package ru.welratec.magerya.app.analysistabs.archiveanalysis

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import io.reactivex.functions.Consumer
import kotlinx.parcelize.Parcelize
import org.kodein.di.factory
import org.kodein.di.on
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.dpToPx
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ui.DiFragment
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.mellevia.core.ui.views.VerticalListTopBottomSpaceDecoration
import ru.welratec.magerya.R
import ru.welratec.magerya.app.analysistabs.archiveanalysis.di.archiveAnalysisDiModule
import ru.welratec.magerya.app.analysistabs.archiveanalysis.mvi.Bindings
import ru.welratec.magerya.app.analysistabs.archiveanalysis.mvi.UiEvent
import ru.welratec.magerya.app.analysistabs.archiveanalysis.mvi.ViewModel
import ru.welratec.magerya.common.ext.setUpStyle
import ru.welratec.magerya.databinding.ViewAnalysisListBinding
import ru.welratec.magerya.ui.delegates.analysis.OtherAnalysesDelegate
import ru.welratec.magerya.ui.delegates.analysis.ArchiveAnalysisDelegate
import ru.welratec.magerya.ui.views.VerticalListStartEndSpaceDecoration

class ArchiveAnalysisView :
    DiFragment<ViewAnalysisListBinding, ViewModel, UiEvent, ArchiveAnalysisFeature.News>() {

    /**
     * Read from the fragment arguments under the key "param" and passed into the DI module in
     * provideDiModule.
     */
    private val param: Param by argument("param")

    /**
     * Kodein factory scoped to this fragment; provideBindings calls it with the fragment lifecycle
     * to build the MVI bindings.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()

    override val viewModelConsumer: Consumer<ViewModel> = Consumer { viewModel ->
        with(binding) {
            // The spinner is set on every emission rather than through the watcher, so it always
            // follows the latest model.
            swipe.isRefreshing = viewModel.isPullToRefreshVisible
        }
        viewModelWatcher.invoke(viewModel)
    }

    private var recyclerBottomPadding: Int = 0

    /**
     * Created on first access and kept for the fragment's lifetime, so it outlives any single view
     * and is reattached when the view is recreated; each delegate gets its own RecycledViewPool.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        BaseDelegateAdapter.create {
            delegate {
                ArchiveAnalysisDelegate(RecyclerView.RecycledViewPool()) { item ->
                    sendUiEvent(UiEvent.ExpandAnalysisClicked(id = item.id))
                }
            }
            delegate {
                OtherAnalysesDelegate(RecyclerView.RecycledViewPool())
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Data is reloaded every time the fragment resumes, in addition to pull-to-refresh.
        refreshData()
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        recyclerBottomPadding = binding.recycler.paddingBottom

        with(binding.recycler) {
            clearOnDestroyView(this)

            // No animator, so replacing items through setItems redraws without change animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager(
                requireContext(), LinearLayoutManager.VERTICAL, false
            )

            // Adds 12dp of vertical spacing between items, with the first item included.
            addItemDecoration(
                VerticalListTopBottomSpaceDecoration(
                    space = 12.dpToPx(),
                    includeFirstItem = true
                )
            )

            // Adds 16dp of space at the start and end of each item.
            addItemDecoration(
                VerticalListStartEndSpaceDecoration(startEndSpace = 16.dpToPx())
            )
        }

        with(binding) {
            ifvPatientSelector.setEndIcon(R.drawable.ic_refresh_round)

            ifvPatientSelector.vWrapper.bindClick {
                sendUiEvent(UiEvent.PatientSelectorClick)
            }

            swipe.setUpStyle()
            swipe.setOnRefreshListener {
                refreshData()
            }
        }
    }

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ViewAnalysisListBinding.inflate(inflater, container, false)

    override fun provideModelWatcher(): ModelWatcher<ViewModel> = modelWatcher {

        ViewModel::data {
            adapter.setItems(it)

            // The adapter is attached only once data first arrives, and again after the view is
            // recreated, because the new RecyclerView starts with no adapter.
            if (binding.recycler.adapter == null) {
                binding.recycler.swapAdapter(adapter, true)
            }
        }

        ViewModel::selectedPatientName {
            binding.ifvPatientSelector.setText(it)
        }

        ViewModel::isEmptyDatasetVisible {
            binding.llEmptyDataset.toggleVisibility(it)
        }
    }

    /**
     * Bindings are tied to the fragment lifecycle rather than the view lifecycle.
     */
    override fun provideBindings() = bindingsFactory(lifecycle)

    override fun provideDiModule() = archiveAnalysisDiModule(
        parentCoordinatorEvent = tryToGetParentRouter(),
        param = param
    )

    override fun processNews(news: ArchiveAnalysisFeature.News) {
        // Base is the only News case handled; its wrapped news goes to the shared handler.
        when (news) {
            is ArchiveAnalysisFeature.News.Base -> {
                processBaseNews(news = news.news)
            }
        }
    }

    /**
     * Shared by onResume and the swipe listener, so both trigger the same RefreshData event.
     */
    private fun refreshData() = sendUiEvent(event = UiEvent.RefreshData)

    @Parcelize
    class Param : Parcelable
}
