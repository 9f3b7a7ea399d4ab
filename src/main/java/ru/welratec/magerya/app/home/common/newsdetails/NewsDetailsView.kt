/*
 * Shows one news item: a toolbar with the item's title and a back button, an HTML description with
 * clickable links, and a pager of images with a dots indicator. The title and id arrive as a Param
 * in the fragment arguments, and the Param is also passed to the DI module. ViewModel updates
 * reach the model watcher through viewModelConsumer, and the watcher reacts per field. Both back
 * buttons post the same event to the parent's event bus.
 */
package ru.welratec.magerya.app.home.common.newsdetails

import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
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
import ru.mellevia.core.ext.BundleExtractorDelegate
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiFragment
import ru.welratec.magerya.app.home.common.newsdetails.di.newsDetailsDiModule
import ru.welratec.magerya.app.home.common.newsdetails.mvi.Bindings
import ru.welratec.magerya.app.home.common.newsdetails.mvi.UiEvent
import ru.welratec.magerya.app.home.common.newsdetails.mvi.ViewModel
import ru.welratec.magerya.app.home.common.newsdetails.ui.ImageAdapter
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.databinding.ViewNewsDetailBinding

class NewsDetailsView : DiFragment<ViewNewsDetailBinding, ViewModel, UiEvent, NewsDetailsFeature.News>() {

    /**
     * Read lazily from the "param" argument; the arguments must hold a Param under that key, or
     * the cast throws on first access.
     */
    private val param by BundleExtractorDelegate<NewsDetailsView, Param> { it.arguments?.get("param") as Param }
    private val bindingsFactory by kodein.on(this).factory<Lifecycle, Bindings>()

    /**
     * Resolved from the parent container, so back events go to whoever listens on the shared bus
     * rather than being handled here.
     */
    private val eventBus: EventBus by parentKodein.instance()

    override val viewModelConsumer: Consumer<ViewModel> = Consumer {
        viewModelWatcher(it)
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        with(binding.toolbarLayout) {
            toolbarBackBtn.visible()
            toolbarBackBtn.bindClick { eventBus.post(BusEvent.BackPressedEvent) }
            toolbarTitle.text = param.title
            // Status bar height becomes a margin so the toolbar is not drawn under it.
            root.applyInsetter { type(statusBars = true) { margin() } }
        }

        binding.btnBack.apply {
            applyInsetter { type(navigationBars = true) { margin() } }
            bindClick { eventBus.post(BusEvent.BackPressedEvent) }
        }

        // Needed so links produced by Html.fromHtml respond to taps.
        binding.tvDescription.movementMethod = LinkMovementMethod()

        clearOnDestroyView(binding.viewPager)
        // Keeps up to three pages on each side of the current one alive.
        binding.viewPager.offscreenPageLimit = 3
    }

    override fun provideViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewNewsDetailBinding = ViewNewsDetailBinding.inflate(inflater, container, false)

    override fun provideModelWatcher(): ModelWatcher<ViewModel> = modelWatcher<ViewModel> {
        ViewModel::isMainLoaderVisible {
            binding.clProgress.toggleVisibility(it)
        }

        ViewModel::news {
            if (it != null) {
                binding.tvDescription.text = Html.fromHtml(it.description)
                // The adapter is created only once: a later non-null news updates the description,
                // but the images stay those of the first non-null news.
                if (binding.viewPager.adapter == null) {
                    binding.viewPager.adapter = ImageAdapter(it.images)
                    binding.dotsIndicator.setViewPager2(binding.viewPager)
                }
            }
        }
    }

    override fun provideBindings(): Bindings = bindingsFactory.invoke(lifecycle)

    override fun provideDiModule(): DI.Module = newsDetailsDiModule(tryToGetParentRouter(), param)

    /**
     * Only one News subtype exists, so this when is exhaustive without an else.
     */
    override fun processNews(news: NewsDetailsFeature.News) = when (news) {
        is NewsDetailsFeature.News.Base -> processBaseNews(news.news)
    }

    @Parcelize
    class Param(val newsId: Long, val title: String) : Parcelable
}
