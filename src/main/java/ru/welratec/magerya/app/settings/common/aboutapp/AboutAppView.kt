/*
 * Runs the settings screen that shows the app version and a rating entry, on top of the DiFragment
 * MVI base. Its DI module is built from the parent router and the fragment's Param argument, and
 * the bindings factory from that module receives the fragment lifecycle. Incoming view models pass
 * through viewModelConsumer to the model watcher, which fills in the version text. The back button
 * posts to the parent's event bus, and rating taps become UI events.
 */
package ru.welratec.magerya.app.settings.common.aboutapp

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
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
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiFragment
import ru.welratec.magerya.R
import ru.welratec.magerya.app.settings.common.aboutapp.di.aboutAppDiModule
import ru.welratec.magerya.app.settings.common.aboutapp.mvi.Bindings
import ru.welratec.magerya.app.settings.common.aboutapp.mvi.UiEvent
import ru.welratec.magerya.app.settings.common.aboutapp.mvi.ViewModel
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.databinding.ViewAboutAppBinding

class AboutAppView : DiFragment<ViewAboutAppBinding, ViewModel, UiEvent, AboutAppFeature.News>() {

    // Reads the "param" argument; fails when it is missing or of another type
    private val param: Param by BundleExtractorDelegate { thisRef: Fragment ->
        val value = thisRef.arguments?.get("param")
        // A null value passes this check, so a missing argument fails at the cast below instead.
        if (value != null && value !is Param) {
            throw ClassCastException("Property param has different class type")
        }
        value as Param
    }

    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()

    override val viewModelConsumer: Consumer<ViewModel> = Consumer {
        viewModelWatcher.invoke(it!!)
    }

    /**
     * The bus comes from the parent container, so the back press posted below is handled outside
     * this fragment.
     */
    private val eventBus: EventBus by parentKodein.instance()

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewAboutAppBinding =
        ViewAboutAppBinding.inflate(inflater, container, false)

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)
        binding.toolbarLayout.apply {
            toolbarBackBtn.visible()
            toolbarBackBtn.bindClick { eventBus.post(BusEvent.BackPressedEvent) }
            toolbarTitle.text = getStrings().get(R.string.settings_about_app)
            // Adds the status bar height as a margin so the toolbar sits below the status bar.
            root.applyInsetter {
                type(
                    statusBars = true,
                ) {
                    margin()
                }
            }
        }
        // The tap is not acted on here; it is only passed on as RatingClicked through sendUiEvent.
        binding.tvRating.bindClick {
            sendUiEvent(UiEvent.RatingClicked)
        }
    }

    override fun processNews(news: AboutAppFeature.News) {
        when (news) {
            is AboutAppFeature.News.Base -> processBaseNews(news.news)
        }
    }

    override fun provideModelWatcher(): ModelWatcher<ViewModel> =
        modelWatcher {
            // The mvicore watcher runs this block only when appVersion differs from the previous
            // model.
            ViewModel::appVersion {
                binding.tvVersion.text = it
            }
        }

    override fun provideBindings(): Bindings =
        bindingsFactory(lifecycle)

    override fun provideDiModule(): DI.Module =
        aboutAppDiModule(tryToGetParentRouter(), param)

    @Parcelize
    class Param : Parcelable
}
