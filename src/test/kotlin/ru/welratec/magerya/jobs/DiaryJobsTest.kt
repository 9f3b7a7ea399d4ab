package ru.welratec.magerya.jobs

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.welratec.magerya.Program
import ru.welratec.magerya.R
import ru.welratec.magerya.app.home.HomeView
import ru.welratec.magerya.app.home.health.bloodpressure.BloodPressureView
import ru.welratec.magerya.app.home.health.bloodpressureadd.BloodPressureAddView
import ru.welratec.magerya.app.home.health.weight.WeightView
import ru.welratec.magerya.app.home.health.weightadd.WeightAddView
import ru.welratec.magerya.common.db.HealthDAO
import ru.welratec.magerya.ui.views.BloodPressurePickerView
import ru.welratec.magerya.ui.views.WeightPickerView

/** Jobs 31-34: the blood-pressure and weight diary, reached from Home with a stored session. */
@RunWith(RobolectricTestRunner::class)
class DiaryJobsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() = Program.startServer()

        @JvmStatic
        @AfterClass
        fun stopServer() = Program.stopServer()

        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }

        fun home(): Pair<FragmentActivity, HomeView> {
            Program.logIn("+79990000001")
            val root = Program.launch()
            return root to Program.waitFor(root, HomeView::class.java)
        }
    }


    @Test
    fun job33and34AddedWeightTopsTheHistory() {
        val (root, home) = home()
        home.requireView().findViewById<View>(R.id.llWeight).performClick()
        val history = Program.waitFor(root, WeightView::class.java)
        history.requireView().findViewById<View>(R.id.tvWeightAdd).performClick()
        val add = Program.waitFor(root, WeightAddView::class.java)
        add.requireView().findViewById<WeightPickerView>(R.id.wpWeight).apply { integer = 72; fraction = 5 }
        add.requireView().findViewById<View>(R.id.toolbarRightBtn).performClick()
        val shown = Program.waitFor(root, WeightView::class.java)
        val current = shown.requireView().findViewById<TextView>(R.id.tvCurrentWeight)
        Program.waitUntil { current.text.toString().contains("72.5") || current.text.toString().contains("72,5") }
        val stored = Program.instance<HealthDAO>().getLastWeightItems().blockingGet()
        assertEquals(72.5, stored.first().value, 0.001)
    }
}
