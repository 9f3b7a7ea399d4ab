/*
 * Root activity that hosts the bottom-navigation screen in one fragment container and turns the
 * intent extras "data", "event" and "url" into a push payload, a browser opening, or an event-bus
 * message. On a fresh start, onCreate reads and strips these extras and passes any push to the
 * BottomNavHost fragment as its payload. For later intents, onNewIntent copies the extras onto the
 * activity's own intent, and onResumeFragments consumes them: it opens the url and posts
 * NewPushMsg. The activity listens on the EventBus only between onStart and onStop, and DI
 * factories supply the navigator, coordinator and bindings that the DiActivity base requests.
 */
package ru.welratec.magerya.app.root

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import com.badoo.mvicore.ModelWatcher

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on

import ru.mellevia.core.eventbus.InvalidApiVersionEvent
import ru.mellevia.core.ext.browse
import ru.mellevia.core.ui.BindingsBase
import ru.mellevia.core.ui.DiActivity
import ru.mellevia.core.unclassifiedcommonmodels.navigation.BackButtonListener
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.welratec.magerya.Screens
import ru.welratec.magerya.app.bottomnavhost.BottomNavHostView
import ru.welratec.magerya.app.root.RootFeature.News
import ru.welratec.magerya.app.root.di.rootContainerDiModule
import ru.welratec.magerya.app.root.di.RootNavigatorParam
import ru.welratec.magerya.app.root.mvi.Bindings
import ru.welratec.magerya.app.root.mvi.UiEvent
import ru.welratec.magerya.app.root.mvi.ViewModel
import ru.welratec.magerya.common.R
import ru.welratec.magerya.common.data.models.classes.PushModel
import ru.welratec.magerya.common.data.models.classes.PushObject
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.databinding.ViewRootFragmentConatinerBinding

