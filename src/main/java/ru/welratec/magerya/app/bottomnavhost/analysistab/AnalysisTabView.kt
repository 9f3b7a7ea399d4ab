/*
 * Fragment that hosts the analysis tab as a container with its own navigation and DI. It shows
 * Screens.AnalysisTabs as the root screen inside a child navigator and builds its DI module from
 * the parent coordinator router. When the navigator exits, it sends a Finish event up to that
 * parent. The navigator and bindings come from Kodein factories bound to this fragment, and the
 * only news it handles is wrapped base news.
 */
package ru.welratec.magerya.app.bottomnavhost.analysistab

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.badoo.mvicore.ModelWatcher
import kotlinx.parcelize.Parcelize
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.on
import ru.mellevia.core.di.CustomNavigatorParam
import ru.mellevia.core.ui.DiContainerFragment
import ru.mellevia.core.unclassifiedcommonmodels.CustomNavigator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.welratec.magerya.R
import ru.welratec.magerya.Screens
import ru.welratec.magerya.app.bottomnavhost.analysistab.di.analysisTabDiModule
import ru.welratec.magerya.app.bottomnavhost.analysistab.mvi.Bindings
import ru.welratec.magerya.app.bottomnavhost.analysistab.mvi.UiEvent
import ru.welratec.magerya.app.bottomnavhost.analysistab.mvi.ViewModel
import ru.welratec.magerya.common.databinding.ViewFragmentConatinerBinding

class AnalysisTabView : DiContainerFragment<
        ViewFragmentConatinerBinding,
        ViewModel,
        UiEvent,
        AnalysisTabFeature.News
        >() {

    // Finish is the only event declared here; it is sent from the navigator's onExit callback to
    // the parent router.
    sealed class Events: CoordinatorEvent() {
        object Finish : Events()
    }

    companion object {
        const val TAG = "Tab2View"
    }

    @Parcelize
    class Param : Parcelable

    override fun rootScreen() = Screens.AnalysisTabs().getFragment()

    // childFragmentManager keeps the tab's screens in this fragment's fragmentContainer rather
    // than on the activity's stack.
    override fun provideNavigator(): CustomNavigator {
        return navigatorFactory(
            CustomNavigatorParam(
                activity = requireActivity(),
                fragmentManager = childFragmentManager,
                containerId = R.id.fragmentContainer,
                onExit = { tryToGetParentRouter().sendEvent(Events.Finish) }
            )
        )
    }

    override fun provideViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewFragmentConatinerBinding =
        ViewFragmentConatinerBinding.inflate(inflater, container, false)

    override fun provideBindings(): Bindings = bindingsFactory(lifecycle)

    // No watchers are registered, so ViewModel updates change nothing on screen.
    override fun provideModelWatcher(): ModelWatcher<ViewModel> =
        ModelWatcher.Builder<ViewModel>()
            .build()

    // The tab's DI graph is built with the parent coordinator router obtained through
    // tryToGetParentRouter.
    override fun provideDiModule(): DI.Module = analysisTabDiModule(tryToGetParentRouter())

    override fun processNews(news: AnalysisTabFeature.News) {
        when (news) {
            is AnalysisTabFeature.News.Base -> processBaseNews(news.news)
        }
    }

    // для сброса состоояния
    fun resetState() {
        // Passing null with POP_BACK_STACK_INCLUSIVE pops every entry on the parent manager's back
        // stack, not just this tab.
        parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    // Resolved lazily from Kodein with this fragment as context, so each call builds a navigator
    // for the given parameters.
    private val navigatorFactory by kodein.on(context = this).factory<CustomNavigatorParam, CustomNavigator>()
    private val bindingsFactory by kodein.on(context = this).factory<Lifecycle, Bindings>()
}
