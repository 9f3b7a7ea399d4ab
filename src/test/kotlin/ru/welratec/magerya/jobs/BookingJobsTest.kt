/*
 * Drives the app end to end under Robolectric. Each test logs in, launches the program and opens
 * the appointment tabs through the bottom navigation. It then walks the screens by tapping shown
 * text or pressing buttons by id, waiting on Program's helpers between steps. otherDevice and the
 * inline HTTP calls change the server's state behind the app's back, so tests can check that a
 * socket push, a pull to refresh or a server refusal reaches the screen. The private helpers build
 * on each other (openAppointmentTabs, bookUpToType, choosePayMethod, then bookAtClinic or
 * openPaymentPage), so changing an early step moves every later one.
 */
package ru.welratec.magerya.jobs

import android.os.Looper
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.welratec.magerya.Program
import ru.welratec.magerya.R
import ru.welratec.magerya.app.appointments.actualappointments.ActualAppointmentsView
import ru.welratec.magerya.app.appointments.archiveappointments.ArchiveAppointmentsView
import ru.welratec.magerya.app.bottomnavhost.BottomNavHostView
import ru.welratec.magerya.app.createappointmentflow.common.appointmentresult.AppointmentResultView
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypeselection.AppointmentTypeSelectionView
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.AppointmentTypeTabsView
import ru.welratec.magerya.app.chat.ChatView
import ru.welratec.magerya.app.inform.InformView
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.brachnselection.BranchSelectionView
import ru.welratec.magerya.app.createappointmentflow.common.choosepaymethod.ChoosePayMethodView
import ru.welratec.magerya.app.createappointmentflow.common.doctorbranchselection.DoctorBranchSelectionView
import ru.welratec.magerya.app.createappointmentflow.common.doctorselection.DoctorSelectionView
import ru.welratec.magerya.app.createappointmentflow.common.manipulationselection.ManipulationSelectionView
import ru.welratec.magerya.app.createappointmentflow.common.onlinepayment.OnlinePaymentView
import ru.welratec.magerya.app.createappointmentflow.common.patientselection.PatientSelectionView
import ru.welratec.magerya.app.createappointmentflow.common.slotselectiontabs.SlotSelectionTabsView
import ru.welratec.magerya.app.createappointmentflow.common.wardcreation.WardCreationView
import ru.welratec.magerya.common.ui.views.InputFieldView
import ru.welratec.magerya.ui.views.DatePickerView
import ru.welratec.magerya.ui.views.DialogDate
import ru.welratec.magerya.ui.views.DialogDocumentType
import ru.welratec.magerya.ui.views.TextWheelPickerView
import ru.welratec.magerya.common.data.managers.UserManager

