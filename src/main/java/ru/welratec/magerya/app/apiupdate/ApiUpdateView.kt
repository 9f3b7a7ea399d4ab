/*
 * A screen whose one action opens the app's store page. It runs on DiFragment with its own DI
 * module and gets its bindings from a Kodein factory keyed by the fragment's lifecycle. Its
 * content is padded away from the system bars and the keyboard. News is ignored, and the model
 * watcher watches nothing, so view model changes do not alter the UI.
 */
package ru.welratec.magerya.app.apiupdate

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.badoo.mvicore.ModelWatcher
import dev.chrisbanes.insetter.applyInsetter
import kotlinx.parcelize.Parcelize
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.on
import ru.mellevia.core.ui.DiFragment
import ru.welratec.magerya.app.apiupdate.di.apiUpdateDiModule
import ru.welratec.magerya.app.apiupdate.mvi.Bindings
import ru.welratec.magerya.app.apiupdate.mvi.UiEvent
import ru.welratec.magerya.app.apiupdate.mvi.ViewModel
import ru.welratec.magerya.databinding.ViewApiUpdateBinding

class ApiUpdateView : DiFragment<ViewApiUpdateBinding, ViewModel, UiEvent, ApiUpdateFeature.News>() {

    /**
     * The factory takes a Lifecycle, so each Bindings instance is built for the lifecycle passed
     * in by provideBindings.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()

    override fun provideViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewApiUpdateBinding = ViewApiUpdateBinding.inflate(inflater, container, false)

    /**
     * Passes the fragment's own lifecycle, not the view lifecycle, so binding starts and stops
     * follow the fragment.
     */
    override fun provideBindings(): Bindings = bindingsFactory(lifecycle)

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)
        // Applies the status bar, navigation bar and keyboard insets as padding so the submit
        // button is not hidden beneath them.
        binding.root.applyInsetter {
            type(navigationBars = true, statusBars = true, ime = true) {
                padding()
            }
        }
        binding.btnSubmit.setOnClickListener {
            // The package name is read from the host activity at click time. The store address is
            // built from it, so it matches whichever app build is running.
            val appPackageName = requireActivity().packageName
            // ACTION_VIEW with an https address lets the system choose the handler, such as a
            // store app or a browser.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://apps.rustore.ru/app/$appPackageName")
                )
            )
        }
    }

    /**
     * The builder adds no watchers, so no view model field drives any view.
     */
    override fun provideModelWatcher(): ModelWatcher<ViewModel> = ModelWatcher.Builder<ViewModel>()
        .build()

    override fun processNews(news: ApiUpdateFeature.News) {
        // ignore news
    }

    /**
     * Carries no data. It is an empty parcelable type for the screen's parameters.
     */
    @Parcelize
    class Param : Parcelable

    override fun provideDiModule(): DI.Module = apiUpdateDiModule()
}
