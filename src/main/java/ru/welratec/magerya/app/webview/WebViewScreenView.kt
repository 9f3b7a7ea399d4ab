/*
 * Shows a web page described by a PageModel passed in the fragment arguments. prepareUi sets the
 * toolbar title to the page name, wires the back button to post a back-pressed event on the
 * EventBus, then configures the WebView and loads the page link while a progress bar follows
 * loading. MVI bindings come from a DI module built with the parent router and are created for
 * this fragment's lifecycle. Base news is forwarded to processBaseNews.
 */
package ru.welratec.magerya.app.webview

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Lifecycle
import com.badoo.mvicore.ModelWatcher
import dev.chrisbanes.insetter.applyInsetter
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.EventBus
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiFragment
import ru.welratec.magerya.app.webview.di.webViewDiModule
import ru.welratec.magerya.app.webview.mvi.Bindings
import ru.welratec.magerya.app.webview.mvi.UiEvent
import ru.welratec.magerya.app.webview.mvi.ViewModel
import ru.welratec.magerya.common.data.models.classes.PageModel
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.databinding.ViewWebViewBinding

class WebViewScreenView: DiFragment<ViewWebViewBinding, ViewModel, UiEvent, WebViewFeature.News>() {

    @Parcelize
    class Param(
        val data: PageModel
    ): Parcelable

    /**
     * The fragment must be created with a Param stored under the "param" argument key.
     */
    private val param: Param by argument("param")

    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(context = this).factory()
    /**
     * Resolved from the parent container, not from this screen's module.
     */
    private val eventBus: EventBus by parentKodein.instance()

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewWebViewBinding {
        return ViewWebViewBinding.inflate(inflater, container, false)
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)
        with(binding.toolbarLayout) {
            toolbarBackBtn.visible()
            toolbarBackBtn.bindClick {
                eventBus.post(BusEvent.BackPressedEvent)
            }
            toolbarTitle.text = param.data.name
        }

        // The toolbar gets the status bar height as a margin; the WebView gets the navigation bar
        // margin further down.
        binding.toolbarLayout.root.applyInsetter {
            type(statusBars = true) {
                margin()
            }
        }

        val webSettings = binding.webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.allowContentAccess = true
        webSettings.useWideViewPort = true
        // Scale 1 percent is clamped to the minimum zoom, so the wide viewport starts fully zoomed
        // out.
        binding.webView.setInitialScale(1)
        webSettings.setSupportZoom(true)

        // A plain WebViewClient keeps link navigation inside this WebView.
        binding.webView.webViewClient = WebViewClient()
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // The view binding may already be released when progress arrives
                _binding?.progress?.progress = newProgress
                // The bar stays visible below 100 and is hidden once loading reaches 100.
                _binding?.progress?.toggleVisibility(newProgress < 100)
            }
        }
        // Loading starts only after both clients are set, so the first progress callbacks update
        // the bar.
        binding.webView.loadUrl(param.data.link)

        binding.webView.applyInsetter {
            type(navigationBars = true) {
                margin()
            }
        }
    }

    override fun provideBindings(): Bindings = bindingsFactory.invoke(this.lifecycle)

    override fun provideModelWatcher(): ModelWatcher<ViewModel> {
        // No watchers are registered, so model changes never touch the UI here.
        return ModelWatcher.Builder<ViewModel>()
            .build()
    }

    override fun processNews(news: WebViewFeature.News) = when (news) {
        is WebViewFeature.News.Base -> {
            processBaseNews(news.news)
        }
    }

    override fun provideDiModule(): DI.Module = webViewDiModule(tryToGetParentRouter())
}
