package ru.welratec.magerya.jobs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.MaterialDatePicker
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import ru.mellevia.core.server.base.RequestResult
import ru.welratec.magerya.Program
import ru.welratec.magerya.R
import ru.welratec.magerya.app.chat.ChatView
import ru.welratec.magerya.app.chattabs.actualchats.ActualChatsView
import ru.welratec.magerya.app.home.HomeView
import ru.welratec.magerya.app.questionnaire.QuestionnaireView
import ru.welratec.magerya.app.webview.WebViewScreenView
import ru.welratec.magerya.common.app.choosedialog.ChooseDialogView
import ru.welratec.magerya.common.data.interactors.QuestionnaireInteractor
import ru.welratec.magerya.common.ui.views.TextInputFieldView

/** Jobs 58 and 59 of issue 17: the chat tabs and a chat with a doctor, as the patient drives them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatJobsTest {

    @Before
    fun startServer() = Program.startServer()

    @After
    fun stopServer() = Program.stopServer()

    @Test
    fun chatTabsListTheRoomsWithUnreadCountersAndFollowTheLkSocket() {
        val root = openChatTab()
        val actual = Program.waitFor(root, ActualChatsView::class.java)
        Program.waitUntil { texts(actual.requireView()).any { it.contains("Смирнов") } }
        assertEquals("1", counterOf(actual))

        Program.server.doctorWrites(1, "Как самочувствие?")
        Program.waitUntil { counterOf(actual) == "2" }
    }

    @Test
    fun aChatLoadsSendsOverTheSocketAndShowsPushedAndDeletedMessages() {
        val root = openChatTab()
        val chat = openFirstChat(root)

        chat.requireView().findViewById<EditText>(R.id.edMsg).setText("Спасибо, доктор!")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        chat.requireView().findViewById<View>(R.id.btnSend).performClick()
        Program.waitUntil { chatTexts(chat).contains("Спасибо, доктор!") }

        val pushed = Program.server.doctorWrites(1, "Примите таблетку.")
        Program.waitUntil { chatTexts(chat).contains("Примите таблетку.") }

        Program.server.deleteMessage(pushed)
        Program.waitUntil { !chatTexts(chat).contains("Примите таблетку.") }
        assertFalse(chatTexts(chat).contains("Примите таблетку."))
        assertTrue(chatTexts(chat).contains("Спасибо, доктор!"))
    }



    private fun questionnaireStatus(): String {
        val answer = Program.instance<QuestionnaireInteractor>().getQuestionnaire(1).blockingFirst()
        return (answer as RequestResult.Success).data.status.toString().lowercase()
    }

    private fun openFirstChat(root: FragmentActivity): ChatView {
        val actual = Program.waitFor(root, ActualChatsView::class.java)
        val list = actual.requireView().findViewById<RecyclerView>(R.id.recycler)
        Program.waitUntil { list.childCount > 0 }
        list.getChildAt(0).performClick()
        val chat = Program.waitFor(root, ChatView::class.java)
        try {
            Program.waitUntil { chatTexts(chat).contains("Направляю заключение.") }
        } catch (e: AssertionError) {
            throw AssertionError(Program.describe(root) + " " + chatTexts(chat))
        }
        return chat
    }

    private fun openChatTab(): FragmentActivity {
        Program.logIn("+79990000001")
        val root = Program.launch()
        Program.waitFor(root, HomeView::class.java)
        root.findViewById<View>(R.id.action_chat).performClick()
        return root
    }

    /** The texts of the chat's messages, scrolling through the list as a user does. */
    private fun chatTexts(chat: Fragment): List<String> {
        val list = chat.requireView().findViewById<RecyclerView>(R.id.recycler)
        val seen = mutableListOf<String>()
        for (position in 0 until (list.adapter?.itemCount ?: 0)) {
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            list.findViewHolderForAdapterPosition(position)?.itemView?.let { seen += texts(it) }
        }
        list.scrollToPosition(0)
        Program.idle()
        return seen
    }

    private fun counterOf(fragment: Fragment): String? {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { texts(it).any { t -> t.contains("Смирнов") } } ?: return null
        return row.findViewById<TextView>(R.id.tvMsgCount)?.takeIf { it.visibility == View.VISIBLE }?.text?.toString()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.visibility == View.VISIBLE) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
