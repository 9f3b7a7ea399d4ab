/*
 * Shows the user's documents as a paged vertical list with a horizontal row of filters above it,
 * built on an MVI fragment base. Each ViewModel from the bindings reaches viewModelConsumer, which
 * sets the refresh spinner directly and passes the model to a model watcher that reacts only to
 * fields that changed. User actions (tapping a filter or item, scrolling near the end, clearing
 * filters, pulling to refresh) become UiEvent values sent through sendUiEvent. prepareUi sets up
 * the toolbar, both lists and insets, while the adapters are attached only once the first data
 * arrives.
 */
package ru.welratec.magerya.app.profile.documents

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.badoo.mvicore.modelWatcher
import dev.chrisbanes.insetter.applyInsetter
import io.reactivex.functions.Consumer
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.EventBus
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.dpToPx
import ru.mellevia.core.ext.strings
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiFragment
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.mellevia.core.ui.views.EndlessRecyclerViewScrollListener
import ru.mellevia.core.ui.views.HorizontalListStartEndSpaceDecoration
import ru.mellevia.core.ui.views.VerticalListTopBottomSpaceDecoration
import ru.welratec.magerya.R
import ru.welratec.magerya.app.profile.documents.MyDocumentsFeature.News
import ru.welratec.magerya.app.profile.documents.di.myDocumentsDiModule
import ru.welratec.magerya.app.profile.documents.mvi.Bindings
import ru.welratec.magerya.app.profile.documents.mvi.UiEvent
import ru.welratec.magerya.app.profile.documents.mvi.ViewModel
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.common.ext.setUpStyle
import ru.welratec.magerya.common.ui.delegates.LoadMoreFooterDelegate
import ru.welratec.magerya.databinding.ViewMyDocumentsBinding
import ru.welratec.magerya.ui.delegates.MyDocumentDelegate
import ru.welratec.magerya.ui.delegates.Filters2Delegate
import ru.welratec.magerya.ui.views.VerticalListStartEndSpaceDecoration

