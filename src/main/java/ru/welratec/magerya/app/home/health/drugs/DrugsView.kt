/*
 * Shows the user's list of drugs as a fragment screen built on an MVI loop. Rendered view models
 * come in through viewModelConsumer and go to a model watcher, which fills a delegate-based
 * RecyclerView adapter and the week status view. Taps on list rows and on the add button go out as
 * UiEvents, while the toolbar back button posts a BackPressedEvent on the EventBus. The DI module
 * is built from the parent router and the Param read from the fragment arguments, and bindings are
 * created against this fragment's lifecycle.
 */
package ru.welratec.magerya.app.home.health.drugs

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
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.EventBus
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.dpToPx
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ext.BundleExtractorDelegate
import ru.mellevia.core.ui.DiFragment
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.mellevia.core.ui.views.VerticalListTopBottomSpaceDecoration
import ru.welratec.magerya.R
import ru.welratec.magerya.app.home.health.drugs.di.drugsDiModule
import ru.welratec.magerya.app.home.health.drugs.mvi.Bindings
import ru.welratec.magerya.app.home.health.drugs.mvi.UiEvent
import ru.welratec.magerya.app.home.health.drugs.mvi.ViewModel
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.databinding.ViewDrugsBinding
import ru.welratec.magerya.ui.delegates.DrugHeaderDelegate
import ru.welratec.magerya.ui.delegates.DrugSwipeDelegate
import ru.welratec.magerya.ui.delegates.DrugSwipeInactiveDelegate
import ru.welratec.magerya.ui.views.VerticalListStartEndSpaceDecoration

class DrugsView : DiFragment<ViewDrugsBinding, ViewModel, UiEvent, DrugsFeature.News>() {

    // ---------------------------------------------------------------------------------------------
    // Properties AREA
    // ---------------------------------------------------------------------------------------------

    private val param: Param by BundleExtractorDelegate({ thisRef: Fragment -> thisRef.arguments?.get("param") as Param })

    // ---
    // Dependencies AREA
    // ---

    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()
    /**
     * Resolved from the parent container rather than this screen's module, so the back press is
     * handled by whoever listens on that shared bus.
     */
    private val eventBus: EventBus by parentKodein.instance()

    // ---
    // Adapters AREA
    // ---

    override val viewModelConsumer: Consumer<ViewModel> = Consumer { viewModelWatcher(it) }

    /**
     * Built on first use without synchronization; each delegate sends its row actions back as
     * UiEvents carrying the drug id.
     */
    private val adapter: BaseDelegateAdapter by lazy(LazyThreadSafetyMode.NONE) {
        BaseDelegateAdapter.create {
            delegate {
                // Active drug rows support opening, editing and deleting.
                DrugSwipeDelegate(
                    itemClick = { sendUiEvent(UiEvent.DrugClicked(id = it.id)) },
                    editClick = { sendUiEvent(UiEvent.EditDrugClicked(id = it.id)) },
                    deleteClick = { sendUiEvent(UiEvent.DeleteDrugClicked(id = it.id)) },
                )
            }
            delegate {
                // Inactive rows offer only edit and delete, with no item click.
                DrugSwipeInactiveDelegate(
                    editClick = { sendUiEvent(UiEvent.EditDrugClicked(id = it.id)) },
                    deleteClick = { sendUiEvent(UiEvent.DeleteDrugClicked(id = it.id)) }
                )
            }
            delegate {
                // Header rows take no callbacks.
                DrugHeaderDelegate()
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Methods AREA
    // ---------------------------------------------------------------------------------------------

    // ---
    // Override AREA
    // ---

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        binding.toolbarLayout.apply {
            toolbarBackBtn.visible()
            toolbarBackBtn.bindClick { eventBus.post(BusEvent.BackPressedEvent) }
            toolbarTitle.text = getString(R.string.drugs_mine)
            // The status bar inset becomes a margin on the toolbar only, while the navigation bar
            // inset is applied to the root further down.
            root.applyInsetter { type(statusBars = true) { margin() } }
        }

        recyclers += binding.recycler.apply {
            // With no item animator, rows redrawn after setItems appear without change animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // Because includeFirstItem is set, the first row also gets the 12dp top gap.
            addItemDecoration(VerticalListTopBottomSpaceDecoration(space = 12.dpToPx(), includeFirstItem = true))
            // Adds a 16dp start and end gap to every row, next to the 12dp vertical spacing.
            addItemDecoration(VerticalListStartEndSpaceDecoration(16.dpToPx()))
        }
        // A tap on the add button is mapped to AddDrugClicked and sent like the adapter's events.
        binding.tvDrugAdd.bindEvent { UiEvent.AddDrugClicked }
        binding.root.applyInsetter { type(navigationBars = true) { margin() } }
    }

    /**
     * The module receives the parent router, if one can be found, and the Param from the
     * arguments.
     */
    override fun provideDiModule() = drugsDiModule(tryToGetParentRouter(), param)

    /**
     * The bindings factory gets this fragment's lifecycle, so each set of bindings lives as long
     * as the fragment.
     */
    override fun provideBindings() = bindingsFactory(lifecycle)
    override fun provideModelWatcher(): ModelWatcher<ViewModel> = modelWatcher {
        ViewModel::data { data ->
            adapter.setItems(data)
            // The adapter is attached only on the first data emission, after its items are set, so
            // the list appears already filled; later emissions only replace the items.
            if (binding.recycler.adapter == null) {
                binding.recycler.swapAdapter(adapter, true)
            }
        }
        // Status data goes to the week view rather than the list.
        ViewModel::status { status ->
            binding.weekView.setStatuses(status)
        }
    }

    /**
     * DrugsFeature.News has only the Base case here, and its inner news is passed to the shared
     * handler.
     */
    override fun processNews(news: DrugsFeature.News) = when (news) {
        is DrugsFeature.News.Base -> processBaseNews(news.news)
    }

    /**
     * attachToParent is false because the fragment framework adds the returned view to the
     * container itself.
     */
    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ViewDrugsBinding.inflate(inflater, container, false)

    // ---------------------------------------------------------------------------------------------
    // Inner class AREA
    // ---------------------------------------------------------------------------------------------

    @Parcelize
    class Param : Parcelable
}
