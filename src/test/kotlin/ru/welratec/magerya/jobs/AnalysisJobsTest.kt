/*
 * Robolectric tests that drive the analyses screens from a logged-in launch: the actual and
 * archive tabs, each tab's patient selector, and the analysis sheet in the doctor's chat. Every
 * test goes through Program in the same order: log in, launch, wait for a fragment by class, click
 * views, then poll with waitUntil until asynchronous loads reach the UI. The helpers analysisTab
 * and doctorsChat reach each test's starting screen, and archive and chooseWard take one further
 * step. The server rule is a class rule, so all tests of the class share it.
 */
package ru.welratec.magerya.jobs

import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.on
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingOperation
import ru.welratec.magerya.Program
import ru.welratec.magerya.R
import ru.welratec.magerya.app.analysistabs.AnalysisTabsView
import ru.welratec.magerya.app.analysistabs.actualanalysis.ActualAnalysisFeature
import ru.welratec.magerya.app.analysistabs.actualanalysis.ActualAnalysisView
import ru.welratec.magerya.app.analysistabs.archiveanalysis.ArchiveAnalysisFeature
import ru.welratec.magerya.app.analysistabs.archiveanalysis.ArchiveAnalysisView
import ru.welratec.magerya.app.analysistabs.selectpatient.SelectPatientView
import ru.welratec.magerya.app.chat.ChatView
import ru.welratec.magerya.app.home.HomeView
import ru.welratec.magerya.app.bottomsheetanalysis.BottomSheetAnalysisView
import ru.welratec.magerya.app.chattabs.actualchats.ActualChatsView
import ru.welratec.magerya.common.app.choosedialog.ChooseDialogView
import ru.welratec.magerya.common.ui.views.InputFieldView

