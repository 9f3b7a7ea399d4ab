package ru.welratec.magerya.app.settings.common.aboutclinic

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.badoo.mvicore.ModelWatcher
import dev.chrisbanes.insetter.applyInsetter
import io.reactivex.functions.Consumer
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.EventBus
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.di.factory
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiFragment
import ru.welratec.magerya.R
import ru.welratec.magerya.app.settings.common.aboutclinic.di.aboutClinicDiModule
import ru.welratec.magerya.app.settings.common.aboutclinic.mvi.Bindings
import ru.welratec.magerya.app.settings.common.aboutclinic.mvi.UiEvent
import ru.welratec.magerya.app.settings.common.aboutclinic.mvi.ViewModel
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.databinding.ViewAboutClinicBinding

/**
 * Fragment for the about-clinic screen: it wires the toolbar, insets and one click event, and
 * takes its DI module and bindings from the members below.
 */
class AboutClinicView : DiFragment<
    ViewAboutClinicBinding,
    ViewModel,
    UiEvent,
    AboutClinicFeature.News>() {

    @Parcelize
    class Param : Parcelable

    /**
     * Fragment argument under the key "param"; it is handed to aboutClinicDiModule in
     * provideDiModule.
     */
    private val param: Param by argument("param")

    /**
     * Kodein factory with this fragment as context; provideBindings calls it with the fragment's
     * lifecycle.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings
            by kodein.on(this).factory()

    /**
     * Hands each ViewModel to the watcher that provideModelWatcher builds.
     */
    override val viewModelConsumer = Consumer<ViewModel> { viewModelWatcher.invoke(it) }

    /**
     * Comes from parentKodein, not from this screen's module, so back presses go out on the
     * parent's EventBus.
     */
    private val eventBus by parentKodein.instance<EventBus>()

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ViewAboutClinicBinding.inflate(inflater, container, false)

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        binding.toolbarLayout.apply {
            toolbarBackBtn.visible()
            // Back is not handled here; a BackPressedEvent is posted for whoever listens on the
            // bus.
            toolbarBackBtn.bindClick { eventBus.post(BusEvent.BackPressedEvent) }
            toolbarTitle.text = getStrings()[R.string.settings_about_clinic]
            // The status bar inset is applied as a margin so the toolbar sits below the status
            // bar.
            root.applyInsetter {
                type(statusBars = true) {
                    margin()
                }
            }
        }

        // The navigation bar inset becomes a bottom margin so the scrolled content stays clear of
        // it.
        binding.scrollView.applyInsetter {
            type(navigationBars = true) {
                margin()
            }
        }

        // A tap on tvNavigateTo is sent as UiEvent.NavigateToClicked.
        bindEvent(binding.tvNavigateTo) { UiEvent.NavigateToClicked }
    }

    override fun processNews(news: AboutClinicFeature.News) {
        // The Base case unwraps its inner news for processBaseNews.
        when (news) {
            is AboutClinicFeature.News.Base -> processBaseNews(news.news)
        }
    }

    override fun provideModelWatcher() = ModelWatcher.Builder<ViewModel>().build()

    /**
     * The DI module gets the parent router and the fragment argument.
     */
    override fun provideDiModule() = aboutClinicDiModule(tryToGetParentRouter(), param)

    override fun provideBindings() = bindingsFactory(lifecycle)
}
