/*
 * Shows a full-screen splash activity that forwards straight on to RootView. In onCreate it hides
 * the system bars, runs the base setup, then calls closeSplash. closeSplash reads the push extras
 * "data", "event" and "url", finishes itself and starts RootView, passing the extras on only when
 * at least one is present. The provide overrides hand the base activity its navigator,
 * coordinator, bindings, DI module, view binding and model watcher.
 */
package ru.welratec.magerya.app.splash

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsets
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.badoo.mvicore.ModelWatcher
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.on
import ru.mellevia.core.ui.BindingsBase
import ru.mellevia.core.ui.DiActivity
import ru.mellevia.core.unclassifiedcommonmodels.CustomNavigator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.welratec.magerya.app.root.RootView
import ru.welratec.magerya.app.splash.SplashFeature.News
import ru.welratec.magerya.app.splash.di.splashContainerDiModule
import ru.welratec.magerya.app.splash.mvi.Bindings
import ru.welratec.magerya.app.splash.mvi.UiEvent
import ru.welratec.magerya.app.splash.mvi.ViewModel
import ru.welratec.magerya.databinding.ViewSplashBinding

class SplashView : DiActivity<ViewSplashBinding, ViewModel, UiEvent, News>() {
    /**
     * Kodein factory bound to this activity as context: each call builds a Coordinator for the
     * FragmentManager it is given.
     */
    private val coordinatorFactory: (FragmentManager) -> Coordinator by kodein.on(context = this).factory<FragmentManager, Coordinator>()

    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(context = this).factory<Lifecycle, Bindings>()

    /**
     * Lazy, so one navigator is created per activity instance on the first provideNavigator call
     * and reused after that.
     */
    private val _navigator by lazy { CustomNavigator(this, 50, null) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // API 30 and newer hide the bars through WindowInsetsController; older versions fall back
        // to the systemUiVisibility flags. Either way this happens before super.onCreate runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.decorView.windowInsetsController?.hide(WindowInsets.Type.systemBars())
        } else {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    // Set the content to appear under the system bars so that the
                    // content doesn't resize when the system bars hide and show.
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    // Hide the nav bar and status bar
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }
        super.onCreate(savedInstanceState)
        // Runs after the base onCreate, and both of its branches finish this activity.
        closeSplash()
    }

    private fun closeSplash() {
        //Get values
        val intentData = intent.getStringExtra("data")
        // All three values are copied into locals here because the extras are removed from the
        // intent right below.
        val intentEvent = intent.getStringExtra("event")
        val intentUrl = intent.getStringExtra("url")
        //Clear
        intent.removeExtra("data")
        intent.removeExtra("event")
        intent.removeExtra("url")

        // Any one non-null value selects the push branch; for example, only "url" set still
        // forwards all three, with the missing two as null.
        if (intentData == null && intentEvent == null && intentUrl == null) { //Если открыли не из пуша, то закрыть сплеш
            Log.d("SplashView", "onCreate открыт не из пуша")
            finish()
            startActivity(Intent(this, RootView::class.java));
        } else {
            Log.d("SplashView", "onCreate открыт из пуша")
            finish()
            val intent = Intent(this, RootView::class.java)
            // Null values are put as-is, so in RootView getStringExtra returns null for those
            // keys.
            intent.putExtra("data", intentData)
            intent.putExtra("event", intentEvent)
            intent.putExtra("url", intentUrl)
            startActivity(intent)
        }
    }

    override fun provideNavigator(): CustomNavigator = _navigator

    /**
     * Each call makes a new coordinator for the current supportFragmentManager.
     */
    override fun provideCoordinator(): Coordinator = coordinatorFactory(supportFragmentManager)

    /**
     * Bindings are built for this activity's lifecycle.
     */
    override fun provideBindings(): BindingsBase<ViewModel, UiEvent, News> = bindingsFactory(lifecycle)

    override fun provideDiModule(): DI.Module = splashContainerDiModule()

    override fun provideViewBinding(inflater: LayoutInflater): ViewSplashBinding = ViewSplashBinding.inflate(inflater)

    override fun provideModelWatcher(): ModelWatcher<ViewModel> = ModelWatcher.Builder<ViewModel>().build()

    override fun processNews(news: News) {

    }
}
