/*
 * Drives the Home tab end to end under Robolectric. Each test first seeds data through the app's
 * own interactors or the shared test server. It then launches the program logged in, clicks real
 * views and waits with Program.waitUntil or waitFor until the UI or the stored state matches. The
 * class rule keeps one server for every test, and each test runs with Joda's clock pinned to noon
 * today, returned to the system clock afterwards. Tests that swap RxJava's io scheduler or the
 * screen configuration keep the change to that one test.
 */
package ru.welratec.magerya.jobs

import android.os.Looper
import android.view.View
import android.widget.TextView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.on
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.welratec.magerya.Program
import ru.welratec.magerya.R
import ru.welratec.magerya.app.home.HomeView
import ru.welratec.magerya.app.home.health.bloodpressure.BloodPressureView
import ru.welratec.magerya.app.home.health.bloodpressureadd.BloodPressureAddFeature
import ru.welratec.magerya.app.home.health.bloodpressureadd.BloodPressureAddView
import ru.welratec.magerya.common.data.interactors.HealthInteractor
import ru.welratec.magerya.common.db.models.BloodPressure
import ru.welratec.magerya.common.db.models.Drug
import ru.welratec.magerya.common.db.models.Weight
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import org.robolectric.shadows.ShadowDialog
import ru.mellevia.core.server.base.RequestResult
import ru.welratec.magerya.app.createappointmentflow.common.doctorbranchselection.DoctorBranchSelectionView
import ru.welratec.magerya.app.createappointmentflow.common.patientselection.PatientSelectionView
import ru.welratec.magerya.app.drugonboarding.DrugOnboardingView
import ru.welratec.magerya.app.home.common.doctordetails.DoctorDetailsView
import ru.welratec.magerya.app.home.common.doctors.DoctorsView
import ru.welratec.magerya.app.home.common.mydoctors.MyDoctorsView
import ru.welratec.magerya.app.home.common.news.NewsView
import ru.welratec.magerya.app.home.common.newsdetails.NewsDetailsView
import ru.welratec.magerya.app.home.common.services.ServicesView
import ru.welratec.magerya.app.home.common.services.searchservice.SearchServiceView
import ru.welratec.magerya.app.home.common.onlinetips.OnlineTipsView
import ru.welratec.magerya.app.home.common.ultrasoundtips.UltrasoundTipsView
import ru.welratec.magerya.common.data.interactors.AppointmentsInteractor
import ru.welratec.magerya.common.data.managers.PrefsManager
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.ui.views.InputFieldView
import ru.welratec.magerya.ui.views.BMIPickerView
import ru.welratec.magerya.ui.views.BloodPressurePickerView
import ru.welratec.magerya.ui.views.DialogBMI
import ru.welratec.magerya.ui.views.DialogHeight
import ru.welratec.magerya.ui.views.DialogRemoteConsultation
import sh.tyy.wheelpicker.core.TextWheelPickerView

