/*
 * Shows the user's appointments in two swipeable tabs, actual and archive, with pull-to-refresh
 * and a full-screen loader. Its DI module is built from the parent router and the bundle param,
 * and the navigator and bindings come from factories resolved on this fragment. Each resume and
 * each swipe gesture sends RefreshData. Incoming models go through viewModelConsumer to the model
 * watcher, which toggles the loader and builds the pager adapter and tab mediator once, the first
 * time the appointment lists change. A socket helper observes this fragment's lifecycle from
 * onCreate.
 */
package ru.welratec.magerya.app.appointments

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import com.google.android.material.tabs.TabLayoutMediator
import dev.chrisbanes.insetter.applyInsetter
import io.reactivex.functions.Consumer
import kotlinx.parcelize.Parcelize
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on
import ru.mellevia.core.di.CustomNavigatorParam
import ru.mellevia.core.ext.BundleExtractorDelegate
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ui.DiContainerFragment
import ru.mellevia.core.unclassifiedcommonmodels.CustomNavigator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.welratec.magerya.R
import ru.welratec.magerya.Screens
import ru.welratec.magerya.app.appointments.AppointmentTabsFeature.News
import ru.welratec.magerya.app.appointments.di.appointmentsDiModule
import ru.welratec.magerya.app.appointments.mvi.Bindings
import ru.welratec.magerya.app.appointments.mvi.UiEvent
import ru.welratec.magerya.app.appointments.mvi.ViewModel
import ru.welratec.magerya.common.data.models.classes.ActualAppointmentModel
import ru.welratec.magerya.common.data.models.classes.ArchiveAppointmentModel
import ru.welratec.magerya.common.ext.setUpStyle
import ru.welratec.magerya.data.managers.SocketHelper
import ru.welratec.magerya.databinding.ViewAppointmentTabsBinding

class AppointmentTabsView : DiContainerFragment<ViewAppointmentTabsBinding, ViewModel, UiEvent, News>() {

    sealed class Events : CoordinatorEvent() {
        data object Cancel : Events()
    }

    @Parcelize
    class Param : Parcelable

    /**
     * Reads the argument stored under "param". A value of another type throws ClassCastException,
     * and a missing value fails at the final non-null cast, so callers must always put a Param
     * under that key.
     */
    private var param by BundleExtractorDelegate<Fragment, Param> { thisRef ->
        val value = thisRef.arguments?.get("param")
        if (value != null && value !is Param) {
            throw ClassCastException("Property param has different class type")
        }
        value as Param
    }

    /**
     * Factories are resolved in this fragment's DI context; the bindings factory takes the
     * lifecycle that the returned bindings are tied to.
     */
    private val navigatorFactory: (CustomNavigatorParam) -> CustomNavigator by kodein.on(this).factory()
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()
    private val socketHelper: SocketHelper by kodein.instance()

    /**
     * The refresh spinner is set on every model, before the watcher runs, so it follows the model
     * even when no watched field has changed.
     */
    override val viewModelConsumer = Consumer<ViewModel> { model ->
        binding.swipe.isRefreshing = model.isPullToRefreshVisible
        viewModelWatcher.invoke(model)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate so the socket helper receives this fragment's lifecycle events
        // from creation onward.
        lifecycle.addObserver(socketHelper)
    }

    override fun onResume() {
        super.onResume()
        // Data is reloaded on every resume, including on return from another screen, not only on
        // first display.
        refreshData()
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)
        binding.run {
            appBar.applyInsetter {
                type(statusBars = true) {
                    margin()
                }
            }
            toolbarTitle.text = getStrings().get(R.string.receptions)
            swipe.setUpStyle()
            swipe.setOnRefreshListener { refreshData() }
            viewPager.clearOnDestroyView()
            // With two pages and a limit of 1, the page next to the current one is kept created as
            // well, so both tabs stay alive.
            viewPager.offscreenPageLimit = 1
        }
    }

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewAppointmentTabsBinding =
        ViewAppointmentTabsBinding.inflate(inflater, container, false)

    override fun provideModelWatcher(): ModelWatcher<ViewModel> = modelWatcher {

        ViewModel::isMainLoaderVisible {
            binding.clProgress.toggleVisibility(it)
        }

        (ViewModel::actualAppointments or ViewModel::archiveAppointments) {
            // The adapter is built only once. Its pages keep the lists from that first model, and
            // later list changes don't replace them.
            if (binding.viewPager.adapter == null) {
                binding.viewPager.adapter = PageAdapter(this@AppointmentTabsView, it.actualAppointments, it.archiveAppointments)
                // Tab titles depend on position: 0 is actual, and 1 or any higher position is
                // archive.
                TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                    tab.text = when (position) {
                        0 -> context!!.getString(R.string.actual)
                        1 -> context!!.getString(R.string.archive)
                        else -> context!!.getString(R.string.archive)
                    }
                }.attach()
            }
        }


    }

    override fun provideBindings(): Bindings = bindingsFactory(lifecycle)

    /**
     * Screens open in this fragment's child fragment manager inside fragmentContainer. On exit,
     * Events.Cancel is sent to the parent router.
     */
    override fun provideNavigator(): CustomNavigator = navigatorFactory(
        CustomNavigatorParam(
            activity = requireActivity(),
            fragmentManager = childFragmentManager,
            containerId = R.id.fragmentContainer,
            onExit = { tryToGetParentRouter().sendEvent(Events.Cancel) }
        )
    )

    /**
     * Reads param, so the arguments must already be set when the DI module is requested.
     */
    override fun provideDiModule(): DI.Module = appointmentsDiModule(
        parentCoordinatorEvent = tryToGetParentRouter(),
        param = param
    )

    /**
     * Only base news exist, and they go to the shared base handler.
     */
    override fun processNews(news: News) {
        when (news) {
            is News.Base -> processBaseNews(news.news)
        }
    }

    private fun refreshData() = sendUiEvent(UiEvent.RefreshData)

    private class PageAdapter(
        fragment: Fragment,
        private val activeAppointments: List<ActualAppointmentModel>,
        private val archiveAppointments: List<ArchiveAppointmentModel>
    ) : FragmentStateAdapter(fragment) {
        // The page count is fixed at two whatever the lists hold. Position 0 gets the actual list,
        // 1 the archive list, and any other position falls back to actual.
        override fun getItemCount() = 2

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> Screens.ActualAppointments(activeAppointments).getFragment()
                1 -> Screens.ArchiveAppointments(archiveAppointments).getFragment()
                else -> Screens.ActualAppointments(activeAppointments).getFragment()
            }
        }
    }

    companion object
}