/** The appointment tabs and the booking flow, driven from the program's start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h2000dp") // a tall screen, so a list shows all its rows without scrolling
class BookingJobsTest {

    @get:Rule
    val server: TestRule = Program.serverRule

    /**
     * True when any collected text contains the given text as a substring, so a short name also
     * matches a longer line that includes it. Tests that assert absence rely on the same substring
     * rule.
     */
    private fun shows(fragment: Fragment, text: String) = Program.texts(fragment.view).any { text in it }

    /**
     * Depth-first search in child order that returns the first visible TextView whose text
     * contains the given one. Hidden TextViews are skipped, and any other kind of view, or null,
     * yields null.
     */
    private fun find(view: View?, text: String): TextView? = when (view) {
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        is TextView -> view.takeIf { it.isShown && text in it.text.toString() }
        else -> null
    }

    /** Waits until the fragment shows all the texts; on timeout says what it shows instead. */
    private fun waitShows(fragment: Fragment, vararg wanted: String) {
        // The try wraps the wait so that a bare timeout is replaced by an error naming the screen
        // and listing what it actually shows.
        try {
            // The catch below expects waitUntil to report a timeout as an AssertionError; any
            // other exception passes through unchanged.
            Program.waitUntil { wanted.all { shows(fragment, it) } }
        } catch (e: AssertionError) {
            // The new error replaces the caught one without chaining it as the cause. Its message
            // carries the fragment's class name, its current texts and the wanted list.
            throw AssertionError("${fragment.javaClass.simpleName} shows ${Program.texts(fragment.view)}, not all of ${wanted.toList()}")
        }
    }

    /** Taps the shown text as a user would: the nearest view that reacts to a click gets it. */
    private fun tap(fragment: Fragment, text: String) {
        // Waiting first gives the screen time to load, so find on the next line normally succeeds.
        // The !! throws only if the text exists solely in a view that is not shown.
        waitShows(fragment, text)
        var view: View = find(fragment.view, text)!!
        // Climbs the parents to the first view with a click listener, such as a row layout holding
        // the label, so the click lands where the app listens for it.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        // Idling after the click lets the work the click posted run, so the next step sees its
        // effects.
        Program.idle()
    }

    /** The user presses a button once it is shown and enabled (a choice made just before enables it). */
    private fun press(fragment: Fragment, id: Int) {
        // The button is looked up once. If the screen inflates a new layout, the wait below keeps
        // watching the old instance.
        val view = fragment.requireView().findViewById<View>(id)
        try {
            // Requires the button to be both visible and enabled, so a button that a prior choice
            // enables is clicked only after that choice took effect.
            Program.waitUntil { view.isShown && view.isEnabled }
        } catch (e: AssertionError) {
            // getResourceEntryName turns the id into its name, for example btnPayOnline for
            // R.id.btnPayOnline, which keeps the failure message readable.
            throw AssertionError("${fragment.javaClass.simpleName}: button ${fragment.resources.getResourceEntryName(id)} is not enabled; shows ${Program.texts(fragment.view)}")
        }
        view.performClick()
        Program.idle()
    }

    /** Another device of the account posts to the server's REST API (as the app would); returns the answer's body. */
    private fun otherDevice(method: String, path: String, body: String? = null): String {
        // The path is concatenated directly onto the api URL with no separator added, so callers
        // write paths such as mobile/appointment-requests exactly as the server expects them after
        // that base.
        val request = URL(Program.server.urls.api + path).openConnection() as HttpURLConnection
        request.requestMethod = method
        // Uses the token held by the app's UserManager after logIn, so the request acts for the
        // same account the app is showing.
        request.setRequestProperty("Authorization", "Token ${Program.instance<UserManager>().token}")
        // Only a non-null body switches the connection to output with a JSON content type; GET
        // calls pass no body.
        if (body != null) {
            request.doOutput = true
            request.setRequestProperty("Content-Type", "application/json")
            request.outputStream.use { it.write(body.toByteArray()) }
        }
        // Any status outside 200 to 299 fails the test here, before the body is read.
        assertTrue(request.responseCode in 200..299)
        // Returns the whole body decoded as UTF-8; callers either parse it as JSON or search it
        // for a substring.
        return request.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    /** Logged in, the user taps "Receptions" in the bottom navigation. */
    private fun openAppointmentTabs(): Pair<androidx.fragment.app.FragmentActivity, ActualAppointmentsView> {
        // Login happens before launch, so the launched program starts with the account already
        // set.
        Program.logIn("+79990000001")
        val root = Program.launch()
        val host = Program.waitFor(root, BottomNavHostView::class.java)
        // The receptions item is clicked directly, without press, because the host fragment has
        // already been found by waitFor.
        host.requireView().findViewById<View>(R.id.action_receptions).performClick()
        return root to Program.waitFor(root, ActualAppointmentsView::class.java)
    }

    @Test
    fun theAppointmentTabsListActualAndArchiveAndRefreshOnTheSocket() {
        // Before the push, the actual tab lists two doctors' requests and not the third doctor.
        val (root, actual) = openAppointmentTabs()
        waitShows(actual, "Смирнов", "Козлова")
        assertFalse(shows(actual, "Морозова"))

        // Another device books a written consultation: the LK socket sends requests_updated.
        val token = Program.instance<UserManager>().token
        // The same POST that otherDevice builds, written inline: a written consultation for branch
        // 3 and doctor 3, paid at the clinic. The test triggers no refresh, so only the socket can
        // update the list.
        val post = URL(Program.server.urls.api + "mobile/appointment-requests").openConnection() as HttpURLConnection
        post.requestMethod = "POST"
        post.doOutput = true
        post.setRequestProperty("Authorization", "Token $token")
        post.setRequestProperty("Content-Type", "application/json")
        post.outputStream.use { it.write("""{"branch_id":3,"doctor_id":3,"type":"written","payment_type":"at_clinic"}""".toByteArray()) }
        assertTrue(post.responseCode in 200..299)
        // Polls until the reload driven by the socket shows the new request.
        waitShows(actual, "Морозова")

        // Tab index 1 is the archive. Selecting it brings up ArchiveAppointmentsView, which
        // waitFor then finds.
        root.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        val archive = Program.waitFor(root, ArchiveAppointmentsView::class.java)
        // The written request and one earlier doctor appear in the archive, while the other
        // doctor's request is asserted to be absent there.
        waitShows(archive, "Морозова", "Смирнов")
        assertFalse(shows(archive, "Козлова"))
    }

    @Test
    fun anActualAppointmentIsConfirmedAndExpandsItsManipulations() {
        val (_, actual) = openAppointmentTabs()
        // At first no request offers confirmation.
        waitShows(actual, "Смирнов")
        assertFalse(shows(actual, "Подтвердить запись"))
        // Another device books a second visit with Смирнов: the first request then asks to be confirmed.
        val slot = org.json.JSONArray(otherDevice("GET", "lk-patient/schedule/doctors/1/slots/?branch_id=1&visit_type=at_clinic"))
            .getJSONObject(0).getString("start_time")
        // The start_time is sent exactly as the schedule returned it, so the server gets a slot it
        // offered. Because the JSON is built with a string template, the value must contain no
        // quote.
        otherDevice("POST", "mobile/appointment-requests", """{"branch_id":1,"doctor_id":1,"type":"at_clinic","payment_type":"at_clinic","start_time":"$slot"}""")
        // tap first waits for the confirm text to appear, which happens only once the app learns
        // of the second booking.
        tap(actual, "Подтвердить запись")
        // Confirming removes the button; only after that is the expand step checked.
        Program.waitUntil { !shows(actual, "Подтвердить запись") }
        assertFalse(shows(actual, "Инстилляция мочевого пузыря"))
        // findViewById returns the first ivExpand in the view tree. The assertion just above
        // proves the manipulations stay hidden until this press.
        press(actual, R.id.ivExpand)
        waitShows(actual, "Инстилляция мочевого пузыря")
    }

    @Test
    fun theArchiveListsPastAppointmentsAndStartsANewBooking() {
        val (root, _) = openAppointmentTabs()
        root.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        val archive = Program.waitFor(root, ArchiveAppointmentsView::class.java)
        // Besides the names, the archive shows the finished status text of past visits.
        waitShows(archive, "Морозова", "Смирнов", "Приём завершён")
        // The archive's quick reception button starts the same flow as the actual tab's and lands
        // on patient selection, which lists both patients of the account.
        archive.requireView().findViewById<View>(R.id.btnQuickReception).performClick()
        waitShows(Program.waitFor(root, PatientSelectionView::class.java), "Петрова Анна", "Петров Михаил")
    }

    /** The user picks a day in the slot screen's calendar: the next month first if the day is in it. */
    private fun pickDay(slots: SlotSelectionTabsView, day: java.time.LocalDate) {
        val calendar = slots.requireView().findViewById<com.kizitonwose.calendar.view.CalendarView>(R.id.cvCalendar)
        // Only one press of next month is made. That suffices for the callers, which pick tomorrow
        // or the day after, a day in either the current or the next month. A null first visible
        // month also counts as a different month.
        if (java.time.YearMonth.from(day) != calendar.findFirstVisibleMonth()?.yearMonth) {
            press(slots, R.id.btnNextMonth)
            // Lets 2 seconds of main-looper time pass, so delayed work posted by the month change
            // runs before the cells are searched.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        }
        // Cells whose text colour equals gray4 are skipped. When two cells show the same number,
        // this takes only one that is not drawn in that colour.
        val inactive = slots.requireContext().getColor(R.color.gray4)
        // Collects every tvDay TextView inside the calendar in child order, hidden ones included;
        // the search below keeps only shown ones.
        fun cells(v: View): List<TextView> = when {
            v is TextView && v.id == R.id.tvDay -> listOf(v)
            v is ViewGroup -> (0 until v.childCount).flatMap { cells(v.getChildAt(it)) }
            else -> emptyList()
        }
        // Holds the match found by the last poll, so it is set when the wait succeeds.
        var cell: View? = null
        try {
            Program.waitUntil {
                // The day is compared as plain text, so the 5th matches "5", with no leading zero.
                cell = cells(calendar).firstOrNull { it.isShown && it.text == day.dayOfMonth.toString() && it.currentTextColor != inactive }
                cell != null
            }
        } catch (e: AssertionError) {
            // Each cell is listed as text, colour in hex and shown flag, which tells a missing day
            // apart from one drawn in the inactive colour.
            throw AssertionError("no day $day in the calendar (${calendar.width}x${calendar.height}): " +
                cells(calendar).joinToString { "${it.text}/${Integer.toHexString(it.currentTextColor)}/${it.isShown}" })
        }
        // The same climb to a clickable ancestor as in tap.
        while (!cell!!.hasOnClickListeners()) cell = cell!!.parent as View
        cell!!.performClick()
        Program.idle()
    }

    /** A logged-in user books an appointment from the actual tab up to the type screen: self, the branch, the doctor. */
    private fun bookUpToType(root: androidx.fragment.app.FragmentActivity, actual: ActualAppointmentsView, branch: String, doctor: String): AppointmentTypeSelectionView {
        // Clicked without waiting, because the actual tab is already shown. The patient is always
        // the account holder, and the branch and doctor are matched by substring of their shown
        // text.
        actual.requireView().findViewById<View>(R.id.btnQuickReception).performClick()
        tap(Program.waitFor(root, PatientSelectionView::class.java), "Петрова Анна")
        tap(Program.waitFor(root, BranchSelectionView::class.java), branch)
        tap(Program.waitFor(root, DoctorSelectionView::class.java), doctor)
        return Program.waitFor(root, AppointmentTypeSelectionView::class.java)
    }

    /** The user books with Морозова online for tomorrow 15:00 and taps "pay online": the payment page with its WebView. */
    private fun openPaymentPage(root: androidx.fragment.app.FragmentActivity, actual: ActualAppointmentsView): WebView {
        // Reuses choosePayMethod with online-consultation arguments instead of its defaults, then
        // presses btnPayOnline on the pay screen it returns.
        press(choosePayMethod(root, actual, "Психология", "Морозова", "Онлайн-консультация", "15:00"), R.id.btnPayOnline)
        val web = Program.waitFor(root, OnlinePaymentView::class.java).requireView().findViewById<WebView>(R.id.webView)
        // The payment screen loads its page asynchronously. The shadow records the last URL passed
        // to the WebView, and a non-null value shows the form was requested.
        Program.waitUntil { shadowOf(web).lastLoadedUrl != null }
        return web
    }

    /** The gateway's form page, as the WebView would load it: the link the user taps (pay or cancel). */
    private fun gatewayLink(formUrl: String, id: String): String {
        // The form page is fetched directly, since a WebView under Robolectric does not render
        // pages; this makes its HTML readable for the link.
        val page = URL(formUrl).openStream().use { it.readBytes().toString(Charsets.UTF_8) }
        // The pattern needs the id immediately before href in one tag, both double-quoted. For
        // example, id="pay" href="/a" yields /a. Without such a tag, find returns null and the !!
        // throws.
        return Regex("""id="$id" href="([^"]+)"""").find(page)!!.groupValues[1]
    }

    @Test
    fun theOnlinePaymentPageOpensTheFormAndItsSuccessUrlShowsTheResult() {
        val (root, actual) = openAppointmentTabs()
        val web = openPaymentPage(root, actual)
        val form = shadowOf(web).lastLoadedUrl
        // The loaded URL doubles as the failure message, so a wrong page shows up in the report.
        assertTrue(form, "/payment/form/" in form)
        // The user pays on the gateway's page: the gateway charges the card, then redirects to its success URL.
        val success = gatewayLink(form, "pay")
        // On the way, the bank's card check page carries the success URL in its query: it loads as any page.
        assertFalse(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://acs.bank.test/3ds?TermUrl=" + android.net.Uri.encode(success)))
        // Marks the payment as paid on the server before the app sees the success URL, in the
        // order the gateway would follow. The id comes from the URL's paymentId query parameter,
        // and a missing parameter throws on !!.
        Program.server.markPaid(android.net.Uri.parse(success).getQueryParameter("paymentId")!!.toLong())
        // A true result means the client handled the success URL itself instead of loading it,
        // which moves the app to the result screen.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, success))
        waitShows(Program.waitFor(root, AppointmentResultView::class.java), "Морозова")
    }

    @Test
    fun aCancelledPaymentReturnsToThePayMethodWithItsMessage() {
        val (root, actual) = openAppointmentTabs()
        val web = openPaymentPage(root, actual)
        // The cancel link comes from the same form page the WebView was asked to load.
        val fail = gatewayLink(shadowOf(web).lastLoadedUrl, "cancel")
        // The client intercepts the cancel target as well instead of loading it.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, fail))
        Program.waitFor(root, ChoosePayMethodView::class.java)
        // The toast is compared with the payment_failed resource as resolved by the activity, so
        // the check follows whatever text that resource holds.
        Program.waitUntil { ShadowToast.getTextOfLatestToast() == root.getString(R.string.payment_failed) }
    }

    /** The user books УЗИ with Козлова (for herself) for tomorrow 09:00, paying at the clinic: the result screen. */
    private fun bookAtClinic(root: androidx.fragment.app.FragmentActivity, actual: ActualAppointmentsView): AppointmentResultView {
        // Relies on choosePayMethod's default arguments, then picks payment at the clinic.
        press(choosePayMethod(root, actual), R.id.tvPayAtClinic)
        return Program.waitFor(root, AppointmentResultView::class.java)
    }

    /** The user books [type] with [doctor] (for herself) for tomorrow at [time] (УЗИ with Козлова at 09:00 unless told): the pay method screen. */
    private fun choosePayMethod(
        root: androidx.fragment.app.FragmentActivity,
        actual: ActualAppointmentsView,
        category: String = "УЗИ",
        doctor: String = "Козлова",
        type: String = "УЗИ в клинике",
        time: String = "09:00"
    ): ChoosePayMethodView {
        // Patient, branch and doctor are chosen first; the type is then tapped by its shown text.
        val types = bookUpToType(root, actual, category, doctor)
        tap(types, type)
        // action_choose is pressed only once the type tap has enabled it.
        press(types, R.id.action_choose)
        val slots = Program.waitFor(root, SlotSelectionTabsView::class.java)
        // Tomorrow by the device clock in the system default zone, which is the same day the
        // calendar test turns into epoch milliseconds.
        pickDay(slots, java.time.LocalDate.now().plusDays(1))
        tap(slots, time)
        // btnCreateReception2 becomes enabled only after a time is chosen, and press waits for
        // that.
        press(slots, R.id.btnCreateReception2)
        val pay = Program.waitFor(root, ChoosePayMethodView::class.java)
        // Seeing the doctor's name on the pay screen shows the booking details have arrived before
        // any caller presses a pay button.
        waitShows(pay, doctor)
        return pay
    }

    @Test
    fun aBookingAtTheClinicIsCreatedAndShowsInTheActualTab() {
        val (root, actual) = openAppointmentTabs()
        waitShows(actual, "Козлова")
        // Exactly one line names the doctor before booking, so a count of two afterwards proves a
        // request was added rather than already present.
        assertEquals(1, Program.texts(actual.view).count { "Козлова" in it })
        val result = bookAtClinic(root, actual)
        waitShows(result, "Козлова", "Петрова Анна", "Приём в клинике")
        // btnThanks leaves the result screen. The actual tab is looked up again instead of reusing
        // the earlier fragment.
        press(result, R.id.btnThanks)
        val tab = Program.waitFor(root, ActualAppointmentsView::class.java)
        // Counts lines again, because waitShows would already pass with the old single line.
        Program.waitUntil { Program.texts(tab.view).count { "Козлова" in it } == 2 }
    }

    @Test
    fun aSlotTakenMeanwhileIsRefusedWithTheServersMessage() {
        val (root, actual) = openAppointmentTabs()
        // The user has reached the pay screen, but nothing is booked yet.
        val pay = choosePayMethod(root, actual)
        // Another device takes the same slot (Козлова, tomorrow 09:00) before the user pays.
        val slot = org.json.JSONArray(otherDevice("GET", "lk-patient/schedule/doctors/2/slots/?branch_id=2&visit_type=at_clinic"))
            .getJSONObject(0).getString("start_time")
        // Books the doctor's first offered slot for the same account from outside the app.
        otherDevice("POST", "mobile/appointment-requests", """{"branch_id":2,"doctor_id":2,"type":"at_clinic","payment_type":"at_clinic","start_time":"$slot"}""")
        press(pay, R.id.tvPayAtClinic)
        // The server's refusal reaches the user as a toast. contains is used so that any further
        // text in the toast does not matter.
        Program.waitUntil { ShadowToast.getTextOfLatestToast()?.contains("Это время уже занято") == true }
        // The pay screen stays resumed, showing the app did not move on to the result screen.
        assertTrue(pay.isResumed)
    }

    @Test
    fun thePayMethodChecksTheEmailAndSavesAChangedOne() {
        val (root, actual) = openAppointmentTabs()
        val pay = choosePayMethod(root, actual)
        val email = pay.requireView().findViewById<InputFieldView>(R.id.tilEmail).editText
        val atClinic = pay.requireView().findViewById<View>(R.id.tvPayAtClinic)
        // An address with no @ sign, which should disable both pay buttons.
        email.setText("anna.example.org")
        // Lets 2 seconds of main-looper time pass, so any check the field runs after a delay has
        // taken place.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        Program.waitUntil { !atClinic.isEnabled && !pay.requireView().findViewById<View>(R.id.btnPayOnline).isEnabled }
        // A valid address that differs from the account's current one.
        email.setText("anna.new@example.org")
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        pay.requireView().findViewById<View>(R.id.rbPayerOther).performClick()
        Program.waitUntil { !atClinic.isEnabled } // another payer needs a name and a phone
        // Switching back to the user as payer drops the need for a name and phone, so the changed
        // email alone satisfies the form.
        pay.requireView().findViewById<View>(R.id.rbPayerMe).performClick()
        press(pay, R.id.tvPayAtClinic)
        Program.waitFor(root, AppointmentResultView::class.java)
        // The server's account now holds the new address, so paying saved it. The check matches
        // raw JSON text and therefore depends on the exact key and value spacing the server
        // writes.
        assertTrue(otherDevice("GET", "lk-patient/account/").contains("\"email\":\"anna.new@example.org\""))
    }

    @Test
    fun aDoctorWithAnActiveAppointmentShowsTheInformDialogThatLeadsToItsChat() {
        val (root, actual) = openAppointmentTabs()
        // The flow is walked by hand instead of through bookUpToType, because this doctor opens
        // InformView rather than the type screen.
        actual.requireView().findViewById<View>(R.id.btnQuickReception).performClick()
        tap(Program.waitFor(root, PatientSelectionView::class.java), "Петрова Анна")
        tap(Program.waitFor(root, BranchSelectionView::class.java), "Урология")
        tap(Program.waitFor(root, DoctorSelectionView::class.java), "Смирнов")
        val inform = Program.waitFor(root, InformView::class.java)
        waitShows(inform, "У вас уже есть запись", "Перейти к записи")
        // The io threads that run late (the dialog is dismissed and destroyed first) lose no action.
        RxJavaPlugins.setIoSchedulerHandler { io -> Schedulers.from { io.scheduleDirect(it, 300, TimeUnit.MILLISECONDS) } }
        try {
            press(inform, R.id.btnAction)
            Program.waitFor(root, ChatView::class.java)
        } finally {
            // Clearing the handler in finally restores the default io scheduler even when the
            // press or the wait fails.
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
    }

    /** The user starts a booking for [patient] and reaches the category screen. */
    private fun categories(root: androidx.fragment.app.FragmentActivity, actual: ActualAppointmentsView, patient: String): AppointmentTypeTabsView {
        // Choosing only a patient leads to the category tabs, which hold the branch lists the
        // tests below wait for.
        actual.requireView().findViewById<View>(R.id.btnQuickReception).performClick()
        tap(Program.waitFor(root, PatientSelectionView::class.java), patient)
        return Program.waitFor(root, AppointmentTypeTabsView::class.java)
    }

    @Test
    fun theRemoteConsultationListsSecondOpinionDoctorsAndLeadsToItsType() {
        val (root, actual) = openAppointmentTabs()
        val tabs = categories(root, actual, "Петров Михаил")
        // clRemoteConsultation opens a list of doctors drawn from several branches.
        press(tabs, R.id.clRemoteConsultation)
        val doctors = Program.waitFor(root, DoctorBranchSelectionView::class.java)
        waitShows(doctors, "Смирнов")
        // Only the doctor who gives second opinions is listed; the two other doctors are absent.
        assertFalse(shows(doctors, "Козлова") || shows(doctors, "Морозова"))
        tap(doctors, "Смирнов")
        val types = Program.waitFor(root, AppointmentTypeSelectionView::class.java)
        waitShows(types, "Второе мнение", "Приём в клинике")
        // Checks the order of the first texts holding each type name. indexOfFirst would give -1
        // for a missing one, but waitShows above has already made sure both are present.
        assertTrue(Program.texts(types.view).indexOfFirst { "Второе мнение" in it } < Program.texts(types.view).indexOfFirst { "Приём в клинике" in it })
    }

    @Test
    fun aRemoteConsultationDoctorOfAnotherBranchLeadsToItsType() {
        // The clinic lets Козлова (УЗИ, branch 2) give second opinions too: the stand-in restarts on a seed saying so.
        val seed = java.io.File.createTempFile("seed", ".json").apply { deleteOnExit() }
        // Only the first occurrence of the flag is changed, and only if the seed spells it with
        // exactly that spacing; otherwise the file holds the seed unchanged.
        seed.writeText(clinicserver.ClinicServer.defaultSeed().readText().replaceFirst("\"perform_second_opinion\": false", "\"perform_second_opinion\": true"))
        // The server is stopped before the property is set and started after, so the new server is
        // the one that reads the seed path.
        Program.stopServer()
        System.setProperty("clinic.seed", seed.path)
        // The property is cleared even if startup fails, so later startServer calls do not see it.
        try { Program.startServer() } finally { System.clearProperty("clinic.seed") }
        val (root, actual) = openAppointmentTabs()
        press(categories(root, actual, "Петрова Анна"), R.id.clRemoteConsultation)
        tap(Program.waitFor(root, DoctorBranchSelectionView::class.java), "Козлова")
        waitShows(Program.waitFor(root, AppointmentTypeSelectionView::class.java), "УЗИ в клинике")
    }

    @Test
    fun aRemoteConsultationDoctorWithAnActiveAppointmentShowsTheInformDialogThatLeadsToItsChat() {
        val (root, actual) = openAppointmentTabs()
        // Reaches the same dialog as the direct booking, here through remote consultation and
        // without the delayed io scheduler.
        press(categories(root, actual, "Петрова Анна"), R.id.clRemoteConsultation)
        tap(Program.waitFor(root, DoctorBranchSelectionView::class.java), "Смирнов")
        val inform = Program.waitFor(root, InformView::class.java)
        waitShows(inform, "У вас уже есть запись", "Перейти к записи")
        press(inform, R.id.btnAction)
        Program.waitFor(root, ChatView::class.java)
    }

    @Test
    fun aWrittenConsultationSkipsTheSlotsAndIsPaidWithoutADate() {
        val (root, actual) = openAppointmentTabs()
        val types = bookUpToType(root, actual, "Психология", "Морозова")
        tap(types, "Письменная консультация")
        // Tapping the written type shows llWrittenInfo; waiting for it confirms the choice applied
        // before the press.
        Program.waitUntil { types.requireView().findViewById<View>(R.id.llWrittenInfo).isShown }
        press(types, R.id.action_choose)
        // The written type goes straight to the pay screen, with no slot screen in between.
        val pay = Program.waitFor(root, ChoosePayMethodView::class.java)
        waitShows(pay, "Морозова")
        // With no slot there is no date row to show.
        assertFalse(pay.requireView().findViewById<View>(R.id.llReceptionDate).isShown)
    }

    @Test
    fun theSlotScreenWaitsForASlotOfThePickedDay() {
        val (root, actual) = openAppointmentTabs()
        val types = bookUpToType(root, actual, "УЗИ", "Козлова")
        tap(types, "УЗИ в клинике")
        press(types, R.id.action_choose)
        val slots = Program.waitFor(root, SlotSelectionTabsView::class.java)
        val create = slots.requireView().findViewById<View>(R.id.btnCreateReception2)
        pickDay(slots, java.time.LocalDate.now().plusDays(1))
        waitShows(slots, "09:00")
        // No time chosen yet, so creating is disabled.
        assertFalse(create.isEnabled)
        tap(slots, "09:00")
        Program.waitUntil { create.isEnabled }
        // Another device takes the picked slot (Козлова, tomorrow 09:00); the user pulls the slot list down.
        val slot = org.json.JSONArray(otherDevice("GET", "lk-patient/schedule/doctors/2/slots/?branch_id=2&visit_type=at_clinic"))
            .getJSONObject(0).getString("start_time")
        // Takes the first offered slot, the one the user just picked, from outside the app.
        otherDevice("POST", "mobile/appointment-requests", """{"branch_id":2,"doctor_id":2,"type":"at_clinic","payment_type":"at_clinic","start_time":"$slot"}""")
        val swipe = slots.requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipe)
        // Program.pullToRefresh triggers the swipe layout's refresh, the way a user's pull would.
        Program.pullToRefresh(swipe)
        // Waits both for the taken time to disappear and for the spinner to stop, so the reload
        // has finished before the button is checked.
        Program.waitUntil { !shows(slots, "09:00") && !swipe.isRefreshing }
        // The chosen slot vanished, so the choice is dropped and creating is disabled again.
        assertFalse(create.isEnabled)
        pickDay(slots, java.time.LocalDate.now().plusDays(2)) // another day: its own slots, none chosen yet
        // A time on that day proves its slots have loaded.
        waitShows(slots, "09:30")
        // Polled rather than asserted at once, since the new day's state may settle after its
        // slots appear.
        Program.waitUntil { !create.isEnabled }
    }

    @Test
    fun theCategoryScreenListsBranchesForReceptionsAndForServices() {
        val (root, actual) = openAppointmentTabs()
        val tabs = categories(root, actual, "Петрова Анна")
        val receptions = Program.waitFor(root, BranchSelectionView::class.java)
        waitShows(receptions, "Урология", "УЗИ", "Психология")
        // The child consultation box stays unchecked for the adult account holder.
        assertFalse(tabs.requireView().findViewById<android.widget.CompoundButton>(R.id.cbChildConsult).isChecked)
        tabs.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // servicesTab finds the second branch list that opened with the services tab.
        val services = servicesTab(root, receptions)
        waitShows(services, "Урология")
        // Only one branch offers services; the other two are asserted absent.
        assertFalse(shows(services, "УЗИ") || shows(services, "Психология"))
    }

    @Test
    fun aChildWardIsBookedUnder18WhereChildrenAreSeen() {
        val (root, actual) = openAppointmentTabs()
        val tabs = categories(root, actual, "Петров Михаил")
        val receptions = Program.waitFor(root, BranchSelectionView::class.java)
        // For the child patient only branches that see children are listed, and the box is checked
        // without any tap.
        waitShows(receptions, "УЗИ", "Психология")
        assertFalse(shows(receptions, "Урология"))
        assertTrue(tabs.requireView().findViewById<android.widget.CompoundButton>(R.id.cbChildConsult).isChecked)
    }

    /** The branch list the services tab shows once the user switched to it. */
    private fun servicesTab(root: androidx.fragment.app.FragmentActivity, receptions: BranchSelectionView): Fragment {
        // Once the services tab opens, two BranchSelectionView instances exist. The services one
        // is the resumed one that is not the receptions instance, compared by identity.
        Program.waitUntil { Program.fragments(root).any { it is BranchSelectionView && it !== receptions && it.isResumed } }
        // Uses the same predicate as the wait, so it returns the fragment the wait found.
        return Program.fragments(root).first { it is BranchSelectionView && it !== receptions && it.isResumed }
    }

    @Test
    fun aServiceIsChosenInItsBranchAndItsDoctorsAreListed() {
        val (root, actual) = openAppointmentTabs()
        val tabs = categories(root, actual, "Петрова Анна")
        val receptions = Program.waitFor(root, BranchSelectionView::class.java)
        tabs.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // Choosing a branch on the services tab leads to its manipulation list instead of doctors.
        tap(servicesTab(root, receptions), "Урология")
        val services = Program.waitFor(root, ManipulationSelectionView::class.java)
        waitShows(services, "Приём уролога", "Инстилляция мочевого пузыря")
        // Picking a manipulation lists the doctors who perform it.
        tap(services, "Инстилляция мочевого пузыря")
        waitShows(Program.waitFor(root, DoctorSelectionView::class.java), "Смирнов")
    }

    /** The next activity the app started with [action] (an outside app's: calendar, maps). */
    private fun started(root: androidx.fragment.app.FragmentActivity, action: String): android.content.Intent {
        var found: android.content.Intent? = null
        Program.waitUntil {
            // nextStartedActivity removes each intent from Robolectric's queue as it returns it.
            // Intents with other actions read during the search are therefore gone for later
            // calls, and the sequence ends at the first null.
            found = generateSequence { shadowOf(root).nextStartedActivity }.firstOrNull { it.action == action }
            found != null
        }
        return found!!
    }

    @Test
    fun theResultScreenAddsTheVisitToTheCalendarBuildsTheRouteAndCloses() {
        val (root, actual) = openAppointmentTabs()
        // The device has a calendar app: the result screen hands the visit to it.
        val calendarApp = android.content.pm.ResolveInfo().apply {
            isDefault = true
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "org.example.calendar"; name = "org.example.calendar.EditEvent" }
        }
        shadowOf(root.packageManager).addResolveInfoForIntent(
            android.content.Intent(android.content.Intent.ACTION_INSERT).setData(android.provider.CalendarContract.Events.CONTENT_URI), calendarApp)
        val result = bookAtClinic(root, actual)
        press(result, R.id.tvAddtoCalendar)
        val calendar = started(root, android.content.Intent.ACTION_INSERT)
        assertEquals(android.provider.CalendarContract.Events.CONTENT_URI, calendar.data)
        // Tomorrow at 09:00 in the system default zone, in epoch milliseconds, which is the slot
        // bookAtClinic books. A missing extra reads as 0 and fails the comparison.
        val start = java.time.LocalDate.now().plusDays(1).atTime(9, 0).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()
        assertEquals(start, calendar.getLongExtra(android.provider.CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
        press(result, R.id.tvNavigateTo)
        val route = started(root, android.content.Intent.ACTION_VIEW)
        // The route intent's data string must carry the destination parameter with fixed
        // coordinates; the string itself is the failure message.
        assertTrue(route.dataString!!, "destination=55.751244,37.618423" in route.dataString!!)
        press(result, R.id.btnThanks)
        // After the thanks button the actual tab is shown again.
        Program.waitFor(root, ActualAppointmentsView::class.java)
    }

    /** From the actual tab the user starts a booking and picks "add a ward": the ward form. */
    private fun openWardForm(root: androidx.fragment.app.FragmentActivity, actual: ActualAppointmentsView): WardCreationView {
        actual.requireView().findViewById<View>(R.id.btnQuickReception).performClick()
        // The add-ward entry in the patient list opens the ward form instead of continuing the
        // booking.
        tap(Program.waitFor(root, PatientSelectionView::class.java), "Добавить подопечного")
        return Program.waitFor(root, WardCreationView::class.java)
    }

    /** The user fills the names, the birth date (its wheel dialog) and the sex; the document stays to be chosen. */
    private fun fillWard(ward: WardCreationView, lastName: String, firstName: String, birth: java.time.LocalDate) {
        val view = ward.requireView()
        view.findViewById<InputFieldView>(R.id.ifvLastName).editText.setText(lastName)
        view.findViewById<InputFieldView>(R.id.ifvFirstName).editText.setText(firstName)
        // Clicking the birth field opens the date dialog. getLatestDialog returns the last dialog
        // shown, and the cast fails if it is another kind.
        view.findViewById<InputFieldView>(R.id.ifvBirth).editText.performClick()
        val dialog = ShadowDialog.getLatestDialog() as DialogDate
        // monthValue runs from 1 to 12 and is passed to setDate as is.
        dialog.findViewById<DatePickerView>(R.id.wpDate)!!.setDate(birth.year, birth.monthValue, birth.dayOfMonth)
        // toolbarRightBtn confirms the dialog and writes the date into the field.
        dialog.findViewById<View>(R.id.toolbarRightBtn)!!.performClick()
        view.findViewById<View>(R.id.rbMale).performClick()
        Program.idle()
    }

    /** The user picks a document type in its wheel dialog (0 passport, 1 birth certificate). */
    private fun chooseDocument(ward: WardCreationView, index: Int) {
        ward.requireView().findViewById<InputFieldView>(R.id.ifvDocumentType).editText.performClick()
        val dialog = ShadowDialog.getLatestDialog() as DialogDocumentType
        // The index picks the row as listed in the comment above.
        dialog.findViewById<TextWheelPickerView>(R.id.wpDuration)!!.setSelectedIndex(index)
        dialog.findViewById<View>(R.id.toolbarRightBtn)!!.performClick()
        Program.idle()
    }

    @Test
    fun aChildWardWithABirthCertificateIsCreatedAndTheBookingGoesOnForIt() {
        val (root, actual) = openAppointmentTabs()
        val ward = openWardForm(root, actual)
        // Five years old, so a birth certificate applies.
        fillWard(ward, "Петрова", "Вера", java.time.LocalDate.now().minusYears(5))
        chooseDocument(ward, 1)
        ward.requireView().findViewById<InputFieldView>(R.id.ifvBirthCertNumber).editText.setText("II-МЮ 654321")
        press(ward, R.id.btnCreateWard)
        // Creating the ward continues the booking for that ward at branch selection.
        Program.waitFor(root, BranchSelectionView::class.java)
        // The server's account now lists the ward's first name.
        assertTrue(otherDevice("GET", "lk-patient/account/").contains("\"first_name\":\"Вера\""))
    }

    @Test
    fun theWardFormAsksForTheChosenDocumentsFields() {
        val (root, actual) = openAppointmentTabs()
        val ward = openWardForm(root, actual)
        val create = ward.requireView().findViewById<View>(R.id.btnCreateWard)
        // Thirty years old, an adult, so the default passport stays selected.
        fillWard(ward, "Петров", "Олег", java.time.LocalDate.now().minusYears(30))
        assertFalse(create.isEnabled) // a passport is the default document, and its fields are empty
        val view = ward.requireView()
        view.findViewById<InputFieldView>(R.id.ifvPassSeries).editText.setText("4511")
        view.findViewById<InputFieldView>(R.id.ifvPassNum).editText.setText("654321")
        view.findViewById<InputFieldView>(R.id.ifvPassGive).editText.setText("ОВД Арбат")
        view.findViewById<InputFieldView>(R.id.ifvPassGiveCode).editText.setText("770-002")
        Program.idle()
        assertFalse(create.isEnabled) // the issue date is still missing
        view.findViewById<InputFieldView>(R.id.ifvPassGiveDate).editText.performClick()
        val dialog = ShadowDialog.getLatestDialog() as DialogDate
        dialog.findViewById<DatePickerView>(R.id.wpDate)!!.setDate(2015, 6, 1)
        dialog.findViewById<View>(R.id.toolbarRightBtn)!!.performClick()
        Program.waitUntil { create.isEnabled }
        // Clearing a filled field disables the button again, so it follows the fields' current
        // state rather than a one-time check.
        view.findViewById<InputFieldView>(R.id.ifvLastName).editText.setText("")
        Program.waitUntil { !create.isEnabled }
    }

    @Test
    fun thePayAndResultScreensShowEachRowsValue() {
        val (root, actual) = openAppointmentTabs()
        val pay = choosePayMethod(root, actual)
        fun valueShown(screen: Fragment): Boolean {
            // tvValue is looked up inside the tvPatient row, so the check covers that row's value
            // and no other.
            val value = screen.requireView().findViewById<View>(R.id.tvPatient).findViewById<View>(R.id.tvValue)
            // Waits until layout has run and none is pending, so the width read below is final.
            Program.waitUntil { value.isLaidOut && !value.isLayoutRequested }
            // A width above zero means the value was not squeezed to nothing by its row.
            return value.isShown && value.width > 0
        }
        assertTrue(valueShown(pay))
        press(pay, R.id.tvPayAtClinic)
        assertTrue(valueShown(Program.waitFor(root, AppointmentResultView::class.java)))
    }

    @Test
    fun aVisitToPayAtTheClinicIsToldToPayThere() {
        val (root, actual) = openAppointmentTabs()
        val result = bookAtClinic(root, actual)
        // Compares the exact full text shown in the info box.
        assertEquals("Оплатить приём можно в клинике.", result.requireView().findViewById<TextView>(R.id.tvTitleInfoBox).text.toString())
    }

    @Test
    fun thePayScreenStartsWithTheUserAsPayer() {
        val (root, actual) = openAppointmentTabs()
        val view = choosePayMethod(root, actual).requireView()
        // The name fields and the phone field that apply only when someone else pays.
        val payerFields = listOf(R.id.ifvFirstName, R.id.ifvLastName, R.id.pvPayerPhone).map { view.findViewById<View>(it) }
        assertTrue(view.findViewById<android.widget.CompoundButton>(R.id.rbPayerMe).isChecked)
        // With the user as payer, none of these fields is shown.
        assertFalse(payerFields.any { it.isShown })
        view.findViewById<View>(R.id.rbPayerOther).performClick()
        // Choosing another payer reveals all of them.
        Program.waitUntil { payerFields.all { it.isShown } }
    }
}
