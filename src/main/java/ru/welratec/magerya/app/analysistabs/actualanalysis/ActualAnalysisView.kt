/*
 * Shows a refreshable list of actual analyses for a chosen patient, driven by an MVI feature. User
 * actions become UiEvents through sendUiEvent: resume, pull to refresh, a tap on the patient
 * selector and an upload click in a list item. Each incoming ViewModel sets the refresh spinner
 * and then passes through a model watcher, which updates the list, the patient name and the empty
 * state. News from the feature goes to the shared base news handler.
 */
package ru.welratec.magerya.app.analysistabs.actualanalysis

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
import org.kodein.di.DI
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
import ru.welratec.magerya.app.analysistabs.actualanalysis.di.actualAnalysisDiModule
import ru.welratec.magerya.app.analysistabs.actualanalysis.mvi.Bindings
import ru.welratec.magerya.app.analysistabs.actualanalysis.mvi.UiEvent
import ru.welratec.magerya.app.analysistabs.actualanalysis.mvi.ViewModel
import ru.welratec.magerya.common.ext.setUpStyle
import ru.welratec.magerya.databinding.ViewAnalysisListBinding
import ru.welratec.magerya.ui.delegates.analysis.ActualAnalysisDelegate
import ru.welratec.magerya.ui.views.VerticalListStartEndSpaceDecoration

class ActualAnalysisView : DiFragment<ViewAnalysisListBinding, ViewModel, UiEvent, ActualAnalysisFeature.News>() {

    /**
     * Param has no fields. It is read from the "param" argument and handed to the DI module.
     */
    @Parcelize
    class Param : Parcelable

    private val param: Param by argument("param")
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(context = this).factory()
    /**
     * The spinner is set on every model, outside the watcher. Only the fields listed in
     * provideModelWatcher go through the watcher.
     */
    override val viewModelConsumer = Consumer<ViewModel> {
        binding.swipe.isRefreshing = it.isPullToRefreshVisible
        viewModelWatcher(it)
    }

    /**
     * Built on first access with no locking. Here it is first read from the watcher's data
     * callback.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        BaseDelegateAdapter.create {
            delegate {
                // Each upload click sends UploadAnalysisClicked with the clicked item's
                // chatRoomId.
                ActualAnalysisDelegate(
                    recyclerPool = RecyclerView.RecycledViewPool(),
                    uploadClick = {
                        sendUiEvent(UiEvent.UploadAnalysisClicked(it.chatRoomId))
                    }
                )
            }
        }
    }

    private var recyclerBottomPadding: Int = 0


    override fun onResume() {
        super.onResume()
        // Sending RefreshData on every resume reloads the list whenever the screen comes back into
        // view.
        refreshData()
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)
        recyclerBottomPadding = binding.recycler.paddingBottom
        binding.recycler.apply {
            clearOnDestroyView(this)
            // With no item animator, setItems updates show up without change animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager(requireContext())
            // Adds 12dp of vertical spacing to items and 16dp of horizontal insets.
            addItemDecoration(VerticalListTopBottomSpaceDecoration(12.dpToPx(), true))
            addItemDecoration(VerticalListStartEndSpaceDecoration(16.dpToPx()))
        }
        binding.ifvPatientSelector.setEndIcon(R.drawable.ic_refresh_round)
        binding.ifvPatientSelector.vWrapper.bindClick { sendUiEvent(UiEvent.PatientSelectorClick) }
        binding.swipe.setUpStyle()
        binding.swipe.setOnRefreshListener { refreshData() }
    }

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewAnalysisListBinding =
        ViewAnalysisListBinding.inflate(inflater, container, false)

    override fun provideModelWatcher(): ModelWatcher<ViewModel> = modelWatcher {
        ViewModel::data { list ->
            adapter.setItems(list)
            // The adapter is attached only on the first data emission. Later emissions only
            // replace its items.
            if (binding.recycler.adapter == null) {
                binding.recycler.swapAdapter(adapter, true)
            }
        }
        ViewModel::selectedPatientName { text ->
            binding.ifvPatientSelector.setText(text)
        }
        ViewModel::isEmptyDatasetVisible { visible ->
            binding.llEmptyDataset.toggleVisibility(visible)
        }
    }

    override fun provideBindings(): Bindings = bindingsFactory(lifecycle)

    /**
     * The module gets the parent router, if one is found, and this fragment's param.
     */
    override fun provideDiModule(): DI.Module = actualAnalysisDiModule(tryToGetParentRouter(), param)

    override fun processNews(news: ActualAnalysisFeature.News) {
        // Base is the only News case handled here.
        when (news) {
            is ActualAnalysisFeature.News.Base -> processBaseNews(news.news)
        }
    }

    private fun refreshData() {
        sendUiEvent(UiEvent.RefreshData)
    }
}