class MyDocumentsView :
    DiFragment<ViewMyDocumentsBinding, ViewModel, UiEvent, News>() {

    // region model

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ViewMyDocumentsBinding.inflate(inflater, container, false)

    /**
     * The DI module receives the parent router, the screen argument and timeCapsule, so it depends
     * on param being present in the arguments.
     */
    override fun provideDiModule() =
        myDocumentsDiModule(tryToGetParentRouter(), param, timeCapsule)
    override fun provideBindings() = bindingsFactory(lifecycle)

    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()

    /**
     * The refresh flag is applied on every emitted model, outside the watcher, so the spinner
     * always follows the latest state.
     */
    override val viewModelConsumer: Consumer<ViewModel> = Consumer {
        binding.swipe.isRefreshing = it.isPullToRefreshVisible
        viewModelWatcher.invoke(it)
    }

    override fun provideModelWatcher() = modelWatcher<ViewModel> {
        ViewModel::filters { items ->
            filtersAdapter.setItems(items)
            // The adapter is attached on the first filters emission only; later emissions just
            // replace the items.
            if (binding.rvFilters.adapter == null) {
                binding.rvFilters.swapAdapter(filtersAdapter, true)
            }
        }
        ViewModel::data { items ->
            documentsAdapter.setItems(items)
            // Same lazy attach as the filters list, so the documents list stays empty until data
            // is first delivered.
            if (binding.rvContent.adapter == null) {
                binding.rvContent.swapAdapter(documentsAdapter, true)
            }
        }
        // These four flags each toggle one overlay view: empty documents, empty filters, the main
        // loader and the clear-filters button.
        ViewModel::isNoDocumentsVisible { binding.llNoDocuments.toggleVisibility(it) }
        ViewModel::isNoFiltersVisible { binding.llNoFilters.toggleVisibility(it) }
        ViewModel::isMainLoaderVisible { binding.clProgress.toggleVisibility(it) }
        ViewModel::isClearFiltersBtnVisible { binding.tvClearFilters.toggleVisibility(it) }
    }

    override fun processNews(news: News) {
        // News.Base is the only case, and it is forwarded to the base class handler.
        when (news) {
            is News.Base -> processBaseNews(news.news)
        }
    }
    // endregion

    // region ui

    private val eventBus: EventBus by parentKodein.instance()
    /**
     * Read from the fragment arguments under the key "param".
     */
    private val param by argument<Param>("param")

    private val filtersAdapter = BaseDelegateAdapter.create {
        delegate {
            // A filter tap sends only the filter id, not the whole item.
            Filters2Delegate { sendUiEvent(UiEvent.FilterClicked(it.id)) }
        }
    }
    private val documentsAdapter = BaseDelegateAdapter.create {
        delegate {
            MyDocumentDelegate { sendUiEvent(UiEvent.ItemClicked(it)) }
        }
        // Adds a footer item used while the next page loads.
        loadMoreDelegate { LoadMoreFooterDelegate() }
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        binding.toolbarLayout.run {
            toolbarBackBtn.visible()
            // A back tap is posted as BackPressedEvent on the shared EventBus.
            toolbarBackBtn.bindClick { eventBus.post(BusEvent.BackPressedEvent) }
            toolbarTitle.text = strings[R.string.profile_my_documents]
            root.applyInsetter {
                type(statusBars = true) {
                    margin()
                }
            }
        }

        binding.rvFilters.run {
            clearOnDestroyView()
            itemAnimator = null
            setHasFixedSize(true)
            setItemViewCacheSize(10)
            layoutManager = object : LinearLayoutManager(
                requireContext(), HORIZONTAL, false
            ) {
                // Forces every filter item to a fixed share of the list width: with a 1080 px
                // list, 1080 / 2.2 gives 490 px, so about two filters and part of a third fit on
                // screen. Returning true accepts the params after they have been changed.
                override fun checkLayoutParams(lp: RecyclerView.LayoutParams): Boolean {
                    lp.width = (width / FILTER_SCREEN_WIDTH_DIVIDE_RATIO).toInt()
                    return true
                }
            }
            addItemDecoration(
                HorizontalListStartEndSpaceDecoration(
                    dpToPx(8),
                    includeFirstItem = false,
                    includeLastItem = false
                )
            )
        }

        binding.rvContent.run {
            clearOnDestroyView()
            itemAnimator = null
            setHasFixedSize(true)
            setItemViewCacheSize(10)
            // The manager is kept in a local so the endless scroll listener can read its
            // positions.
            val manager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            layoutManager = manager
            // Adds 12 dp between items but none above the first, plus 16 dp on the left and right
            // sides.
            addItemDecoration(
                VerticalListTopBottomSpaceDecoration(
                    dpToPx(12),
                    includeFirstItem = false
                )
            )
            addItemDecoration(
                VerticalListStartEndSpaceDecoration(
                    dpToPx(16)
                )
            )
            // Clearing old listeners first keeps a second prepareUi from adding another listener
            // that would send LoadNextPage twice.
            clearOnScrollListeners()
            addOnScrollListener(object : EndlessRecyclerViewScrollListener(manager) {
                override fun onLoadMore() {
                    sendUiEvent(UiEvent.LoadNextPage)
                }
            })
        }
        // A click on the clear-filters label is mapped to ClearFiltersClicked.
        binding.tvClearFilters.run { bindEvent { UiEvent.ClearFiltersClicked } }
        binding.swipe.run {
            setUpStyle()
            setOnRefreshListener { sendUiEvent(UiEvent.RefreshData) }
        }
        // The root gets a margin for the navigation bar, while the toolbar above gets one for the
        // status bar.
        binding.root.applyInsetter {
            type(navigationBars = true) {
                margin()
            }
        }
    }

    /**
     * Param has no fields and is passed only as the fragment argument.
     */
    @Parcelize
    class Param : Parcelable

    // endregion

    companion object {

        /**
         * The filter row width is divided by this ratio to size each item.
         */
        private const val FILTER_SCREEN_WIDTH_DIVIDE_RATIO = 2.2f
    }
}
