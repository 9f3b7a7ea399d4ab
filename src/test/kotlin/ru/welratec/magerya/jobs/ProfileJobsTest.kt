/*
 * Drives the app end to end under Robolectric against a local clinic server, covering the profile
 * tab, the settings screens, the review prompt, and the documents list with its filters and
 * viewer. Each test logs in through Program, launches the activity and reaches its screen by
 * chaining the navigation helpers profile, settings, account or documents, each of which clicks
 * one step further and waits for the next fragment. The launched activity is kept in root, which
 * the later helpers and started read, so a navigation helper or a direct launch must run first.
 * Asynchronous loads are awaited by polling Program.waitUntil or by advancing the main looper, and
 * several tests restart the server, on another port or with a rewritten seed.
 */
package ru.welratec.magerya.jobs

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import clinicserver.ClinicServer
import clinicserver.Row
import clinicserver.parseJson
import clinicserver.toJson
import org.joda.time.LocalDate
import org.kodein.di.direct
import ru.welratec.magerya.app.bottomsheetdoctor.FilterDoctorFeature
import ru.welratec.magerya.app.bottomsheetdoctor.FilterDoctorView
import org.robolectric.annotation.Config
import org.kodein.di.instance
import org.kodein.di.on
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import ru.mellevia.core.server.base.RequestResult
import ru.welratec.magerya.Program
import ru.welratec.magerya.R
import ru.welratec.magerya.app.home.HomeView
import ru.welratec.magerya.app.loginflow.LoginFlowView
import ru.welratec.magerya.app.loginflow.onboarding.OnboardingView
import ru.welratec.magerya.app.profile.ProfileView
import ru.welratec.magerya.app.bottomsheetcalendar.BottomSheetCalendarView
import ru.welratec.magerya.app.profile.documents.MyDocumentsView
import ru.welratec.magerya.app.profile.documents.document.DocumentView
import ru.welratec.magerya.app.profile.documents.filterpatient.FilterPatientFeature
import ru.welratec.magerya.app.profile.documents.filterpatient.FilterPatientView
import ru.welratec.magerya.app.profile.family.FamilyView
import ru.welratec.magerya.app.review.ReviewView
import ru.welratec.magerya.app.settings.common.aboutapp.AboutAppView
import ru.welratec.magerya.app.settings.common.aboutclinic.AboutClinicView
import ru.welratec.magerya.app.settings.common.account.AccountView
import ru.welratec.magerya.app.settings.common.legalinfo.LegalInfoView
import ru.welratec.magerya.app.settings.common.rating.RatingView
import ru.welratec.magerya.app.settings.common.settings.SettingsView
import ru.welratec.magerya.common.app.choosedialog.ChooseDialogView
import ru.welratec.magerya.common.data.interactors.AuthInteractor
import ru.welratec.magerya.common.data.managers.PrefsManager
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.ui.views.InputFieldView

