/*
 * Shows a rating prompt as a bottom sheet that opens fully expanded and never rests collapsed.
 * Both the like and dislike buttons open the app's store page and then send a close event into the
 * MVI bindings. Dependencies come from a DI module built around the parent router. The bindings
 * are made by a factory from that container, called with the fragment lifecycle. Only base news is
 * handled, and the model watcher registers nothing.
 */
package ru.welratec.magerya.app.settings.common.rating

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
import ru.welratec.magerya.app.settings.common.rating.di.ratingDiModule
import ru.welratec.magerya.app.settings.common.rating.mvi.Bindings
import ru.welratec.magerya.app.settings.common.rating.mvi.UiEvent
import ru.welratec.magerya.app.settings.common.rating.mvi.ViewModel
import ru.welratec.magerya.databinding.ViewRatingBinding

class RatingView :
    DiBottomSheetDialogFragment<
        ViewRatingBinding,
        ViewModel,
        UiEvent,
        RatingFeature.News,
        >() {
    override val bottomSheetInitState: Int
        get() = BottomSheetBehavior.STATE_EXPANDED

    override val skipCollapsed: Boolean
        get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style has to be set before the dialog is created, so this runs ahead of
        // super.onCreate.
        setStyle(
            STYLE_NORMAL,
            R.style.BottomSheetDialog_Corner14dp
        )
        super.onCreate(savedInstanceState)
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)
        with(binding) {
            // Both buttons behave the same: the store launches first and only then is the close
            // event sent.
            btnLike.bindClick {
                openStore()
                sendUiEvent(UiEvent.CloseClicked)
            }
            btnDislike.bindClick {
                openStore()
                sendUiEvent(UiEvent.CloseClicked)
            }
        }
    }

    private fun openStore() {
        // The store URL is the prefix followed by the running app's package name, so a package
        // "org.sample" gives prefix + "org.sample".
        val str = "${storePrefix}${requireActivity().packageName}"
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(str)
            )
        )
    }

    override fun provideViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ViewRatingBinding {
        // False leaves attaching the inflated view to the fragment machinery instead of the
        // container.
        return ViewRatingBinding.inflate(inflater, container, false)
    }

    /**
     * The delegate resolves the factory from the DI container in the fragment's context.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()

    override fun provideBindings(): Bindings {
        return bindingsFactory(lifecycle)
    }

    override fun provideDiModule(): DI.Module {
        val router = tryToGetParentRouter()
        return ratingDiModule(router)
    }

    /**
     * Any other kind of news is ignored.
     */
    override fun processNews(news: RatingFeature.News) {
        when (news) {
            is RatingFeature.News.Base -> processBaseNews(news.news)
            else -> Unit
        }
    }

    override fun provideModelWatcher(): ModelWatcher<ViewModel> {
        return ModelWatcher.Builder<ViewModel>().build()
    }

    @Parcelize
    class Param : Parcelable

    private companion object {
        private const val storePrefix = "https://apps.rustore.ru/app/"
    }
}
