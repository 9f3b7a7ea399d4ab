/*
 * Drives the drug screens from Home through "manage drugs" with the Joda clock fixed at today's
 * noon. Each result is checked in HealthDAO, in Robolectric's shadow AlarmManager and
 * NotificationManager, and on the list screen. Most tests go through drugs() and addDrug(), which
 * chain type(), addTime() and dialogOf() to fill the form the way a user would. Waits poll with
 * Program.waitUntil because saves and reloads finish later than the click. The clock is set before
 * each test and restored after it, and one test moves it again; tapWithSlowWrite swaps the RxJava
 * io scheduler only for the length of one click.
 */
package ru.welratec.magerya.jobs

import android.app.AlarmManager
import android.app.Dialog
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.joda.time.DateTimeUtils
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import org.junit.After
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.on
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import ru.welratec.magerya.Program
import ru.welratec.magerya.R
import ru.welratec.magerya.app.home.HomeView
import ru.welratec.magerya.app.home.health.drugs.DrugsView
import ru.welratec.magerya.app.home.health.drugsadd.DrugsAddFeature
import ru.welratec.magerya.app.home.health.drugsadd.DrugsAddView
import ru.welratec.magerya.broadcast.DrugActionReceiver
import ru.welratec.magerya.common.db.HealthDAO
import ru.welratec.magerya.ui.views.DatePickerView

/** The drug list, adding and editing a drug, and the reminder receiver. */
@RunWith(RobolectricTestRunner::class)
class DrugsJobsTest {

    companion object {
        @JvmField
        @ClassRule
        val server: TestRule = Program.serverRule
    }

    /** The drugs' clock stands at today's noon, so today's 09:00 is past and 23:00 still to come. */
    @Before
    fun noon() = DateTimeUtils.setCurrentMillisFixed(LocalDate.now().toDateTime(LocalTime(12, 0)).millis)

    /**
     * Restores the system clock so the fixed noon does not carry over into other tests.
     */
    @After
    fun realClock() = DateTimeUtils.setCurrentMillisSystem()

    /**
     * These getters run again on each use, so each use reads Program.app and the store afresh.
     */
    private val app get() = Program.app
    private val alarmManager get() = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    /**
     * shadowOf exposes the alarms the app scheduled, which the tests read through
     * peekNextScheduledAlarm and scheduledAlarms.
     */
    private val alarms get() = shadowOf(alarmManager)
    private val dao get() = Program.instance<HealthDAO>()

    /** Home → "manage drugs" → the drug list. */
    private fun drugs(): Pair<FragmentActivity, DrugsView> {
        Program.logIn("+79990000001")
        val root = Program.launch()
        val home = Program.waitFor(root, HomeView::class.java)
        home.requireView().findViewById<View>(R.id.tvManageDrugs).performClick()
        return root to Program.waitFor(root, DrugsView::class.java)
    }

