/*
 * Drives the app under Robolectric the way the system would, for end-to-end tests. A shared
 * ClinicServer is started once, and its app properties are copied into system properties. launch
 * creates the manifest's content providers, starts the launcher activity and follows each activity
 * it starts. waitUntil and waitFor spin the main looper until a condition holds or a resumed
 * fragment appears. Activity controllers are kept in a weak map, so close can take a finished
 * activity through the rest of its lifecycle.
 */
package ru.welratec.magerya

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import clinicserver.ClinicServer
import java.io.File
import java.util.WeakHashMap
import org.kodein.di.direct
import org.kodein.di.instance
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import ru.mellevia.core.server.base.RequestResult
import ru.welratec.magerya.common.data.interactors.AuthInteractor
import ru.welratec.magerya.common.data.managers.UserManager

/**
 * Runs the app as Android would, against the stand-in server: the launcher intent, the
 * activities it leads to, the fragments they show. Shared by the tests of the jobs.
 */
object Program {

    /**
     * Set by startServer; every member that uses it needs startServer to have run first.
     */
    lateinit var server: ClinicServer

    fun startServer() {
        server = ClinicServer()
        server.start()
        // Each property is copied into the system properties, where the app code under test can
        // read it.
        server.appProperties().forEach { (key, value) -> System.setProperty(key, value) }
    }

    fun stopServer() {
        // The keys are read from appProperties again and cleared before the server stops.
        server.appProperties().keys.forEach { System.clearProperty(it) }
        server.stop()
    }

    /** The stand-in server around a test class (`@ClassRule`) or around each test (`@Rule`). */
    val serverRule = object : ExternalResource() {
        override fun before() = startServer()
        override fun after() = stopServer()
    }

    /** The texts a view shows: its own, or its shown children's, in layout order. */
    fun texts(view: View?): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Robolectric's application for the current test, cast to App; the cast fails under any other
     * application class.
     */
    val app: App get() = RuntimeEnvironment.getApplication() as App

    /**
     * Resolves from the app container by reified type, with no tag.
     */
    inline fun <reified T : Any> instance(): T = app.di.direct.instance()

    /** A stored session, as the login flow leaves it: the token and the account from the server. */
    fun logIn(phone: String) {
        // Order: the token is issued, then the profile is fetched with it and stored, and only
        // then are the token and login date saved.
        val token = server.issueToken(phone)
        val userManager = instance<UserManager>()
        val profile = instance<AuthInteractor>().getProfile(token).blockingFirst()
        // The cast throws if the profile request did not succeed, which ends the test here.
        userManager.setProfile((profile as RequestResult.Success).data)
        userManager.token = token
        userManager.updateLoginDate()
    }

    /** Creates the content providers the manifest declares, as Android does when the app starts. */
    @Suppress("UNCHECKED_CAST")
    private fun startProviders() {
        // GET_PROVIDERS fills in the manifest's providers; the list is null when none are
        // declared, hence the safe call.
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        info.providers?.forEach { provider ->
            val type = Class.forName(provider.name) as Class<ContentProvider>
            // Each provider is built from its class name and created with its own manifest entry.
            Robolectric.buildContentProvider(type).create(provider)
        }
    }

    /** Starts the launcher activity and follows the activities it starts; returns the last one. */
    fun launch(): FragmentActivity {
        // Providers are created before any activity starts.
        startProviders()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity = start(launcher)
        while (true) {
            // nextStartedActivity consumes the recorded intent. The loop ends when none is left or
            // when the intent names no component.
            val next = shadowOf(activity).nextStartedActivity ?: break
            if (next.component == null) break
            activity = start(next)
        }
        // Idling after the last start runs the work it posted, such as fragment transactions.
        idle()
        return activity as FragmentActivity
    }

    /** Starts the activity an intent names (a notification's, say), as Android would; returns it. */
    fun launch(intent: android.content.Intent): FragmentActivity = (start(intent) as FragmentActivity).also { idle() }