/** The profile tab and the settings, driven from the program's start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileJobsTest {

    // A fresh server for each test: some of them change or delete the account.
    @get:Rule
    val server: TestRule = Program.serverRule

    /**
     * Assigned by profile or by a test that launches directly; reading it before that throws
     * UninitializedPropertyAccessException, so started and every waitFor on root need a launch
     * first.
     */
    private lateinit var root: FragmentActivity

    companion object {
        /**
         * The profile's phone is compared by its digits only, so the formatting of the shown
         * number doesn't matter.
         */
        const val PHONE = "+79990000001"

        /**
         * requireView throws while the fragment has no view, so callers wait for the fragment
         * before reading its text.
         */
        fun text(fragment: Fragment, id: Int) = fragment.requireView().findViewById<TextView>(id).text.toString()

        /**
         * performClick returns whether a listener ran, a result the callers ignore.
         */
        fun click(fragment: Fragment, id: Int) = fragment.requireView().findViewById<View>(id).performClick()

        /** Presses the confirm button of the dialog the screen just showed. */
        fun confirmDialog() {
            // The dialog is posted by the preceding click, so the looper must idle first or
            // getLatestDialog would return an earlier dialog or none.
            Program.idle()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvOk).performClick()
        }

        /** Lets the delayed text listeners and debounces fire. */
        fun passTime(millis: Long = 1500) = ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS)
    }

    /**
     * Logs in before launching so the app opens on home, then switches to the profile through its
     * bottom navigation item.
     */
    private fun profile(): ProfileView {
        Program.logIn(PHONE)
        root = Program.launch()
        Program.waitFor(root, HomeView::class.java)
        root.findViewById<View>(R.id.action_profile).performClick()
        val profile = Program.waitFor(root, ProfileView::class.java)
        // The profile fills its fields after a load, so waiting for a non-empty name keeps callers
        // from reading blank text.
        Program.waitUntil { text(profile, R.id.tvName).isNotEmpty() }
        return profile
    }

    private fun settings(): SettingsView {
        // Each helper builds on the one before, so settings and account also log in and launch.
        click(profile(), R.id.ivSettings)
        return Program.waitFor(root, SettingsView::class.java)
    }

    private fun account(): AccountView {
        click(settings(), R.id.tvAccount)
        val account = Program.waitFor(root, AccountView::class.java)
        // The account's fields also arrive asynchronously, hence the same wait on a non-empty
        // phone.
        Program.waitUntil { text(account, R.id.tvPhone).isNotEmpty() }
        return account
    }

    /** The profile shows the account; log out ends the session on the server and returns to login. */
    @Test
    fun profileShowsTheAccountAndLogOutReturnsToLogin() {
        val profile = profile()
        assertEquals("Петрова Анна Сергеевна", text(profile, R.id.tvName))
        assertTrue(text(profile, R.id.tvPhone).filter { it.isDigit() }.endsWith("9990000001"))
        assertEquals("anna@example.org", text(profile, R.id.tvEmail))
        assertEquals("12 апреля 1990 года", text(profile, R.id.tvBirthDate))
        // Read before logout so the server can be asked with it afterwards: an error there shows
        // the session ended on the server, not only on the device.
        val token = Program.instance<UserManager>().token

        click(profile, R.id.btnLogout)
        confirmDialog()
        // Either the login flow or onboarding is accepted as the screen that follows logout.
        Program.waitUntil { Program.fragments(root).any { (it is LoginFlowView || it is OnboardingView) && it.isResumed } }
        // token!! fails the test if no one was logged in; blockingFirst waits for the first result
        // of the profile request.
        assertTrue(Program.instance<AuthInteractor>().getProfile(token!!).blockingFirst() is RequestResult.Error)
    }

    /** My family lists the wards. */
    @Test
    fun myFamilyListsTheWards() {
        click(profile(), R.id.llFamily)
        val family = Program.waitFor(root, FamilyView::class.java)
        // Waits for part of the name, then asserts the surname-and-name form separately.
        Program.waitUntil { Program.texts(family.requireView()).any { it.contains("Михаил") } }
        assertTrue(Program.texts(family.requireView()).any { it.contains("Петров Михаил") })
    }

    /** Settings → account; a new e-mail is saved and the profile shows it on return. */
    @Test
    fun changedEmailIsSavedAndShownInTheProfile() {
        val account = account()
        assertEquals("anna@example.org", account.requireView().findViewById<InputFieldView>(R.id.tilEmail).editText.text.toString())
        account.requireView().findViewById<InputFieldView>(R.id.tilEmail).editText.setText("anna.petrova@example.org")
        // Runs the delayed text listeners so the save button's state can reflect the edited
        // e-mail.
        passTime()
        Program.waitUntil { account.requireView().findViewById<View>(R.id.btnSave).isEnabled }
        click(account, R.id.btnSave)
        confirmDialog()
        // saved, the account screen closes itself back to the settings
        click(Program.waitFor(root, SettingsView::class.java), R.id.toolbarBackBtn)
        // Going back from the settings shows the profile again, which must reload before it shows
        // the new e-mail, hence the polling.
        val profile = Program.waitFor(root, ProfileView::class.java)
        Program.waitUntil { text(profile, R.id.tvEmail) == "anna.petrova@example.org" }
    }

    /** MailValidator refuses a malformed e-mail: the field shows the error and save stays off. */
    @Test
    fun malformedEmailIsRefused() {
        val account = account()
        val field = account.requireView().findViewById<InputFieldView>(R.id.tilEmail)
        // An address with nothing after the at sign, so the save button must turn off.
        field.editText.setText("anna@")
        passTime()
        Program.waitUntil { !account.requireView().findViewById<View>(R.id.btnSave).isEnabled }
        // The error text is looked up only after focus leaves the field and the looper idles.
        field.editText.clearFocus()
        Program.idle()
        assertTrue(Program.texts(account.requireView()).contains(account.getString(R.string.field_error_email)))
    }

    /** Deleting the account removes it on the server and returns to login. */
    @Test
    fun deletingTheAccountReturnsToLogin() {
        val account = account()
        // Here !! fails at once if the account screen was reached without a stored token.
        val token = Program.instance<UserManager>().token!!
        click(account, R.id.btnDeleteAccount)
        confirmDialog()
        Program.waitFor(root, LoginFlowView::class.java)
        // Polled, since the server may finish the deletion after the login screen is already up.
        Program.waitUntil { Program.instance<AuthInteractor>().getProfile(token).blockingFirst() is RequestResult.Error }
    }

    /** A deletion the server does not answer leaves the user logged in on the account screen. */
    @Test
    fun aFailedAccountDeletionKeepsTheUserLoggedIn() {
        val account = account()
        val token = Program.instance<UserManager>().token
        // The app keeps its configured address, so after the restart every request fails to
        // connect instead of getting a reply.
        Program.stopServer()
        Program.startServer() // on another port: the app's address no longer answers
        click(account, R.id.btnDeleteAccount)
        confirmDialog()
        // the request and its two retries fail within about two seconds
        val end = System.currentTimeMillis() + 4000
        // A fixed four-second wait, about twice the retry time, so a late logout or navigation
        // would still show before the asserts.
        Program.waitUntil { System.currentTimeMillis() > end }
        // describe(root) is the failure message, so a failure reports what was on screen.
        assertTrue(Program.describe(root), account.isResumed)
        assertFalse(Program.fragments(root).any { it is LoginFlowView })
        // Equal to the token read before the deletion: no logout or new login happened.
        assertEquals(token, Program.instance<UserManager>().token)
    }

    /** About app shows the version; the rating screen opens the store page. */
    @Test
    fun aboutAppShowsTheVersionAndRatingOpensTheStore() {
        click(settings(), R.id.tvAboutApp)
        val about = Program.waitFor(root, AboutAppView::class.java)
        // The version comes from the package manager; !! fails if none is declared.
        val version = root.packageManager.getPackageInfo(root.packageName, 0).versionName!!
        Program.waitUntil { text(about, R.id.tvVersion).contains(version) }
        click(about, R.id.tvRating)
        // the device has a store app that opens market:// links: still only the one store page opens
        val store = ComponentName("org.example.store", "org.example.store.StoreActivity")
        // Registered after the click but before the rating screen is awaited; with the VIEW filter
        // for the market scheme, such links now resolve on the device.
        shadowOf(root.packageManager).addActivityIfNotPresent(store)
        shadowOf(root.packageManager).addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("market")
        })
        val rating = Program.waitFor(root, RatingView::class.java)
        // Drains what the start itself opened, so the next call sees only intents from the like
        // button.
        started() // what the start itself opened
        click(rating, R.id.btnLike)
        Program.idle()
        val opened = started()
        // The opened URIs are the message, so a failure shows which extra intents were started.
        assertEquals(opened.map { it.dataString }.toString(), 1, opened.size)
        // The single intent must be a web VIEW of the store page built from the package name.
        assertTrue(opened.any { it.action == Intent.ACTION_VIEW && it.dataString == "https://apps.rustore.ru/app/${root.packageName}" })
    }

    /** About the clinic; "build a route" opens the maps (the web page when the maps app is missing). */
    @Test
    fun aboutClinicBuildsARoute() {
        click(settings(), R.id.tvAboutClinic)
        val clinic = Program.waitFor(root, AboutClinicView::class.java)
        click(clinic, R.id.tvNavigateTo)
        val opened = mutableListOf<Intent>()
        // started drains the shadows on every call, so intents are collected across polls;
        // otherwise one started between two polls would be lost.
        Program.waitUntil { opened += started(); opened.any { it.action == Intent.ACTION_VIEW && it.dataString?.startsWith("https://www.google.com/maps/dir/") == true } }
    }

    /** Legal info lists the agreement documents and opens one. */
    @Test
    fun legalInfoListsTheAgreementsAndOpensOne() {
        click(settings(), R.id.tvLegalInfo)
        val legal = Program.waitFor(root, LegalInfoView::class.java)
        Program.waitUntil { Program.texts(legal.requireView()).contains("Договор оферты") }
        // the feature leaves out the site's own terms of use ("terms_of_use_site")
        assertTrue(Program.texts(legal.requireView()).contains("Правила оказания платных медицинских услуг"))
        assertFalse(Program.texts(legal.requireView()).contains("Пользовательское соглашение сайта"))
        // Exact-match lookup; !! fails if the title isn't shown.
        findText(legal.requireView(), "Договор оферты")!!.performClick()
        // Matched by simple class name because that view type isn't imported.
        Program.waitUntil { Program.fragments(root).any { it.isResumed && it.javaClass.simpleName == "UserAgreementView" } }
    }

    /** After three counted launches the review prompt, about the app, shows; at the next launch it does not. */
    @Test
    fun reviewPromptShowsOnceAfterThreeLaunches() {
        // Three launches already counted, so this launch meets the threshold.
        Program.instance<PrefsManager>().launchCount().set(3)
        Program.logIn(PHONE)
        root = Program.launch()
        val texts = Program.texts(Program.waitFor(root, ReviewView::class.java).requireView())
        assertTrue(texts.toString(), texts.containsAll(listOf("Оцените приложение", "Расскажите, как вам приложение.")))
        // Showing the prompt must also set the flag that suppresses it later.
        assertTrue(Program.instance<PrefsManager>().reviewShown().get())
        // A fresh launch after the first activity finishes; the flag must now keep the prompt
        // away.
        root.finish()
        root = Program.launch()
        Program.waitFor(root, HomeView::class.java)
        // Gives a delayed prompt time to appear before its absence is asserted.
        passTime()
        assertFalse(Program.fragments(root).any { it is ReviewView })
    }

    /** The thresholds: 3 launches, or 5 days between the first and the last launch; never twice. */
    @Test
    fun reviewThresholds() {
        val prefs = Program.instance<PrefsManager>()
        val users = Program.instance<UserManager>()
        // Each read of shouldShowReview counts as a launch, so the order and number of reads
        // decide the results.
        repeat(3) { assertFalse(users.shouldShowReview) } // launches 1 to 3
        assertTrue(users.shouldShowReview) // three launches counted before this one
        // Already shown once, so the same count no longer prompts.
        assertFalse(users.shouldShowReview)

        // Clears the flag and the count so only the date rule can fire: first launch five days
        // ago, last launch yesterday.
        prefs.reviewShown().set(false)
        prefs.launchCount().set(0)
        prefs.firstLaunchDate().set(LocalDate.now().minusDays(5))
        prefs.lastLaunchDate().set(LocalDate.now().minusDays(1))
        // This read still sees 4 days between the first and the last launch; the next sees 5, so a
        // read must move the last launch to today.
        assertFalse(users.shouldShowReview) // 4 days
        assertTrue(users.shouldShowReview) // 5 days
    }

    private fun documents(): MyDocumentsView {
        click(profile(), R.id.llDocuments)
        val documents = Program.waitFor(root, MyDocumentsView::class.java)
        // Any name ending in .pdf shows the list has loaded.
        Program.waitUntil { Program.texts(documents.requireView()).any { it.endsWith(".pdf") } }
        return documents
    }

    /**
     * As a set, order and repeats don't affect the comparisons.
     */
    private fun documentNames(documents: MyDocumentsView) = Program.texts(documents.requireView()).filter { it.endsWith(".pdf") }.toSet()

    /** Taps the row (or chip) showing a text: the nearest view with a click listener. */
    private fun tapText(fragment: Fragment, text: String) {
        var view: View? = null
        // Matches by contains, because a row or chip may show the text with more around it.
        Program.waitUntil { view = findText(fragment.requireView(), text) { it.contains(text) }; view != null }
        // Climbs from the text to the nearest ancestor that handles clicks.
        while (!view!!.hasOnClickListeners()) view = view!!.parent as View
        view!!.performClick()
        Program.idle()
    }

    /** The list comes in pages of 20 by the server's cursor: scrolled to its end, the next page follows. */
    @Test
    fun myDocumentsLoadTheNextPageAtTheEnd() {
        // Stopped first, because the seed file is read only when the server starts.
        Program.stopServer()
        val seed = parseJson(ClinicServer.defaultSeed().readText()) as Row
        // 25 documents, more than one page of 20, so the 25th can only appear with the second
        // page.
        seed["documents"] = (1..25).map {
            mapOf("id" to it, "patient" to 1, "doctor" to 1, "verbose_filename" to "Выписка $it.pdf", "document" to "/media/document-$it.pdf", "date" to "@-${it}d")
        }
        // deleteOnExit removes the temporary file when the JVM ends.
        val file = java.io.File.createTempFile("seed", ".json").apply { writeText(toJson(seed)); deleteOnExit() }
        System.setProperty("clinic.seed", file.path)
        // Cleared in finally so later server starts use the default seed even if this one fails.
        try { Program.startServer() } finally { System.clearProperty("clinic.seed") }

        val documents = documents()
        // Only the first page is loaded at first, so the 25th is absent.
        assertFalse(documentNames(documents).contains("Выписка 25.pdf"))
        val list = documents.requireView().findViewById<RecyclerView>(R.id.rvContent)
        // Scrolls 2000 px on each poll until the second page's last item is shown.
        Program.waitUntil { list.scrollBy(0, 2000); documentNames(documents).contains("Выписка 25.pdf") }
    }

    /** My documents lists the account's and the ward's documents; filtered by a doctor; cleared. */
    @Test
    @Config(qualifiers = "w411dp-h2000dp") // a tall screen, so the list shows all its rows without scrolling
    fun myDocumentsFilteredByDoctorAndCleared() {
        val documents = documents()
        val all = setOf("Заключение уролога.pdf", "Рекомендации психолога.pdf", "Протокол УЗИ.pdf")
        // On the tall screen every seeded name is shown at once, so the set is complete.
        assertEquals(all, documentNames(documents))

        // Found by its label text, so it works whether the filter shows as a row or a chip.
        tapText(documents, documents.getString(R.string.documents_doctor))
        val doctors = Program.waitFor(root, FilterDoctorView::class.java)
        tapText(doctors, "Смирнов")
        // the tap reaches the filter's state on a worker thread: select waits until it has
        val filter = doctors.kodein.on(doctors).direct.instance<FilterDoctorFeature>()
        Program.waitUntil { filter.state.selectedDoctors.any { it.fullName.contains("Смирнов") } }
        click(doctors, R.id.btn_select)
        // isResumed confirms the sheet has closed before the filtered names are compared.
        Program.waitUntil { documents.isResumed && documentNames(documents) == setOf("Заключение уролога.pdf") }

        click(documents, R.id.tvClearFilters)
        // Clearing must bring back all three documents.
        Program.waitUntil { documentNames(documents) == all }
    }

    /** Filtered by a family member. */
    @Test
    fun myDocumentsFilteredByPatient() {
        val documents = documents()
        // Same sequence as the doctor filter, but by family member.
        tapText(documents, documents.getString(R.string.documents_family))
        val patients = Program.waitFor(root, FilterPatientView::class.java)
        tapText(patients, "Михаил")
        // the tap reaches the filter's state on a worker thread: select waits until it has
        val filter = patients.kodein.on(patients).direct.instance<FilterPatientFeature>()
        Program.waitUntil { filter.state.selectedPatients.any { it.fullName.contains("Михаил") } }
        click(patients, R.id.btn_select)
        // Only the ward's document remains.
        Program.waitUntil { documents.isResumed && documentNames(documents) == setOf("Протокол УЗИ.pdf") }
    }

    /** Filtered by a date range picked in the calendar: from the first of this month to today. */
    @Test
    fun myDocumentsFilteredByDateRange() {
        val documents = documents()
        tapText(documents, documents.getString(R.string.label_date))
        val calendar = Program.waitFor(root, BottomSheetCalendarView::class.java)
        // Read once, so the picked days and the expected set use the same date.
        val today = LocalDate.now()
        // First day of the month, then today: the range covers the current month up to now.
        pickDay(calendar, 1)
        pickDay(calendar, today.dayOfMonth)
        click(calendar, R.id.btn_select)
        // the seed dates its documents 5, 20 and 40 days back
        val expected = mapOf(5 to "Протокол УЗИ.pdf", 20 to "Рекомендации психолога.pdf", 40 to "Заключение уролога.pdf")
            .filterKeys { !today.minusDays(it).isBefore(today.withDayOfMonth(1)) }.values.toSet()
        // Also waits for the progress view to hide, so an empty list isn't taken from before the
        // load ended.
        Program.waitUntil { documents.isResumed && documentNames(documents) == expected && !documents.requireView().findViewById<View>(R.id.clProgress).isShown }
        // With nothing in range, the empty-result view must be shown.
        if (expected.isEmpty()) assertTrue(documents.requireView().findViewById<View>(R.id.llNoFilters).isShown)
    }

    /** Taps a day of the current month: the calendar ends with it, so its cells are the lowest shown. */
    private fun pickDay(calendar: Fragment, day: Int) {
        Program.idle()
        val cells = mutableListOf<View>()
        fun walk(view: View) {
            // Collects every shown day cell with that number, since the calendar may also show the
            // same number in another month.
            if (view is TextView && view.id == R.id.tvDay && view.isShown && view.text.toString() == day.toString()) cells += view
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(calendar.requireView())
        // getLocationOnScreen fills x then y; the largest y is the lowest cell, the current
        // month's. maxBy throws if no cell matched.
        var cell = cells.maxBy { IntArray(2).also(it::getLocationOnScreen)[1] }
        // Climbs to the view that handles the click, as tapText does.
        while (!cell.hasOnClickListeners()) cell = cell.parent as View
        cell.performClick()
        Program.idle()
    }

    /** A document opens as a PDF in the app; its link is copied, shared and the file downloaded. */
    @Test
    fun documentOpensAsPdfAndIsCopiedSharedDownloaded() {
        val documents = documents()
        tapText(documents, "Протокол УЗИ.pdf")
        val document = Program.waitFor(root, DocumentView::class.java)
        // The viewer's title is the document's name.
        assertEquals("Протокол УЗИ.pdf", text(document, R.id.toolbarTitle))
        // the device has an app that shares plain text
        val sharer = ComponentName("org.example.notes", "org.example.notes.ShareActivity")
        // With a SEND filter for plain text, sharing a link has an app to resolve to.
        shadowOf(root.packageManager).addActivityIfNotPresent(sharer)
        shadowOf(root.packageManager).addIntentFilterForActivity(sharer, IntentFilter(Intent.ACTION_SEND).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataType("text/plain")
        })
        val dir = java.io.File(root.filesDir, "MAG Files")
        // The viewer saves the fetched PDF here; a non-empty file shows the fetch finished before
        // the menu is used.
        Program.waitUntil { dir.listFiles()?.any { it.name.endsWith(".pdf") && it.length() > 0 } == true }

        // Opens the toolbar menu, picks an option by its label and waits for the viewer to be
        // back.
        fun choose(option: Int) {
            click(document, R.id.toolbarRightBtn)
            val dialog = Program.waitFor(root, ChooseDialogView::class.java)
            tapText(dialog, document.getString(option))
            Program.waitFor(root, DocumentView::class.java)
        }
        choose(R.string.copy_link)
        val clipboard = root.getSystemService(android.content.ClipboardManager::class.java)
        // The clipboard must hold the document's link, checked by its path.
        Program.waitUntil { clipboard.primaryClip?.getItemAt(0)?.text?.toString()?.endsWith("/media/document-3.pdf") == true }

        choose(R.string.share_link)
        // Sharing goes through a chooser, so the text is read from the intent wrapped in
        // EXTRA_INTENT.
        Program.waitUntil { started().any { it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.getStringExtra(Intent.EXTRA_TEXT)?.endsWith("/media/document-3.pdf") == true } }

        choose(R.string.save_document)
        val downloads = shadowOf(root.getSystemService(android.app.DownloadManager::class.java))
        // Exactly one request: saving must queue a single download.
        Program.waitUntil { downloads.requestCount == 1 }
        // The request is printed on failure, and its URI must point at the document's path.
        assertTrue(downloads.getRequest(0).toString(), shadowOf(downloads.getRequest(0)).uri.toString().endsWith("/media/document-3.pdf"))
    }

    /** A document that can't be fetched (the server gone) opens with the connection error and saves no file. */
    @Test
    fun documentThatCannotBeFetchedShowsTheConnectionError() {
        val documents = documents()
        // Restarted on another port after the list loaded, so the list shows but the document's
        // address no longer answers.
        Program.stopServer()
        Program.startServer() // on another port: the document's address no longer answers
        tapText(documents, "Протокол УЗИ.pdf")
        Program.waitFor(root, DocumentView::class.java)
        Program.waitUntil { ShadowToast.getTextOfLatestToast() == "Нет соединения с сервером. Проверьте подключение к интернету" }
        // isNullOrEmpty covers both a missing folder, where listFiles returns null, and an empty
        // one.
        assertTrue(java.io.File(root.filesDir, "MAG Files").listFiles().isNullOrEmpty())
    }

    /** The intents the app started since the last call, from the activity or the application context. */
    private fun started(): List<Intent> =
        generateSequence { shadowOf(root).nextStartedActivity }.toList() + generateSequence { shadowOf(Program.app).nextStartedActivity }.toList()

    /**
     * Depth-first in child order, returning the first shown TextView whose text matches; the
     * default matcher needs the exact text.
     */
    private fun findText(view: View, text: String, matches: (String) -> Boolean = { it == text }): View? = when {
        view is TextView && view.isShown && matches(view.text.toString()) -> view
        // firstNotNullOfOrNull stops at the first child subtree holding a match.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text, matches) }
        else -> null
    }
}
