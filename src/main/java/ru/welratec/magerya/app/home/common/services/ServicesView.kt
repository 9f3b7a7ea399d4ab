/*
 * Shows a screen with a horizontal list of service types above a vertically paged list of
 * services, driven by an MVI feature through the DiFragment base class. The Param read from the
 * arguments goes, with the parent router and timeCapsule, into the DI module that supplies the
 * bindings. Each view model reaches viewModelConsumer, which sets the refresh spinner and then
 * passes the model to a watcher that applies only the fields that changed. Taps, search, reaching
 * the list end, swipe-to-refresh and every resume become UiEvents, while the back button posts to
 * a shared EventBus instead.
 */
package ru.welratec.magerya.app.home.common.services

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import dev.chrisbanes.insetter.applyInsetter
import io.reactivex.functions.Consumer
import kotlin.LazyThreadSafetyMode
import org.greenrobot.eventbus.EventBus
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on
import ru.mellevia.core.ext.BundleExtractorDelegate
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.dpToPx
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiFragment
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.mellevia.core.ui.views.EndlessRecyclerViewScrollListener
import ru.mellevia.core.ui.views.HorizontalListStartEndSpaceDecoration
import ru.mellevia.core.ui.views.VerticalListTopBottomSpaceDecoration
import ru.welratec.magerya.R
import ru.welratec.magerya.app.home.common.services.di.servicesDiModule
import ru.welratec.magerya.app.home.common.services.mvi.Bindings
import ru.welratec.magerya.app.home.common.services.mvi.UiEvent
import ru.welratec.magerya.app.home.common.services.mvi.ViewModel
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.common.ext.setUpStyle
import ru.welratec.magerya.common.ui.delegates.LoadMoreFooterDelegate
import ru.welratec.magerya.databinding.ViewServicesBinding
import ru.welratec.magerya.ui.delegates.ServiceDelegate
import ru.welratec.magerya.ui.delegates.ServiceTypeDelegate
import ru.welratec.magerya.ui.views.VerticalListStartEndSpaceDecoration

class ServicesView : DiFragment<ViewServicesBinding, ViewModel, UiEvent, ServicesFeature.News>() {

    // region Params

    class Param : Parcelable {
        override fun describeContents(): Int = 0
        /**
         * Writes exactly one int, and createFromParcel reads exactly one back; the two must stay
         * matched, or later reads from the same parcel would be shifted.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
        companion object {
            @JvmField @Suppress("unused")
            val CREATOR: Parcelable.Creator<Param> = object : Parcelable.Creator<Param> {
                override fun createFromParcel(parcel: Parcel): Param {
                    parcel.readInt()
                    return Param()
                }
                override fun newArray(size: Int): Array<Param?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * A value of another type throws ClassCastException with a message; a missing argument passes
     * the check as null and then fails at the non-null cast below.
     */
    private val param: Param by BundleExtractorDelegate { thisRef ->
        val value = thisRef.arguments?.get("param")
        if (value != null && value !is Param) {
            throw ClassCastException("Property param has different class type")
        }
        value as Param
    }

    // endregion

    // region Di

    override fun provideDiModule(): DI.Module = servicesDiModule(tryToGetParentRouter(), param, timeCapsule)

    // endregion

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewServicesBinding =
        ViewServicesBinding.inflate(inflater, container, false)

    private val eventBus: EventBus by parentKodein.instance()

