/*
 * Shows a bottom-sheet dialog with the upload progress of media files for a chat, and lets the
 * user stop the upload. The upload parameters arrive as a Param in the fragment arguments. They
 * are passed, together with the parent router, into the DI module that backs the feature. The
 * model watcher pushes progress from the ViewModel to the progress bar, and the cancel button
 * sends a UiEvent. Cancelling the dialog reports back to the parent router under the request code.
 */
package ru.welratec.magerya.app.chatfilesuploading

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.parcelize.Parcelize
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.on
import ru.mellevia.core.ext.BundleExtractorDelegate
import ru.mellevia.core.ui.DiBottomSheetDialogFragment
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.welratec.magerya.R
import ru.welratec.magerya.app.chatfilesuploading.ChatFilesUploadingFeature.News
import ru.welratec.magerya.app.chatfilesuploading.di.chatFilesUploadingDiModule
import ru.welratec.magerya.app.chatfilesuploading.mvi.Bindings
import ru.welratec.magerya.app.chatfilesuploading.mvi.UiEvent
import ru.welratec.magerya.app.chatfilesuploading.mvi.ViewModel
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.databinding.ViewChatFilesUploadingBinding

class ChatFilesUploadingView : DiBottomSheetDialogFragment<ViewChatFilesUploadingBinding, ViewModel, UiEvent, News>() {

    /**
     * Parcelize makes Param storable in the arguments bundle, which is where the param delegate
     * reads it from.
     */
    @Parcelize
    class Param(
            val requestCode: String,
            val chatId: Long,
            val message: String,
            val medias: List<Uri>
    ) : Parcelable

    sealed class Events : CoordinatorEvent() {
        /**
         * Wraps ReturnResult.Cancelled built from the request code, so the receiver can tell which
         * request was cancelled.
         */
        data class Cancelled(
                val result: ReturnResult<Unit>
        ) : Events()
    }

    // Reads the Param passed in the fragment arguments under the "param" key
    private val param: Param by BundleExtractorDelegate { thisRef: Fragment ->
        val key = "param"
        val value = thisRef.arguments?.get(key)
        // A value of another type fails here with the key named in the message; a missing value
        // passes this check and fails at the non-null cast below instead.
        if (value != null && value !is Param) {
            throw ClassCastException("Property $key has different class type")
        }
        value as Param
    }
    /**
     * The factory turns a Lifecycle into Bindings; provideBindings feeds it this fragment's
     * lifecycle.
     */
    private val bindingsFactory by kodein.on(this).factory<Lifecycle, Bindings>()

    override val skipCollapsed: Boolean = true

    override val bottomSheetInitState: Int = BottomSheetBehavior.STATE_EXPANDED

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is set before super.onCreate so the dialog is created with the bottom-sheet
        // theme.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
        super.onCreate(savedInstanceState)
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        // The cancel button does not close the sheet itself; it only emits StopLoadingClicked into
        // the feature.
        bindEvent(binding.btnCancelUploading) { UiEvent.StopLoadingClicked }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Only runs when the dialog is cancelled, such as by back press or tapping outside, not on
        // a plain dismiss.
        tryToGetParentRouter().sendEvent(Events.Cancelled(ReturnResult.Cancelled(param.requestCode)))
    }

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewChatFilesUploadingBinding {
        return ViewChatFilesUploadingBinding.inflate(inflater, container, false)
    }

    override fun provideModelWatcher(): ModelWatcher<ViewModel> {
        return modelWatcher {
            // The watcher calls this only when uploadingProgress differs from the last rendered
            // model.
            ViewModel::uploadingProgress { binding.uploadingProgress.setProgress(it) }
        }
    }

    override fun provideBindings(): Bindings {
        return bindingsFactory(this.lifecycle)
    }

    override fun provideDiModule(): DI.Module {
        return chatFilesUploadingDiModule(tryToGetParentRouter(), param)
    }

    override fun processNews(news: News) {
        // Only Base news is handled, and it is delegated to the base class.
        when (news) {
            is News.Base -> processBaseNews(news.news)
        }
    }
}
