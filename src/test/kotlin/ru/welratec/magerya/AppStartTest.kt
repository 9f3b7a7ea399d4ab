/*
 * Starts the whole app twice against a shared local server. The first start has no session and
 * should show onboarding. The second has a stored session and should show the home screen with the
 * account's name.
 */
package ru.welratec.magerya

import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import ru.welratec.magerya.app.home.HomeView
import ru.welratec.magerya.app.loginflow.onboarding.OnboardingView

/**
 * The program's start as Android runs it: App, then the launcher activity (SplashView), which
 * hands over to RootView and its tab host. With `-Dmagerya.screenshot=<name>` the first test also
 * saves a PNG of the screen under target/ (the README's start command).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    /**
     * The server runs for the whole class, and stopServer also clears the system properties that
     * startServer set.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() = Program.startServer()

        @JvmStatic
        @AfterClass
        fun stopServer() = Program.stopServer()
    }

    @Test
    fun aFirstStartShowsTheOnboarding() {
        // launch follows the launcher activity's chain of started activities and returns the last
        // one.
        val root = Program.launch()
        val onboarding = Program.waitFor(root, OnboardingView::class.java)
        Program.report(root)
        // The screenshot is taken only when the property is set, after report has printed which
        // fragments show.
        System.getProperty("magerya.screenshot")?.let { Program.screenshot(root, it) }
        assertEquals(true, onboarding.isResumed)
    }

    @Test
    fun withAStoredSessionHomeShowsTheAccountsName() {
        // The session is stored before launch, so the start sees a logged-in user.
        Program.logIn("+79990000001")
        val root = Program.launch()
        val home = Program.waitFor(root, HomeView::class.java)
        // The name arrives from the server on another thread, so the test waits until the text
        // view is filled before reading it.
        Program.waitUntil { home.view?.findViewById<android.widget.TextView>(R.id.tvName)?.text?.isNotEmpty() == true }
        assertEquals("Петрова Анна Сергеевна", home.requireView().findViewById<android.widget.TextView>(R.id.tvName).text.toString())
    }
}
