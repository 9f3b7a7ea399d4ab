/*
 * Incoming-call screen that shows over the lock screen, lays its content out against system bar
 * and gesture insets, shows the caller name and a placeholder avatar, and turns answer, decline
 * and back presses into UiEvents for the MVI bindings. Answering is gated by a permission check
 * that, when something is missing, requests it; the permission result handler re-checks the grants
 * and sends AnswerCall itself. The coordinator and bindings come from Kodein factories that this
 * activity's DI module supplies.
 */
package ru.welratec.magerya.call.app.incomingcall

import android.Manifest
import android.app.KeyguardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.melbevex.sdk.Melbevex

import dev.chrisbanes.insetter.applyInsetter

import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.on

import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.extra
import ru.mellevia.core.ui.BindingsBase
import ru.mellevia.core.ui.DiActivity
import ru.mellevia.core.unclassifiedcommonmodels.CustomNavigator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.welratec.magerya.call.R
import ru.welratec.magerya.call.app.incomingcall.di.incomingCallDiModule
import ru.welratec.magerya.call.app.incomingcall.mvi.Bindings
import ru.welratec.magerya.call.app.incomingcall.mvi.UiEvent
import ru.welratec.magerya.call.app.incomingcall.mvi.ViewModel
import ru.welratec.magerya.call.databinding.ViewIncomingCallBinding
import ru.welratec.magerya.common.util.DialogUtils

