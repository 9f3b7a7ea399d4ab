/*
 * Shows a searchable, paged list of services on top of an MVI view model supplied through
 * dependency injection. Each edit of the search field is sent as SearchTextChanging. A search then
 * runs either after a pause in typing or at once from the keyboard's search action. Scrolling near
 * the end sends LoadNextPage, and a swipe sends RefreshData. Each incoming model sets the refresh
 * spinner directly, then goes through a model watcher that updates the field text, the adapter
 * items and the loader. The DI module is built from the parent router, the fragment argument and
 * timeCapsule.
 */
package ru.welratec.magerya.app.home.common.services.searchservice

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import com.jakewharton.rxbinding3.widget.textChanges
import dev.chrisbanes.insetter.applyInsetter
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.EventBus
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.closeKeyboard
import ru.mellevia.core.ext.dpToPx
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ext.showSoftKeyboard
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiFragment
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.mellevia.core.ui.views.EndlessRecyclerViewScrollListener
import ru.mellevia.core.ui.views.VerticalListTopBottomSpaceDecoration
import ru.welratec.magerya.R
import ru.welratec.magerya.app.home.common.services.searchservice.SearchServiceFeature.News
import ru.welratec.magerya.app.home.common.services.searchservice.di.searchServiceDiModule
import ru.welratec.magerya.app.home.common.services.searchservice.mvi.Bindings
import ru.welratec.magerya.app.home.common.services.searchservice.mvi.UiEvent
import ru.welratec.magerya.app.home.common.services.searchservice.mvi.ViewModel
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.common.ext.setUpStyle
import ru.welratec.magerya.common.ui.delegates.LoadMoreFooterDelegate
import ru.welratec.magerya.databinding.ViewSearchBinding
import ru.welratec.magerya.ui.delegates.ServiceDelegate
import ru.welratec.magerya.ui.views.VerticalListStartEndSpaceDecoration

class SearchServiceView : DiFragment<ViewSearchBinding, ViewModel, UiEvent, News>() {

    companion object {
        /**
         * Quiet period in milliseconds after the last edit before ExecuteSearch is sent.
         */
        private const val TEXT_CHANGES_DEBOUNCE = 500L
    }

    @Parcelize
    class Param : Parcelable

    /**
     * Read from the fragment arguments under the key "param"; it carries no fields and is passed
     * on to the DI module.
     */
    private val param: Param by argument("param")

    /**
     * Called with the fragment lifecycle in provideBindings, so the bindings are created per call
     * rather than shared.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()

    private val eventBus: EventBus by parentKodein.instance()

    /**
     * Only the refresh indicator is set on every model; the watcher reapplies the remaining fields
     * just when they change.
     */
    override val viewModelConsumer: Consumer<ViewModel> = Consumer { model ->
        binding.swipe.isRefreshing = model.isPullToRefreshVisible

        viewModelWatcher(model)
    }

    /**
     * Built on first use by the services watcher, without synchronization.
     */
    private val servicesAdapter: BaseDelegateAdapter by lazy(LazyThreadSafetyMode.NONE) {
        BaseDelegateAdapter.create {
            delegate { ServiceDelegate { } }
            loadMoreDelegate { LoadMoreFooterDelegate() }
        }
    }

    /**
     * Starts disposed, so the dispose call before the first subscription does nothing.
     */
    private var queryTextChangesDisposable: Disposable = Disposables.disposed()

    override fun onResume() {
        // Restores the keyboard to the focused view, or to the search field when nothing has
        // focus.
        showSoftKeyboard(view?.findFocus() ?: binding.tilSearch.editText)
        super.onResume()
    }