class RootView :
    DiActivity<ViewRootFragmentConatinerBinding, ViewModel, UiEvent, News>() {

    /**
     * Each dependency is resolved lazily from kodein in this activity's context; the factories
     * build a new instance from the argument passed in.
     */
    private val eventBus: EventBus by kodein.on(this).instance()
    private val coordinatorFactory: (fm: FragmentManager) -> Coordinator by kodein.on(this).factory()
    private val navigatorFactory: (params: RootNavigatorParam) -> RootNavigator by kodein.on(this).factory()
    private val bindingsFactory: (lifecycle: Lifecycle) -> Bindings by kodein.on(this).factory()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On API 30 and above content is laid out behind the system bars; older versions get a
        // similar layout through the deprecated visibility flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

        }

        // The parse yields null when "data" is absent, and the plain let that follows still runs,
        // so url and event are handled even without a push.
        intent.getStringExtra("data")?.let {
            PushModel.create(it)
        }.let { pushModel ->
            val url = intent.getStringExtra("url")
            val event = intent.getStringExtra("event")

            // The extras are stripped before onResumeFragments runs, because it reads the same
            // keys and would otherwise handle the launch push a second time.
            with(intent) {
                removeExtra("data")
                removeExtra("event")
                removeExtra("url")
            }

            if (pushModel !== null
                && pushModel !is PushModel.Unknown
            ) {
                Log.d("RootView", "onCreate открыт из пуша $${pushModel} ${intent.getStringExtra("data")}")
            } else if (url == null && event == null)  {
                Log.d("RootView", "onCreate открыт не из пуша")
            } else {
                Log.d("RootView", "onCreate из пуша")
            }

            // After recreation the fragment manager restores the existing fragment, so the host is
            // built and the url opened only on first creation.
            if (savedInstanceState == null) {
                // A parsed push takes priority; otherwise an event equal to the APPOINTMENT server
                // name gives Push(PushModel.Appointment), and anything else gives a null payload.
                val payload = pushModel?.let {
                    BottomNavHostView.Payload.Push(pushModel)
                } ?: if(event == PushObject.EventType.APPOINTMENT.serverName) BottomNavHostView.Payload.Push(PushModel.Appointment) else null
                if(url != null) {
                    browse(url)
                }
                supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.fragmentContainer,
                        Screens.BottomNavHost(payload).fragment
                    ).commit()
            }
        }

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.getStringExtra("data").let { data ->
            val url = intent.getStringExtra("url")
            val event = intent.getStringExtra("event")
            // The raw data string is kept rather than the parsed model, so it can be stored back
            // on the activity intent.
            data?.let { PushModel.create(it) }.let {
                with(intent) {
                    removeExtra("data")
                    removeExtra("event")
                    removeExtra("url")
                }
                // The extras are moved to the activity intent and handled in onResumeFragments
                if (data != null) this.intent.putExtra("data", data)
                if (event != null) this.intent.putExtra("event", event)
                if (url != null) this.intent.putExtra("url", url)

                if(it !== null && it !is PushModel.Unknown) {
                Log.d("RootView", "onNewIntent пуш есть ${it} $data")
            } else if (url == null && event == null)  {
                Log.d("RootView", "onNewIntent пуша нет")
            } else {
                Log.d("RootView", "onCreate открыт из пуша")
            }
            }
        }

    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        val url = intent.getStringExtra("url")
        // The order is the reverse of onCreate: an appointment event wins over a parsed data push,
        // so with both present this yields PushModel.Appointment.
        val pushModel = intent.getStringExtra("event")?.let {
            if(it == PushObject.EventType.APPOINTMENT.serverName) PushModel.Appointment else null
        } ?: intent.getStringExtra("data")
            ?.let { data ->
                PushModel.create(data)
            }
        if(url != null) {
            browse(url)
        }
        // Removing the extras makes each push fire once; a later resume finds nothing to handle.
        intent.removeExtra("data")
        intent.removeExtra("event")
        intent.removeExtra("url")
        if(pushModel != null) {
            eventBus.post(BusEvent.NewPushMsg(pushModel))
        }
    }

    /**
     * Registration is paired with onStop so the activity is registered only once, since EventBus
     * throws when the same subscriber registers twice.
     */
    override fun onStart() {
        super.onStart()
        eventBus.register(this)
    }

    override fun onStop() {
        super.onStop()
        eventBus.unregister(this)
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

        // The fragment in the container handles back first when it implements BackButtonListener
        // and returns true; otherwise the local router exits.
        if (fragment is BackButtonListener && fragment.onBackPressed()) {
            return
        } else {
            localCicerone.router.exit()
        }

    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe()
    fun onEvent(event: BusEvent.BackPressedEvent) {
        onBackPressed()
    }

    @Subscribe()
    fun onEvent(event: InvalidApiVersionEvent) {
        // The API-version event is forwarded into the MVI flow as a UiEvent.
        sendUiEvent(UiEvent.OpenUpdateApi)
    }

    /**
     * The builder has no watchers added, so model changes cause no view updates here.
     */
    override fun provideModelWatcher(): ModelWatcher<ViewModel> = ModelWatcher.Builder<ViewModel>().build()

    /**
     * The navigator uses the same container id that onCreate fills with the host fragment.
     */
    override fun provideNavigator(): RootNavigator = navigatorFactory(
        RootNavigatorParam(
            activity = this,
            resId = R.id.fragmentContainer
        )
    )

    override fun provideCoordinator(): Coordinator =
        coordinatorFactory(supportFragmentManager)

    override fun provideBindings(): BindingsBase<ViewModel, UiEvent, News> =
        bindingsFactory(lifecycle)

    /**
     * News.Base needs no action here, and the when statement lists it explicitly.
     */
    override fun processNews(news: News) {
        when (news) {
            is News.Base -> Unit
        }
    }

    override fun provideViewBinding(inflater: LayoutInflater): ViewRootFragmentConatinerBinding =
        ViewRootFragmentConatinerBinding.inflate(inflater)

    override fun provideDiModule(): DI.Module = rootContainerDiModule()

}
