/*
 * Walks the patient's sign-in under Robolectric against a test server held by a class rule:
 * onboarding, phone entry with agreements and country, the SMS code typed, resent or read by the
 * SMS retriever, then registration and passport. The helpers chain in a fixed order: loginScreen
 * passes onboarding, enterPhone fills the number and ticks both boxes, requestCode taps Next and
 * confirms the dialog, and codeScreen joins all three to reach LoginCodeView. Codes are read from
 * Program.server.smsCode for the full number. Two tests change shared state, RxJava's computation
 * scheduler or the running server, and restore it in a finally block.
 */
package ru.welratec.magerya.jobs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.melbevex.sdk.client.ClientState
import com.melbevex.sdk.client.IClient
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.joda.time.LocalDate
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.on
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.welratec.magerya.Program
import ru.welratec.magerya.R
import ru.welratec.magerya.app.home.HomeView
import ru.welratec.magerya.app.loginflow.login.LoginView
import ru.welratec.magerya.app.loginflow.logincode.LoginCodeView
import ru.welratec.magerya.app.loginflow.onboarding.OnboardingView
import ru.welratec.magerya.app.patientpassport.PatientPassportFeature
import ru.welratec.magerya.app.patientpassport.PatientPassportView
import ru.welratec.magerya.app.patientregister.PatientRegisterView
import ru.welratec.magerya.app.useragreement.UserAgreementView
import ru.welratec.magerya.common.data.managers.PrefsManager
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.ui.views.InputFieldView
import ru.welratec.magerya.common.ui.views.PhoneFieldExtendedView
import ru.welratec.magerya.phonepicker.app.phonepickerflow.CountryPickerView

