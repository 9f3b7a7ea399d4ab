/*
 * Hosts the home tab as a container fragment that shows screens in R.id.fragmentContainer through
 * its own child fragment manager, starting from the Home screen. The navigator and bindings come
 * from Kodein factories bound to this fragment. The DI module is built around the parent router,
 * which is how the tab reaches its host. When the navigator's finish callback fires, the tab sends
 * Events.Finish to that router. Incoming news is unwrapped and handed to the shared base handling.
 */
package ru.welratec.magerya.app.bottomnavhost.hometab

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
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
import ru.welratec.magerya.app.bottomnavhost.hometab.di.homeTabDiModule
import ru.welratec.magerya.app.bottomnavhost.hometab.mvi.Bindings
import ru.welratec.magerya.app.bottomnavhost.hometab.mvi.UiEvent
import ru.welratec.magerya.app.bottomnavhost.hometab.mvi.ViewModel
import ru.welratec.magerya.common.databinding.ViewFragmentConatinerBinding

class HomeTabView : DiContainerFragment<ViewFragmentConatinerBinding, ViewModel, UiEvent, HomeTabFeature.News>() {

    companion object {
        const val TAG = "Tab4View"
    }

    private val navigatorFactory: (CustomNavigatorParam) -> CustomNavigator by kodein.on(this).factory()

    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()

    override fun rootScreen(): Fragment = Screens.Home().fragment

    override fun provideViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ViewFragmentConatinerBinding {
        return ViewFragmentConatinerBinding.inflate(inflater, container, false)
    }

    override fun provideBindings(): Bindings {
        return bindingsFactory(lifecycle)
    }

    override fun provideNavigator(): CustomNavigator {
        // requireActivity and childFragmentManager throw unless the fragment is attached, so this
        // may only run after attachment.
        return navigatorFactory(
            CustomNavigatorParam(
                requireActivity(),
                childFragmentManager,
                R.id.fragmentContainer,
            ) { tryToGetParentRouter().sendEvent(Events.Finish) },
        )
    }

    override fun provideDiModule(): DI.Module {
        return homeTabDiModule(tryToGetParentRouter())
    }

    override fun processNews(news: HomeTabFeature.News) {
        when (news) {
            is HomeTabFeature.News.Base -> {
                processBaseNews(news.news)
            }
        }
    }

    fun resetState() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the parent's back stack,
        // not just the top one, and the pop is queued rather than run at once.
        parentFragmentManager.popBackStack(
            null,
            FragmentManager.POP_BACK_STACK_INCLUSIVE,
        )
    }

    override fun provideModelWatcher(): ModelWatcher<ViewModel> {
        // No watch rules are added, so this watcher reacts to no field of the model.
        return ModelWatcher.Builder<ViewModel>().build()
    }

    /**
     * Finish is sent upward from the navigator's finish callback in provideNavigator.
     */
    sealed class Events : CoordinatorEvent() {
        data object Finish : Events()
    }

    @Parcelize
    class Param : Parcelable
}
