package ru.welratec.magerya.app.createappointmentflow.common.onlinepayment

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Parcelable
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.Lifecycle

import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher

import dev.chrisbanes.insetter.applyInsetter

import java.io.ByteArrayInputStream
import java.io.InputStream
import java.security.KeyStore
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import kotlinx.parcelize.Parcelize

import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.on

import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.strings
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiFragment
import ru.mellevia.core.unclassifiedcommonmodels.navigation.BackButtonListener
import ru.welratec.magerya.R
import ru.welratec.magerya.app.createappointmentflow.common.onlinepayment.di.onlinePaymentDiModule
import ru.welratec.magerya.app.createappointmentflow.common.onlinepayment.mvi.Bindings
import ru.welratec.magerya.app.createappointmentflow.common.onlinepayment.mvi.UiEvent
import ru.welratec.magerya.app.createappointmentflow.common.onlinepayment.mvi.ViewModel
import ru.welratec.magerya.common.data.models.classes.AppointmentShortModel
import ru.welratec.magerya.databinding.ViewOnlinePaymentBinding

class OnlinePaymentView :
    DiFragment<ViewOnlinePaymentBinding, ViewModel, UiEvent, OnlinePaymentFeature.News>(),
    BackButtonListener {

    sealed class Param : Parcelable {
        abstract val requestCode: String
        abstract val appointment: AppointmentShortModel

        @Parcelize
        data class WithUrl(
            override val requestCode: String,
            override val appointment: AppointmentShortModel,
            val url: String,
        ) : Param()

        @Parcelize
        data class WithAppointmentId(
            override val requestCode: String,
            override val appointment: AppointmentShortModel,
            val appointmentId: Long,
        ) : Param()
    }

    private val param: Param by argument("param")

    //mvi
    private val bindingsFactory by kodein.on(this).factory<Lifecycle, Bindings>()

    override fun onPause() {
        binding.webView.onPause()
        binding.webView.pauseTimers()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.resumeTimers()
        binding.webView.onResume()
    }

    override fun onDestroyView() {
        binding.webView.destroy()
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean {
        sendUiEvent(UiEvent.CloseClicked)
        return true
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        binding.toolbarLayout.apply {
            toolbarRightBtn.setImageResource(R.drawable.icon_cross)
            toolbarRightBtn.visible()
            toolbarRightBtn.bindEvent { UiEvent.CloseClicked }
            toolbarTitle.text = strings[R.string.payment_appointment]

            root.applyInsetter {
                type(statusBars = true) {
                    margin()
                }
            }
        }

        binding.webView.apply {
            applyInsetter {
                type(navigationBars = true, ime = true) {
                    margin()
                }
            }

            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.allowContentAccess = true
            settings.useWideViewPort = true
            setInitialScale(1)
            settings.setSupportZoom(true)

            webViewClient =
                CheckServerTrustedWebViewClient(tmf = lazy { initTrustStore() })

            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    binding.progress.progress = newProgress
                    binding.progress.toggleVisibility(newProgress < 100)
                }
            }
        }

    }

    private inner class CheckServerTrustedWebViewClient(private val tmf: Lazy<TrustManagerFactory>) :
        WebViewClient() {

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest?,
            error: WebResourceError?,
        ) {
            Log.d(OnlinePaymentView::class.java.name, "onReceivedError2: $error")
            super.onReceivedError(view, request, error)
        }

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            Log.d(OnlinePaymentView::class.java.name, "onPageStarted: ${url}")
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView, url: String?) {
            Log.d(OnlinePaymentView::class.java.name, "onPageFinished: ${url}")
            super.onPageFinished(view, url)
        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?,
        ) {
            Log.d(OnlinePaymentView::class.java.name, "onReceivedHttpError: $errorResponse")
            super.onReceivedHttpError(view, request, errorResponse)
        }

        override fun onReceivedSslError(
            view: WebView,
            handler: SslErrorHandler,
            error: SslError,
        ) {
            Log.d(OnlinePaymentView::class.java.name, "onReceivedSslError: $error")
            var isServerTrusted = false
            // only an untrusted certificate authority for the right host is checked against the bundled CA
            if (error.primaryError == 3 && !error.hasError(SslError.SSL_IDMISMATCH)) {
                val saved = error.certificate
                Log.d("WEB_VIEW_EXAMPLE", "subjectDN: " + saved.issuedTo.dName)

                // get X509 cert from SslCertificate
                try {
                    val lf = saved.javaClass.getDeclaredField("mX509Certificate")
                    lf.isAccessible = true
                    val cert =
                        lf[saved] as X509Certificate
                    val x509Certificates =
                        arrayOf(cert)
                    for (tm in tmf.value.trustManagers) {
                        if (tm is X509TrustManager) {
                            val xtm = tm
                            try {
                                xtm.checkServerTrusted(x509Certificates, "generic")
                                isServerTrusted = true
                                break
                            } catch (e: Exception) {
                                Log.e(OnlinePaymentView::class.java.name, "verify trustManager failed", e)
                            }
                        }
                    }
                    Log.d(OnlinePaymentView::class.java.name, "passVerify: $isServerTrusted")
                } catch (e: Exception) {
                    Log.e(OnlinePaymentView::class.java.name, "verify cert fail", e)
                }
            }
            if (isServerTrusted) {
                handler.proceed()
            } else {
                handler.cancel()
            }
        }

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

            Log.d(OnlinePaymentView::class.java.name, "shouldOverrideUrlLoading: $url")

            // The result pages are told by their path; a redirect that only carries one of
            // their addresses in its query is loaded as usual.
            val path = Uri.parse(url).path.orEmpty()
            if (path.contains("fail", ignoreCase = true)) {
                // Action for fail payment
                val orderId = Uri.parse(url).getQueryParameter("paymentId")?.toLong() ?: 0L
                sendUiEvent(UiEvent.FailPayment(paymentId = orderId))
                return true
            }
            if (path.contains("success", ignoreCase = true)) {
                // Action for success payment
                val orderId = Uri.parse(url).getQueryParameter("paymentId")?.toLong() ?: 0L
                sendUiEvent(UiEvent.ConfirmPayment(paymentId = orderId))
                return true
            }

            if (url.startsWith("bank")) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                startActivity(intent)
                return true
            }
            return false
        }
    }

    override fun provideViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = ViewOnlinePaymentBinding.inflate(inflater, container, false)

    override fun provideModelWatcher(): ModelWatcher<ViewModel> = modelWatcher {
        ViewModel::paymentUrls {
            it?.run {
                (formUrl ?: iframeUrl)?.let { url -> binding.webView.loadUrl(url) }
            }
        }
        ViewModel::isMainLoaderVisible {
            binding.clProgress.toggleVisibility(it)
        }
    }

    override fun provideBindings() = bindingsFactory(lifecycle)

    override fun provideDiModule(): DI.Module {
        return onlinePaymentDiModule(tryToGetParentRouter(), param)
    }

    override fun processNews(news: OnlinePaymentFeature.News) {
        when (news) {
            is OnlinePaymentFeature.News.Base -> processBaseNews(news.news)
        }
    }

    private fun initTrustStore(): TrustManagerFactory {
        return fromPem(
            "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    "" +
                    ""
        )
    }

    private fun fromPem(pem: String): TrustManagerFactory {
        return fromBase64String(pemKeyContent(pem))
    }

    /**
     * The base64 body of a PEM block: the BEGIN and END lines and all whitespace are dropped.
     */
    private fun pemKeyContent(pem: String): String {
        return pem.replace(Regex("-----(BEGIN|END)[^-]*-----"), "").replace(Regex("\\s"), "")
    }

    private fun fromBase64String(base64cert: String): TrustManagerFactory {
        val bytes = Base64.decode(base64cert, Base64.NO_WRAP)
        return fromInputStream(ByteArrayInputStream(bytes))
    }

    private fun fromInputStream(caInput: InputStream): TrustManagerFactory {
        val cf = CertificateFactory.getInstance("X.509")
        val ca: Certificate
        ca = caInput.use {
            cf.generateCertificate(caInput)
        }

        // Create a KeyStore containing our trusted CAs
        val keyStoreType = KeyStore.getDefaultType()
        val keyStore = KeyStore.getInstance(keyStoreType)
        keyStore.load(null, null)
        keyStore.setCertificateEntry("ca", ca)

        // Create a TrustManager that trusts the CAs in our KeyStore
        val tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm()
        val tmf = TrustManagerFactory.getInstance(tmfAlgorithm)
        tmf.init(keyStore)
        return tmf
    }
}
