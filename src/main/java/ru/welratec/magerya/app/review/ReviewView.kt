/*
 * Shows the review prompt as a bottom sheet that opens fully expanded. Both cancel buttons send
 * CloseClicked. The review button opens the app's store page in an external activity and then
 * sends the same event. Bindings come from a DI factory that takes the fragment lifecycle, inside
 * a module built with the parent router. Base news is handed to the shared base handling.
 */
package ru.welratec.magerya.app.review

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle

import com.badoo.mvicore.ModelWatcher
import com.google.android.material.bottomsheet.BottomSheetBehavior

import kotlinx.parcelize.Parcelize

import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.on

import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ui.DiBottomSheetDialogFragment
import ru.welratec.magerya.R
import ru.welratec.magerya.app.review.di.reviewDiModule
import ru.welratec.magerya.app.review.mvi.Bindings
import ru.welratec.magerya.app.review.mvi.UiEvent
import ru.welratec.magerya.app.review.mvi.ViewModel
import ru.welratec.magerya.databinding.ViewReviewBinding

class ReviewView :
    DiBottomSheetDialogFragment<ViewReviewBinding, ViewModel, UiEvent, ReviewFeature.News>() {

    @Parcelize
    class Param : Parcelable

    override val bottomSheetInitState: Int? = BottomSheetBehavior.STATE_EXPANDED
    /**
     * With the sheet expanded and skipCollapsed set, dragging it down hides it without stopping at
     * a collapsed height.
     */
    override val skipCollapsed: Boolean? = true

    /**
     * Resolved on this fragment's DI context; provideBindings calls it with the fragment
     * lifecycle.
     */
    private val bindingsFactory: ((Lifecycle) -> Bindings) by kodein.on(this).factory()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the corner style is already in place when the dialog is
        // built.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog_Corner14dp)
        super.onCreate(savedInstanceState)
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        binding.apply {
            bindEvent(btnCancel) { UiEvent.CloseClicked }
            bindEvent(btnCancel2) { UiEvent.CloseClicked }

            btnReview.bindClick {
                // Built from the running app's package name, so the link follows whatever package
                // is installed.
                val reviewUri =
                    "https://apps.rustore.ru/app/${this@ReviewView.requireActivity().packageName}"
                val reviewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(reviewUri))

                this@ReviewView.startActivity(reviewIntent)
                // Sent after startActivity, so the review button ends on the same close path as
                // the cancel buttons.
                sendUiEvent(UiEvent.CloseClicked)
            }
        }
    }

    override fun provideViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewReviewBinding {
        // attachToParent is false because the fragment attaches the returned view itself.
        return ViewReviewBinding.inflate(inflater, container, false)
    }

    override fun provideBindings(): Bindings {
        return bindingsFactory.invoke(lifecycle)
    }

    override fun provideDiModule(): DI.Module {
        // The router taken from the parent is passed into the module built for this screen.
        return reviewDiModule(tryToGetParentRouter())
    }

    override fun processNews(news: ReviewFeature.News) {
        when (news) {
            is ReviewFeature.News.Base -> {
                processBaseNews(news.news)
            }
        }
    }

    override fun provideModelWatcher(): ModelWatcher<ViewModel> {
        // No watchers are added, so ViewModel changes do not update any views.
        return ModelWatcher.Builder<ViewModel>()
            .build()
    }
}
