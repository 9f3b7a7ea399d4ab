package ru.welratec.magerya.jobs

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.welratec.magerya.Program
import ru.welratec.magerya.R
import ru.welratec.magerya.app.appointments.actualappointments.ActualAppointmentsView
import ru.welratec.magerya.app.appointments.archiveappointments.ArchiveAppointmentsView
import ru.welratec.magerya.app.bottomnavhost.BottomNavHostView
import ru.welratec.magerya.app.createappointmentflow.common.appointmentresult.AppointmentResultView
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypeselection.AppointmentTypeSelectionView
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.brachnselection.BranchSelectionView
import ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod.ChoosePayMethodView
import ru.welratec.magerya.app.createappointmentflow.common.doctorselection.DoctorSelectionView
import ru.welratec.magerya.app.createappointmentflow.common.onlinepayment.OnlinePaymentView
import ru.welratec.magerya.app.createappointmentflow.common.patientselection.PatientSelectionView
import ru.welratec.magerya.app.createappointmentflow.common.slotselectiontabs.SlotSelectionTabsView
import ru.welratec.magerya.common.data.managers.UserManager

/** Jobs 38–52: the appointment tabs and the booking flow, driven from the program's start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h2000dp") // a tall screen, so a list shows all its rows without scrolling
class BookingJobsTest {

    @Before
    fun startServer() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        Program.startServer()
    }

    @After
    fun stopServer() = Program.stopServer()

    private fun texts(view: View?): List<String> = when (view) {
        null -> emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        else -> emptyList()
    }

    private fun shows(fragment: Fragment, text: String) = texts(fragment.view).any { text in it }

    private fun find(view: View?, text: String): TextView? = when (view) {
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        is TextView -> view.takeIf { it.isShown && text in it.text.toString() }
        else -> null
    }

    /** Waits until the fragment shows all the texts; on timeout says what it shows instead. */
    private fun waitShows(fragment: Fragment, vararg wanted: String) {
        try {
            Program.waitUntil { wanted.all { shows(fragment, it) } }
        } catch (e: AssertionError) {
            throw AssertionError("${fragment.javaClass.simpleName} shows ${texts(fragment.view)}, not all of ${wanted.toList()}")
        }
    }

    /** Taps the shown text as a user would: the nearest view that reacts to a click gets it. */
    private fun tap(fragment: Fragment, text: String) {
        waitShows(fragment, text)
        var view: View = find(fragment.view, text)!!
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        Program.idle()
    }

    /** The user presses a button once it is shown and enabled (a choice made just before enables it). */
    private fun press(fragment: Fragment, id: Int) {
        val view = fragment.requireView().findViewById<View>(id)
        try {
            Program.waitUntil { view.isShown && view.isEnabled }
        } catch (e: AssertionError) {
            throw AssertionError("${fragment.javaClass.simpleName}: button ${fragment.resources.getResourceEntryName(id)} is not enabled; shows ${texts(fragment.view)}")
        }
        view.performClick()
        Program.idle()
    }

    /** Another device of the account posts to the server's REST API (as the app would); returns the answer's body. */
    private fun otherDevice(method: String, path: String, body: String? = null): String {
        val request = URL(Program.server.urls.api + path).openConnection() as HttpURLConnection
        request.requestMethod = method
        request.setRequestProperty("Authorization", "Token ${Program.instance<UserManager>().token}")
        if (body != null) {
            request.doOutput = true
            request.setRequestProperty("Content-Type", "application/json")
            request.outputStream.use { it.write(body.toByteArray()) }
        }
        assertTrue(request.responseCode in 200..299)
        return request.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    /** Logged in, the user taps "Receptions" in the bottom navigation. */
    private fun openAppointmentTabs(): Pair<androidx.fragment.app.FragmentActivity, ActualAppointmentsView> {
        Program.logIn("+79990000001")
        val root = Program.launch()
        val host = Program.waitFor(root, BottomNavHostView::class.java)
        host.requireView().findViewById<View>(R.id.action_receptions).performClick()
        return root to Program.waitFor(root, ActualAppointmentsView::class.java)
    }

    @Test
    fun theAppointmentTabsListActualAndArchiveAndRefreshOnTheSocket() {
        val (root, actual) = openAppointmentTabs()
        waitShows(actual, "Смирнов", "Козлова")
        assertFalse(shows(actual, "Морозова"))

        // Another device books a written consultation: the LK socket sends requests_updated.
        val token = Program.instance<UserManager>().token
        val post = URL(Program.server.urls.api + "mobile/appointment-requests").openConnection() as HttpURLConnection
        post.requestMethod = "POST"
        post.doOutput = true
        post.setRequestProperty("Authorization", "Token $token")
        post.setRequestProperty("Content-Type", "application/json")
        post.outputStream.use { it.write("""{"branch_id":3,"doctor_id":3,"type":"written","payment_type":"at_clinic"}""".toByteArray()) }
        assertTrue(post.responseCode in 200..299)
        waitShows(actual, "Морозова")

        root.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        val archive = Program.waitFor(root, ArchiveAppointmentsView::class.java)
        waitShows(archive, "Морозова", "Смирнов")
        assertFalse(shows(archive, "Козлова"))
    }

    @Test
    fun anActualAppointmentIsConfirmedAndExpandsItsManipulations() {
        val (_, actual) = openAppointmentTabs()
        waitShows(actual, "Смирнов")
        assertFalse(shows(actual, "Подтвердить запись"))
        // Another device books a second visit with Смирнов: the first request then asks to be confirmed.
        val slot = org.json.JSONArray(otherDevice("GET", "lk-patient/schedule/doctors/1/slots/?branch_id=1&visit_type=at_clinic"))
            .getJSONObject(0).getString("start_time")
        otherDevice("POST", "mobile/appointment-requests", """{"branch_id":1,"doctor_id":1,"type":"at_clinic","payment_type":"at_clinic","start_time":"$slot"}""")
        tap(actual, "Подтвердить запись")
        Program.waitUntil { !shows(actual, "Подтвердить запись") }
        assertFalse(shows(actual, "Инстилляция мочевого пузыря"))
        press(actual, R.id.ivExpand)
        waitShows(actual, "Инстилляция мочевого пузыря")
    }

    @Test
    fun theArchiveListsPastAppointmentsAndStartsANewBooking() {
        val (root, _) = openAppointmentTabs()
        root.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        val archive = Program.waitFor(root, ArchiveAppointmentsView::class.java)
        waitShows(archive, "Морозова", "Смирнов", "Приём завершён")
        archive.requireView().findViewById<View>(R.id.btnQuickReception).performClick()
        waitShows(Program.waitFor(root, PatientSelectionView::class.java), "Петрова Анна", "Петров Михаил")
    }
}
