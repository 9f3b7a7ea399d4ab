/*
 * Drives the diary screens from Home the way a user would, under Robolectric. Each added
 * blood-pressure or weight reading is checked three ways: in the form feature's state, on the
 * history screen, and in HealthDAO. Every test starts with home(), then clicks tiles and toolbar
 * buttons and waits for each fragment with Program.waitFor. The wheels' feature is looked up
 * through Kodein with the open fragment as context, and turn() moves the wheels one at a time. The
 * server rule wraps the whole class once, not each test.
 */
package ru.welratec.magerya.jobs

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.badoo.mvicore.feature.Feature
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.on
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.welratec.magerya.Program
import ru.welratec.magerya.R
import ru.welratec.magerya.app.home.HomeView
import ru.welratec.magerya.app.home.health.bloodpressure.BloodPressureView
import ru.welratec.magerya.app.home.health.bloodpressureadd.BloodPressureAddFeature
import ru.welratec.magerya.app.home.health.bloodpressureadd.BloodPressureAddView
import ru.welratec.magerya.app.home.health.weight.WeightFeature
import ru.welratec.magerya.app.home.health.weight.WeightView
import ru.welratec.magerya.app.home.health.weightadd.WeightAddFeature
import ru.welratec.magerya.app.home.health.weightadd.WeightAddView
import ru.welratec.magerya.common.db.HealthDAO
import ru.welratec.magerya.ui.views.BloodPressurePickerView
import ru.welratec.magerya.ui.views.WeightPickerView

