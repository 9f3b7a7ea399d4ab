/*
 * Shows a screen that lists legal documents in a vertical list and connects it to an MVI feature
 * through DI. The fragment builds its DI module from the parent router and the "param" argument,
 * and gets Bindings from a factory keyed by the lifecycle. Each ViewModel goes through a model
 * watcher that fills the adapter and toggles the loader. A tapped row returns to the feature as
 * UiEvent.ItemClicked, while the toolbar back button posts BackPressedEvent on the EventBus.
 */
package ru.welratec.magerya.app.settings.common.legalinfo

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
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
import ru.mellevia.core.ext.margin
import ru.mellevia.core.ext.strings
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiFragment
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.mellevia.core.ui.views.VerticalListTopBottomSpaceDecoration
import ru.welratec.magerya.R
import ru.welratec.magerya.app.settings.common.legalinfo.LegalInfoFeature.News
import ru.welratec.magerya.app.settings.common.legalinfo.di.legalInfoDiModule
import ru.welratec.magerya.app.settings.common.legalinfo.mvi.Bindings
import ru.welratec.magerya.app.settings.common.legalinfo.mvi.UiEvent
import ru.welratec.magerya.app.settings.common.legalinfo.mvi.ViewModel
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.databinding.ViewLegalInfoBinding
import ru.welratec.magerya.ui.delegates.LegalDocumentDelegate
import ru.welratec.magerya.ui.views.VerticalListStartEndSpaceDecoration

class LegalInfoView :
    DiFragment<ViewLegalInfoBinding, ViewModel, UiEvent, News>() {

    @Parcelize
    class Param() : Parcelable

    // region fields
    private val param: Param by argument("param")
    /**
     * The factory takes the fragment lifecycle, so the Bindings it builds are tied to this
     * fragment's lifecycle and resolved in this fragment's DI context.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(context = this).factory()
    /**
     * Every emitted ViewModel goes to the watcher from provideModelWatcher, which runs a field's
     * block when that field changes.
     */
    override val viewModelConsumer: Consumer<ViewModel> = Consumer { viewModelWatcher(it) }
    /**
     * Resolved from the parent container rather than this screen's module, so the back event
     * reaches whoever shares that bus.
     */
    private val eventBus: EventBus by parentKodein.instance()
    // endregion fields

    // region viewBinding
    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewLegalInfoBinding =
        ViewLegalInfoBinding.inflate(inflater, container, false)
    // endregion viewBinding

    // region diModule
    override fun provideDiModule() = legalInfoDiModule(tryToGetParentRouter(), param)
    // endregion diModule

    // region mvi
    override fun provideBindings(): Bindings = bindingsFactory(lifecycle)
    override fun provideModelWatcher() = modelWatcher<ViewModel> {
        ViewModel::data { items ->
            adapter.setItems(items)
            // Items are set first, and the adapter is attached only on the first data emission, so
            // later emissions just replace the items.
            if (binding.recycler.adapter == null) binding.recycler.swapAdapter(adapter, true)
        }

        ViewModel::isMainLoaderVisible { loaderVisible ->
            binding.clProgress.toggleVisibility(loaderVisible)
        }
    }

    /**
     * News.Base is the only branch, and its wrapped news goes to the base fragment's handler.
     */
    override fun processNews(news: News) = when(news) {
        is News.Base -> processBaseNews(news.news)
    }
    // endregion mvi

    // region ui
    private val adapter: BaseDelegateAdapter by lazy(LazyThreadSafetyMode.NONE) {
        // Created on first use by the data block, with one delegate whose row click sends its item
        // to the feature.
        BaseDelegateAdapter.create {
            delegate {
                LegalDocumentDelegate(
                    itemClick = { sendUiEvent(UiEvent.ItemClicked(it)) }
                )
            }
        }
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        with(binding.toolbarLayout) {
            toolbarBackBtn.visible()
            toolbarBackBtn.bindClick { eventBus.post(BusEvent.BackPressedEvent) }
            toolbarTitle.text = strings.get(R.string.settings_legal_info)
            toolbarTitle.margin(30.dpToPx(), 0, 5.dpToPx(), 0)
            // Adds the status bar height as a margin on the toolbar root.
            root.applyInsetter { type(statusBars = true) { margin() } }
        }

        with(binding.recycler) {
            clearOnDestroyView(this)
            // With the animator removed, setItems updates appear without change animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            // Adds 12dp of vertical spacing between rows, and the next decoration adds 16dp on
            // each side.
            addItemDecoration(VerticalListTopBottomSpaceDecoration(12.dpToPx(), false))
            addItemDecoration(VerticalListStartEndSpaceDecoration(startEndSpace = 16.dpToPx()))
        }
    }
    // endregion ui
}