/** The Home tab's jobs, driven from the program's start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeJobsTest {

    companion object {
        @JvmField
        @ClassRule
        val server: TestRule = Program.serverRule

        /**
         * Reads a TextView inside Home's view. requireView throws if Home has no view, and the
         * lookup result is used without a null check, so a wrong id fails the test at once.
         */
        fun text(home: HomeView, id: Int) = home.requireView().findViewById<TextView>(id).text.toString()
    }

    /**
     * Pins Joda's current time to 12:00 today before each test, so times set relative to now are
     * predictable: a drug due at 18:00 or 23:59 is still ahead of the clock, and a reading dated
     * minusHours(1) lands at 11:00.
     */
    @Before
    fun noon() = DateTimeUtils.setCurrentMillisFixed(LocalDate.now().toDateTime(LocalTime(12, 0)).millis)

    /**
     * Returns Joda to the system clock so the fixed noon never leaks into other test classes.
     */
    @After
    fun realClock() = DateTimeUtils.setCurrentMillisSystem()

    private fun home(): HomeView {
        // Login comes before launch so the start finds an account, and waitFor then hands back the
        // Home fragment once it is present in the activity.
        Program.logIn("+79990000001")
        val root = Program.launch()
        return Program.waitFor(root, HomeView::class.java)
    }

    /** The account's name, the next appointment, analyses, my doctors, last BP and weight, today's drugs. */
    @Test
    fun homeDashboardShowsTheAccountAndItsData() {
        // Data is written through the app's interactor, and blockingSubscribe makes each write
        // finish before Home is launched, so Home's first load already sees it.
        val health = Program.instance<HealthInteractor>()
        health.addBloodPressure(BloodPressure(0, 125, 82)).blockingSubscribe()
        health.addWeight(Weight(0, 64.5)).blockingSubscribe()
        // The drug is due at 23:59. With the clock at noon that time is still to come, so it
        // belongs in today's list.
        health.addDrug(Drug(0, "Канефрон", 0, 2, 1, 0, null, null, 0, 0, 0, LocalDate.now(), null), listOf(LocalTime(23, 59))).blockingSubscribe()
        val home = home()
        // The appointment and the weight fill from separate loads, so both are awaited together;
        // the weight must also differ from the no_data placeholder.
        Program.waitUntil { text(home, R.id.tvAppointmentDoctor).isNotEmpty() && text(home, R.id.tvWeight) != home.getString(R.string.no_data) }
        // The drug row comes later still and is matched by its full label against every text under
        // Home's view.
        Program.waitUntil { Program.texts(home.requireView()).contains("Канефрон 2мг") }
        assertEquals("Петрова Анна Сергеевна", text(home, R.id.tvName))
        assertTrue(text(home, R.id.tvAppointmentDoctor).contains("Смирнов"))
        assertEquals(home.getString(R.string.analyses_assigned), text(home, R.id.tvActualAnalysis))
        assertEquals("125/82", text(home, R.id.tvBloodPressure))
        // Only the leading digits are checked, so the assertion holds whatever decimal separator
        // or rounding the tile uses for 64.5.
        assertTrue(text(home, R.id.tvWeight).startsWith("64"))
        assertEquals(View.VISIBLE, home.requireView().findViewById<View>(R.id.ivStoryMyDoctors).visibility)
    }

    /** "took it" on today's drug records the reception and the drug leaves today's list. */
    @Test
    fun tookItOnATodaysDrugRecordsTheReception() {
        val health = Program.instance<HealthInteractor>()
        health.addDrug(Drug(0, "Канефрон", 0, 2, 1, 0, null, null, 0, 0, 0, LocalDate.now(), null), listOf(LocalTime(18, 0))).blockingSubscribe()
        val home = home()
        val list = home.requireView().findViewById<RecyclerView>(R.id.recycler)
        // The row is found among the RecyclerView's currently bound children by its label, and its
        // ivActive icon is the one clicked.
        Program.waitUntil { Program.texts(list).contains("Канефрон 2мг") }
        (0 until list.childCount).map { list.getChildAt(it) }.first { Program.texts(it).contains("Канефрон 2мг") }.findViewById<View>(R.id.ivActive).performClick()
        // The cast to RequestResult.Success throws if the interactor reports a failure. The wait
        // ends once the reception appears among the taken drugs.
        Program.waitUntil { (health.getDrugs().blockingFirst() as RequestResult.Success).data.taken.isNotEmpty() }
        // With its one time taken, the drug no longer counts as actual for today.
        assertTrue((health.getDrugs().blockingFirst() as RequestResult.Success).data.actual.isEmpty())
    }

    /** "took it" on today's drug moves it under the taken header of Home's drug list. */
    @Test
    fun tookItMovesTheDrugToTheTakenPartOfHomesList() {
        Program.instance<HealthInteractor>().addDrug(Drug(0, "Канефрон", 0, 2, 1, 0, null, null, 0, 0, 0, LocalDate.now(), null), listOf(LocalTime(18, 0))).blockingSubscribe()
        val home = home()
        val list = home.requireView().findViewById<RecyclerView>(R.id.recycler)
        val taken = home.getString(R.string.drugs_taken)
        Program.waitUntil { Program.texts(list).contains("Канефрон 2мг") }
        // Before the click there is no taken header, so its later appearance proves the move.
        assertFalse(Program.texts(list).contains(taken))
        (0 until list.childCount).map { list.getChildAt(it) }.first { Program.texts(it).contains("Канефрон 2мг") }.findViewById<View>(R.id.ivActive).performClick()
        // containsAll needs the header text and the drug's label somewhere in the list; their
        // order is not checked.
        Program.waitUntil { Program.texts(list).containsAll(listOf(taken, "Канефрон 2мг")) }
    }

    /** Pulling Home down reloads it: a reading stored meanwhile shows on its tile, and the spinner stops. */
    @Test
    fun pullingHomeDownReloadsWhatItShows() {
        val health = Program.instance<HealthInteractor>()
        // The first reading is dated an hour before the fixed noon, at 11:00, and must show on the
        // tile before the second one is stored.
        health.addBloodPressure(BloodPressure(0, 120, 80, DateTime.now().minusHours(1))).blockingSubscribe()
        val home = home()
        Program.waitUntil { text(home, R.id.tvBloodPressure) == "120/80" }
        // This one is stored after Home has loaded, so it can only reach the tile through the
        // refresh below.
        health.addBloodPressure(BloodPressure(0, 135, 88)).blockingSubscribe()
        val swipe = home.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe)
        Program.pullToRefresh(swipe)
        // The wait needs the new value and a stopped spinner together, so it proves both that the
        // reload ran and that it finished.
        Program.waitUntil { text(home, R.id.tvBloodPressure) == "135/88" && !swipe.isRefreshing }
    }

    /** The news list from the server; a tap opens the details with the text and both images. */
    @Test
    fun newsListOpensTheDetailsWithImages() {
        val home = home()
        home.requireView().findViewById<View>(R.id.ivStoryNews).performClick()
        // Opening a story is checked by waiting for the NewsView fragment to appear in the
        // activity.
        val news = Program.waitFor(home.requireActivity(), NewsView::class.java)
        val list = news.requireView().findViewById<RecyclerView>(R.id.recycler)
        // Both server items must be bound before one of them is tapped by its title.
        Program.waitUntil { Program.texts(list).containsAll(listOf("Новое отделение УЗИ", "Онлайн-консультации")) }
        (0 until list.childCount).map { list.getChildAt(it) }.first { Program.texts(it).contains("Новое отделение УЗИ") }.performClick()
        val details = Program.waitFor(home.requireActivity(), NewsDetailsView::class.java)
        Program.waitUntil { details.requireView().findViewById<TextView>(R.id.tvDescription).text.isNotEmpty() }
        assertEquals("С понедельника работает новый кабинет УЗИ.", details.requireView().findViewById<TextView>(R.id.tvDescription).text.toString())
        // Two pages in the image pager mean both images reached the details.
        assertEquals(2, details.requireView().findViewById<ViewPager2>(R.id.viewPager).adapter!!.itemCount)
        assertTrue(Program.texts(details.requireView()).contains("Новое отделение УЗИ"))
    }

    /** The doctors carousel shows one doctor a page; a tap on the right half turns it; booking opens the flow at its patient choice (the page hands it no doctor). */
    @Test
    fun doctorsCarouselTurnsPagesAndBooks() {
        val home = home()
        val activity = home.requireActivity()
        home.requireView().findViewById<View>(R.id.ivStoryDoctors).performClick()
        val doctors = Program.waitFor(activity, DoctorsView::class.java)
        // The name is read from whichever DoctorDetailsView is resumed, since neighbouring pages
        // can exist as fragments too. The result is null while none is resumed.
        fun shownDoctor(): String? = Program.fragments(activity).filterIsInstance<DoctorDetailsView>()
            .firstOrNull { it.isResumed }?.view?.findViewById<TextView>(R.id.tvName)?.text?.toString()
        Program.waitUntil { shownDoctor()?.contains("Смирнов") == true }
        val pager = doctors.requireView().findViewById<ViewPager2>(R.id.viewPager)
        // Three doctor pages are expected from the server.
        assertEquals(3, pager.adapter!!.itemCount)
        // Child 0 of a ViewPager2 is its inner RecyclerView. A down and an up at the same point
        // make a tap, and x sits at three quarters of the width plus one pixel, for example 1081
        // on a 1440-pixel view, well inside the right half.
        val page = pager.getChildAt(0)
        val x = page.width * 0.75f + 1
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10f, 0))
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10f, 0))
        Program.waitUntil { shownDoctor()?.contains("Козлова") == true }
        // The booking button is pressed on the page that is now resumed, the second doctor's.
        Program.fragments(activity).filterIsInstance<DoctorDetailsView>().first { it.isResumed }
            .requireView().findViewById<View>(R.id.btnQuickReception).performClick()
        Program.waitFor(activity, PatientSelectionView::class.java)
    }

    /** My doctors lists the doctors the account and its ward have visited, the latest first; booking again opens the flow at its patient choice. */
    @Test
    fun myDoctorsListsVisitedDoctorsAndBooksAgain() {
        val home = home()
        val activity = home.requireActivity()
        // The icon shows only once the account's visits are known, so the click waits for it.
        Program.waitUntil { home.requireView().findViewById<View>(R.id.ivStoryMyDoctors).isShown }
        home.requireView().findViewById<View>(R.id.ivStoryMyDoctors).performClick()
        val myDoctors = Program.waitFor(activity, MyDoctorsView::class.java)
        val list = myDoctors.requireView().findViewById<RecyclerView>(R.id.recycler)
        Program.waitUntil { Program.texts(list).contains("Козлова Елена Викторовна") }
        // Child 0 holds the latest visit, which is a different doctor from the one awaited above,
        // and three entries are listed in all.
        assertTrue(Program.texts(list.getChildAt(0)).contains("Петров Михаил Андреевич"))
        assertEquals(3, list.adapter!!.itemCount)
        // Booking again from the first row opens the appointment flow at its patient choice.
        list.getChildAt(0).findViewById<View>(R.id.btnAppointmentAction).performClick()
        Program.waitFor(activity, PatientSelectionView::class.java)
    }

    /** Services open on the specialists' prices; a type shows its own, its next page (past the first eight) too. */
    @Test
    fun servicesByTypeArePagedByEight() {
        val home = home()
        val activity = home.requireActivity()
        home.requireView().findViewById<View>(R.id.ivStoryServices).performClick()
        val services = Program.waitFor(activity, ServicesView::class.java)
        val list = services.requireView().findViewById<RecyclerView>(R.id.recyclerServices)
        val types = services.requireView().findViewById<RecyclerView>(R.id.recyclerTypes)
        val lab = activity.getString(R.string.laboratory_diagnostics)
        // The specialists' prices and the type list load separately, so both are awaited before
        // anything is clicked.
        Program.waitUntil { Program.texts(list).any { it.contains("Приём уролога") } && Program.texts(types).contains(lab) }
        // Four types are offered, and a service from another type must not be in the opening list.
        assertEquals(4, types.adapter!!.itemCount)
        assertTrue(Program.texts(list).none { it.contains("УЗИ почек") })
        (0 until types.childCount).map { types.getChildAt(it) }.first { Program.texts(it).contains(lab) }.performClick()
        // The switch to laboratory services is done once the specialist item disappears.
        Program.waitUntil { Program.texts(list).none { it.contains("Приём уролога") } }
        list.scrollToPosition(0)
        Program.waitUntil { Program.texts(list).any { it.contains("Общий анализ крови") } }
        // Scrolling far past the end reaches the last of the first eight rows, which makes the
        // list ask for more. Nine items, eight from the first page and one from the next, prove
        // the second page arrived.
        list.scrollBy(0, 10000)
        Program.waitUntil { list.adapter!!.itemCount == 9 }
        // Position 8 is the ninth row, the one the second page added.
        list.scrollToPosition(8)
        Program.waitUntil { Program.texts(list).any { it.contains("Креатинин") } }
    }

    /** The search finds services of every type by its text; a cleared text (under three letters no search runs) and a text with no match leave the list empty. */
    @Test
    fun serviceSearchByText() {
        val home = home()
        val activity = home.requireActivity()
        home.requireView().findViewById<View>(R.id.ivStoryServices).performClick()
        val services = Program.waitFor(activity, ServicesView::class.java)
        services.requireView().findViewById<View>(R.id.toolbarRightBtn).performClick()
        val search = Program.waitFor(activity, SearchServiceView::class.java)
        val field = search.requireView().findViewById<InputFieldView>(R.id.tilSearch)
        val found = search.requireView().findViewById<RecyclerView>(R.id.recycler)
        // Text is set straight on the field's EditText, and the search follows that change.
        field.editText.setText("мочевого")
        // Both matching services are expected whatever their type, in the order asserted next.
        Program.waitUntil { found.adapter?.itemCount == 2 }
        assertEquals(listOf("УЗИ мочевого пузыря", "Инстилляция мочевого пузыря"), Program.texts(found).filter { it.contains("мочевого") })
        // The end icon clears the text. An empty query is under three letters, so no search runs
        // and the list empties.
        field.vEndIcon.performClick()
        Program.waitUntil { found.adapter!!.itemCount == 0 }
        field.editText.setText("почек")
        Program.waitUntil { Program.texts(found).any { it.contains("УЗИ почек") } }
        // Exactly one service matches this word.
        assertEquals(1, found.adapter!!.itemCount)
        field.editText.setText("нет такой услуги")
        // A text with no match also leaves zero rows.
        Program.waitUntil { found.adapter!!.itemCount == 0 }
    }

    /** The ultrasound tips go through every story page to "close", which closes them. */
    @Test
    fun ultrasoundTipsPageThroughToClose() {
        val home = home()
        val activity = home.requireActivity()
        home.requireView().findViewById<View>(R.id.ivStoryUltrasound).performClick()
        val tips = Program.waitFor(activity, UltrasoundTipsView::class.java)
        val pager = tips.requireView().findViewById<ViewPager2>(R.id.viewPager)
        val button = tips.requireView().findViewById<TextView>(R.id.btnAction)
        val pages = pager.adapter!!.itemCount
        assertTrue(pages > 1)
        // Each click turns one page, and idle lets the pager settle before the next click. With
        // pages = 4, three clicks reach index 3, the last page.
        repeat(pages - 1) { button.performClick(); Program.idle() }
        assertEquals(pages - 1, pager.currentItem)
        // On the last page the button reads close, and one more click removes the fragment, seen
        // as isAdded turning false.
        assertEquals(activity.getString(R.string.close), button.text.toString())
        button.performClick()
        Program.waitUntil { !tips.isAdded }
    }

    /** With an online appointment next, Home offers its tips; they open with their title and close. */
    @Test
    fun onlineTipsOpenForAnOnlineAppointment() {
        // Login comes first because the slot and booking calls act for the account. Launch waits
        // until after the booking so Home's first load already includes it.
        Program.logIn("+79990000001")
        val appointments = Program.instance<AppointmentsInteractor>()
        val slots = (appointments.getDoctorSlots(1, 1, null, "online", null).blockingFirst() as RequestResult.Success).data
        // Slots come as pairs whose second item is a list. The first online slot after today is
        // taken so the booking lies in the future.
        val slot = slots.flatMap { it.second }.first { it.isOnline && it.startTime.toLocalDate() > LocalDate.now() }
        appointments.createAppointment(null, 1, 1, slot.startTime.toString(), "online", "at_clinic", false, null, -1L, true, null).blockingFirst()
        val home = Program.waitFor(Program.launch(), HomeView::class.java)
        val activity = home.requireActivity()
        val tips = home.requireView().findViewById<View>(R.id.llOnlineTips)
        // isShown needs the row and all its parents to be visible, so the wait covers the whole
        // tips block appearing.
        Program.waitUntil { tips.isShown }
        tips.performClick()
        val sheet = Program.waitFor(activity, OnlineTipsView::class.java)
        assertTrue(Program.texts(sheet.requireView()).contains(activity.getString(R.string.online_tips_title)))
        // The right toolbar button closes the sheet, and isAdded turning false confirms it left.
        sheet.requireView().findViewById<View>(R.id.toolbarRightBtn).performClick()
        Program.waitUntil { !sheet.isAdded }
    }

    /** The drug-diary onboarding opens by itself on the first start, pages to "close", and from its story icon. */
    @Test
    fun drugOnboardingOnTheFirstStartAndFromItsIcon() {
        val home = home()
        val activity = home.requireActivity()
        // Nothing is clicked here: the onboarding appears by itself on this first start.
        val onboarding = Program.waitFor(activity, DrugOnboardingView::class.java)
        val pager = onboarding.requireView().findViewById<ViewPager2>(R.id.viewPager)
        val button = onboarding.requireView().findViewById<TextView>(R.id.btnAction)
        // itemCount - 1 clicks move from page 0 to the last page, where the button reads close.
        repeat(pager.adapter!!.itemCount - 1) { button.performClick(); Program.idle() }
        assertEquals(activity.getString(R.string.close), button.text.toString())
        button.performClick()
        Program.waitUntil { !onboarding.isAdded }
        // Closing records one onboarding launch in prefs.
        assertEquals(1, Program.instance<PrefsManager>().onboardingLaunchCount().get())
        // The changelog story icon reopens the same onboarding.
        home.requireView().findViewById<View>(R.id.ivStoryChangelog).performClick()
        Program.waitFor(activity, DrugOnboardingView::class.java)
    }

    /** The remote consultation from Home opens the second-opinion doctor choice for the account. */
    @Test
    fun remoteConsultationOpensTheSecondOpinionDoctors() {
        val home = home()
        val activity = home.requireActivity()
        home.requireView().findViewById<View>(R.id.clRemoteConsultation).performClick()
        Program.idle()
        // idle lets the click show the dialog. The latest dialog is cast to the
        // remote-consultation type, so any other dialog fails the test.
        val dialog = ShadowDialog.getLatestDialog() as DialogRemoteConsultation
        // findViewById on a dialog can return null, hence the !!.
        dialog.findViewById<View>(R.id.btnQuickReception)!!.performClick()
        val doctors = Program.waitFor(activity, DoctorBranchSelectionView::class.java)
        Program.waitUntil { Program.texts(doctors.requireView()).any { it.contains("Смирнов") } }
    }

    /** Height and weight entered for BMI are stored and the BMI follows them; a new height alone changes it. */
    @Test
    fun bmiFollowsTheEnteredHeightAndWeight() {
        val home = home()
        Program.waitUntil { text(home, R.id.tvBmi).isNotEmpty() }
        // With no height or weight stored, the tile first shows the add prompt.
        assertEquals(home.getString(R.string.add_bmi), text(home, R.id.tvBmi))
        home.requireView().findViewById<View>(R.id.llBmi).performClick()
        Program.idle()
        val bmi = ShadowDialog.getLatestDialog() as DialogBMI
        // Both values are set on the one picker view in the BMI dialog: 170 cm and 65 kg.
        bmi.findViewById<BMIPickerView>(R.id.wpHeight).apply { setHeightValue(170); setWeight(65) }
        bmi.findViewById<View>(R.id.tvOk).performClick()
        // BMI is weight over height in metres squared: 65 / 1.70² ≈ 22.49, shown as 22.
        Program.waitUntil { text(home, R.id.tvBmi) == "22" }
        val users = Program.instance<UserManager>()
        assertEquals(170 to 65, users.getHeight() to users.getWeight())

        // With height and weight stored, the same tile now opens the height dialog instead of the
        // BMI one.
        home.requireView().findViewById<View>(R.id.llBmi).performClick()
        Program.idle()
        val height = ShadowDialog.getLatestDialog() as DialogHeight
        // The test expects index 180 to be saved as a height of 180.
        height.findViewById<TextWheelPickerView>(R.id.wpHeight).selectedIndex = 180
        height.findViewById<View>(R.id.tvOk).performClick()
        // 65 / 1.80² ≈ 20.06, shown as 20. The weight stays 65, so the new height alone moved the
        // BMI.
        Program.waitUntil { text(home, R.id.tvBmi) == "20" }
        assertEquals(180, users.getHeight())
    }

    /** A blood pressure added from Home's diary sheet shows on Home's tile, though Home's own io work would run before the sheet's write. */
    @Test
    fun anAddedBloodPressureShowsOnHomesTile() {
        // The older reading is stored first and must show before the sheet is opened.
        Program.instance<HealthInteractor>().addBloodPressure(BloodPressure(0, 122, 82, DateTime.now().minusHours(1))).blockingSubscribe()
        val home = home()
        Program.waitUntil { text(home, R.id.tvBloodPressure) == "122/82" }
        home.requireView().findViewById<View>(R.id.llBloodPressure).performClick()
        val history = Program.waitFor(home.requireActivity(), BloodPressureView::class.java)
        history.requireView().findViewById<View>(R.id.tvBloodPressureAdd).performClick()
        val add = Program.waitFor(home.requireActivity(), BloodPressureAddView::class.java)
        // The form feature is resolved in the sheet's own Kodein context through on(add).
        val form = add.kodein.on(add).direct.instance<BloodPressureAddFeature>()
        val picker = add.requireView().findViewById<BloodPressurePickerView>(R.id.wpBloodPressure)
        // Each picker change is made inside DiaryJobsTest.turn together with the form.
        DiaryJobsTest.turn(form) { picker.setSys(147) }
        DiaryJobsTest.turn(form) { picker.setDia(93) }
        // io work started on the main thread runs on one thread, in the order it was started
        val serial = Executors.newSingleThreadExecutor()
        // Io work scheduled from the main looper thread goes to the one-thread executor, so it
        // runs strictly in the order it started. Work scheduled from any other thread keeps the
        // normal io scheduler.
        RxJavaPlugins.setIoSchedulerHandler { io -> if (Looper.myLooper() == Looper.getMainLooper()) Schedulers.from(serial) else io }
        try {
            // The save sits inside try so the handler is restored even if the wait fails. The tile
            // must still end on the new reading although Home's io work queued earlier runs first.
            add.requireView().findViewById<View>(R.id.toolbarRightBtn).performClick()
            Program.waitUntil { text(home, R.id.tvBloodPressure) == "147/93" }
        } finally {
            // Passing null restores RxJava's default io scheduler for later tests, and shutdown
            // releases the executor's thread.
            RxJavaPlugins.setIoSchedulerHandler(null)
            serial.shutdown()
        }
    }

    /** On a phone's tall screen the first page of eight shows whole, and the next page loads without a scroll. */
    @Test
    @Config(qualifiers = "w411dp-h914dp-xxhdpi")
    fun servicesLoadTheNextPageWhenTheFirstFitsTheScreen() {
        // The qualifiers give a 411 by 914 dp screen, tall enough to show all eight first-page
        // rows, so no scroll ever happens and the next page must arrive by itself.
        val home = home()
        val activity = home.requireActivity()
        home.requireView().findViewById<View>(R.id.ivStoryServices).performClick()
        val services = Program.waitFor(activity, ServicesView::class.java)
        val types = services.requireView().findViewById<RecyclerView>(R.id.recyclerTypes)
        val lab = activity.getString(R.string.laboratory_diagnostics)
        Program.waitUntil { Program.texts(types).contains(lab) }
        (0 until types.childCount).map { types.getChildAt(it) }.first { Program.texts(it).contains(lab) }.performClick()
        // The list is looked up again on each poll, and nine items mean the first page of eight
        // plus the next.
        Program.waitUntil { services.requireView().findViewById<RecyclerView>(R.id.recyclerServices).adapter!!.itemCount == 9 }
    }
}
