/*
 * Shows the user's doctors in a list and wires it to an MVI feature. The DI module is built from
 * the parent router and the fragment's argument, and bindings are created for this fragment's
 * lifecycle. Each ViewModel arrives through viewModelConsumer, which sets the refresh spinner and
 * then passes the model to the model watcher. The watcher fills the adapter and toggles the main
 * loader. Pull to refresh, resume and item clicks go out as UiEvents, while back is posted on the
 * event bus.
 */
package ru.welratec.magerya.app.home.common.mydoctors

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import dev.chrisbanes.insetter.applyInsetter
import io.reactivex.functions.Consumer
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.EventBus
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.dpToPx
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiFragment
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.mellevia.core.ui.views.VerticalListTopBottomSpaceDecoration
import ru.welratec.magerya.app.home.common.mydoctors.di.myDoctorsDiModule
import ru.welratec.magerya.app.home.common.mydoctors.mvi.Bindings
import ru.welratec.magerya.app.home.common.mydoctors.mvi.UiEvent
import ru.welratec.magerya.app.home.common.mydoctors.mvi.ViewModel
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.common.ext.setUpStyle
import ru.welratec.magerya.databinding.ViewMyDoctorsBinding
import ru.welratec.magerya.ui.delegates.MyDoctorDelegate
import ru.welratec.magerya.ui.views.VerticalListStartEndSpaceDecoration

class MyDoctorsView : DiFragment<ViewMyDoctorsBinding, ViewModel, UiEvent, MyDoctorsFeature.News>() {
    /**
     * Read from the fragment arguments under the key "param". Param has no fields.
     */
    private val param: Param by argument("param")
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()
    /**
     * Resolved from the parent container rather than this fragment's own module.
     */
    private val eventBus: EventBus by parentKodein.instance()
    /**
     * The spinner is set directly on every model, not through the watcher, so a pull gesture is
     * cleared even when the flag has not changed.
     */
    override val viewModelConsumer: Consumer<ViewModel> = Consumer { model ->
        binding.swipe.isRefreshing = model.isPullToRefreshVisible
        viewModelWatcher.invoke(model)
    }

    /**
     * Built on first access. The only delegate is MyDoctorDelegate.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        BaseDelegateAdapter.create {
            delegate {
                // Clicking a doctor item sends CreateReceptionClicked with that item.
                MyDoctorDelegate { sendUiEvent(UiEvent.CreateReceptionClicked(it)) }
            }
        }
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)
        binding.toolbarLayout.apply {
            toolbarBackBtn.apply {
                visible()
                bindClick {
                    eventBus.post(BusEvent.BackPressedEvent)
                }
            }
            toolbarTitle.text = getString(ru.welratec.magerya.R.string.story_my_doctors)
        }.root.applyInsetter {
            type(statusBars = true) { margin() }
        }
        recyclers += binding.recycler
        binding.recycler.apply {
            // Disabling item animations means a new list from setItems shows without change
            // animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // Adds 12dp of top and bottom spacing, and the next line adds 16dp at the start and
            // end.
            addItemDecoration(VerticalListTopBottomSpaceDecoration(dpToPx(12), false))
            addItemDecoration(VerticalListStartEndSpaceDecoration(dpToPx(16)))
        }
        binding.root.applyInsetter {
            type(navigationBars = true) { margin() }
        }
        binding.swipe.apply {
            setUpStyle()
            setOnRefreshListener { sendUiEvent(UiEvent.RefreshData) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the fragment resumes, including its first display, so coming back to
        // the screen fetches fresh data.
        sendUiEvent(UiEvent.RefreshData)
    }

    override fun provideViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewMyDoctorsBinding =
        ViewMyDoctorsBinding.inflate(inflater, container, false)

    override fun provideModelWatcher(): ModelWatcher<ViewModel> = modelWatcher {
        ViewModel::data { items ->
            adapter.setItems(items)
            // The adapter is attached only once, after the first data arrives
            if (binding.recycler.adapter == null) {
                // There is no previous adapter here, so no existing views are recycled.
                binding.recycler.swapAdapter(adapter, true)
            }
        }
        ViewModel::isMainLoaderVisible { isVisible ->
            binding.clProgress.toggleVisibility(isVisible)
        }
    }

    override fun provideBindings(): Bindings = bindingsFactory.invoke(lifecycle)

    override fun provideDiModule(): DI.Module = myDoctorsDiModule(tryToGetParentRouter(), param)

    /**
     * News has only the Base kind, and it is handed to the base class handler.
     */
    override fun processNews(news: MyDoctorsFeature.News) = when (news) {
        is MyDoctorsFeature.News.Base -> processBaseNews(news.news)
    }

    @Parcelize
    class Param : Parcelable
}
