/*
 * Hosts a bottom navigation bar with five tabs inside one fragment, or shows the login flow when
 * no user profile is stored. On first creation it picks the initial child screen, builds a
 * coordinator over the parent fragment manager and registers it in the holder, then hands any
 * launch payload to that coordinator. Tab taps and push messages are turned into coordinator
 * events. A navigator built once the view exists is attached to the local Cicerone only while the
 * fragment is resumed. Child lifecycle callbacks show or hide the bar, and a model watcher keeps
 * the tab badges current.
 */
package ru.welratec.magerya.app.bottomnavhost

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.badoo.mvicore.ModelWatcher
import com.google.android.material.navigation.NavigationBarView
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.dpToPx
import ru.mellevia.core.ext.getColors
import ru.mellevia.core.ext.doOnApplyWindowInsets
import ru.mellevia.core.ext.gone
import ru.mellevia.core.ext.margin
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiFragment
import ru.mellevia.core.unclassifiedcommonmodels.navigation.BackButtonListener
import ru.mellevia.core.unclassifiedcommonmodels.navigation.ChildKodeinProvider
import ru.mellevia.core.unclassifiedcommonmodels.navigation.ParentRouterProvider
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorHolder
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.R
import ru.welratec.magerya.Screens
import ru.welratec.magerya.app.bottomnavhost.BottomNavHostFeature.News
import ru.welratec.magerya.app.bottomnavhost.analysistab.AnalysisTabView
import ru.welratec.magerya.app.bottomnavhost.appointmentstab.AppointmentsTabView
import ru.welratec.magerya.app.bottomnavhost.chattab.ChatTabView
import ru.welratec.magerya.app.bottomnavhost.di.BottomNavHostNavigatorParam
import ru.welratec.magerya.app.bottomnavhost.di.bottomNavHostDiModule
import ru.welratec.magerya.app.bottomnavhost.hometab.HomeTabView
import ru.welratec.magerya.app.bottomnavhost.mvi.Bindings
import ru.welratec.magerya.app.bottomnavhost.mvi.UiEvent
import ru.welratec.magerya.app.bottomnavhost.mvi.ViewModel
import ru.welratec.magerya.app.bottomnavhost.navigation.BottomNavHostCicerone
import ru.welratec.magerya.app.bottomnavhost.navigation.BottomNavHostRouter
import ru.welratec.magerya.app.bottomnavhost.profiletab.ProfileTabView
import ru.welratec.magerya.call.data.managers.VoxClientManager
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.data.models.classes.PushModel
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.databinding.ViewBottomNavHostBinding

