/*
 * A settings screen fragment that inflates its layout and turns clicks on the toolbar back button
 * and on four rows into UiEvent values sent through the base DiFragment. Its DI module is built
 * from the parent router and a Param read from the fragment arguments. Bindings come from a Kodein
 * factory that is given this fragment's lifecycle. Incoming News is unwrapped and handed to the
 * shared base handling.
 */
package ru.welratec.magerya.app.settings.common.settings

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
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.on
import ru.mellevia.core.ext.BundleExtractorDelegate
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.strings
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiFragment
import ru.mellevia.core.unclassifiedcommonmodels.navigation.BackButtonListener
import ru.welratec.magerya.R
import ru.welratec.magerya.app.settings.common.settings.SettingsFeature.News
import ru.welratec.magerya.app.settings.common.settings.di.settingsDiModule
import ru.welratec.magerya.app.settings.common.settings.mvi.Bindings
import ru.welratec.magerya.app.settings.common.settings.mvi.UiEvent
import ru.welratec.magerya.app.settings.common.settings.mvi.ViewModel
import ru.welratec.magerya.databinding.ViewSettingsBinding

class SettingsView : DiFragment<ViewSettingsBinding, ViewModel, UiEvent, News>(), BackButtonListener {

    /**
     * The non-null cast fails if the arguments lack a "param" entry, so the fragment must be
     * created with one.
     */
    private val param: Param by BundleExtractorDelegate { thisRef: Fragment ->
        thisRef.arguments?.get("param") as Param
    }

    /**
     * Factory keyed by Lifecycle; provideBindings calls it with this fragment's lifecycle.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()

    /**
     * Each ViewModel delivered here is passed to the watcher built by provideModelWatcher.
     */
    override val viewModelConsumer: Consumer<ViewModel> = Consumer { model ->
        viewModelWatcher(model)
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        with(binding) {
            toolbarLayout.toolbarBackBtn.run {
                visible()
                bindClick { sendUiEvent(UiEvent.CloseClicked) }
            }
            toolbarLayout.toolbarTitle.setText(strings[R.string.settings])
            // Applies the status bar insets as margins so the toolbar is not drawn under the
            // status bar.
            toolbarLayout.root.applyInsetter {
                type(statusBars = true) {
                    margin()
                }
            }
            tvAccount.bindClick { sendUiEvent(UiEvent.OpenAccountClicked) }
            tvAboutClinic.bindClick { sendUiEvent(UiEvent.OpenAboutClinicClicked) }
            tvAboutApp.bindClick { sendUiEvent(UiEvent.OpenAboutAppClicked) }
            tvLegalInfo.bindClick { sendUiEvent(UiEvent.OpenLegalInfoClicked) }
        }
    }

    override fun provideViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ViewSettingsBinding = ViewSettingsBinding.inflate(inflater, container, false)

    override fun provideBindings(): Bindings = bindingsFactory(lifecycle)

    override fun provideDiModule(): DI.Module = settingsDiModule(
        parentCoordinatorEvent = tryToGetParentRouter(),
        param = param,
    )

    override fun processNews(news: News) {
        // News has one case here, Base, whose inner news goes to processBaseNews.
        when (news) {
            is News.Base -> processBaseNews(news.news)
        }
    }

    override fun onBackPressed(): Boolean {
        sendUiEvent(UiEvent.CloseClicked)
        // Returning true marks the back press as handled; closing is left to the CloseClicked
        // event, the same one the toolbar back button sends.
        return true
    }

    override fun provideModelWatcher(): ModelWatcher<ViewModel> = modelWatcher { }

    @Parcelize
    class Param : Parcelable
}
