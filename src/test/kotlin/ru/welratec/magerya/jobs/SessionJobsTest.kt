/*
 * Runs the app under Robolectric against the test server from Program.serverRule and checks what a
 * signed-in session does. It covers push notifications and where tapping them leads, push-token
 * registration, the notification permission, the forced-update screen, the five-tab host with its
 * badges, and logout when the token is rejected. Most tests log in with PHONE, launch RootView,
 * then wait for a fragment or a condition through Program's helpers. Pushes go straight into a
 * newly created FirebaseMsgService. The resulting notifications are read back through
 * Robolectric's shadow of NotificationManager, whose content intents give the activity each test
 * launches itself.
 */
package ru.welratec.magerya.jobs

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ru.rustore.sdk.appupdate.manager.RuStoreAppUpdateManager
import ru.welratec.magerya.Program
import ru.welratec.magerya.R
import ru.welratec.magerya.app.apiupdate.ApiUpdateView
import ru.welratec.magerya.app.bottomnavhost.analysistab.AnalysisTabView
import ru.welratec.magerya.app.bottomnavhost.appointmentstab.AppointmentsTabView
import ru.welratec.magerya.app.bottomnavhost.chattab.ChatTabView
import ru.welratec.magerya.app.bottomnavhost.hometab.HomeTabView
import ru.welratec.magerya.app.bottomnavhost.profiletab.ProfileTabView
import ru.welratec.magerya.app.chat.ChatView
import ru.welratec.magerya.app.createappointmentflow.createappointmenttabflow.CreateAppointmentFlowView
import ru.welratec.magerya.app.home.HomeView
import ru.welratec.magerya.app.root.RootView
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.services.FirebaseMsgService