    override fun provideBindings(): Bindings = bindingsFactory(lifecycle)
    /**
     * The factory takes the fragment's Lifecycle, which provideBindings passes in, so the bindings
     * are created for this fragment's lifecycle.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory<Lifecycle, Bindings>()

    override val viewModelConsumer: Consumer<ViewModel> = Consumer {
        // Set on every model and before the watcher, so the spinner follows the model even when no
        // watched field changed.
        binding.swipe.isRefreshing = it.isPullToRefreshVisible
        viewModelWatcher(it)
    }

    /**
     * Each block runs only when its property differs from the one in the previous model.
     */
    override fun provideModelWatcher(): ModelWatcher<ViewModel> = modelWatcher {

        ViewModel::services {
            servicesAdapter.items = it
            // The adapter is attached only on the first list; later updates just replace its
            // items.
            if (binding.recyclerServices.adapter == null) {
                binding.recyclerServices.swapAdapter(servicesAdapter, true)
            }
        }
        ViewModel::types {
            typesAdapter.items = it
            if (binding.recyclerTypes.adapter == null) {
                binding.recyclerTypes.swapAdapter(typesAdapter, true)
            }
        }
        ViewModel::isMainLoaderVisible {
            binding.clProgress.toggleVisibility(it)
        }
    }

    /**
     * Built on first use without synchronization, so it must not be first touched from two threads
     * at once.
     */
    private val servicesAdapter by lazy<BaseDelegateAdapter>(LazyThreadSafetyMode.NONE) {
        BaseDelegateAdapter.create {
            // Tapping a service item does nothing here; the footer delegate shows the load-more
            // row for paging.
            delegate { ServiceDelegate {  } }
            loadMoreDelegate { LoadMoreFooterDelegate() }
        }
    }

    private val typesAdapter by lazy<BaseDelegateAdapter>(LazyThreadSafetyMode.NONE) {
        BaseDelegateAdapter.create {
            // A type tap sends that type's id to the feature.
            delegate { ServiceTypeDelegate { sendUiEvent(UiEvent.TypeClicked(it.id)) } }
        }
    }

    /**
     * Base is the only News case, and its wrapped news goes to the base class handler.
     */
    override fun processNews(news: ServicesFeature.News) {
        when (news) {
            is ServicesFeature.News.Base -> processBaseNews(news.news)
        }
    }

    // region Lifecycle

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)
        with(binding.toolbarLayout) {
            toolbarBackBtn.run {
                visible()
                bindClick { eventBus.post(BusEvent.BackPressedEvent) }
            }
            toolbarRightBtn.apply {
                setImageResource(R.drawable.icon_search)
                visible()
                bindClick { sendUiEvent(UiEvent.SearchClicked) }
            }
            toolbarTitle.text = getString(R.string.services)

            // Pushes the toolbar below the status bar; the root view gets the navigation bar
            // margin further down.
            root.applyInsetter { type(statusBars = true) { margin() } }
        }

        recyclers.add(binding.recyclerTypes)
        recyclers.add(binding.recyclerServices)

        binding.recyclerTypes.apply {
            itemAnimator = null
            setHasFixedSize(true)
            // Keeps six offscreen type views ready for reuse without rebinding.
            setItemViewCacheSize(6)
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(HorizontalListStartEndSpaceDecoration(dpToPx(12), false, false))
        }

        // The same layoutManager goes to the list and the scroll listener, so the listener judges
        // the end of this list.
        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.recyclerServices.apply {
            itemAnimator = null
            this.layoutManager = layoutManager
            addItemDecoration(VerticalListTopBottomSpaceDecoration(dpToPx(12), false))
            addItemDecoration(VerticalListStartEndSpaceDecoration(dpToPx(16)))
            // Drops earlier scroll listeners so that only one listener sends LoadNextPage when the
            // end is reached.
            clearOnScrollListeners()
            addOnScrollListener(object : EndlessRecyclerViewScrollListener(layoutManager) {
                override fun onLoadMore() {
                    sendUiEvent(UiEvent.LoadNextPage)
                }
            })
        }

        binding.root.applyInsetter { type(navigationBars = true) { margin() } }

        binding.swipe.setUpStyle()
        binding.swipe.setOnRefreshListener { sendUiEvent(UiEvent.RefreshData) }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, so the data reloads each time the screen
        // comes back.
        sendUiEvent(UiEvent.RefreshData)
    }

    // endregion
}
