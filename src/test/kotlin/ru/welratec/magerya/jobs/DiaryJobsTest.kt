package ru.welratec.magerya.jobs

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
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
import ru.welratec.magerya.app.home.health.weight.WeightView
import ru.welratec.magerya.app.home.health.weightadd.WeightAddFeature
import ru.welratec.magerya.app.home.health.weightadd.WeightAddView
import ru.welratec.magerya.common.db.HealthDAO
import ru.welratec.magerya.ui.views.BloodPressurePickerView
import ru.welratec.magerya.ui.views.WeightPickerView

/** Jobs 31-34: the blood-pressure and weight diary, reached from Home with a stored session. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp") // a phone's screen: the history sheet's chart leaves its list no room on the default 470dp
class DiaryJobsTest {

    companion object {
        @JvmField
        @ClassRule
        val server: TestRule = Program.serverRule

        fun home(): Pair<FragmentActivity, HomeView> {
            Program.logIn("+79990000001")
            val root = Program.launch()
            return root to Program.waitFor(root, HomeView::class.java)
        }
    }

    @Test
    fun job31and32AddedBloodPressureTopsTheHistoryAndTheChart() {
        val (root, home) = home()
        home.requireView().findViewById<View>(R.id.llBloodPressure).performClick()
        val history = Program.waitFor(root, BloodPressureView::class.java)
        history.requireView().findViewById<View>(R.id.tvBloodPressureAdd).performClick()
        val add = Program.waitFor(root, BloodPressureAddView::class.java)
        add.requireView().findViewById<BloodPressurePickerView>(R.id.wpBloodPressure).apply { setSys(135); Program.idle(); setDia(85) }
        // each wheel's turn reaches the form on a worker thread: the save waits until both have
        val form = add.kodein.on(add).direct.instance<BloodPressureAddFeature>()
        Program.waitUntil { form.state.sys == 135 && form.state.dia == 85 }
        add.requireView().findViewById<View>(R.id.toolbarRightBtn).performClick()
        val shown = Program.waitFor(root, BloodPressureView::class.java)
        val current = shown.requireView().findViewById<TextView>(R.id.tvCurrentBloodPressure)
        Program.waitUntil { current.text.toString() == "135 / 85" }
        Program.waitUntil { Program.texts(shown.requireView().findViewById(R.id.recycler)).any { it.contains("135") } }
        assertTrue(shown.requireView().findViewById<View>(R.id.lcBloodPressure).visibility == View.VISIBLE)
        val stored = Program.instance<HealthDAO>().getLastPressureItems().blockingGet()
        assertEquals(135 to 85, stored.first().let { it.sys to it.dia })
    }
}