/** Onboarding, login by phone and SMS code, country picker, registration, passport, user agreement. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "ru-rRU")
class LoginJobsTest {

    /**
     * PATIENT logs in normally and BLOCKED is refused; every other number in these tests is
     * written out once, so no two tests share an account on the class-wide server.
     */
    companion object {
        const val PATIENT = "+79990000001"
        const val BLOCKED = "+79990000009"

        @JvmField
        @ClassRule
        val server: TestRule = Program.serverRule
    }

    /**
     * The view type is chosen at the call site; requireView throws when a fragment has no view,
     * and every fragment passed here comes from waitFor.
     */
    private fun <T : View> Fragment.find(id: Int): T = requireView().findViewById(id)

    private fun text(fragment: Fragment, id: Int) = fragment.find<TextView>(id).text.toString()

    /**
     * isShown is true only when the view and all its ancestors are visible and it is attached, so
     * it follows what the user sees rather than the view's own visibility.
     */
    private fun shown(fragment: Fragment, id: Int) = fragment.find<View>(id).isShown

    /** From the program's start through the onboarding's button to the login screen. */
    private fun loginScreen(): Pair<FragmentActivity, LoginView> {
        // The activity is returned along with LoginView because later screens replace fragments
        // inside it and are found by waitFor on that activity.
        val root = Program.launch()
        val onboarding = Program.waitFor(root, OnboardingView::class.java)
        onboarding.find<View>(R.id.btnAction).performClick()
        return root to Program.waitFor(root, LoginView::class.java)
    }

    /** Types the national number, ticks both agreements (once the documents have loaded). */
    private fun enterPhone(login: LoginView, national: String) {
        Program.waitUntil { text(login, R.id.tvUserOffer).isNotEmpty() }
        login.find<PhoneFieldExtendedView>(R.id.tilPhone).numberEditText.setText(national)
        login.find<CheckBox>(R.id.cbUserAgreement).isChecked = true
        login.find<CheckBox>(R.id.cbUserOffer).isChecked = true
        // Idling runs the main looper, so the listeners on the field and the boxes have acted
        // before the caller checks the Next button.
        Program.idle()
    }

    /** "Next", then "continue" in the dialog that shows the number. */
    private fun requestCode(login: LoginView) {
        Program.waitUntil { login.find<View>(R.id.btnNext).isEnabled }
        login.find<View>(R.id.btnNext).performClick()
        // Without idling first, getLatestDialog could return an earlier dialog or none, and the
        // tap on tvOk would miss the number's confirmation.
        Program.idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvOk).performClick()
    }

    /**
     * national follows the default +7 code, so 9990000001 ends up as PATIENT on the server.
     */
    private fun codeScreen(national: String): Pair<FragmentActivity, LoginCodeView> {
        val (root, login) = loginScreen()
        enterPhone(login, national)
        requestCode(login)
        return root to Program.waitFor(root, LoginCodeView::class.java)
    }

    private fun typeCode(code: LoginCodeView, value: String) {
        // No button is tapped: setting the text is the whole entry, and idling lets the screen act
        // on it.
        code.find<EditText>(R.id.etCode).setText(value)
        Program.idle()
    }

    private fun field(fragment: Fragment, id: Int) = fragment.find<InputFieldView>(id)

    /** A first start shows the slides; the button leads to the login screen. */
    @Test
    fun onboardingLeadsToTheLoginScreen() {
        val root = Program.launch()
        val onboarding = Program.waitFor(root, OnboardingView::class.java)
        val pager = onboarding.find<ViewPager2>(R.id.viewPager)
        val titles = root.resources.getStringArray(R.array.onboarding_titles)
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0, and that list has
        // children only after layout, hence the wait before reading the first page.
        Program.waitUntil { (pager.getChildAt(0) as RecyclerView).childCount > 0 }
        val firstPage = (pager.getChildAt(0) as RecyclerView).getChildAt(0)
        assertEquals(titles[0], firstPage.findViewById<TextView>(R.id.tvTitle).text.toString())
        // Five slides in all, while only the first page's title is compared with the titles array.
        assertEquals(5, pager.adapter!!.itemCount)
        assertEquals(root.getString(R.string.proceed), text(onboarding, R.id.btnAction))
        onboarding.find<View>(R.id.btnAction).performClick()
        Program.waitFor(root, LoginView::class.java)
    }

    /** The slides show again only 30 days or more after the last login. */
    @Test
    fun onboardingShowsOnlyAfterThirtyDaysWithoutLogin() {
        val lastLogin = Program.instance<PrefsManager>().lastLoginDate()
        // lastLoginDate gives a preference that is set directly; 29 days ago is one day short of
        // the threshold, so the app opens on LoginView with no OnboardingView among its fragments.
        lastLogin.set(LocalDate.now().minusDays(29))
        val root = Program.launch()
        Program.waitFor(root, LoginView::class.java)
        assertFalse(Program.fragments(root).any { it is OnboardingView })

        // At exactly 30 days the decision flips; only shouldShowOnboarding is checked, without
        // launching again.
        lastLogin.set(LocalDate.now().minusDays(30))
        assertTrue(Program.instance<UserManager>().shouldShowOnboarding())
    }

    /** A known phone gets its SMS code and the code screen opens for it. */
    @Test
    fun aKnownPhoneGetsItsSmsCode() {
        val (_, code) = codeScreen("9990000001")
        assertNotNull(Program.server.smsCode(PATIENT))
        // Only the 999 part is looked for, so the check holds whatever formatting the subtitle
        // gives the number.
        assertTrue(text(code, R.id.tvSubTitle).contains("999"))
    }

    /** The agreements come from the server; an unknown phone switches to sign-up, a blocked one shows the server's error. */
    @Test
    fun agreementsUnknownAndBlockedPhones() {
        val (root, login) = loginScreen()
        Program.waitUntil { text(login, R.id.tvUserOffer).isNotEmpty() }
        // Both document names are matched as substrings of the texts built from the server's
        // answer, and the agreement text must not carry the other phrase.
        assertTrue(text(login, R.id.tvUserOffer).contains("Договор оферты"))
        assertTrue(text(login, R.id.tvUserAgreement).contains("Правила оказания платных медицинских услуг"))
        assertFalse(text(login, R.id.tvUserAgreement).contains("соглашение сайта"))

        // BLOCKED's national digits: the server's message must come back as a toast, no code may
        // be recorded for the number and the login screen must stay resumed.
        enterPhone(login, "9990000009")
        requestCode(login)
        Program.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Доступ заблокирован. Обратитесь в клинику.", ShadowToast.getTextOfLatestToast())
        assertNull(Program.server.smsCode(BLOCKED))
        assertTrue(login.isResumed)

        // Only the number changes; the boxes stay ticked from before, so requestCode can go on
        // directly with the number ending in 55.
        login.find<PhoneFieldExtendedView>(R.id.tilPhone).numberEditText.setText("9990000055")
        requestCode(login)
        Program.waitFor(root, LoginCodeView::class.java)
        assertNotNull(Program.server.smsCode("+79990000055"))
    }

    /** An empty or short phone, or an unticked agreement, leaves "next" disabled. */
    @Test
    fun anIncompletePhoneOrUntickedAgreementIsRefused() {
        val (_, login) = loginScreen()
        val next = login.find<View>(R.id.btnNext)
        val number = login.find<PhoneFieldExtendedView>(R.id.tilPhone).numberEditText
        // A valid number with both boxes ticked is the baseline each later edit departs from and
        // returns to.
        enterPhone(login, "9990000001")
        Program.waitUntil { next.isEnabled }
        // Every edit is followed by a wait for the button state instead of a direct assertion,
        // since the button follows the text through the screen's own handling.
        number.setText("")
        Program.waitUntil { !next.isEnabled }
        number.setText("9990000001")
        Program.waitUntil { next.isEnabled }
        // Five digits are too short for a +7 number, so Next turns off.
        number.setText("99900")
        Program.waitUntil { !next.isEnabled }
        number.setText("9990000001")
        Program.waitUntil { next.isEnabled }
        // Unticking one agreement alone is enough to turn Next off.
        login.find<CheckBox>(R.id.cbUserOffer).isChecked = false
        Program.waitUntil { !next.isEnabled }
    }

    /** The picker lists the countries, filters by name, and the pick changes the code and what counts as a valid number. */
    @Test
    fun theCountryPickerChangesTheCode() {
        val (root, login) = loginScreen()
        assertEquals("+7", login.find<PhoneFieldExtendedView>(R.id.tilPhone).countryEditText.text.toString())
        login.find<View>(R.id.llCountry).performClick()
        val picker = Program.waitFor(root, CountryPickerView::class.java)
        val list = picker.find<RecyclerView>(R.id.recycler)
        // The full list holds 51 countries; the search below narrows it to one.
        Program.waitUntil { list.adapter?.itemCount == 51 }
        picker.find<androidx.appcompat.widget.SearchView>(R.id.searchView).setQuery("Бел", false)
        Program.waitUntil { list.adapter?.itemCount == 1 }
        // Measuring and laying out by hand gives the list a 1080 by 1920 area, so its first row
        // view exists to be read and clicked.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val item = list.getChildAt(0)
        assertEquals("Беларусь", item.findViewById<TextView>(R.id.tvCountry).text.toString())
        item.performClick()
        // Picking returns to the same LoginView instance, not a new one.
        assertEquals(login, Program.waitFor(root, LoginView::class.java))
        Program.waitUntil { text(login, R.id.tvCountry) == "Беларусь" }
        assertEquals("+375", login.find<PhoneFieldExtendedView>(R.id.tilPhone).countryEditText.text.toString())

        // After the pick, nine digits make a valid +375 number, while the ten digits that were
        // valid for +7 are refused.
        enterPhone(login, "291234567")
        Program.waitUntil { login.find<View>(R.id.btnNext).isEnabled }
        login.find<PhoneFieldExtendedView>(R.id.tilPhone).numberEditText.setText("9990000001")
        Program.waitUntil { !login.find<View>(R.id.btnNext).isEnabled }
    }

    /** The right code logs in, loads the account and lands on Home with its name. */
    @Test
    fun theRightCodeLogsIn() {
        val (root, code) = codeScreen("9990000001")
        typeCode(code, Program.server.smsCode(PATIENT)!!)
        val home = Program.waitFor(root, HomeView::class.java)
        Program.waitUntil { text(home, R.id.tvName).isNotEmpty() }
        // The full name shown is the one the server returns for PATIENT, and UserManager now holds
        // a token and the profile.
        assertEquals("Петрова Анна Сергеевна", text(home, R.id.tvName))
        val userManager = Program.instance<UserManager>()
        assertNotNull(userManager.token)
        assertEquals("Анна", userManager.getProfile()!!.firstName)
    }

    /** After login the calls service logs in with the one-time key the server exchanges for a token. */
    @Test
    fun afterLoginTheCallsServiceLogsIn() {
        val (root, code) = codeScreen("9990000001")
        typeCode(code, Program.server.smsCode(PATIENT)!!)
        Program.waitFor(root, HomeView::class.java)
        val client = Program.instance<IClient>()
        // The client state and the stored auth are awaited separately; the test ends once both
        // hold.
        Program.waitUntil { client.clientState == ClientState.LOGGED_IN }
        Program.waitUntil { Program.instance<UserManager>().getMelbevexAuth() != null }
    }

    /** The timer counts down to the resend button, which sends a new code and restarts it; a wrong code marks the field, stops the timer and offers a new code. */
    @Test
    fun theResendTimerAndAWrongCode() {
        val clock = TestScheduler()
        // Every computation-scheduler use in RxJava is routed to this TestScheduler, so the
        // countdown moves only when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            val (_, code) = codeScreen("9990000001")
            // The countdown starts at 90 seconds; after 30 it reads 60, and after 60 more, 90 in
            // all, the resend button replaces it.
            Program.waitUntil { text(code, R.id.tvSendAgain).startsWith("90") }
            clock.advanceTimeBy(30, TimeUnit.SECONDS)
            Program.idle()
            assertTrue(text(code, R.id.tvSendAgain).startsWith("60"))
            assertFalse(shown(code, R.id.btnSendAgain))
            clock.advanceTimeBy(60, TimeUnit.SECONDS)
            Program.idle()
            assertTrue(shown(code, R.id.btnSendAgain))
            code.find<View>(R.id.btnSendAgain).performClick()
            // triggerActions runs whatever the resend scheduled at the clock's current time on
            // each check, so the restarted countdown can show 90 again.
            Program.waitUntil { clock.triggerActions(); text(code, R.id.tvSendAgain).startsWith("90") && shown(code, R.id.tvSendAgain) }
            assertFalse(shown(code, R.id.btnSendAgain))

            val right = Program.server.smsCode(PATIENT)!!
            // The code typed always differs from the right one: 1111 when the right code is 0000,
            // otherwise 0000.
            typeCode(code, if (right == "0000") "1111" else "0000")
            Program.waitUntil { shown(code, R.id.tvInvalidCode) }
            // The wrong code brings the resend button back even though the countdown had
            // restarted.
            assertTrue(shown(code, R.id.btnSendAgain))
            assertTrue(code.isResumed)
        } finally {
            // Clearing the handler brings back the default scheduler for later tests, and the
            // finally block does it even when an assertion fails.
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
    }

    /** The SMS retriever's broadcast asks the user's consent; the SMS it returns fills the code and logs in. */
    @Test
    fun theSmsRetrieverFillsTheCode() {
        val (root, code) = codeScreen("9990000001")
        // The consent intent is later recognised among started activities by this action alone.
        val consent = Intent("com.google.android.gms.auth.api.phone.USER_CONSENT")
        // the broadcast is sent as Play services sends it, holding the permission the receiver asks of its sender
        shadowOf(root.application).grantPermissions(SmsRetriever.SEND_PERMISSION)
        // The broadcast carries a success status and the consent intent, which is what the app's
        // receiver acts on.
        root.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent))
        // the start's own requests (the notification permission) may come first
        var found: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        Program.waitUntil {
            // The queue of activities started for result is drained until the consent request
            // appears; entries before it are consumed and dropped.
            found = generateSequence { shadowOf(root).nextStartedActivityForResult }.firstOrNull { it.intent.action == consent.action }
            found != null
        }
        val asked = found!!
        // The code sits inside a longer message text, so the app must find it in the SMS itself.
        val sms = "Код для входа: ${Program.server.smsCode(PATIENT)}"
        // RESULT_OK with the SMS text answers the consent request as if the user had allowed it.
        shadowOf(root).receiveResult(asked.intent, Activity.RESULT_OK, Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, sms))
        Program.waitFor(root, HomeView::class.java)
        // Once Home is shown, the code screen must no longer be resumed.
        assertFalse(code.isResumed)
    }

    /** An agreement's link opens the document screen with the PDF fetched from the server's URL. */
    @Test
    fun anAgreementOpensItsDocument() {
        val (root, login) = loginScreen()
        Program.waitUntil { text(login, R.id.tvUserOffer).isNotEmpty() }
        val offer = login.find<TextView>(R.id.tvUserOffer)
        // single requires exactly one clickable span in the offer text, the link being tested.
        val span = (offer.text as Spannable).getSpans(0, offer.text.length, ClickableSpan::class.java).single()
        span.onClick(offer)
        val document = Program.waitFor(root, UserAgreementView::class.java)
        // The fetched document is saved under the app's files directory, in the folder named here.
        val stored = java.io.File(root.filesDir, "MAG Files")
        Program.waitUntil { stored.listFiles()?.any { it.name.endsWith(".pdf") && it.length() > 0 } == true }
        Program.waitUntil { !shown(document, R.id.clProgress) }
        // single also requires the folder to hold one file, and its first five bytes must be the
        // PDF header, so the download is the document itself.
        assertTrue(stored.listFiles()!!.single().readBytes().decodeToString(0, 5) == "%PDF-")
    }

    /** An unknown phone's code opens the registration form; the new patient then enters the passport and lands on Home. */
    @Test
    fun aNewPatientRegistersAndEntersThePassport() {
        val (root, code) = codeScreen("9990000077")
        typeCode(code, Program.server.smsCode("+79990000077")!!)
        val form = Program.waitFor(root, PatientRegisterView::class.java)
        val register = form.find<View>(R.id.tvRegister)
        field(form, R.id.ifvLastName).setText("Орлова")
        field(form, R.id.ifvFirstName).setText("Вера")
        // The birth date is typed as eight digits and the field inserts the dots, giving
        // 12.03.1990.
        field(form, R.id.ifvBirth).setText("12031990")
        field(form, R.id.ifvEmail).setText("vera@example.org")
        Program.idle()
        assertEquals("12.03.1990", field(form, R.id.ifvBirth).editText.text.toString())
        // No gender is chosen yet, so Register stays off until rbFemale is picked.
        assertFalse(register.isEnabled)
        form.find<View>(R.id.rbFemale).performClick()
        Program.waitUntil { register.isEnabled }
        register.performClick()

        val passport = Program.waitFor(root, PatientPassportView::class.java)
        field(passport, R.id.ifvPassSeries).setText("4510")
        field(passport, R.id.ifvPassNum).setText("123456")
        field(passport, R.id.ifvPassGive).setText("ОВД Пресненского района")
        field(passport, R.id.ifvPassGiveCode).setText("770-001")
        field(passport, R.id.ifvPassCity).setText("Москва")
        // the form hands each field on once typing pauses
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        // each field reaches the form on a worker thread: the save waits until all have
        val passportForm = passport.kodein.on(passport).direct.instance<PatientPassportFeature>()
        // Only series, number and division code are compared; the issuer and city fields are not
        // awaited.
        Program.waitUntil { passportForm.state.run { listOf(passSeries, passNumber, passGiveCode) } == listOf("4510", "123456", "770-001") }
        passport.find<View>(R.id.tvSave).performClick()

        val home = Program.waitFor(root, HomeView::class.java)
        Program.waitUntil { text(home, R.id.tvName).isNotEmpty() }
        // trim drops any spaces around the two-part name before it is compared.
        assertEquals("Орлова Вера", text(home, R.id.tvName).trim())
        assertEquals("Вера", Program.instance<UserManager>().getProfile()!!.firstName)
        val stored = Program.server.passport("+79990000077")!!
        // The server keeps the three passport fields under its own keys, which the test maps back
        // to the typed values.
        assertEquals(listOf("4510", "123456", "770-001"), listOf(stored["series"], stored["number"], stored["division_code"]))
    }

    /** A patient under 18 is refused. */
    @Test
    fun anUnderageBirthDateIsRefused() {
        val (root, code) = codeScreen("9990000080")
        typeCode(code, Program.server.smsCode("+79990000080")!!)
        val form = Program.waitFor(root, PatientRegisterView::class.java)
        field(form, R.id.ifvLastName).setText("Орлова")
        field(form, R.id.ifvFirstName).setText("Вера")
        form.find<View>(R.id.rbFemale).performClick()
        // A date exactly ten years back, in the same ddMMyyyy digits a user types, is under 18
        // whatever today is.
        field(form, R.id.ifvBirth).setText(LocalDate.now().minusYears(10).toString("ddMMyyyy"))
        Program.waitUntil { field(form, R.id.ifvBirth).errorMsg == root.getString(R.string.patient_acquaintance_error_age) }
        assertFalse(form.find<View>(R.id.tvRegister).isEnabled)
    }

    /** A new patient's registration form, filled in (Седов Илья, 05.05.1980, male) until "Register" turns on. */
    private fun filledRegistration(national: String): Pair<FragmentActivity, PatientRegisterView> {
        val (root, code) = codeScreen(national)
        // national is joined to +7 to look up the code, so only ten-digit national numbers fit
        // this helper.
        typeCode(code, Program.server.smsCode("+7$national")!!)
        val form = Program.waitFor(root, PatientRegisterView::class.java)
        field(form, R.id.ifvLastName).setText("Седов")
        field(form, R.id.ifvFirstName).setText("Илья")
        field(form, R.id.ifvBirth).setText("05051980")
        form.find<View>(R.id.rbMale).performClick()
        Program.waitUntil { form.find<View>(R.id.tvRegister).isEnabled }
        return root to form
    }

    /** Skipping the passport finishes sign-up with the account as the server has it. */
    @Test
    fun skippingThePassportLandsOnHome() {
        val (root, form) = filledRegistration("9990000079")
        form.find<View>(R.id.tvRegister).performClick()
        val passport = Program.waitFor(root, PatientPassportView::class.java)
        // tvPass skips the passport step and goes on to Home.
        passport.find<View>(R.id.tvPass).performClick()
        val home = Program.waitFor(root, HomeView::class.java)
        Program.waitUntil { text(home, R.id.tvName).isNotEmpty() }
        assertEquals("Седов Илья", text(home, R.id.tvName).trim())
        // Skipping leaves no passport stored on the server for this number.
        assertNull(Program.server.passport("+79990000079"))
    }

    /** With no connection to the clinic, "Register" tells the user so, and the form stays. */
    @Test
    fun aRegistrationTheServerCannotTakeShowsItsError() {
        val (_, form) = filledRegistration("9990000094")
        // The server stops only after the form is filled, so the failure meets the register
        // request; startServer in finally brings it back for the rest of the class.
        Program.stopServer()
        try {
            form.find<View>(R.id.tvRegister).performClick()
            Program.waitUntil { ShadowToast.getTextOfLatestToast() == "Нет соединения с сервером. Проверьте подключение к интернету" }
            assertTrue(form.isResumed)
        } finally {
            Program.startServer()
        }
    }

    /** A corrected adult birth date enables "Register" again; a shortened date or a cleared first name disables it. */
    @Test
    fun aCorrectedBirthDateEnablesRegisterAndAShortenedDateOrAClearedNameDisablesIt() {
        val (root, code) = codeScreen("9990000091")
        typeCode(code, Program.server.smsCode("+79990000091")!!)
        val form = Program.waitFor(root, PatientRegisterView::class.java)
        val register = form.find<View>(R.id.tvRegister)
        field(form, R.id.ifvLastName).setText("Орлова")
        field(form, R.id.ifvFirstName).setText("Вера")
        form.find<View>(R.id.rbFemale).performClick()
        field(form, R.id.ifvBirth).setText(LocalDate.now().minusYears(10).toString("ddMMyyyy"))
        Program.waitUntil { field(form, R.id.ifvBirth).errorMsg == root.getString(R.string.patient_acquaintance_error_age) }
        // A valid adult date clears the age error, and with name and gender already set, Register
        // turns on.
        field(form, R.id.ifvBirth).setText("12031990")
        Program.waitUntil { register.isEnabled }
        val birth = field(form, R.id.ifvBirth).editText
        birth.text.delete(birth.length() - 1, birth.length()) // a backspace at the end
        Program.idle()
        // The remaining dots stay as the field formatted them; the date now lacks a digit, so
        // Register turns off.
        assertEquals("12.03.199", birth.text.toString())
        Program.waitUntil { !register.isEnabled }
        field(form, R.id.ifvBirth).setText("12031990")
        Program.waitUntil { register.isEnabled }
        // Clearing the first name alone turns Register off again.
        field(form, R.id.ifvFirstName).setText("")
        Program.waitUntil { !register.isEnabled }
    }

    /** A letter typed into the empty birth date is dropped; the field then takes the digits as before. */
    @Test
    fun aLetterTypedInTheBirthDateIsIgnored() {
        val (root, code) = codeScreen("9990000093")
        typeCode(code, Program.server.smsCode("+79990000093")!!)
        val form = Program.waitFor(root, PatientRegisterView::class.java)
        val birth = field(form, R.id.ifvBirth)
        // A letter on the empty field is dropped, leaving it empty, and the digits that follow are
        // formatted as usual.
        birth.setText("a")
        Program.idle()
        assertEquals("", birth.editText.text.toString())
        birth.setText("12031990")
        Program.idle()
        assertEquals("12.03.1990", birth.editText.text.toString())
        assertTrue(form.isResumed)
    }
}