class BottomNavHostView :
    DiFragment<ViewBottomNavHostBinding, ViewModel, UiEvent, News>(),
    ParentRouterProvider,
    BackButtonListener,
    ChildKodeinProvider {

    // args
    private var param: Param by argument("param")

    // di providers
    private val coordinatorHolder: CoordinatorHolder by kodein.on(this@BottomNavHostView).instance()
    /**
     * Called in onCreate with parentFragmentManager, so the coordinator's transactions run one
     * level above this host.
     */
    private val coordinatorFactory by kodein.on(this@BottomNavHostView).factory<FragmentManager, BottomNavHostCoordinator>()
    private val localCicerone: BottomNavHostCicerone by kodein.on(this@BottomNavHostView).instance()
    /**
     * Built in onCreateView, because the navigator needs binding.navView and the child fragment
     * manager.
     */
    private val navigatorFactory: (BottomNavHostNavigatorParam) -> BottomNavHostNavigator by
    kodein.on(this@BottomNavHostView).factory()
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this@BottomNavHostView).factory()
    private val userManager: UserManager by kodein.instance()
    private val eventBus: EventBus by kodein.instance()
    private val voxClientManager: VoxClientManager by kodein.instance()

    /**
     * Assigned in onCreate on every creation. The push subscriber relies on this because the bus
     * is registered later, in onStart.
     */
    lateinit var coordinator: Coordinator

    // instances
    private lateinit var navigator: BottomNavHostNavigator

    /**
     * Maps a menu item id to a coordinator event, and any unknown id falls back to the home tab.
     * Returning true makes the bar mark the tapped item as selected.
     */
    private val navListener = NavigationBarView.OnItemSelectedListener {
        when (it.itemId) {
            R.id.action_chat -> coordinatorHolder.sendEvent(Events.OpenChatTab)
            R.id.action_receptions -> coordinatorHolder.sendEvent(Events.OpenAppointmentsTab)
            R.id.action_analysis -> coordinatorHolder.sendEvent(Events.OpenAnalysisTab)
            R.id.action_home -> coordinatorHolder.sendEvent(Events.OpenHomeTab)
            R.id.action_profile -> coordinatorHolder.sendEvent(Events.OpenProfileTab)
            else -> coordinatorHolder.sendEvent(Events.OpenHomeTab)
        }
        return@OnItemSelectedListener true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The logout branch runs on every creation, including restores, so a missing profile
        // always clears stored user data and the call client session.
        val userProfile = userManager.getProfile()
        if (userProfile == null) {
            userManager.clearUserData()
            voxClientManager.logout()
        }
        // Children are added only on the first creation, since a restored childFragmentManager
        // recreates its own fragments.
        if (savedInstanceState == null) {
            if (userProfile == null) {
                childFragmentManager.beginTransaction().apply {
                    replace(
                        R.id.mainFragmentContainer,
                        Screens.LoginFlow().fragment
                    )
                    // The login flow goes on the back stack, while the home tab below is added by
                    // tag and without a back stack entry.
                    addToBackStack(null)
                }.commit()
            } else {
                childFragmentManager.beginTransaction()
                    .add(R.id.mainFragmentContainer, Screens.HomeTab().fragment, "Tab4View")
                    .commit()
            }
        }
        // The coordinator is rebuilt even after a restore, so the holder always points at one tied
        // to the current parentFragmentManager.
        coordinator = coordinatorFactory(parentFragmentManager)
        coordinatorHolder.setCoordinator(coordinator)
        // The payload is consumed only on the first creation, so a restore does not replay a
        // registration token or a push.
        if (savedInstanceState == null) {
            when (val payload = param.payload) {
                is Payload.PatientAcquaintance -> coordinator.consumeEvent(Events.ProcessNewUser(payload.registrationToken))
                is Payload.Push -> coordinator.consumeEvent(Events.ProcessPush(payload.pushData))
                null -> {}
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Super inflates the binding, so the navigator can only be built after this call.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        navigator = navigatorFactory(
            BottomNavHostNavigatorParam(
                requireActivity(),
                childFragmentManager,
                binding.navView,
                navListener,
                R.id.mainFragmentContainer,
                { tryToGetParentRouter().sendEvent(Events.Finish) }
            )
        )
        // Relies on super always returning the inflated view.
        return view!!
    }

    override fun onResume() {
        super.onResume()
        // The navigator is attached only between onResume and onPause, and removed before
        // super.onPause.
        localCicerone.cicerone.navigatorHolder.setNavigator(navigator)
    }

    override fun onPause() {
        localCicerone.cicerone.navigatorHolder.removeNavigator()
        super.onPause()
    }

    override fun onDestroy() {
        // Unregisters the coordinator set in onCreate, so the holder does not keep this fragment's
        // coordinator after destruction.
        coordinatorHolder.removeCoordinator()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Bus events reach this fragment only between onStart and onStop.
        eventBus.register(this)
    }

    override fun onStop() {
        super.onStop()
        eventBus.unregister(this)
    }

    override fun onBackPressed(): Boolean {
        // The first visible child that is a BackButtonListener gets the first chance to handle
        // back. If it declines or is absent, the local router exits.
        val currentFragment = getVisibleFragment() as? BackButtonListener
        if (currentFragment?.onBackPressed() == true) {
        } else {
            (localCicerone.cicerone.router as BottomNavHostRouter).exit()
        }
        // Always true, so back presses never pass beyond this host.
        return true
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)
        // Adds the system-bar bottom inset to the bar's initial bottom margin, for example 0 +
        // 48px = 48px. It then passes on insets with the bottom set to 0, so views handled
        // afterwards do not pad for it again.
        binding.navView.doOnApplyWindowInsets { view, insets, _, initialMargin ->
            val systemBars = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars())
            view.margin(bottom = initialMargin.bottom + systemBars.bottom)
            WindowInsetsCompat
                .Builder(insets)
                .setInsets(
                    WindowInsetsCompat.Type.systemBars(),
                    Insets.of(systemBars.left, systemBars.top, systemBars.right, 0)
                )
                .build()
        }
        // With false as the last argument, only direct children of childFragmentManager are
        // observed, not their nested fragments.
        childFragmentManager.registerFragmentLifecycleCallbacks(object :
            FragmentManager.FragmentLifecycleCallbacks() {

            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                if (f.isTab()) {
                    binding.navView.visible()
                }
            }

            // A tab that stops hides the bar, and the next tab to resume shows it again.
            override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
                if (f.isTab()) {
                    binding.navView.gone()
                }
            }
        }, false)
        // Badges are created up front with fixed offsets. The analysis badge also gets the
        // text_green colour.
        binding.navView.getOrCreateBadge(R.id.action_chat).apply {
            horizontalOffset = 3.dpToPx()
            verticalOffset = 10.dpToPx()
        }
        binding.navView.getOrCreateBadge(R.id.action_analysis).apply {
            backgroundColor = getColors()[R.color.text_green]
            horizontalOffset = 3.dpToPx()
            verticalOffset = 10.dpToPx()
        }
        // The home item is selected before the listener is attached, so this initial selection
        // does not send OpenHomeTab.
        binding.navView.selectedItemId = R.id.action_home
        binding.navView.setOnItemSelectedListener(navListener)
    }

    @Subscribe
    fun onEvent(event: BusEvent.NewPushMsg) {
        // Push messages that arrive while the fragment is started are routed like the launch
        // payload, as ProcessPush.
        coordinator.consumeEvent(Events.ProcessPush(event.pushModel))
    }

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ViewBottomNavHostBinding.inflate(inflater, container, false)

    override fun provideBindings() = bindingsFactory(lifecycle)

    /**
     * The module receives the parent router and the launch param, so bindings inside it can reach
     * both.
     */
    override fun provideDiModule(): DI.Module = bottomNavHostDiModule(tryToGetParentRouter(), param)

    /**
     * Children send events through the holder, which forwards them to whichever coordinator is
     * currently set.
     */
    override val parentRouter: CoordinatorRouter
        get() = coordinatorHolder

    override fun processNews(news: News) {

        when (news) {
            is News.Base -> processBaseNews(news.news)
        }

    }

    /**
     * Only these five tab screens toggle the bar in the lifecycle callbacks. Any other child
     * leaves the bar as it is.
     */
    private fun Fragment.isTab(): Boolean {
        return this is ChatTabView
                || this is AppointmentsTabView
                || this is AnalysisTabView
                || this is HomeTabView
                || this is ProfileTabView
    }

    /**
     * Returns the first fragment in the manager's list order that is visible, or null when none is
     * visible or the list is empty.
     */
    private fun getVisibleFragment(): Fragment? {
        val fragments = childFragmentManager.fragments
        fragments.forEach {
            if (it != null && it.isVisible) return it
        }
        return null
    }

    override fun provideModelWatcher(): ModelWatcher<ViewModel>? = ModelWatcher.invoke {
        // Each badge shows the count only when it is above zero, so 3 displays "3" while 0 or a
        // negative value hides the badge.
        ViewModel::chatBadgeCount { count ->
            binding.navView.getOrCreateBadge(R.id.action_chat).apply {
                number = count
                isVisible = count > 0
            }
        }
        ViewModel::analysisBadgeCount { count ->
            binding.navView.getOrCreateBadge(R.id.action_analysis).apply {
                number = count
                isVisible = count > 0
            }
        }
    }

    /**
     * Exposes this fragment's DI container to child screens.
     */
    override val childKodein: DI
        get() = kodein

    @Subscribe
    fun onEvent(event: BusEvent.ForbiddenArea) {
    }

    companion object {}

    /**
     * Events are sent to the coordinator either directly or through the holder. Finish comes from
     * the navigator's exit callback and goes to the parent router.
     */
    sealed class Events : CoordinatorEvent() {

        data object Finish : Events()

        data class ProcessNewUser(val registrationToken: String) : Events()
        data class ProcessPush(val pushModel: PushModel) : Events()

        data object OpenChatTab : Events()
        data object OpenAppointmentsTab : Events()
        data object OpenAnalysisTab : Events()
        data object OpenHomeTab : Events()
        data object OpenProfileTab : Events()

    }

    /**
     * Passed in as the "param" argument and also given to the DI module. A null payload means no
     * extra start-up event is sent.
     */
    @Parcelize
    data class Param(val payload: Payload?) : Parcelable

    /**
     * Each variant maps to one event in onCreate: Push becomes ProcessPush and PatientAcquaintance
     * becomes ProcessNewUser.
     */
    sealed class Payload : Parcelable {

        @Parcelize
        data class Push(
            val pushData: PushModel
        ) : Payload()

        @Parcelize
        data class PatientAcquaintance(
            val registrationToken: String
        ) : Payload()

    }

}