    override fun onDestroyView() {
        queryTextChangesDisposable.dispose()
        super.onDestroyView()
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        with(binding.toolbarLayout) {
            toolbarBackBtn.visible()
            toolbarBackBtn.bindClick { eventBus.post(BusEvent.BackPressedEvent) }
            toolbarTitle.text = getString(R.string.search)
            root.applyInsetter {
                type(statusBars = true) {
                    margin()
                }
            }
        }

        binding.recycler.applyInsetter {
            type(ime = true, navigationBars = true) {
                padding()
            }
        }

        binding.recycler.itemAnimator = null

        val layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.layoutManager = layoutManager
        binding.recycler.addItemDecoration(
            VerticalListTopBottomSpaceDecoration(
                12.dpToPx(),
                false
            )
        )

        binding.recycler.addItemDecoration(
            VerticalListStartEndSpaceDecoration(
                16.dpToPx()
            )
        )

        // Clearing first leaves exactly one endless-scroll listener on the list.
        binding.recycler.clearOnScrollListeners()
        binding.recycler.addOnScrollListener(
            object : EndlessRecyclerViewScrollListener(layoutManager) {
                override fun onLoadMore() {
                    sendUiEvent(UiEvent.LoadNextPage)
                }
            }
        )

        with(binding.tilSearch) {
            setEndIcon(R.drawable.icon_dismiss_16)

            editText.imeOptions = EditorInfo.IME_ACTION_SEARCH
            // Returning false lets the editor's default action handling run after the search is
            // sent.
            editText.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    closeKeyboard()
                    sendUiEvent(UiEvent.ExecuteSearch)
                }
                return@setOnEditorActionListener false
            }

            editText.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.icon_search_16,
                0,
                0,
                0
            )
            editText.compoundDrawablePadding = 12.dpToPx()

            // Clearing the text counts as an edit, so it goes through the same debounced search as
            // typing.
            vEndIcon.bindClick {
                binding.tilSearch.setText("")
            }
        }

        // Drops any earlier subscription so that only the current field feeds events.
        queryTextChangesDisposable.dispose()
        // skipInitialValue keeps the existing text from being sent on subscribe. For example,
        // typing "abc" quickly sends SearchTextChanging three times, then one ExecuteSearch 500 ms
        // after the last key.
        queryTextChangesDisposable = binding.tilSearch.editText.textChanges()
            .skipInitialValue()
            .doOnNext { input -> sendUiEvent(UiEvent.SearchTextChanging(input.toString())) }
            .debounce(TEXT_CHANGES_DEBOUNCE, TimeUnit.MILLISECONDS)
            .doOnNext { sendUiEvent(UiEvent.ExecuteSearch) }
            .observeOnMainThread()
            .subscribe()

        binding.swipe.setUpStyle()
        binding.swipe.setOnRefreshListener { sendUiEvent(UiEvent.RefreshData) }
    }

    override fun provideViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewSearchBinding = ViewSearchBinding.inflate(inflater, container, false)

    override fun provideModelWatcher(): ModelWatcher<ViewModel> {
        return modelWatcher {
            // Setting the text only when it differs keeps a model echo of the same text from
            // raising another text change.
            ViewModel::searchText { text ->
                if (binding.tilSearch.getText().toString() != text)
                    binding.tilSearch.setText(text)
            }

            ViewModel::services { services ->
                servicesAdapter.setItems(services)

                // The adapter is attached on the first services emission only; later emissions
                // just replace its items.
                if (binding.recycler.adapter == null)
                    binding.recycler.swapAdapter(servicesAdapter, true)
            }

            ViewModel::isMainLoaderVisible { visible ->
                binding.clProgress.toggleVisibility(visible)
            }

            // No visible change is made for the empty-dataset flag.
            ViewModel::isEmptyDatasetVisible { visible -> }
        }
    }

    override fun provideBindings(): Bindings = bindingsFactory(lifecycle)

    /**
     * tryToGetParentRouter and timeCapsule come from DiFragment and are passed unchanged into the
     * module.
     */
    override fun provideDiModule(): DI.Module = searchServiceDiModule(
        tryToGetParentRouter(),
        param,
        timeCapsule
    )

    /**
     * Base news is unwrapped and forwarded to processBaseNews.
     */
    override fun processNews(news: News) {
        when (news) {
            is News.Base -> processBaseNews(news.news)
        }
    }
}
