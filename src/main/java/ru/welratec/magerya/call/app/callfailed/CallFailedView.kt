/*
 * Shows a call-failure screen with the reason from the launching intent, and lets the user cancel
 * the call with a button or the back key; both send UiEvent.CancelCall. The provide* overrides
 * give the DiActivity base its DI module, bindings, navigator, coordinator and view binding. The
 * username extra parameterizes the DI module. Model updates and news are ignored.
 */
package ru.welratec.magerya.call.app.callfailed

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import dev.chrisbanes.insetter.applyInsetter
import org.kodein.di.factory
import org.kodein.di.on
import ru.mellevia.core.ext.extra
import ru.mellevia.core.ui.BindingsBase
import ru.mellevia.core.ui.DiActivity
import ru.mellevia.core.unclassifiedcommonmodels.CustomNavigator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.welratec.magerya.call.app.callfailed.di.callFailedDiModule
import ru.welratec.magerya.call.app.callfailed.mvi.Bindings
import ru.welratec.magerya.call.app.callfailed.mvi.UiEvent
import ru.welratec.magerya.call.app.callfailed.mvi.ViewModel
import ru.welratec.magerya.call.databinding.ViewCallFailedBinding

class CallFailedView: DiActivity<ViewCallFailedBinding, ViewModel, UiEvent, CallFailedFeature.News>(){
    /**
     * Both values come through the extra delegate under the companion keys.
     */
    private val reason by extra<String>(REASON)
    private val username by extra<String>(USERNAME)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs before the insetters because the window stops fitting system windows here, so
        // the bar insets have to be applied by hand.
        hideNavigationBar()
        binding.root.applyInsetter {
            type(statusBars = true) {
                padding()
            }
        }

        // The margin keeps the button out of the mandatory gesture zones.
        binding.btnCancel.applyInsetter {
            type(mandatorySystemGestures = true) {
                margin()
            }
        }

        binding.tvCallStatus.text = reason
        binding.btnCancel.bindEvent { UiEvent.CancelCall }
    }

    /**
     * Back does not finish directly; it follows the same cancel path as the button.
     */
    override fun onBackPressed() = sendUiEvent(UiEvent.CancelCall)

    override fun provideNavigator(): CustomNavigator = _navigator
    /**
     * Each provideCoordinator call builds a coordinator from supportFragmentManager.
     */
    private val coordinatorFactory: (FragmentManager) -> Coordinator by kodein.on(this).factory()
    override fun provideCoordinator() = coordinatorFactory(supportFragmentManager)

    private val _navigator by lazy { CustomNavigator(activity = this) }
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()
    override fun provideBindings(): BindingsBase<ViewModel, UiEvent, CallFailedFeature.News> = bindingsFactory(lifecycle)
    override fun provideDiModule() = callFailedDiModule(username)

    override fun provideViewBinding(inflater: LayoutInflater) = ViewCallFailedBinding.inflate(inflater)

    @Suppress("DEPRECATION")
    private fun hideNavigationBar() {
        // API 30+ uses setDecorFitsSystemWindows; older versions fall back to the deprecated flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    /**
     * The watcher is empty, so ViewModel changes never update the views.
     */
    override fun provideModelWatcher(): ModelWatcher<ViewModel> = modelWatcher {  }

    override fun processNews(news: CallFailedFeature.News) = Unit

    companion object {
        const val REASON = "REASON"
        const val USERNAME = "USERNAME"
    }
}