/** The session, pushes, the tab host and its badges, forced update and logout. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SessionJobsTest {

    companion object {
        const val PHONE = "+79990000001"

        @JvmField
        @ClassRule
        val server: TestRule = Program.serverRule
    }

    /**
     * Each call creates a fresh FirebaseMsgService and hands it a RemoteMessage whose data map is
     * exactly the given pairs.
     */
    private fun push(vararg data: Pair<String, String>) {
        val service = Robolectric.buildService(FirebaseMsgService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("clinic@push").setData(mapOf(*data)).build())
    }

    private val notifications: NotificationManager
        get() = Program.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Follows the PendingIntent of the notification posted under this id to the Intent it wraps,
     * so a test can launch that Intent itself instead of tapping the notification.
     */
    private fun contentIntent(id: Int): Intent =
        shadowOf(shadowOf(notifications).getNotification(id).contentIntent).savedIntent

    /**
     * Picks the first posted notification with this title; first throws when none matches, which
     * fails the test.
     */
    private fun contentIntent(title: String): Intent =
        shadowOf(shadowOf(notifications).allNotifications.first { shadowOf(it).contentTitle == title }.contentIntent).savedIntent

    // 85 + 2: a chat push posts a notification under the chat's id; tapping it opens the chat.
    @Test
    fun aChatPushShowsANotificationThatOpensTheChat() {
        Program.logIn(PHONE)
        Program.launch()
        push("event" to "chat", "title" to "Доктор", "body" to "Как самочувствие?",
            "data" to """{"event":"chat","event_obj":{"chat_id":2}}""")
        // The notification is looked up under id 2, the chat_id inside the push's data JSON.
        assertEquals("Как самочувствие?", shadowOf(shadowOf(notifications).getNotification(2)).contentText)
        // Launching the wrapped intent has to bring up RootView, which in turn must show ChatView.
        val root = Program.launch(contentIntent(2))
        assertTrue(root is RootView)
        Program.waitFor(root, ChatView::class.java)
    }

    // 85 + 2: an appointment push opens the booking flow; a url push opens the browser, also when
    // RootView is already running (onNewIntent).
    @Test
    fun anAppointmentPushOpensTheBookingFlowAndAUrlPushTheBrowser() {
        Program.logIn(PHONE)
        Program.launch()
        push("event" to "appointment", "title" to "Запись", "body" to "Запишитесь на приём")
        val root = Program.launch(contentIntent("Запись"))
        Program.waitFor(root, CreateAppointmentFlowView::class.java)

        // This push has no event and no data, only a url.
        push("title" to "Новости", "body" to "Открыт новый филиал", "url" to "https://clinic.example/news")
        val browser = contentIntent("Новости")
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://clinic.example/news", browser.dataString)

        // A second RootView is driven through an ActivityController, so newIntent can deliver a
        // url extra to an activity that is already set up and idle. The test pauses and resumes it
        // before reading which activity it started.
        val controller = Robolectric.buildActivity(RootView::class.java, Intent(Program.app, RootView::class.java)).setup()
        Program.idle()
        controller.newIntent(Intent(Program.app, RootView::class.java).putExtra("url", "https://clinic.example/a"))
        controller.pause().resume()
        // nextStartedActivity takes the next started activity off the shadow's queue and returns
        // it.
        val started = shadowOf(controller.get()).nextStartedActivity
        assertEquals("https://clinic.example/a", started.dataString)
    }

    // A push of an event the app does not know opens the app where it would open without it.
    @Test
    fun aPushOfAnUnknownEventOpensTheAppAsUsual() {
        Program.logIn(PHONE)
        // No launch happens before this push, so the content intent is the only way into the app
        // here.
        push("title" to "Новости", "body" to "Открыт новый филиал", "data" to """{"event":"news"}""")
        Program.waitFor(Program.launch(contentIntent("Новости")), HomeView::class.java)
    }

    // Each push comes to a new service instance; a second simple push does not replace the
    // first, and each chat's notification keeps its own chat.
    @Test
    fun eachPushKeepsItsOwnNotificationAndChat() {
        Program.logIn(PHONE)
        push("title" to "Новости", "body" to "Открыт новый филиал")
        push("title" to "Акция", "body" to "Скидка на анализы")
        // Both titles are still present, so the second push did not replace the first.
        assertEquals(setOf("Новости", "Акция"), shadowOf(notifications).allNotifications.map { shadowOf(it).contentTitle }.toSet())
        // Two chat pushes in a row, one for chat 11 and one for chat 12.
        listOf(11, 12).forEach {
            push("event" to "chat", "title" to "Доктор", "body" to "Чат $it", "data" to """{"event":"chat","event_obj":{"chat_id":$it}}""")
        }
        // Notification 11 must still carry chat 11's data after chat 12's push arrived.
        assertTrue("\"chat_id\":11" in contentIntent(11).getStringExtra("data")!!)
    }

    // A token the host hands in is registered with the server; the changed flag is cleared.
    @Test
    fun aNewPushTokenIsRegisteredWithTheServer() {
        Program.logIn(PHONE)
        Program.launch()
        // The token is handed to a fresh service instance, in the same way as a push.
        Robolectric.buildService(FirebaseMsgService::class.java).create().get().onNewToken("fcm-token-1")
        // The check is made on the server side, through its record of tokens for PHONE.
        Program.waitUntil { "fcm-token-1" in Program.server.pushTokens(PHONE) }
        Program.waitUntil { !Program.instance<UserManager>().getPushTokenChanged() }
    }

    // On API 33+ the app asks for the notification permission at start.
    @Test
    fun theNotificationPermissionIsAskedForAtStart() {
        Program.logIn(PHONE)
        val root = Program.launch()
        // lastRequestedPermission stays null until the activity requests a permission, so the wait
        // ends at the first request.
        Program.waitUntil { shadowOf(root).lastRequestedPermission != null }
        assertTrue(android.Manifest.permission.POST_NOTIFICATIONS in shadowOf(root).lastRequestedPermission.requestedPermissions)
    }

    // An update in the store leads to ApiUpdateView, whose one button, "Обновить", opens the store page.
    @Test
    fun anUpdateInTheStoreShowsTheUpdateScreenWhoseButtonOpensTheStore() {
        // The update flag is global on RuStoreAppUpdateManager, so the finally block turns it off
        // again and later tests do not land on the update screen.
        RuStoreAppUpdateManager.setUpdateAvailable(true)
        try {
            Program.logIn(PHONE)
            val root = Program.launch()
            val update = Program.waitFor(root, ApiUpdateView::class.java)
            // The update view must contain exactly one text, the button's label.
            assertEquals(listOf("Обновить"), Program.texts(update.requireView()))
            update.requireView().findViewById<View>(R.id.btnSubmit).performClick()
            assertEquals("https://apps.rustore.ru/app/ru.welratec.magerya", shadowOf(root).nextStartedActivity.dataString)
        } finally {
            RuStoreAppUpdateManager.setUpdateAvailable(false)
        }
    }

    // The server no longer serving the app's API version leads to the same screen.
    @Test
    fun anApiVersionErrorShowsTheUpdateScreen() {
        Program.logIn(PHONE)
        // Retiring the version before launch makes the app's first calls fail. The finally block
        // restores the server for the other tests that share it.
        Program.server.retireApiVersion("1.5")
        try {
            val root = Program.launch()
            Program.waitFor(root, ApiUpdateView::class.java)
        } finally {
            Program.server.retireApiVersion(null)
        }
    }

    // Five tabs, each opening its screen; the badges show the unread chats and assigned analyses.
    @Test
    fun theTabHostSwitchesItsFiveTabsAndShowsTheBadges() {
        Program.logIn(PHONE)
        val root = Program.launch()
        Program.waitFor(root, HomeView::class.java)
        val nav = root.findViewById<BottomNavigationView>(R.id.navView)
        assertEquals(5, nav.menu.size())
        // The seed: one unread message in the first room, two analyses assigned.
        Program.waitUntil { nav.getBadge(R.id.action_chat)?.number == 1 && nav.getBadge(R.id.action_analysis)?.number == 2 }
        listOf(
            R.id.action_chat to ChatTabView::class.java,
            R.id.action_receptions to AppointmentsTabView::class.java,
            R.id.action_analysis to AnalysisTabView::class.java,
            R.id.action_profile to ProfileTabView::class.java,
            R.id.action_home to HomeTabView::class.java
        ).forEach { (item, tab) ->
            nav.findViewById<View>(item).performClick()
            Program.waitFor(root, tab)
        }
    }

    // A token the server no longer accepts clears the session and returns to the start.
    @Test
    fun aRejectedTokenClearsTheSessionAndReturnsToLogin() {
        Program.logIn(PHONE)
        // The token is ended on the server before launch, so the app's first call with it is
        // rejected.
        Program.server.endSession(Program.instance<UserManager>().token)
        val root = Program.launch()
        // UserManager is fetched again after launch and is then polled until the profile is gone
        // and the token is empty.
        val userManager = Program.instance<UserManager>()
        Program.waitUntil { userManager.getProfile() == null && userManager.token.isEmpty() }
        Program.waitUntil {
            // The app may return to either onboarding or the login flow; either counts as the
            // start.
            Program.fragments(root).any {
                it.isResumed && (it is ru.welratec.magerya.app.loginflow.onboarding.OnboardingView || it is ru.welratec.magerya.app.loginflow.LoginFlowView)
            }
        }
    }
}