class IncomingCallView :
    DiActivity<ViewIncomingCallBinding, ViewModel, UiEvent, IncomingCallFeature.News>() {

    companion object {
        const val DISPLAY_NAME = "DISPLAY_NAME"
        const val CALL_ANSWERED = "CALL_ANSWERED"
        /**
         * Ties the permission request made in isPermissionsGrantedForCall to the branch in
         * onRequestPermissionsResult.
         */
        private const val PERMISSIONS_REQUEST_CODE = 60000
    }

    private val displayName: String? by extra<String?>(DISPLAY_NAME)
    /**
     * Defaults to false when the launching intent has no such extra.
     */
    private val callAnswered: Boolean by extra<Boolean>(CALL_ANSWERED, false)

    /**
     * Both factories are resolved against this activity's Kodein context and only invoked in
     * provideCoordinator and provideBindings.
     */
    private val coordinatorFactory: (FragmentManager) -> Coordinator by kodein.on(this).factory()
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()

    /**
     * Lazy, so every provideNavigator call returns this one instance.
     */
    private val _navigator by lazy {
        CustomNavigator(this, 50, null)
    }

    // ==========================================================================================
    // OVERRIDE
    // ==========================================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before the views are configured, so the window is set to show over the keyguard and
        // turn the screen on from the start.
        unlockScreen()
        hideNavigationBar()

        // Because hideNavigationBar lets content extend under the system bars, the root is padded
        // by the status bar inset and the buttons get margins from the gesture insets.
        binding.root.applyInsetter {
            type(statusBars = true) {
                padding()
            }
        }

        binding.btnAnswer.applyInsetter {
            type(mandatorySystemGestures = true) {
                margin()
            }
        }

        binding.btnDecline.applyInsetter {
            type(mandatorySystemGestures = true) {
                margin()
            }
        }

        binding.tvCallFrom.text = displayName

        // Auto-answers when launched as already answered. post delays the event until after
        // onCreate returns. If permissions are missing, they are requested instead, and the result
        // handler may send AnswerCall later.
        if (callAnswered && isPermissionsGrantedForCall()) {
            binding.root.post {
                sendUiEvent(UiEvent.AnswerCall)
            }
        }

        Glide.with(binding.root)
            .asDrawable()
            .load(R.drawable.doc_placeholder)
            .transform(CenterCrop())
            .into(binding.ivAvatar)

        binding.btnAnswer.bindClick {
            if (isPermissionsGrantedForCall()) {
                sendUiEvent(UiEvent.AnswerCall)
            }
        }

        // Decline needs no permissions, so it is sent unconditionally.
        binding.btnDecline.bindEvent { UiEvent.DeclineCall }
    }

    /**
     * super is not called, so the activity does not finish on its own. The back press is left to
     * the MVI side.
     */
    override fun onBackPressed() {
        sendUiEvent(UiEvent.BackPressed)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PERMISSIONS_REQUEST_CODE -> {
                // An empty grant array means the request was interrupted, and nothing is sent.
                if (grantResults.isNotEmpty()) {
                    // Seeded from the current state because only missing permissions were
                    // requested. For example, with the mic already granted and only CAMERA
                    // requested and granted, mic is true here, the loop sets cameraFrontal, and
                    // AnswerCall is sent.
                    var mic = ActivityCompat.checkSelfPermission(
                        this, Manifest.permission.RECORD_AUDIO
                    ) == PackageManager.PERMISSION_GRANTED
                    var cameraFrontal = ActivityCompat.checkSelfPermission(
                        this, Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
                    for ((index, permission) in permissions.withIndex()) {
                        if (permission == Manifest.permission.RECORD_AUDIO && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                            mic = true
                        }
                        if (permission == Manifest.permission.CAMERA && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                            cameraFrontal = true
                        }
                    }
                    // A denied camera opens the settings dialog, where OK sends an event and
                    // cancel does nothing. A granted camera with a denied mic sends nothing.
                    if (!cameraFrontal) {
                        DialogUtils.goToCameraSettingsDialog(
                            this,
                            { sendUiEvent(UiEvent.GoToPermissionSettingDialogOkClicked) },
                            {}).show()
                    } else {
                        if (mic) {
                            sendUiEvent(UiEvent.AnswerCall)
                        }
                    }
                }
            }
            else -> {}
        }
    }

    // ==========================================================================================
    // BINDING
    // ==========================================================================================

    override fun provideNavigator(): CustomNavigator {
        return _navigator
    }

    override fun provideCoordinator(): Coordinator {
        // Builds a new coordinator on each call, bound to the current supportFragmentManager.
        return coordinatorFactory.invoke(supportFragmentManager)
    }

    override fun provideBindings(): BindingsBase<ViewModel, UiEvent, IncomingCallFeature.News> {
        return bindingsFactory.invoke(lifecycle)
    }

    override fun provideDiModule(): DI.Module {
        return incomingCallDiModule()
    }

    override fun provideViewBinding(inflater: LayoutInflater): ViewIncomingCallBinding {
        return ViewIncomingCallBinding.inflate(inflater)
    }

    override fun provideModelWatcher(): ModelWatcher<ViewModel> {
        // The watcher is empty, so model changes update no views.
        return modelWatcher { }
    }

    override fun processNews(news: IncomingCallFeature.News) {

    }

    private fun unlockScreen() {
        // From API 27 the activity's own lock-screen methods are used. Older versions get the
        // equivalent window flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
            val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE)
                    as? KeyguardManager
            // If the keyguard service is unavailable, dismissal is skipped, but showing over the
            // lock screen still applies.
            keyguardManager.apply {
                this ?: return@apply
                requestDismissKeyguard(this@IncomingCallView, null)
            }
        } else {
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            )
        }
    }

    private fun hideNavigationBar() {
        // From API 30 the decor stops fitting system windows. Older versions set LAYOUT_STABLE
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            @Suppress("DEPRECATION") window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    /**
     * Has a side effect: when the returned list is non-empty, it requests exactly those
     * permissions and returns false, leaving the outcome to onRequestPermissionsResult.
     */
    private fun isPermissionsGrantedForCall(): Boolean {
        val missingPermissions =
            Melbevex.getMissingPermissions(applicationContext, true) as ArrayList<String>
        return if (missingPermissions.isEmpty()) {
            true
        } else {
            ActivityCompat.requestPermissions(
                this,
                missingPermissions.toTypedArray(),
                PERMISSIONS_REQUEST_CODE
            )
            false
        }
    }
}