    /** Types into a field as the user does and lets the field's typing delay pass. */
    private fun type(field: EditText, text: String) {
        // setText fires the field's listeners at once, but the form takes the text only after its
        // typing delay.
        field.setText(text)
        // idleFor moves the main looper's clock two seconds on and runs whatever falls due, which
        // covers the typing delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    /** Adds a time through the add-time row and its time dialog. */
    private fun addTime(add: DrugsAddView, hour: Int) {
        val times = add.requireView().findViewById<RecyclerView>(R.id.rvTime)
        // The add-time row is taken to be the last child, so at least one row must exist before a
        // time is added.
        Program.waitUntil { times.adapter != null && times.childCount > 0 }
        val rows = times.childCount
        val dialog = dialogOf(times.getChildAt(rows - 1))
        // The hours wheel's index is the hour itself: index 23 is stored as 23:00, as the
        // hourOfDay checks expect.
        dialog.findViewById<sh.tyy.wheelpicker.core.BaseWheelPickerView>(R.id.wpHours).selectedIndex = hour
        dialog.findViewById<View>(R.id.toolbarRightBtn).performClick()
        // A saved time adds one row, so the wait ends once the count grows past the old one.
        Program.waitUntil { times.childCount > rows }
    }

    /** Taps a view and returns the dialog it opens, once that is shown. */
    private fun dialogOf(view: View): Dialog {
        // The dialog on record before the tap is kept so that an older dialog is not mistaken for
        // the new one.
        val before = ShadowDialog.getLatestDialog()
        view.performClick()
        // The new dialog must differ by reference from the old one and be showing.
        Program.waitUntil { ShadowDialog.getLatestDialog().let { it !== before && it?.isShowing == true } }
        return ShadowDialog.getLatestDialog()
    }

    /** Fills the add form (name, dose, one time) and saves; returns the list shown after. */
    private fun addDrug(root: FragmentActivity, list: DrugsView, name: String): DrugsView {
        list.requireView().findViewById<View>(R.id.tvDrugAdd).performClick()
        val add = Program.waitFor(root, DrugsAddView::class.java)
        type(add.requireView().findViewById(R.id.etName), name)
        // The dose is typed as the text "500" and stored as the number 500, as the first test
        // asserts.
        type(add.requireView().findViewById(R.id.etDose), "500")
        // 23:00 is still ahead of the fixed noon, so the drug's first dose falls today.
        addTime(add, 23)
        add.requireView().findViewById<View>(R.id.tvAdd).performClick()
        // The form must be gone before the list is looked up; the list found afterwards is the one
        // returned, not the one passed in.
        Program.waitUntil { !add.isAdded }
        val shown = Program.waitFor(root, DrugsView::class.java)
        // The list reloads later, so the helper waits until a row shows the name.
        Program.waitUntil { Program.texts(shown.requireView().findViewById(R.id.recycler)).any { it.contains(name) } }
        return shown
    }

    private fun rowOf(list: DrugsView, name: String): View {
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.recycler)
        // Only the rows currently attached to the recycler are searched; first() throws if none of
        // them contains the name.
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }.first { row -> Program.texts(row).any { it.contains(name) } }
    }

    @Test
    fun addedDrugIsStoredListedAndItsReminderArmed() {
        val (root, list) = drugs()
        addDrug(root, list, "Аспирин")
        // single() also checks that one save produced exactly one drug.
        val stored = dao.getDrugs().blockingGet().single()
        assertEquals("Аспирин", stored.drug.name)
        assertEquals(500, stored.drug.dose)
        assertEquals(listOf(23), stored.time.map { it.time.hourOfDay })
        val alarm = alarms.peekNextScheduledAlarm()
        assertNotNull(alarm)
        // The alarm must match the drug's own reckoning: its next dose (today 23:00, since the
        // clock stands at noon) passed through calculateNextAlarmTime.
        assertEquals(stored.drug.calculateNextAlarmTime(stored.calculateNextTime()!!).millis, alarm!!.triggerAtTime)
        // After a drug is added, the reminder receiver is enabled in the package manager.
        assertEquals(
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            app.packageManager.getComponentEnabledSetting(ComponentName(app, DrugActionReceiver::class.java))
        )
    }

    @Test
    fun aNamelessDrugIsRefusedAndEditingKeepsTheRow() {
        val (root, list) = drugs()
        list.requireView().findViewById<View>(R.id.tvDrugAdd).performClick()
        val add = Program.waitFor(root, DrugsAddView::class.java)
        // A time is added, but no name is typed.
        addTime(add, 9)
        add.requireView().findViewById<View>(R.id.tvAdd).performClick()
        Program.idle()
        // After the tap is handled the form is still resumed and nothing is stored, so the save
        // was refused.
        assertTrue(add.isResumed)
        assertTrue(dao.getDrugs().blockingGet().isEmpty())
        add.requireView().findViewById<View>(R.id.toolbarBackBtn).performClick()
        val shown = addDrug(root, Program.waitFor(root, DrugsView::class.java), "Аспирин")

        // The row's edit icon reopens the same form, filled with the stored drug.
        rowOf(shown, "Аспирин").findViewById<View>(R.id.ivEdit).performClick()
        val edit = Program.waitFor(root, DrugsAddView::class.java)
        val name = edit.requireView().findViewById<EditText>(R.id.etName)
        assertEquals("Аспирин", name.text.toString())
        name.setText("")
        type(name, "Аспирин Кардио")
        val form = edit.kodein.on(edit).direct.instance<DrugsAddFeature>()
        // The typed name reaches the feature only after the typing delay; save is tapped once the
        // state holds it.
        Program.waitUntil { form.state.name == "Аспирин Кардио" }
        edit.requireView().findViewById<View>(R.id.tvAdd).performClick()
        // single() shows that the edit replaced the row instead of adding a second one.
        Program.waitUntil { dao.getDrugs().blockingGet().single().drug.name == "Аспирин Кардио" }
        // The 23:00 time from the first save is kept through the edit.
        assertEquals(listOf(23), dao.getDrugs().blockingGet().single().time.map { it.time.hourOfDay })
    }

    @Test
    fun markingTakenRecordsTheDoseAndDeletingRemovesTheDrugThoughTheWriteIsSlow() {
        val (root, list) = drugs()
        val shown = addDrug(root, list, "Аспирин")
        val week = shown.requireView().findViewById<ViewGroup>(R.id.llStatuses)
        // Joda numbers weekdays Monday = 1 to Sunday = 7, so dayOfWeek - 1 picks today's cell of
        // seven, with Monday at 0.
        fun todayIcon() = shadowOf(week.getChildAt(LocalDate.now().dayOfWeek - 1).findViewById<ImageView>(R.id.ivStatus).drawable).createdFromResId
        // Before any dose is taken, today's cell shows the today icon.
        Program.waitUntil { todayIcon() == R.drawable.icon_status_today }
        // The tap's first io task (the write) waits a second, long after a refresh started with it has read.
        fun tapWithSlowWrite(view: View) {
            var first = true
            // The handler runs each time Schedulers.io() is requested; only the first request made
            // on the main thread is wrapped, and all others get io unchanged.
            RxJavaPlugins.setIoSchedulerHandler { io ->
                if (first && Looper.myLooper() == Looper.getMainLooper()) Schedulers.from { io.scheduleDirect(it, 1, TimeUnit.SECONDS) }.also { first = false } else io
            }
            // finally removes the handler even if the click throws, so later io work in the test
            // runs without the delay.
            try { view.performClick() } finally { RxJavaPlugins.setIoSchedulerHandler(null) }
        }
        tapWithSlowWrite(rowOf(shown, "Аспирин").findViewById(R.id.ivActive))
        Program.waitUntil { dao.getDrugs().blockingGet().single().receptions.size == 1 }
        // The icon must reach done even though a refresh read the store before the delayed write
        // landed.
        Program.waitUntil { todayIcon() == R.drawable.icon_status_done }

        tapWithSlowWrite(rowOf(shown, "Аспирин").findViewById(R.id.ivDelete))
        Program.waitUntil { dao.getDrugs().blockingGet().isEmpty() }
        // Deleting the only drug leaves no alarm scheduled.
        assertNull(alarms.peekNextScheduledAlarm())
        Program.waitUntil { Program.texts(shown.requireView().findViewById(R.id.recycler)).none { it.contains("Аспирин") } }
    }

    @Test
    fun aDrugOffTodayAndTomorrowIsListedInactiveAndRemindedOnItsNextWeekday() {
        val (root, list) = drugs()
        list.requireView().findViewById<View>(R.id.tvDrugAdd).performClick()
        val add = Program.waitFor(root, DrugsAddView::class.java)
        type(add.requireView().findViewById(R.id.etName), "Витамин D")
        add.requireView().findViewById<RadioButton>(R.id.rbFrequencyWeekdays).performClick()
        val days = add.requireView().findViewById<RecyclerView>(R.id.rvIntervals)
        val today = LocalDate.now().dayOfWeek - 1
        Program.waitUntil { days.isShown && days.childCount == 7 }
        // Removing today's row shifts the later rows down by one, so tomorrow then sits at today's
        // index, or at 0 when today is Sunday (6). E.g. on Wednesday, index 2 is removed and
        // Thursday moves into index 2.
        days.getChildAt(today).findViewById<View>(R.id.ivRemove).performClick()
        Program.waitUntil { days.childCount == 6 }
        days.getChildAt(if (today == 6) 0 else today).findViewById<View>(R.id.ivRemove).performClick()
        Program.waitUntil { days.childCount == 5 }
        addTime(add, 9)
        add.requireView().findViewById<View>(R.id.tvAdd).performClick()
        val shown = Program.waitFor(root, DrugsView::class.java)
        Program.waitUntil { Program.texts(shown.requireView().findViewById(R.id.recycler)).any { it.contains("Витамин D") } }

        val stored = dao.getDrugs().blockingGet().single().drug
        // The weekday choice is stored as frequency 2.
        assertEquals(2, stored.frequency)
        // 127 sets all seven weekday bits, with Monday as bit 0, and today's and tomorrow's bits
        // are then cleared. On Wednesday: 127 & ~4 & ~8 = 115; on Sunday: 127 & ~64 & ~1 = 62.
        assertEquals(127 and (1 shl today).inv() and (1 shl (today + 1) % 7).inv(), stored.weekdays)
        // A drug that is not due today gets no take button in its row.
        assertNull(rowOf(shown, "Витамин D").findViewById<View>(R.id.ivActive))
        // With today and tomorrow off, the next 09:00 dose is the day after tomorrow.
        val dayAfterTomorrow = LocalDate.now().plusDays(2).toDateTime(LocalTime(9, 0))
        assertEquals(stored.calculateNextAlarmTime(dayAfterTomorrow).millis, alarms.peekNextScheduledAlarm()!!.triggerAtTime)
    }

    @Test
    fun everyOtherDayWithAHalfHourReminderIsArmedTheDayAfterTomorrow() {
        val (root, list) = drugs()
        list.requireView().findViewById<View>(R.id.tvDrugAdd).performClick()
        val add = Program.waitFor(root, DrugsAddView::class.java)
        type(add.requireView().findViewById(R.id.etName), "Омега-3")
        add.requireView().findViewById<RadioButton>(R.id.rbFrequencyEqual).performClick()
        val interval = add.requireView().findViewById<TextView>(R.id.tvIntervalSelect)
        Program.waitUntil { interval.isShown }
        dialogOf(interval).apply {
            // Index 0 of the interval wheel gives the two-day label checked below, stored as
            // interval 2.
            findViewById<sh.tyy.wheelpicker.core.BaseWheelPickerView>(R.id.wpInterval).selectedIndex = 0
            findViewById<View>(R.id.tvOk).performClick()
        }
        Program.waitUntil { interval.text.toString() == "Раз в 2 дня" }
        dialogOf(add.requireView().findViewById(R.id.tvReminderSelect)).apply {
            // Index 2 of the reminder wheel is stored as reminder 2.
            findViewById<sh.tyy.wheelpicker.core.BaseWheelPickerView>(R.id.wpDuration).selectedIndex = 2
            findViewById<View>(R.id.toolbarRightBtn).performClick()
        }
        addTime(add, 9)
        add.requireView().findViewById<View>(R.id.tvAdd).performClick()
        Program.waitUntil { !add.isAdded }

        val stored = dao.getDrugs().blockingGet().single().drug
        // The equal-interval choice is stored as frequency 1.
        assertEquals(listOf(1, 2, 2), listOf(stored.frequency, stored.interval, stored.reminder))
        // Today's 09:00 has passed at noon, so the next dose falls two days on, and the alarm
        // rings half an hour before 09:00, at 08:30.
        val dayAfterTomorrow = LocalDate.now().plusDays(2).toDateTime(LocalTime(8, 30)).millis
        Program.waitUntil { alarms.peekNextScheduledAlarm()?.triggerAtTime == dayAfterTomorrow }
    }

    @Test
    fun withoutExactAlarmsTheListAsksForThem() {
        // Exact alarms are denied before the app starts.
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        drugs()
        // The list responds by starting the system's exact-alarm request screen, which the test
        // reads from the started activities.
        Program.waitUntil { shadowOf(app).peekNextStartedActivity()?.action == Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM }
    }

    @Test
    fun theAlarmNotifiesTookItRecordsAndBootReArms() {
        val (root, list) = drugs()
        addDrug(root, list, "Аспирин")
        val drugId = dao.getDrugs().blockingGet().single().drug.id

        // Sending the alarm's PendingIntent does what the alarm itself would do at its time.
        alarms.peekNextScheduledAlarm()!!.operation!!.send()
        Program.idle()
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The notification is posted under the drug's id.
        val notification = notifications.getNotification(drugId)
        assertNotNull(notification)
        assertTrue(shadowOf(notification).contentText.toString().contains("Аспирин"))

        // The first action records a reception and removes the notification.
        notification.actions.first().actionIntent.send()
        Program.idle()
        assertEquals(1, dao.getDrugs().blockingGet().single().receptions.size)
        assertNull(notifications.getNotification(drugId))

        // toList copies the alarms first, because cancel changes the shadow's list while it is
        // being walked.
        alarms.scheduledAlarms.toList().forEach { alarmManager.cancel(it.operation) }
        assertNull(alarms.peekNextScheduledAlarm())
        // setPackage limits the boot broadcast to this app; the wait then shows that its handling
        // schedules an alarm again.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        Program.waitUntil { alarms.peekNextScheduledAlarm() != null }
    }

    @Test
    fun aCourseStartingTomorrowIsFirstRemindedTomorrow() {
        val (root, list) = drugs()
        list.requireView().findViewById<View>(R.id.tvDrugAdd).performClick()
        val add = Program.waitFor(root, DrugsAddView::class.java)
        type(add.requireView().findViewById(R.id.etName), "Аспирин")
        val tomorrow = LocalDate.now().plusDays(1)
        dialogOf(add.requireView().findViewById(R.id.tvStartDate)).apply {
            // The picker is given Joda's month, which runs from 1 to 12.
            findViewById<DatePickerView>(R.id.wpDate).setDate(tomorrow.year, tomorrow.monthOfYear, tomorrow.dayOfMonth)
            findViewById<View>(R.id.toolbarRightBtn).performClick()
        }
        addTime(add, 21)
        add.requireView().findViewById<View>(R.id.tvAdd).performClick()
        Program.waitUntil { !add.isAdded }

        assertEquals(tomorrow, dao.getDrugs().blockingGet().single().drug.startDate)
        // The first alarm is tomorrow at 21:00, even though today's 21:00 is still ahead at noon.
        assertEquals(tomorrow.toDateTime(LocalTime(21, 0)).millis, alarms.peekNextScheduledAlarm()!!.triggerAtTime)
    }

    @Test
    fun aReminderArmsTheNextDoseNotItself() {
        val (root, list) = drugs()
        addDrug(root, list, "Аспирин")
        val alarm = alarms.peekNextScheduledAlarm()!!
        // Moving the clock to the alarm's time makes now today 23:00, the moment it rings.
        DateTimeUtils.setCurrentMillisFixed(alarm.triggerAtTime)
        alarm.operation!!.send()
        Program.idle()
        // The next alarm is tomorrow at 23:00, so the dose just reminded is not scheduled again.
        assertEquals(LocalDate.now().plusDays(1).toDateTime(LocalTime(23, 0)).millis, alarms.peekNextScheduledAlarm()!!.triggerAtTime)
    }
}