/** The blood-pressure and weight diary, reached from Home with a stored session. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp") // a phone's screen: the history sheet's chart leaves its list no room on the default 470dp
class DiaryJobsTest {

    companion object {
        /**
         * JUnit takes a ClassRule only from a public static field or method; JvmField turns the
         * companion property into such a field instead of a getter.
         */
        @JvmField
        @ClassRule
        val server: TestRule = Program.serverRule

        /**
         * Returns the activity as well as Home because every later Program.waitFor searches that
         * activity for the next fragment.
         */
        fun home(): Pair<FragmentActivity, HomeView> {
            // The login is stored before launch, so the launched app finds a session and opens on
            // Home.
            Program.logIn("+79990000001")
            val root = Program.launch()
            return root to Program.waitFor(root, HomeView::class.java)
        }

        /**
         * Turns a wheel as a user does, one turn after another: the form's actor writes each turn
         * into the state it was handed, on a worker thread, and the reducer's copy brings it back
         * on the main thread. Two turns handed the same state race on two workers, so the next
         * turn waits for the copy.
         */
        fun turn(form: Feature<*, *, *>, wheel: () -> Unit) {
            // The state is compared by reference, not by equals, so any new copy from the reducer
            // ends the wait, even one holding the same values.
            val before = form.state
            wheel()
            Program.waitUntil { form.state !== before }
        }
    }

    @Test
    fun addedBloodPressureTopsTheHistoryAndTheChart() {
        val (root, home) = home()
        home.requireView().findViewById<View>(R.id.llBloodPressure).performClick()
        val history = Program.waitFor(root, BloodPressureView::class.java)
        history.requireView().findViewById<View>(R.id.tvBloodPressureAdd).performClick()
        val add = Program.waitFor(root, BloodPressureAddView::class.java)
        // The form's feature is looked up with the open fragment as Kodein context; its state is
        // what the turns change and what the assert reads.
        val form = add.kodein.on(add).direct.instance<BloodPressureAddFeature>()
        val picker = add.requireView().findViewById<BloodPressurePickerView>(R.id.wpBloodPressure)
        turn(form) { picker.setSys(135) }
        turn(form) { picker.setDia(85) }
        // Both values must be in the state before saving; each turn waited for its own copy, so
        // the second did not overwrite the first.
        assertEquals(135 to 85, form.state.sys to form.state.dia)
        // toolbarRightBtn saves the form; the history screen that comes back is looked up again
        // rather than reused from before.
        add.requireView().findViewById<View>(R.id.toolbarRightBtn).performClick()
        val shown = Program.waitFor(root, BloodPressureView::class.java)
        val current = shown.requireView().findViewById<TextView>(R.id.tvCurrentBloodPressure)
        // The summary joins systolic and diastolic with " / ".
        Program.waitUntil { current.text.toString() == "135 / 85" }
        Program.waitUntil { Program.texts(shown.requireView().findViewById(R.id.recycler)).any { it.contains("135") } }
        assertTrue(shown.requireView().findViewById<View>(R.id.lcBloodPressure).visibility == View.VISIBLE)
        // The test expects the last stored readings newest first, so first() must be the one just
        // saved.
        val stored = Program.instance<HealthDAO>().getLastPressureItems().blockingGet()
        assertEquals(135 to 85, stored.first().let { it.sys to it.dia })
    }

    @Test
    fun addedWeightTopsTheHistory() {
        val (root, home) = home()
        home.requireView().findViewById<View>(R.id.llWeight).performClick()
        val history = Program.waitFor(root, WeightView::class.java)
        val list = history.kodein.on(history).direct.instance<WeightFeature>()
        // The add form is opened only once the list holds its data and no operation is running.
        Program.waitUntil { list.state.weightData != null && list.state.dataOp.isIdle }
        history.requireView().findViewById<View>(R.id.tvWeightAdd).performClick()
        val add = Program.waitFor(root, WeightAddView::class.java)
        val form = add.kodein.on(add).direct.instance<WeightAddFeature>()
        val picker = add.requireView().findViewById<WeightPickerView>(R.id.wpWeight)
        turn(form) { picker.integer = 72 }
        turn(form) { picker.fraction = 5 }
        // 72 on the integer wheel and 5 on the fraction wheel make 72 + 5 / 10 = 72.5.
        assertEquals(72.5, form.state.value, 0.001)
        add.requireView().findViewById<View>(R.id.toolbarRightBtn).performClick()
        val shown = Program.waitFor(root, WeightView::class.java)
        val current = shown.requireView().findViewById<TextView>(R.id.tvCurrentWeight)
        // The current weight is followed by a space and a unit, so only the start of the text is
        // matched.
        Program.waitUntil { current.text.startsWith("72.5 ") }
        Program.waitUntil { Program.texts(shown.requireView().findViewById(R.id.recycler)).any { it.contains("72.5") } }
        val stored = Program.instance<HealthDAO>().getLastWeightItems().blockingGet()
        // single() also fails if more than one weight is stored, so the save wrote exactly one
        // row.
        assertEquals(72.5, stored.single().value, 0.001)
    }

    @Test
    fun saveWithoutTurningStoresWhatTheWheelsShow() {
        val (root, home) = home()
        val dao = Program.instance<HealthDAO>()
        home.requireView().findViewById<View>(R.id.llBloodPressure).performClick()
        val history = Program.waitFor(root, BloodPressureView::class.java)
        history.requireView().findViewById<View>(R.id.tvBloodPressureAdd).performClick()
        val add = Program.waitFor(root, BloodPressureAddView::class.java)
        val picker = add.requireView().findViewById<BloodPressurePickerView>(R.id.wpBloodPressure)
        // The wheels' starting values are read without turning them; saving must store exactly
        // these.
        val shown = picker.getSys() to picker.getDia()
        add.requireView().findViewById<View>(R.id.toolbarRightBtn).performClick()
        // With no turn there is no state change to wait on, so the test waits for the row to reach
        // the store.
        Program.waitUntil { dao.getLastPressureItems().blockingGet().isNotEmpty() }
        assertEquals(shown, dao.getLastPressureItems().blockingGet().first().let { it.sys to it.dia })
        // Back from the history returns to Home; the weight tile is clicked only once the history
        // fragment is detached.
        history.requireView().findViewById<View>(R.id.toolbarBackBtn).performClick()
        Program.waitUntil { !history.isAdded }

        home.requireView().findViewById<View>(R.id.llWeight).performClick()
        val weights = Program.waitFor(root, WeightView::class.java)
        val list = weights.kodein.on(weights).direct.instance<WeightFeature>()
        Program.waitUntil { list.state.weightData != null && list.state.dataOp.isIdle }
        weights.requireView().findViewById<View>(R.id.tvWeightAdd).performClick()
        val addWeight = Program.waitFor(root, WeightAddView::class.java)
        val wheels = addWeight.requireView().findViewById<WeightPickerView>(R.id.wpWeight)
        // Same reckoning as the form: the integer plus a tenth of the fraction, e.g. 70 and 3 give
        // 70.3.
        val weight = wheels.integer + wheels.fraction / 10.0
        addWeight.requireView().findViewById<View>(R.id.toolbarRightBtn).performClick()
        Program.waitUntil { dao.getLastWeightItems().blockingGet().isNotEmpty() }
        // The 0.001 tolerance absorbs floating-point rounding of the tenth.
        assertEquals(weight, dao.getLastWeightItems().blockingGet().single().value, 0.001)
    }
}
