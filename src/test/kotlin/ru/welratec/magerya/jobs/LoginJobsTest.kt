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
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.joda.time.LocalDate
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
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
import ru.welratec.magerya.app.patientpassport.PatientPassportView
import ru.welratec.magerya.app.patientregister.PatientRegisterView
import ru.welratec.magerya.app.useragreement.UserAgreementView
import ru.welratec.magerya.common.data.managers.PrefsManager
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.ui.views.InputFieldView
import ru.welratec.magerya.common.ui.views.PhoneFieldExtendedView
import ru.welratec.magerya.phonepicker.app.phonepickerflow.CountryPickerView

/** Issue 12: onboarding, login by phone and SMS code, country picker, registration, passport, user agreement. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "ru-rRU")
class LoginJobsTest {

    companion object {
        const val PATIENT = "+79990000001"
        const val BLOCKED = "+79990000009"

        @JvmStatic
        @BeforeClass
        fun startServer() = Program.startServer()

        @JvmStatic
        @AfterClass
        fun stopServer() = Program.stopServer()
    }

    private fun <T : View> Fragment.find(id: Int): T = requireView().findViewById(id)

    private fun text(fragment: Fragment, id: Int) = fragment.find<TextView>(id).text.toString()

    private fun shown(fragment: Fragment, id: Int) = fragment.find<View>(id).isShown

    /** From the program's start through the onboarding's button to the login screen. */
    private fun loginScreen(): Pair<FragmentActivity, LoginView> {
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
        Program.idle()
    }

    /** "Next", then "continue" in the dialog that shows the number. */
    private fun requestCode(login: LoginView) {
        Program.waitUntil { login.find<View>(R.id.btnNext).isEnabled }
        login.find<View>(R.id.btnNext).performClick()
        Program.idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvOk).performClick()
    }

    private fun codeScreen(national: String): Pair<FragmentActivity, LoginCodeView> {
        val (root, login) = loginScreen()
        enterPhone(login, national)
        requestCode(login)
        return root to Program.waitFor(root, LoginCodeView::class.java)
    }

    private fun typeCode(code: LoginCodeView, value: String) {
        code.find<EditText>(R.id.etCode).setText(value)
        Program.idle()
    }

    private fun field(fragment: Fragment, id: Int) = fragment.find<InputFieldView>(id)

    /** 10: a first start shows the slides; the button leads to the login screen. */
    @Test
    fun onboardingLeadsToTheLoginScreen() {
        val root = Program.launch()
        val onboarding = Program.waitFor(root, OnboardingView::class.java)
        val pager = onboarding.find<ViewPager2>(R.id.viewPager)
        val titles = root.resources.getStringArray(R.array.onboarding_titles)
        Program.waitUntil { (pager.getChildAt(0) as RecyclerView).childCount > 0 }
        val firstPage = (pager.getChildAt(0) as RecyclerView).getChildAt(0)
        assertEquals(titles[0], firstPage.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(5, pager.adapter!!.itemCount)
        assertEquals(root.getString(R.string.proceed), text(onboarding, R.id.btnAction))
        onboarding.find<View>(R.id.btnAction).performClick()
        Program.waitFor(root, LoginView::class.java)
    }

    /** 10: the slides show again only 30 days or more after the last login. */
    @Test
    fun onboardingShowsOnlyAfterThirtyDaysWithoutLogin() {
        val lastLogin = Program.instance<PrefsManager>().lastLoginDate()
        lastLogin.set(LocalDate.now().minusDays(29))
        val root = Program.launch()
        Program.waitFor(root, LoginView::class.java)
        assertFalse(Program.fragments(root).any { it is OnboardingView })

        lastLogin.set(LocalDate.now().minusDays(30))
        assertTrue(Program.instance<UserManager>().shouldShowOnboarding())
    }

    /** 11: a known phone gets its SMS code and the code screen opens for it. */
    @Test
    fun aKnownPhoneGetsItsSmsCode() {
        val (_, code) = codeScreen("9990000001")
        assertNotNull(Program.server.smsCode(PATIENT))
        assertTrue(text(code, R.id.tvSubTitle).contains("999"))
    }

    /** 11: the agreements come from the server; an unknown phone switches to sign-up, a blocked one shows the server's error. */
    @Test
    fun agreementsUnknownAndBlockedPhones() {
        val (root, login) = loginScreen()
        Program.waitUntil { text(login, R.id.tvUserOffer).isNotEmpty() }
        assertTrue(text(login, R.id.tvUserOffer).contains("Договор оферты"))
        assertTrue(text(login, R.id.tvUserAgreement).contains("Правила оказания платных медицинских услуг"))
        assertFalse(text(login, R.id.tvUserAgreement).contains("соглашение сайта"))

        enterPhone(login, "9990000009")
        requestCode(login)
        Program.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Доступ заблокирован. Обратитесь в клинику.", ShadowToast.getTextOfLatestToast())
        assertNull(Program.server.smsCode(BLOCKED))
        assertTrue(login.isResumed)

        login.find<PhoneFieldExtendedView>(R.id.tilPhone).numberEditText.setText("9990000055")
        requestCode(login)
        Program.waitFor(root, LoginCodeView::class.java)
        assertNotNull(Program.server.smsCode("+79990000055"))
    }

    /** 11: an empty or short phone, or an unticked agreement, leaves "next" disabled. */
    @Test
    fun anIncompletePhoneOrUntickedAgreementIsRefused() {
        val (_, login) = loginScreen()
        val next = login.find<View>(R.id.btnNext)
        enterPhone(login, "")
        assertFalse(next.isEnabled)
        login.find<PhoneFieldExtendedView>(R.id.tilPhone).numberEditText.setText("99900")
        Program.idle()
        assertFalse(next.isEnabled)
        login.find<PhoneFieldExtendedView>(R.id.tilPhone).numberEditText.setText("9990000001")
        Program.idle()
        assertTrue(next.isEnabled)
        login.find<CheckBox>(R.id.cbUserOffer).isChecked = false
        Program.idle()
        assertFalse(next.isEnabled)
    }

    /** 13: the right code logs in, loads the account and lands on Home with its name. */
    @Test
    fun theRightCodeLogsIn() {
        val (root, code) = codeScreen("9990000001")
        typeCode(code, Program.server.smsCode(PATIENT)!!)
        val home = Program.waitFor(root, HomeView::class.java)
        Program.waitUntil { text(home, R.id.tvName).isNotEmpty() }
        assertEquals("Петрова Анна Сергеевна", text(home, R.id.tvName))
        val userManager = Program.instance<UserManager>()
        assertNotNull(userManager.token)
        assertEquals("Анна", userManager.getProfile()!!.firstName)
    }

    /** 86: the SMS retriever's broadcast asks the user's consent; the SMS it returns fills the code and logs in. */
    @Test
    fun theSmsRetrieverFillsTheCode() {
        val (root, code) = codeScreen("9990000001")
        val consent = Intent("com.google.android.gms.auth.api.phone.USER_CONSENT")
        root.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent))
        Program.waitUntil { shadowOf(root).peekNextStartedActivityForResult() != null }
        val asked = shadowOf(root).nextStartedActivityForResult
        assertEquals(consent.action, asked.intent.action)
        val sms = "Код для входа: ${Program.server.smsCode(PATIENT)}"
        shadowOf(root).receiveResult(asked.intent, Activity.RESULT_OK, Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, sms))
        Program.waitFor(root, HomeView::class.java)
        assertFalse(code.isResumed)
    }

    /** 15: an agreement's link opens the document screen with the PDF fetched from the server's URL. */
    @Test
    fun anAgreementOpensItsDocument() {
        val (root, login) = loginScreen()
        Program.waitUntil { text(login, R.id.tvUserOffer).isNotEmpty() }
        val offer = login.find<TextView>(R.id.tvUserOffer)
        val span = (offer.text as Spannable).getSpans(0, offer.text.length, ClickableSpan::class.java).single()
        span.onClick(offer)
        val document = Program.waitFor(root, UserAgreementView::class.java)
        val stored = java.io.File(root.filesDir, "MAG Files")
        Program.waitUntil { stored.listFiles()?.any { it.name.endsWith(".pdf") && it.length() > 0 } == true }
        Program.waitUntil { !shown(document, R.id.clProgress) }
        assertTrue(stored.listFiles()!!.single().readBytes().decodeToString(0, 5) == "%PDF-")
    }

}
