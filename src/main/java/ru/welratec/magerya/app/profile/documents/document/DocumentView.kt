/*
 * Fragment screen that shows one document as a PDF and connects it to an MVI feature. Its DI
 * module is built from the parent router and the Param argument, and a Kodein factory supplies
 * Bindings tied to the fragment lifecycle. State changes reach the PDF view and the loader through
 * the model watcher. One-off News become messages or permission dialogs, and the OK buttons on
 * those dialogs send UiEvents back to the feature.
 */
package ru.welratec.magerya.app.profile.documents.document

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import dev.chrisbanes.insetter.applyInsetter
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.EventBus
import org.kodein.di.DI
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.di.factory
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.strings
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.ui.DiFragment
import ru.welratec.magerya.R
import ru.welratec.magerya.app.profile.documents.document.di.documentDiModule
import ru.welratec.magerya.app.profile.documents.document.mvi.Bindings
import ru.welratec.magerya.app.profile.documents.document.mvi.UiEvent
import ru.welratec.magerya.app.profile.documents.document.mvi.ViewModel
import ru.welratec.magerya.common.data.models.classes.DocumentFullModel
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.common.util.DialogUtils
import ru.welratec.magerya.databinding.ViewDocumentBinding

class DocumentView : DiFragment<ViewDocumentBinding, ViewModel, UiEvent, DocumentFeature.News>() {
    /**
     * Read from the fragment arguments under the "param" key; both the toolbar text and the DI
     * module depend on it.
     */
    private val param: Param by argument("param")

    /**
     * Resolved against this fragment's context; a Lifecycle is passed in when Bindings are
     * created.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()
    /**
     * Comes from the parent container, so the back button posts an event instead of handling
     * navigation itself.
     */
    private val eventBus: EventBus by parentKodein.instance()

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        with(binding.toolbarLayout) {
            toolbarBackBtn.visible()
            toolbarBackBtn.bindClick { eventBus.post(BusEvent.BackPressedEvent) }

            toolbarRightBtn.setImageResource(R.drawable.ic_more)
            toolbarRightBtn.visible()
            toolbarRightBtn.bindClick { sendUiEvent(UiEvent.MoreClicked) }

            toolbarTitle.text = param.document.verboseFilename
            // The document date goes through DateUtils.formatDate5 and is placed into the subtitle
            // string resource.
            toolbarSubtitle.text = getString(R.string.document_toolbar_subtitle, DateUtils.formatDate5(param.document.date))

            // The toolbar gets a top margin for the status bar, and the root gets bottom padding
            // for the navigation bar below, so content stays clear of both system bars.
            root.applyInsetter {
                type(statusBars = true) {
                    margin()
                }
            }
        }

        binding.root.applyInsetter {
            type(navigationBars = true) {
                padding()
            }
        }
    }

    override fun provideModelWatcher(): ModelWatcher<ViewModel> = modelWatcher {
        // A null or blank path is ignored, so the view keeps what it last showed; a load error
        // prints the stack trace and shows the generic error text.
        ViewModel::pdfFilePath { path ->
            if (path.isNullOrBlank().not()) {
                binding.pdfView.fromUri(Uri.parse(path))
                    .onError {
                        it.printStackTrace()
                        showErrorMsg(strings[R.string.error])
                    }
                    .load()
            }
        }

        ViewModel::isMainLoaderVisible { visible -> binding.clProgress.toggleVisibility(visible) }
    }

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDocumentBinding =
        ViewDocumentBinding.inflate(inflater, container, false)

    /**
     * The fragment's own lifecycle is given to the factory, so the bindings follow this screen.
     */
    override fun provideBindings(): Bindings = bindingsFactory.invoke(lifecycle)

    override fun provideDiModule(): DI.Module = documentDiModule(tryToGetParentRouter(), param)

    /**
     * FileDownloadingStarted is wrapped as a BaseNews.Message, so it reuses the shared message
     * display that Base news use.
     */
    override fun processNews(news: DocumentFeature.News) {
        when (news) {
            is DocumentFeature.News.Base -> processBaseNews(news.news)
            DocumentFeature.News.LinkCopied -> showErrorMsg(strings[R.string.link_copied])
            DocumentFeature.News.PdfLoadingError -> showErrorMsg(strings[R.string.error])
            DocumentFeature.News.FileDownloadingStarted ->
                processBaseNews(BaseFeature.BaseNews.Message(strings[R.string.download_started]))
            is DocumentFeature.News.ShouldShowDownloadingRationaleDialog -> {
                // Only the OK action sends a UiEvent; the second lambda leaves dismissal without
                // any effect.
                DialogUtils.rationaleFilesDialog(
                    requireActivity(),
                    { sendUiEvent(UiEvent.RationaleDownloadDialogOkClicked) },
                    { }
                ).show()
            }
            DocumentFeature.News.ShouldShowDownloadingDeniedDialog -> {
                DialogUtils.goToFilesSettingsDialog(
                    requireActivity(),
                    { sendUiEvent(UiEvent.GoToPermissionSettingDialogOkClicked) },
                    { }
                ).show()
            }
        }
    }

    /**
     * Parcelable so the document can be stored in the fragment arguments bundle.
     */
    @Parcelize
    class Param(
        val document: DocumentFullModel
    ) : Parcelable
}
