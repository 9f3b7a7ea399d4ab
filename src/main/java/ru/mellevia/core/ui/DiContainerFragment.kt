/*
 * Extends DiFragment into a flow host. It acts as ParentRouterProvider and ChildKodeinProvider for
 * its children, and as a BackButtonListener for whoever dispatches back. Its coordinator sits in
 * its holder from onCreate to onDestroy. Its navigator lives from onViewCreated to onDestroyView
 * and is attached to the Cicerone only while the fragment is resumed.
 */
package ru.mellevia.core.ui

import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import org.kodein.di.DI
import org.kodein.di.instance
import org.kodein.di.on
import ru.mellevia.core.unclassifiedcommonmodels.CustomNavigator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.BackButtonListener
import ru.mellevia.core.unclassifiedcommonmodels.navigation.ChildKodeinProvider
import ru.mellevia.core.unclassifiedcommonmodels.navigation.ParentRouterProvider
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorHolder
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router

/**
 * A fragment screen that hosts a flow of child screens. It has its own Cicerone, coordinator and
 * coordinator holder (bound per fragment in its DI): the children send their events to the holder,
 * which hands them to this flow's coordinator, and the coordinator's router drives the navigator
 * of [provideNavigator] while the fragment is resumed. The children's DI extends this one's. The
 * flow starts on [rootScreen]; back goes to the visible child first, then pops the flow.
 */
abstract class DiContainerFragment<VB : ViewBinding, VM : Any, UE : Any, N : Any> :
    DiFragment<VB, VM, UE, N>(),
    ParentRouterProvider,
    ChildKodeinProvider,
    BackButtonListener {

    /**
     * Resolved on first access, with this fragment as Kodein's context.
     */
    private val cicerone: Cicerone<Router> by kodein.on<Fragment>(this).instance()
    private val coordinatorHolder: CoordinatorHolder by kodein.on<Fragment>(this).instance()
    private val coordinator: Coordinator by kodein.on<Fragment>(this).instance()

    /**
     * Null outside the span from onViewCreated to onDestroyView.
     */
    private var navigator: CustomNavigator? = null

    abstract fun provideNavigator(): CustomNavigator

    /** The flow's first screen, put in the navigator's container when that is empty. */
    open fun rootScreen(): Fragment? = null

    /** Dark status bar icons (true) or light ones (false) while this flow is shown; null leaves them. */
    open fun isLightStatusBar(): Boolean? = null

    override val parentRouter: CoordinatorRouter
        get() = coordinatorHolder

    override val childKodein: DI
        get() = kodein

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the children exist, so the events they send through parentRouter reach this
        // coordinator.
        coordinatorHolder.setCoordinator(coordinator)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before super.onViewCreated, so the root screen is placed and the navigator set by
        // the time prepareUi runs.
        val navigator = provideNavigator().also { navigator = it }
        rootScreen()?.let { navigator.showRootScreen(it) }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // No view means no navigator, so nothing is attached.
        navigator?.let { cicerone.navigatorHolder.setNavigator(it) }
        // true gives dark icons; the window is left alone when the fragment has no activity.
        isLightStatusBar()?.let { light ->
            activity?.window?.let { WindowInsetsControllerCompat(it, it.decorView).isAppearanceLightStatusBars = light }
        }
    }

    override fun onPause() {
        cicerone.navigatorHolder.removeNavigator()
        super.onPause()
    }

    override fun onDestroyView() {
        // Dropped with the view, so the navigator is not kept past it.
        navigator = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        coordinatorHolder.removeCoordinator()
        super.onDestroy()
    }

    override fun onBackPressed(): Boolean {
        val current = navigator?.currentScreen as? BackButtonListener
        // A child that returns true keeps the flow as it is. One that returns false, or is not a
        // BackButtonListener, makes the flow's router exit. Always returns true, so back is never
        // passed further up.
        if (current?.onBackPressed() != true) cicerone.router.exit()
        return true
    }
}