/** The analyses tab, driven from the program's start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AnalysisJobsTest {

    companion object {
        @JvmField
        @ClassRule
        val server: TestRule = Program.serverRule
    }

    /** Logs in, starts the app and taps the analyses item of the bottom navigation. */
    private fun analysisTab(): Pair<FragmentActivity, AnalysisTabsView> {
        Program.logIn("+79990000001")
        val root = Program.launch()
        // Waiting for HomeView first means the bottom navigation is inflated; otherwise
        // findViewById would return null and the click would fail.
        Program.waitFor(root, HomeView::class.java)
        root.findViewById<View>(R.id.action_analysis).performClick()
        return root to Program.waitFor(root, AnalysisTabsView::class.java)
    }

    private fun archive(root: FragmentActivity, tabs: AnalysisTabsView): ArchiveAnalysisView {
        // Index 1 is the archive, because the tab order asserted in
        // actualAnalysesShowAndUploadOpensTheChat is active, then archive. getTabAt returns null
        // outside the range, hence the !!.
        tabs.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view.performClick()
        return Program.waitFor(root, ArchiveAnalysisView::class.java)
    }

    /** The tabs open on the actual analyses of the account; "upload" opens the doctor's chat. */
    @Test
    fun actualAnalysesShowAndUploadOpensTheChat() {
        val (root, tabs) = analysisTab()
        val tabLayout = tabs.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // The expected titles are read from resources, so the check holds in any locale, and
        // comparing lists checks the order as well as the content.
        assertEquals(listOf(tabs.getString(R.string.analysis_active), tabs.getString(R.string.analysis_archive)),
            (0 until tabLayout.tabCount).map { tabLayout.getTabAt(it)!!.text.toString() })
        // The actual tab is the one shown first, so no tab tap is needed.
        val actual = Program.waitFor(root, ActualAnalysisView::class.java)
        // Polling on one title waits for the list to load; the second title is then checked once,
        // without waiting.
        Program.waitUntil { Program.texts(actual.requireView()).contains("Общий анализ мочи") }
        assertTrue(Program.texts(actual.requireView()).contains("Общий анализ крови"))
        // The action button of row 0 is the upload; waitFor on ChatView is the assertion that
        // tapping it opens the chat.
        actual.requireView().findViewById<RecyclerView>(R.id.recycler).getChildAt(0).findViewById<View>(R.id.btnAction).performClick()
        Program.waitFor(root, ChatView::class.java)
    }

    /** The archive lists the own results (first, folded) and the visit's analysis; expanding the visit loads its results, unfolding the own ones shows them. */
    @Test
    fun archiveExpandsAnAnalysisIntoItsResults() {
        val (root, tabs) = analysisTab()
        val archive = archive(root, tabs)
        val recycler = archive.requireView().findViewById<RecyclerView>(R.id.recycler)
        // Two rows are expected: the own results and the visit. The doctor's surname appearing in
        // the texts shows that the visit row has been bound.
        Program.waitUntil { recycler.childCount == 2 && Program.texts(recycler).any { it.contains("Смирнов") } }
        // Both rows start folded, so none of their result names are on screen yet.
        assertTrue(Program.texts(recycler).none { it.contains("Глюкоза крови") || it.contains("Гемоглобин") })
        // Row 1 is the visit: tapping its header loads its results, which the next wait looks for.
        recycler.getChildAt(1).findViewById<View>(R.id.clHeaderContainer).performClick()
        Program.waitUntil { Program.texts(recycler).contains("Гемоглобин") && Program.texts(recycler).contains("Лейкоциты") }
        // Row 0 holds the own results, and tapping its header unfolds them.
        recycler.getChildAt(0).findViewById<View>(R.id.clHeaderContainer).performClick()
        Program.waitUntil { Program.texts(recycler).contains("Глюкоза крови") }
    }

    /**
     * Opens the tab's patient selector and chooses the ward. The tapped row reaches the selector's
     * state on a worker thread; "select" waits until it has, as a user's tap does: the owner's row
     * is unchecked then.
     */
    private fun chooseWard(root: FragmentActivity, tab: View) {
        // The selector is opened through the input field's vWrapper.
        tab.findViewById<InputFieldView>(R.id.ifvPatientSelector).vWrapper.performClick()
        val selector = Program.waitFor(root, SelectPatientView::class.java)
        val list = selector.requireView().findViewById<RecyclerView>(R.id.recycler)
        // row returns the first laid-out child whose texts contain the name; first throws if no
        // child matches, so only rows already bound can be found.
        fun row(name: String) = (0 until list.childCount).map { list.getChildAt(it) }.first { v -> Program.texts(v).any { it.contains(name) } }
        fun checked(name: String) = row(name).findViewById<CompoundButton>(R.id.checkbox).isChecked
        // The list loads asynchronously, so the ward's row is awaited before it is looked up.
        Program.waitUntil { Program.texts(list).any { it.contains("Михаил") } }
        row("Михаил").performClick()
        // The ward's box must be checked and the owner's unchecked before select is pressed;
        // pressing earlier could submit the choice the worker thread has not yet applied.
        Program.waitUntil { checked("Михаил") && !checked("Анна") }
        selector.requireView().findViewById<View>(R.id.btn_select).performClick()
        // The selector counts as closed once it is no longer added to its activity.
        Program.waitUntil { !selector.isAdded }
    }

    /**
     * Choosing the ward in a tab's selector reloads that tab for the ward (who has no analyses);
     * each tab has its own selector. The ward is chosen as soon as the tab shows, while its first
     * load may still run: the choice must not be lost to it.
     */
    @Test
    fun selectingTheWardReloadsTheTabs() {
        val (root, tabs) = analysisTab()
        val actual = Program.waitFor(root, ActualAnalysisView::class.java)
        // The feature is resolved in the fragment's own Kodein context via on(actual), so the test
        // can poll the load state bound for that fragment.
        val actualFeature = actual.kodein.on(actual).direct.instance<ActualAnalysisFeature>()
        // The ward is chosen right after the tab appears, while its first load may still run,
        // which is the race this test covers.
        chooseWard(root, actual.requireView())
        // Both conditions are needed: Idle alone could mean that the first load has finished,
        // while the empty view marks the ward's load, since the ward has no analyses.
        Program.waitUntil { actualFeature.state.dataOp == DataLoadingOperation.Idle && actual.requireView().findViewById<View>(R.id.llEmptyDataset).isShown }
        assertTrue(Program.texts(actual.requireView()).any { it.contains("Михаил") })
        // None of the owner's analyses may remain after the reload.
        assertTrue(Program.texts(actual.requireView()).none { it.contains("Общий анализ") })
        // The archive tab has its own selector, so the ward is chosen again there and its feature
        // is polled separately.
        val archive = archive(root, tabs)
        val archiveFeature = archive.kodein.on(archive).direct.instance<ArchiveAnalysisFeature>()
        chooseWard(root, archive.requireView())
        Program.waitUntil { archiveFeature.state.dataOp == DataLoadingOperation.Idle && archive.requireView().findViewById<View>(R.id.llEmptyDataset).isShown }
        assertTrue(Program.texts(archive.requireView()).any { it.contains("Михаил") })
        // The owner's visit must be gone from the archive once the ward is chosen.
        assertTrue(Program.texts(archive.requireView()).none { it.contains("Смирнов") })
    }

    /** Logs in, opens the doctor's chat from the chats tab and waits for its analysis warning. */
    private fun doctorsChat(): Pair<FragmentActivity, ChatView> {
        Program.logIn("+79990000001")
        val root = Program.launch()
        Program.waitFor(root, HomeView::class.java)
        // The chats tab is opened from the bottom navigation, and its first row is taken as the
        // doctor's chat.
        root.findViewById<View>(R.id.action_chat).performClick()
        val chats = Program.waitFor(root, ActualChatsView::class.java)
        val list = chats.requireView().findViewById<RecyclerView>(R.id.recycler)
        // Rows exist only after the list loads; getChildAt(0) on an empty list returns null.
        Program.waitUntil { list.childCount > 0 }
        list.getChildAt(0).performClick()
        val chat = Program.waitFor(root, ChatView::class.java)
        // The analysis warning is tapped by both callers, so it has to be shown before the chat is
        // returned.
        Program.waitUntil { chat.requireView().findViewById<View>(R.id.flAnalysis).isShown }
        return root to chat
    }

    /** In the doctor's chat, the analysis warning opens the assigned analyses; choosing goes on to the media chooser. */
    @Test
    fun chatPicksAnAssignedAnalysisToSend() {
        val (root, chat) = doctorsChat()
        chat.requireView().findViewById<View>(R.id.flAnalysis).performClick()
        val picker = Program.waitFor(root, BottomSheetAnalysisView::class.java)
        // The polled title shows that the assigned analyses have loaded into rvAnalysis, which
        // enables a selection.
        Program.waitUntil { Program.texts(picker.requireView().findViewById(R.id.rvAnalysis)).contains("Общий анализ крови") }
        // Pressing select must both open the media chooser and close the sheet; the two waits
        // check each.
        picker.requireView().findViewById<View>(R.id.btn_select).performClick()
        Program.waitFor(root, ChooseDialogView::class.java)
        Program.waitUntil { !picker.isAdded }
    }

    /** When the assigned analyses can't be loaded, the sheet stops its loader and shows it has none. */
    @Test
    fun theAnalysisSheetStopsLoadingWhenTheAnalysesCannotBeLoaded() {
        val (root, chat) = doctorsChat()
        // The connection fails: the app's address no longer answers.
        Program.stopServer()
        Program.startServer()
        // The sheet is opened only after the restart, so its request for analyses is the one that
        // fails.
        chat.requireView().findViewById<View>(R.id.flAnalysis).performClick()
        val sheet = Program.waitFor(root, BottomSheetAnalysisView::class.java).requireView()
        // The limit passed to waitUntil gives the failing connection time to end before the loader
        // must be hidden.
        Program.waitUntil(15) { !sheet.findViewById<View>(R.id.llLoader).isShown }
        // With nothing loaded, the sheet shows its empty result and keeps select disabled, so
        // nothing can be sent.
        assertTrue(sheet.findViewById<View>(R.id.llEmptyResult).isShown)
        assertFalse(sheet.findViewById<View>(R.id.btn_select).isEnabled)
    }
}
