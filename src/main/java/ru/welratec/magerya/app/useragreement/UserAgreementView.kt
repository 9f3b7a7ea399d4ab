/*
 * Shows a PDF document in a fragment: a file path from the MVI view model is loaded into the PDF
 * view, and a progress overlay follows the loader flag. The link passed in as a parcelable
 * argument goes to the DI module, which also builds the bindings tied to this fragment's
 * lifecycle. The toolbar back button posts a back-pressed event on the event bus, and feature news
 * is handed to the base news handler.
 */
package ru.welratec.magerya.app.useragreement

import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import dev.chrisbanes.insetter.applyInsetter
import org.greenrobot.eventbus.EventBus
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiFragment
import ru.welratec.magerya.R
import ru.welratec.magerya.app.useragreement.di.userAgreementDiModule
import ru.welratec.magerya.app.useragreement.mvi.Bindings
import ru.welratec.magerya.app.useragreement.mvi.UiEvent
import ru.welratec.magerya.app.useragreement.mvi.ViewModel
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.databinding.ViewDocumentBinding

class UserAgreementView : DiFragment<ViewDocumentBinding, ViewModel, UiEvent, UserAgreementFeature.News>() {

    /**
     * Reads a Param stored under the "param" key of the fragment arguments; provideDiModule passes
     * it on.
     */
    private val param: Param by argument("param")
    /**
     * The factory needs a Lifecycle; provideBindings supplies this fragment's lifecycle.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()
    /**
     * Taken from the parent container, not from this screen's module.
     */
    private val eventBus: EventBus by parentKodein.instance()

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)
        binding.toolbarLayout.toolbarBackBtn.run {
            visible()
            bindClick { eventBus.post(BusEvent.BackPressedEvent) }
        }

        // Status bar insets become toolbar margin and navigation bar insets become root padding.
        binding.toolbarLayout.root.applyInsetter { type(statusBars = true) { margin() } }
        binding.root.applyInsetter { type(navigationBars = true) { padding() } }
    }

    class Param(val link: String) : Parcelable {
        override fun describeContents(): Int = 0
        /**
         * Only the link is written; createFromParcel reads it back with !!, so a null string there
         * throws.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.run {
                writeString(link)
            }
        }

        companion object CREATOR : Parcelable.Creator<Param> {
            override fun createFromParcel(parcel: Parcel) = Param(
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<Param?> = arrayOfNulls(size)
        }
    }

    override fun provideModelWatcher(): ModelWatcher<ViewModel> =
        modelWatcher {
            ViewModel::pdfFilePath {
                // Null or blank paths load nothing; a load failure prints the stack trace and
                // shows the generic error string.
                if (!it.isNullOrBlank()) binding.pdfView.fromUri(Uri.parse(it))
                    .onError {
                        it.printStackTrace()
                        showErrorMsg(getStrings()[R.string.error])
                    }
                    .load()
            }
            ViewModel::isMainLoaderVisible {
                binding.clProgress.toggleVisibility(it)
            }
        }


    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDocumentBinding =
        ViewDocumentBinding.inflate(
            inflater, container, false
        )

    override fun provideBindings(): Bindings = bindingsFactory(lifecycle)

    /**
     * Passes the router from the parent and the argument Param into this screen's module.
     */
    override fun provideDiModule(): DI.Module = userAgreementDiModule(tryToGetParentRouter(), param)

    override fun processNews(news: UserAgreementFeature.News) {
        when (news) {
            is UserAgreementFeature.News.Base -> processBaseNews(news.news)
        }
    }

}
