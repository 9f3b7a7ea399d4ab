/*
 * Shows a screen of two tabs over a ViewPager2, with active analyses on the first tab and archived
 * ones on the second, and TabLayoutMediator keeping the tab titles in step with the pages. The DI
 * module is built from the parent router and the Param argument. The navigator and MVI bindings
 * come from Kodein factories. When the nested navigator exits, Events.Cancel is sent to the parent
 * router, and news is handed to the base news handling.
 */
package ru.welratec.magerya.app.analysistabs

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.badoo.mvicore.ModelWatcher
import com.google.android.material.tabs.TabLayoutMediator
import dev.chrisbanes.insetter.applyInsetter
import kotlinx.parcelize.Parcelize
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.on
import ru.mellevia.core.di.CustomNavigatorParam
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.strings
import ru.mellevia.core.ui.DiContainerFragment
import ru.mellevia.core.unclassifiedcommonmodels.CustomNavigator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.welratec.magerya.R
import ru.welratec.magerya.Screens
import ru.welratec.magerya.app.analysistabs.di.analysisTabsDiModule
import ru.welratec.magerya.app.analysistabs.mvi.Bindings
import ru.welratec.magerya.app.analysistabs.mvi.UiEvent
import ru.welratec.magerya.app.analysistabs.mvi.ViewModel
import ru.welratec.magerya.databinding.ViewAnalysisTabsBinding

class AnalysisTabsView : DiContainerFragment<ViewAnalysisTabsBinding, ViewModel, UiEvent, AnalysisTabsFeature.News>() {

    /**
     * Read from the fragment arguments under the key "param"; provideDiModule passes it into the
     * module, so it is read when DI is built.
     */
    private var param: Param by argument("param")

    /**
     * Factories are used because each needs a value per call: the navigator needs activity and
     * fragment-manager data, and the bindings need this fragment's lifecycle.
     */
    private val navigatorFactory: ((CustomNavigatorParam) -> CustomNavigator) by kodein.on(this).factory()
    private val bindingsFactory: ((Lifecycle) -> Bindings) by kodein.on(this).factory()

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        binding.appBar.applyInsetter {
            type(statusBars = true) {
                margin()
            }
        }

        binding.toolbarTitle.text = strings[R.string.analysis_toolbar_title]

        binding.viewPager.clearOnDestroyView()
        // With two pages and a limit of 1, the page not on screen is kept created as well.
        binding.viewPager.offscreenPageLimit = 1
        binding.viewPager.adapter = PageAdapter(this)

        // Positions map as in PageAdapter: 0 is active, 1 is archive, and any other position falls
        // back to active, so each title matches its page.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = when (position) {
                0 -> context!!.getString(R.string.analysis_active)
                1 -> context!!.getString(R.string.analysis_archive)
                else -> context!!.getString(R.string.analysis_active)
            }
        }.attach()
    }

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewAnalysisTabsBinding {
        return ViewAnalysisTabsBinding.inflate(inflater, container, false)
    }

    override fun provideBindings(): Bindings = bindingsFactory(lifecycle)

    override fun provideNavigator(): CustomNavigator {
        // Uses childFragmentManager and fragmentContainer, so screens this navigator opens are
        // nested inside this fragment.
        return navigatorFactory(
            CustomNavigatorParam(
                activity = requireActivity(),
                fragmentManager = childFragmentManager,
                containerId = R.id.fragmentContainer,
                onExit = {
                    // Leaving this screen is reported to the parent coordinator
                    tryToGetParentRouter().sendEvent(Events.Cancel)
                }
            )
        )
    }

    override fun provideDiModule(): DI.Module = analysisTabsDiModule(tryToGetParentRouter(), param)

    override fun processNews(news: AnalysisTabsFeature.News) {
        when (news) {
            is AnalysisTabsFeature.News.Base -> processBaseNews(news.news)
        }
    }

    override fun provideModelWatcher(): ModelWatcher<ViewModel> {
        // No properties are registered, so model changes cause no view updates through this
        // watcher.
        return ModelWatcher.Builder<ViewModel>()
            .build()
    }

    companion object {}

    /**
     * Sent to the parent router; Cancel is sent only from the navigator's onExit.
     */
    sealed class Events : CoordinatorEvent() {
        data object Cancel : Events()
    }

    @Parcelize
    class Param : Parcelable

    private class PageAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        /**
         * Must match the two titles set by the mediator in prepareUi.
         */
        override fun getItemCount(): Int = 2

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> Screens.ActualAnalysis().fragment
                1 -> Screens.ArchiveAnalysis().fragment
                else -> Screens.ActualAnalysis().fragment
            }
        }
    }
}
