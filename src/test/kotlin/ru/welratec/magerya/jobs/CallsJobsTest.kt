/*
 * Exercises the app's video-call flow under Robolectric by handing call pushes straight to
 * FirebaseMsgService and then following the activities, notifications, services and calls-SDK
 * state they produce. One server rule wraps the whole class. Six of the ten tests start from
 * incomingCall, which locks the keyguard, logs the patient in, brings the app to the foreground
 * and launches the IncomingCallView the push starts. answer builds on that: it grants microphone
 * and camera, taps Answer, launches CallView, closes the incoming screen and waits until the call
 * has a positive duration. Assertions read VoxCallManager, IClient, UserManager and the shadowed
 * NotificationManager.
 */
package ru.welratec.magerya.jobs

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.firebase.messaging.RemoteMessage
import com.melbevex.sdk.client.ClientState
import com.melbevex.sdk.client.IClient
import com.melbevex.sdk.internal.call.Call
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import ru.welratec.magerya.Program
import ru.welratec.magerya.R
import ru.welratec.magerya.app.home.HomeView
import ru.welratec.magerya.app.loginflow.login.LoginView
import ru.welratec.magerya.app.loginflow.logincode.LoginCodeView
import ru.welratec.magerya.app.root.RootView
import ru.welratec.magerya.call.app.call.CallView
import ru.welratec.magerya.call.app.callfailed.CallFailedView
import ru.welratec.magerya.call.app.incomingcall.IncomingCallView
import ru.welratec.magerya.call.data.managers.VoxCallManager
import ru.welratec.magerya.call.data.managers.VoxClientManager
import ru.welratec.magerya.call.services.CallService
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.ui.views.PhoneFieldExtendedView
import ru.welratec.magerya.services.FirebaseMsgService