    /**
     * Weak keys let finished activities be collected; close also removes its entry itself.
     */
    private val controllers = WeakHashMap<Activity, ActivityController<Activity>>()

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: android.content.Intent): Activity {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup takes the activity through create, start, post-create, resume and visible. The
        // controller is kept so that close can finish the lifecycle later.
        return Robolectric.buildActivity(type, intent).setup().also { controllers[it.get()] = it }.get()
    }

    /** Pauses, stops and destroys an activity that finished, as Android does once the next one shows. */
    fun close(activity: Activity) {
        // close refuses an activity that has not called finish.
        check(activity.isFinishing) { "${activity.javaClass.simpleName} has not finished" }
        // An activity started some other way has no controller, so the safe calls skip the
        // lifecycle steps and only idle runs.
        controllers.remove(activity)?.pause()?.stop()?.destroy()
        idle()
    }

    /**
     * Runs the tasks queued on the main looper that are due now.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds (network answers come on other threads). */
    fun waitUntil(seconds: Int = 30, condition: () -> Boolean) {
        // Example: the default 30 seconds sets a deadline 30,000 ms from now, and the condition is
        // checked after each idle, with 20 ms of sleep between passes.
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            idle()
            if (condition()) return
            // The deadline is checked after the condition, so a condition that holds on the last
            // pass still counts.
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
            Thread.sleep(20)
        }
    }

    /** Drags the list down with real touches, as a user pulls to refresh. */
    fun pullToRefresh(swipe: SwipeRefreshLayout) {
        // Four events 100 ms apart in event time, at the middle of the width: down at 20, move to
        // 60, move to 400, and release there, a drag of 380 px in all.
        listOf(MotionEvent.ACTION_DOWN to 20f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f)
            .forEachIndexed { i, (action, y) -> swipe.dispatchTouchEvent(MotionEvent.obtain(0, i * 100L, action, swipe.width / 2f, y, 0)) }
        // Advancing the clock by a second lets the spinner's animation run out.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // Robolectric plays the spinner's settle animation but, drawing no frame, never tells the spinner it ended; the end starts the refresh.
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }
            .invoke((0 until swipe.childCount).map { swipe.getChildAt(it) }.first { it.javaClass.simpleName == "CircleImageView" })
    }

    fun fragments(activity: FragmentActivity): List<Fragment> {
        // Walks depth first: each fragment comes before its child fragments.
        fun walk(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + walk(it.childFragmentManager.fragments) }
        return walk(activity.supportFragmentManager.fragments)
    }

    /** Waits until a resumed fragment of the given class is showing. */
    fun <T : Fragment> waitFor(activity: FragmentActivity, type: Class<T>): T {
        try {
            waitUntil { fragments(activity).any { type.isInstance(it) && it.isResumed } }
        } catch (e: AssertionError) {
            // The timeout is rethrown naming the activity and the fragments it shows, which tells
            // where the app stopped.
            throw AssertionError("${type.simpleName} is not showing; showing: ${describe(activity)}")
        }
        // The fragment is looked up again after the wait, taking the first resumed match in walk
        // order.
        return type.cast(fragments(activity).first { type.isInstance(it) && it.isResumed })!!
    }

    /**
     * Example: an activity with a resumed fragment A and a non-resumed fragment B reads "Activity
     * > A > B (hidden)", using the class names.
     */
    fun describe(activity: FragmentActivity): String =
        activity.javaClass.simpleName + fragments(activity).joinToString("") { " > " + it.javaClass.simpleName + if (it.isResumed) "" else " (hidden)" }

    fun report(activity: FragmentActivity) = println("Showing: " + describe(activity))

    /** Draws the activity's window into target/<name>.png. */
    fun screenshot(activity: Activity, name: String) {
        val view = activity.window.decorView
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, and target/ has to exist for the stream
        // to open.
        val file = File("target/$name.png")
        // The quality value has no effect for PNG, which is lossless.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