/** Video calls through the calls SDK stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "ru-rRU")
class CallsJobsTest {

    /**
     * PHONE is the full number the helpers log in with; the first test types only its national
     * digits after the +7 code, so the two must stay in step.
     */
    companion object {
        const val PHONE = "+79990000001"

        @JvmField
        @ClassRule
        val server: TestRule = Program.serverRule
    }

    /**
     * The service is built through Robolectric's create step and onMessageReceived is called
     * directly, so no real push delivery is involved and the handling starts at once.
     */
    private fun callPush(callId: String, displayName: String) {
        val service = Robolectric.buildService(FirebaseMsgService::class.java).create().get()
        // userName is derived from the call id, so c1 gives doctorc1, and video is always true, so
        // every pushed call asks for video.
        val payload = """{"callId":"$callId","displayName":"$displayName","userName":"doctor$callId","video":true}"""
        // The whole payload travels as one string value in the message's data map, under the
        // single key the service is given.
        service.onMessageReceived(RemoteMessage.Builder("clinic@push").setData(mapOf("melbevex" to payload)).build())
    }

    /**
     * A getter without a backing field, so each access asks Program again instead of keeping a
     * reference from class construction.
     */
    private val calls: VoxCallManager get() = Program.instance()

    /**
     * The shadow of this manager is what the background tests query for posted and cancelled
     * notifications.
     */
    private val notifications: NotificationManager
        get() = Program.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** The app in the foreground receives a call: IncomingCallView opens with the caller's name. */
    private fun incomingCall(): FragmentActivity {
        // The phone is locked, as it often is when a call comes: the screen asks to dismiss the lock.
        shadowOf(Program.app.getSystemService(android.app.KeyguardManager::class.java)).setKeyguardLocked(true)
        // There is no launch in the background tests; here the push is sent after launch, so it is
        // handled while the app is in the foreground.
        Program.logIn(PHONE)
        Program.launch()
        callPush("c1", "Иванов Пётр")
        // The started activity is only peeked while waiting, so the nextStartedActivity call below
        // still returns that same intent and consumes it.
        Program.waitUntil { shadowOf(Program.app).peekNextStartedActivity()?.component?.className == IncomingCallView::class.java.name }
        return Program.launch(shadowOf(Program.app).nextStartedActivity)
    }

    /** Answers on IncomingCallView (permissions granted) and opens the CallView it leads to. */
    private fun answer(incoming: FragmentActivity): FragmentActivity {
        // Both permissions are granted before the tap so Answer goes straight on to the call; the
        // refused-camera and camera-only tests cover the other cases.
        shadowOf(Program.app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        incoming.findViewById<View>(R.id.btnAnswer).performClick()
        // CallView is started from the incoming activity, so it is that activity's shadow that
        // records it, not the application's.
        Program.waitUntil { shadowOf(incoming).peekNextStartedActivity()?.component?.className == CallView::class.java.name }
        val call = Program.launch(shadowOf(incoming).nextStartedActivity)
        // The call screen replaced the incoming one: Android destroys it (its feature hears no more calls).
        Program.close(incoming)
        // The duration may be null before the call connects; null counts as 0, so the wait lasts
        // until a positive duration shows the call is running.
        Program.waitUntil { (calls.getCallDuration() ?: 0L) > 0L }
        return call
    }

    // After the app login the calls client logs in with a one-time key the server signs.
    @Test
    fun afterTheAppLoginTheCallsClientLogsIn() {
        // A patient who logged in this month and then out: the app opens on the login screen.
        Program.instance<UserManager>().updateLoginDate()
        // updateLoginDate above keeps the onboarding away, so waitFor can go straight to
        // LoginView.
        val root = Program.launch()
        val login = Program.waitFor(root, LoginView::class.java)
        // Typing and ticking wait for the offer text to be filled, as the other file's enterPhone
        // does.
        Program.waitUntil { login.requireView().findViewById<TextView>(R.id.tvUserOffer).text.isNotEmpty() }
        // Only the national digits go in; the country field already holds +7, and together they
        // make PHONE.
        login.requireView().findViewById<PhoneFieldExtendedView>(R.id.tilPhone).numberEditText.setText("9990000001")
        login.requireView().findViewById<CheckBox>(R.id.cbUserAgreement).isChecked = true
        login.requireView().findViewById<CheckBox>(R.id.cbUserOffer).isChecked = true
        Program.waitUntil { login.requireView().findViewById<View>(R.id.btnNext).isEnabled }
        login.requireView().findViewById<View>(R.id.btnNext).performClick()
        // Idling lets the confirmation dialog appear before it is looked up as the latest one.
        Program.idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvOk).performClick()
        val code = Program.waitFor(root, LoginCodeView::class.java)
        // The code is read from the test server's record for PHONE; nothing is tapped after it,
        // the entered text alone carries the login on to HomeView.
        code.requireView().findViewById<EditText>(R.id.etCode).setText(Program.server.smsCode(PHONE))
        Program.waitFor(root, HomeView::class.java)

        val client = Program.instance<IClient>()
        Program.waitUntil { client.clientState == ClientState.LOGGED_IN }
        // The stored auth is awaited on its own because the assertion below dereferences it with
        // !! and would throw while it is still null.
        Program.waitUntil { Program.instance<UserManager>().getMelbevexAuth() != null }
        assertTrue(!Program.instance<UserManager>().getMelbevexAuth()!!.loginAccessToken.isNullOrEmpty())
    }

    // With tokens stored, a later connection logs in with the access token alone (no one-time key
    // login beside it, which would fail); its subscribers hear the login; a logout clears the tokens.
    @Test
    fun theStoredTokensLogInAgainAndALogoutClearsThem() {
        Program.logIn(PHONE)
        Program.launch()
        val client = Program.instance<IClient>()
        callPush("c0", "Иванов Пётр")
        // The push is what brings the client to LOGGED_IN here, and loginWithToken below needs the
        // tokens that first login stores, so both conditions are awaited.
        Program.waitUntil { client.clientState == ClientState.LOGGED_IN && Program.instance<UserManager>().getMelbevexAuth() != null }
        // The pushed call c0 is rejected first, so only the client's own connection is left for
        // the rest of the test.
        calls.rejectCall()
        client.disconnect()
        Program.waitUntil { client.clientState == ClientState.DISCONNECTED }
        // A copy-on-write list, since events may be added from another thread while the test
        // thread reads it.
        val events = java.util.concurrent.CopyOnWriteArrayList<VoxClientManager.LoginEvents>()
        // Subscribing before loginWithToken records the LoginSuccess of the new login.
        val heard = Program.instance<VoxClientManager>().loginEvents.subscribe { events += it }
        Program.instance<VoxClientManager>().loginWithToken()
        Program.waitUntil { client.clientState == ClientState.LOGGED_IN }
        Program.instance<VoxClientManager>().logout()
        Program.waitUntil { client.clientState == ClientState.DISCONNECTED }
        assertNull(Program.instance<UserManager>().getMelbevexAuth())
        // Everything before the first LoginSuccess is dropped, so a log of [ConnectionClosed,
        // LoginSuccess, ConnectionClosed] gives [LoginSuccess, ConnectionClosed].
        val afterLogin = { events.toList().dropWhile { it != VoxClientManager.LoginEvents.LoginSuccess } }
        Program.waitUntil { VoxClientManager.LoginEvents.ConnectionClosed in afterLogin() }
        // Disposing before the final check freezes the list, so assertEquals sees exactly what
        // arrived and fails if any other event came in after the login.
        heard.dispose()
        assertEquals(listOf(VoxClientManager.LoginEvents.LoginSuccess, VoxClientManager.LoginEvents.ConnectionClosed), afterLogin())
    }

    // In the foreground a call opens IncomingCallView; a second call meanwhile is rejected.
    @Test
    fun anIncomingCallOpensItsScreenAndASecondOneIsRejected() {
        val incoming = incomingCall()
        assertEquals("Иванов Пётр", incoming.findViewById<TextView>(R.id.tvCallFrom).text.toString())
        val first = calls.getCall() as Call
        // The second push comes from another caller while c1 is still ringing.
        callPush("c2", "Сидоров Иван")
        // There is no state change to wait for, since the expected result is that nothing changes;
        // the pause gives off-main-thread handling time before idle runs the main looper.
        Thread.sleep(300)
        Program.idle()
        // c1 must still be the current call and the first call must not have ended, so the second
        // call was turned away without touching the first.
        assertEquals("c1", (calls.getCall() as Call).callId)
        assertEquals(false, first.isEnded)
    }

    // Answer and Decline show with their words; a tap at Decline's centre declines the call.
    @Test
    fun aTapOnDeclineDeclinesTheCall() {
        val incoming = incomingCall()
        // The button labels are checked in Russian because the class runs with the ru-rRU
        // qualifier.
        assertTrue(Program.texts(incoming.window.decorView).containsAll(listOf("Ответить", "Отклонить")))
        val call = calls.getCall() as Call
        val decline = incoming.findViewById<View>(R.id.btnDecline)
        // Window coordinates match what the decor view receives; a button at (40, 900) sized 200
        // by 100 is touched at (140, 950).
        val at = IntArray(2).also { decline.getLocationInWindow(it) }
        // A DOWN then an UP at one point makes a tap, which goes through touch dispatch instead of
        // performClick.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            incoming.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, at[0] + decline.width / 2f, at[1] + decline.height / 2f, 0))
        }
        Program.waitUntil { call.isEnded }
    }

    // Answering with the camera refused offers the app's settings page.
    @Test
    fun aRefusedCameraOffersTheAppSettings() {
        val incoming = incomingCall()
        // No permissions were granted, so this tap makes the activity request them, and the
        // request is read back from its shadow.
        incoming.findViewById<View>(R.id.btnAnswer).performClick()
        val request = shadowOf(incoming).lastRequestedPermission
        // The answer denies every permission asked for, with the result array sized to the
        // request.
        incoming.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { android.content.pm.PackageManager.PERMISSION_DENIED })
        Program.idle()
        // Confirming the dialog that follows must start the system's application-details screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvOk).performClick()
        Program.waitUntil { shadowOf(incoming).peekNextStartedActivity()?.action == android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS }
        // The data URI names the app's own package, so the settings page opened is this app's.
        assertEquals("package:ru.welratec.magerya", shadowOf(incoming).nextStartedActivity.dataString)
    }

    // 67 + 88: with the camera already allowed, allowing the microphone asked for answers the call.
    @Test
    fun withTheCameraAlreadyAllowedGrantingTheMicrophoneAnswersTheCall() {
        val incoming = incomingCall()
        // With the camera granted beforehand, the request must hold only RECORD_AUDIO, which the
        // assertion below checks.
        shadowOf(Program.app).grantPermissions(Manifest.permission.CAMERA)
        incoming.findViewById<View>(R.id.btnAnswer).performClick()
        val request = shadowOf(incoming).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())

        // The latest dialog is remembered before the result; if the same object is still latest
        // afterwards, no new dialog was shown.
        val shown = ShadowDialog.getLatestDialog()
        // The grant goes into the application shadow as well as into the result, so any later
        // permission check by the activity sees it too.
        shadowOf(Program.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        incoming.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { android.content.pm.PackageManager.PERMISSION_GRANTED })
        Program.idle()
        assertSame(shown, ShadowDialog.getLatestDialog()) // no camera-settings dialog
        Program.waitUntil { shadowOf(incoming).peekNextStartedActivity()?.component?.className == CallView::class.java.name }
    }

    // 66 + 87: in the background the call is a notification with Answer and Decline; Decline rejects it.
    @Test
    fun inTheBackgroundACallIsANotificationWhoseDeclineRejectsIt() {
        // The patient is logged in but nothing is launched, so the call arrives while the app is
        // in the background and comes as a notification.
        Program.logIn(PHONE)
        callPush("c3", "Иванов Пётр")
        // The call notification is looked up by id 100 here and in every later check.
        Program.waitUntil { shadowOf(notifications).getNotification(100) != null }
        val notification = shadowOf(notifications).getNotification(100)
        assertEquals(2, notification.actions.size)
        val call = calls.getCall() as Call
        // Action index 1 is taken as Decline; send fires its PendingIntent as a tap on that button
        // would.
        notification.actions[1].actionIntent.send()
        // The call must have ended and also be gone from the manager before the notification is
        // checked.
        Program.waitUntil { call.isEnded && calls.getCall() == null }
        assertNull(shadowOf(notifications).getNotification(100))
    }

    // In the background, a tap on the call notification's body opens the incoming-call screen.
    @Test
    fun inTheBackgroundTheCallNotificationOpensTheIncomingCallScreen() {
        // As in incomingCall, the keyguard is locked before the call arrives.
        shadowOf(Program.app.getSystemService(android.app.KeyguardManager::class.java)).setKeyguardLocked(true)
        Program.logIn(PHONE)
        callPush("c4", "Иванов Пётр")
        Program.waitUntil { shadowOf(notifications).getNotification(100) != null }
        // The content intent's saved intent is what a tap on the body would start; launching it
        // opens IncomingCallView without the foreground path.
        val incoming = Program.launch(shadowOf(shadowOf(notifications).getNotification(100).contentIntent).savedIntent)
        assertEquals("Иванов Пётр", incoming.findViewById<TextView>(R.id.tvCallFrom).text.toString())
    }

    // Answering opens CallView and starts CallService; mute, video and hang-up work on the call.
    @Test
    fun answeringOpensTheCallAndHangingUpEndsItAndItsService() {
        val callView = answer(incomingCall())
        // The service queue is separate from the activity queue that answer consumed, so its first
        // entry must be CallService.
        assertEquals(CallService::class.java.name, shadowOf(Program.app).nextStartedService.component!!.className)
        // The effects of the mute and video taps are not asserted; the call must only stay up for
        // the timer and hang-up checks below.
        callView.findViewById<View>(R.id.btnMute).performClick()
        callView.findViewById<View>(R.id.btnSendVideo).performClick()
        Program.waitUntil(5) { callView.findViewById<TextView>(R.id.tvTimer).text.isNotEmpty() }
        val call = calls.getCall() as Call
        callView.findViewById<View>(R.id.btnHangup).performClick()
        Program.waitUntil { call.isEnded && calls.getCall() == null }
        // Hanging up must also stop CallService, read from the stopped-services queue.
        assertEquals(CallService::class.java.name, shadowOf(Program.app).nextStoppedService.component!!.className)
    }

    // A failed call opens CallFailedView with its reason; back returns to the app.
    @Test
    fun aFailedCallShowsItsReasonAndBackReturnsToTheApp() {
        val callView = answer(incomingCall())
        (calls.getCall() as Call).fail(486, "Абонент занят")
        Program.waitUntil { shadowOf(callView).peekNextStartedActivity()?.component?.className == CallFailedView::class.java.name }
        val failed = Program.launch(shadowOf(callView).nextStartedActivity)
        assertEquals("Абонент занят", failed.findViewById<TextView>(R.id.tvCallStatus).text.toString())
        // By the time the failure screen shows, the failed call is gone from the manager.
        assertNull(calls.getCall())
        // Back on the failure screen must start RootView, not merely finish the activity.
        failed.onBackPressed()
        Program.waitUntil { shadowOf(failed).peekNextStartedActivity()?.component?.className == RootView::class.java.name }
    }
}
