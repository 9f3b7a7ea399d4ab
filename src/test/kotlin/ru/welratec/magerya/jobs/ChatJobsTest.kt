/*
 * Drives the chat features through the UI as a patient would: the chat tabs with unread counters,
 * a chat's live messages, paging to older messages, opening a PDF, the questionnaire, and
 * attaching files through the chooser, gallery and camera. Each test logs in and opens the chat
 * tab through openChatTab. The server seeds chat 1, whose newest message asks for a questionnaire,
 * so openWritableChat first pushes a plain message to bring up the input. Messages are read with
 * chatTexts, which scrolls the RecyclerView one position at a time because only bound rows have
 * views. Nearly every check polls with Program.waitUntil because sockets and loads run on other
 * threads.
 */
package ru.welratec.magerya.jobs

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.MaterialDatePicker
import java.io.File
import java.time.Duration
import org.kodein.di.direct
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
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.mellevia.core.server.base.RequestResult
import ru.welratec.magerya.Program
import ru.welratec.magerya.R
import ru.welratec.magerya.app.chat.ChatFeature
import ru.welratec.magerya.app.chat.ChatView
import ru.welratec.magerya.app.chatfilesuploading.ChatFilesUploadingView
import ru.welratec.magerya.app.chattabs.actualchats.ActualChatsView
import ru.welratec.magerya.app.home.HomeView
import ru.welratec.magerya.app.questionnaire.QuestionnaireView
import ru.welratec.magerya.app.webview.WebViewScreenView
import ru.welratec.magerya.cameracapture.app.cameraflow.cameracapture.CameraCaptureView
import ru.welratec.magerya.common.app.choosedialog.ChooseDialogView
import ru.welratec.magerya.common.data.interactors.QuestionnaireInteractor
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.ui.views.AnimatedBadgeView
import ru.welratec.magerya.common.ui.views.TextInputFieldView
import ru.welratec.magerya.data.managers.ResultManager

/** The chat tabs, a chat with a doctor, its attachments, questionnaire and web page, as the patient drives them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatJobsTest {

    /**
     * The get: target puts the annotation on the property's getter, which is where JUnit looks for
     * rules in Kotlin. The rule wraps each test.
     */
    @get:Rule
    val server: TestRule = Program.serverRule

    @Test
    fun chatTabsListTheRoomsWithUnreadCountersAndFollowTheLkSocket() {
        // openChatTab logs in and taps the chat tab; the tab list still loads asynchronously.
        val root = openChatTab()
        val actual = Program.waitFor(root, ActualChatsView::class.java)
        Program.waitUntil { Program.texts(actual.requireView()).any { it.contains("Смирнов") } }
        // The seeded chat starts with one unread message.
        assertEquals("1", counterOf(actual))

        // A doctor's message written on the server must bump the counter to 2 with no reload, so
        // the list follows live updates.
        Program.server.doctorWrites(1, "Как самочувствие?")
        Program.waitUntil { counterOf(actual) == "2" }
    }

    @Test
    fun aChatLoadsSendsOverTheSocketAndShowsPushedAndDeletedMessages() {
        // The root activity is not needed here, so only the chat is kept.
        val (_, chat) = openWritableChat()
        // The chat's socket connects and logs in on its own threads; a user typing takes longer,
        // and a text sent before that is dropped.
        Program.waitUntil { Program.server.chatListened(1) }

        // typeMessage waits until the send button is enabled, so the tap is not lost on a disabled
        // button.
        typeMessage(chat, "Спасибо, доктор!")
        chat.requireView().findViewById<View>(R.id.btnSend).performClick()
        waitUntilShown(chat) { it.contains("Спасибо, доктор!") }

        // doctorWrites returns the new message's id, which deleteMessage uses below.
        val pushed = Program.server.doctorWrites(1, "Примите таблетку.")
        waitUntilShown(chat) { it.contains("Примите таблетку.") }

        Program.server.deleteMessage(pushed)
        // The deletion must remove only the pushed message; the user's own message stays.
        waitUntilShown(chat) { !it.contains("Примите таблетку.") }
        assertTrue(chatTexts(chat).contains("Спасибо, доктор!"))
    }

    @Test
    fun olderMessagesLoadOnScrollAndAPdfInAMessageOpens() {
        // Twenty new messages push the seeded one out of the first load, so it appears only after
        // paging.
        repeat(20) { Program.server.doctorWrites(1, "Сообщение ${it + 1}") }
        val root = openChatTab()
        val chat = openFirstChat(root, "Сообщение 20")
        // This confirms the older message is not loaded yet before scrolling.
        assertFalse(chatTexts(chat).contains("Направляю заключение."))

        val list = chat.requireView().findViewById<RecyclerView>(R.id.recycler)
        // First a row four positions from the end is brought into view. Then a large upward scroll
        // reaches the list's edge, and the test relies on that scroll to load the older messages.
        list.scrollToPosition(list.adapter!!.itemCount - 4)
        Program.idle()
        list.scrollBy(0, -5000)
        Program.waitUntil { chatTexts(chat).contains("Направляю заключение.") }

        // A viewer activity with a PDF filter for http and https is registered, so the app's view
        // intent for the document resolves to an activity.
        shadowOf(Program.app.packageManager).apply {
            val viewer = ComponentName("org.example.pdfviewer", "org.example.pdfviewer.ViewerActivity")
            addActivityIfNotPresent(viewer)
            addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW, "application/pdf").apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("http")
                addDataScheme("https")
            })
        }
        scrollToText(chat, "Заключение.pdf")
        // The !! fails the test if no row shows the file name after scrolling.
        var document: View = findView(chat.requireView()) { it is TextView && it.text.toString() == "Заключение.pdf" }!!
        // The loop climbs from the text view to its ancestor whose parent is llDocumentsContainer,
        // the document row that takes the click. There must be such an ancestor, or the cast fails
        // at the top of the hierarchy.
        while ((document.parent as View).id != R.id.llDocumentsContainer) document = document.parent as View
        document.performClick()

        Program.waitUntil { shadowOf(root).peekNextStartedActivity() != null }
        // The started intent wraps the real view intent in EXTRA_INTENT, the way a chooser does,
        // so the type and URL are read from the inner one.
        val opened = shadowOf(root).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", opened.type)
        // The message text is passed so a failed check shows the actual URL.
        assertTrue(opened.dataString, opened.dataString!!.endsWith("/media/conclusion-1.pdf"))
    }

    @Test
    fun aDeletedOlderMessageDoesNotMakeTheNewestShowTwiceWhenScrollingBackToIt() {
        // Eight new messages make message 8 the newest, above the seeded one.
        repeat(8) { Program.server.doctorWrites(1, "Сообщение ${it + 1}") }
        val root = openChatTab()
        val chat = openFirstChat(root, "Сообщение 8")
        Program.waitUntil { Program.server.chatListened(1) }

        Program.server.deleteMessage(3) // the seeded "Направляю заключение.", older than the newest
        Program.waitUntil { !chatTexts(chat).contains("Направляю заключение.") }

        // A little up toward older messages, then back down to the newest: the chat loads newer ones.
        val list = chat.requireView().findViewById<RecyclerView>(R.id.recycler)
        list.scrollBy(0, -300)
        Program.idle()
        list.scrollBy(0, 300)
        // The feature is resolved from the chat's Kodein scoped on the chat, so it is the same
        // instance the screen uses.
        val feature = chat.kodein.on(chat).direct.instance<ChatFeature>()
        // The count is taken only after the load of newer messages has finished; counting mid-load
        // could miss a duplicate.
        Program.waitUntil { !feature.state.loadingMessagesAfterOp.inProgress }
        val texts = chatTexts(chat)
        // Message 8 must appear exactly once, and a failure shows all the texts.
        assertEquals(texts.toString(), 1, texts.count { it == "Сообщение 8" })
    }

    @Test
    fun aQuestionnaireFromTheChatChecksRequiredAnswersCompletesAndOpensTheDoctorsPage() {
        val root = openChatTab()
        val form = openQuestionnaire(root)
        // The question fields are looked up by the view ids the form assigns, not by R ids.
        fun field(id: Int) = form.requireView().findViewById<TextInputFieldView>(id)
        val send = form.requireView().findViewById<View>(R.id.tvSend)

        // Required answers missing: nothing is saved.
        field(11).editText.setText("170")
        // With only field 11 filled, sending moves focus to field 12, the first missing required
        // answer, and the questionnaire stays a draft.
        send.performClick()
        Program.waitUntil { field(12).hasFocus() }
        assertEquals("draft", questionnaireStatus())

        field(12).editText.setText("65.5")
        field(14).editText.setText("Болит спина")
        // The date comes from the Material date picker, and confirming accepts its preselected
        // date.
        field(13).ivDate.performClick()
        Program.waitUntil { root.supportFragmentManager.fragments.any { it is MaterialDatePicker<*> } }
        val picker = root.supportFragmentManager.fragments.first { it is MaterialDatePicker<*> } as MaterialDatePicker<*>
        picker.requireDialog().findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
        Program.waitUntil { field(13).isAnswered() }
        // The main looper's clock moves forward a second, so delayed work queued by the edits runs
        // before the send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        send.performClick()

        // The dialog appears only after a successful send, and by then the server status is
        // completed.
        Program.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("completed", questionnaireStatus())
        // Cancel in that dialog leads to the doctor's web page, whose URL is checked below.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvCancel).performClick()
        val page = Program.waitFor(root, WebViewScreenView::class.java)
        val url = shadowOf(page.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertTrue(url, url.endsWith("/media/doctor-1.html"))
    }

    @Test
    fun aQuestionnaireLeftHalfwayIsSavedAsADraft() {
        val root = openChatTab()
        val form = openQuestionnaire(root)
        // Only one answer is given before leaving, so the form is incomplete.
        form.requireView().findViewById<TextInputFieldView>(11).editText.setText("170")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // Back asks in a dialog, and its Cancel leaves the form while keeping the answers as a
        // draft.
        form.requireView().findViewById<View>(R.id.toolbarBackBtn).performClick()
        Program.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvCancel).performClick()

        Program.waitFor(root, ChatView::class.java)
        // blockingFirst waits for the interactor's first result, and the cast fails the test
        // unless it is a Success.
        val saved = (Program.instance<QuestionnaireInteractor>().getQuestionnaire(1).blockingFirst() as RequestResult.Success).data
        assertEquals("draft", saved.status.toString().lowercase())
        // The first question of the first group must keep the typed 170.
        assertEquals("170", saved.document.groups[0].questions[0].answerModel.answerText)
    }

    @Test
    fun aFilePickedThroughTheAttachChooserIsUploadedWithTheMessage() {
        val (root, chat) = openWritableChat()
        // Typed before a file is picked: the send button then takes the text only once the chat holds it.
        typeMessage(chat, "Результаты анализов")
        chooseAttachOption(root, chat, root.getString(R.string.open_files))

        val picker = waitForPicker(root)
        // The file option starts ACTION_OPEN_DOCUMENT limited to PDFs.
        assertEquals("application/pdf", picker.intent.type)
        val pdf = File.createTempFile("analyses", ".pdf").apply { writeText("%PDF-1.4 анализы") }
        // receiveResult delivers the picked file as though the picker returned it.
        shadowOf(root).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pdf)))
        Program.waitUntil { badgeOf(chat) == 1 }

        chat.requireView().findViewById<View>(R.id.btnSend).performClick()
        Program.waitUntil { chatTexts(chat).contains("Результаты анализов") }
        // The sent message must show the uploaded file's name next to its text.
        assertTrue(chatTexts(chat).toString(), chatTexts(chat).any { it.contains(pdf.name) })
        // The form is cleared when the upload screen hands its result back, which may come after the push.
        Program.waitUntil { badgeOf(chat) == 0 }
    }

    @Test
    fun theGalleryOptionHandsThePickedImagesBackToTheChat() {
        val (root, chat) = openWritableChat()
        chooseAttachOption(root, chat, root.getString(R.string.open_gallery))

        // The gallery option uses ACTION_GET_CONTENT instead of the default ACTION_OPEN_DOCUMENT.
        val picker = waitForPicker(root, Intent.ACTION_GET_CONTENT)
        assertEquals("image/*", picker.intent.type)
        val photos = listOf("a.jpg", "b.jpg").map { Uri.fromFile(File.createTempFile("photo", it)) }
        val result = Intent().apply {
            // Two URIs are returned through ClipData, as a multi-selection result carries them.
            clipData = ClipData.newRawUri(null, photos[0]).apply { addItem(ClipData.Item(photos[1])) }
        }
        shadowOf(root).receiveResult(picker.intent, Activity.RESULT_OK, result)

        // Both images are counted, and the add button hides once files are attached.
        Program.waitUntil { badgeOf(chat) == 2 }
        assertFalse(chat.requireView().findViewById<View>(R.id.btnAdd).isShown)
    }

    @Test
    fun aMessageNeedsTextOrFilesAndTheTrashDropsThePickedFiles() {
        val (root, chat) = openWritableChat()
        val send = chat.requireView().findViewById<View>(R.id.btnSend)
        // A text of only spaces must not enable sending.
        chat.requireView().findViewById<EditText>(R.id.edMsg).setText("   ")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Program.idle()
        assertFalse(send.isEnabled)
        val trash = chat.requireView().findViewById<View>(R.id.btnTrash)
        // Trash shows only when files are attached.
        assertFalse(trash.isShown)

        chooseAttachOption(root, chat, root.getString(R.string.open_files))
        val picker = waitForPicker(root)
        val pdf = File.createTempFile("analyses", ".pdf").apply { writeText("%PDF-1.4 анализы") }
        shadowOf(root).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pdf)))
        // One attached file is enough to enable sending even with a blank text.
        Program.waitUntil { send.isEnabled && trash.isShown }

        trash.performClick()
        // Trash removes all files, which disables sending again and brings back the add button.
        Program.waitUntil { !send.isEnabled && !trash.isShown }
        assertEquals(0, badgeOf(chat))
        assertTrue(chat.requireView().findViewById<View>(R.id.btnAdd).isShown)
    }

    @Test
    fun theAttachChooserCancelledAttachesNothing() {
        val (root, chat) = openWritableChat()
        // The chooser's cancel row is picked instead of a source.
        chooseAttachOption(root, chat, root.getString(R.string.cancel2))

        Program.waitUntil { Program.fragments(root).none { it is ChooseDialogView } }
        Program.waitFor(root, ChatView::class.java)
        // This drains every intent started for a result; none of them may be a file or gallery
        // picker.
        val started = generateSequence { shadowOf(root).nextStartedActivityForResult }.map { it.intent.action }.toList()
        assertTrue(started.toString(), started.none { it == Intent.ACTION_OPEN_DOCUMENT || it == Intent.ACTION_GET_CONTENT })
        assertEquals(0, badgeOf(chat))
    }

    @Test
    fun theCameraOptionOpensTheCameraFlowWhichAsksForTheCameraAndSaysWhenDenied() {
        val (root, chat) = openWritableChat()
        chooseAttachOption(root, chat, root.getString(R.string.open_camera))

        Program.waitFor(root, CameraCaptureView::class.java)
        // The camera flow asks for permission through the root activity, so that activity's shadow
        // is polled.
        Program.waitUntil { shadowOf(root).lastRequestedPermission != null }
        val request = shadowOf(root).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.CAMERA))

        // The user denies it: the flow says the camera can't be used without it.
        root.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        Program.waitUntil { ShadowToast.getTextOfLatestToast() == root.getString(R.string.camera_permission_not_granted) }
    }

    @Test
    fun leavingTheUploadSheetWithBackTellsTheChatTheMessageWasCancelled() {
        val (root, chat) = openWritableChat()
        chooseAttachOption(root, chat, root.getString(R.string.open_files))
        val pdf = File.createTempFile("analyses", ".pdf").apply { writeText("%PDF-1.4 анализы") }
        shadowOf(root).receiveResult(waitForPicker(root).intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pdf)))
        Program.waitUntil { badgeOf(chat) == 1 }
        // The connection fails: the sheet stays up, retrying, as on a bad network.
        Program.stopServer()
        Program.startServer() // on another port: the app's address no longer answers
        chat.requireView().findViewById<View>(R.id.btnSend).performClick()
        val sheet = Program.waitFor(root, ChatFilesUploadingView::class.java)
        // The sheet's request code is read from its arguments and used to subscribe to the result
        // the chat waits for.
        val requestCode = sheet.requireArguments().getParcelable<ChatFilesUploadingView.Param>("param")!!.requestCode
        // test() subscribes a recording observer, so results emitted after this line are kept.
        val results = Program.instance<ResultManager>().chatMsgCreating.resultObservable(requestCode).test()

        // Back goes to the sheet's dialog, not the activity.
        sheet.requireDialog().onBackPressed()
        Program.waitUntil { results.values().isNotEmpty() }
        // The first result delivered must be Cancelled.
        assertTrue(results.values().toString(), results.values()[0] is ReturnResult.Cancelled)
        Program.waitFor(root, ChatView::class.java)
    }

    /**
     * The chat with the doctor, its newest message a plain one: while the newest message asks for
     * a questionnaire (as the seeded one does) the chat hides its input.
     */
    private fun openWritableChat(): Pair<FragmentActivity, ChatView> {
        // The doctor's plain message becomes the newest one, which makes the chat show its input.
        Program.server.doctorWrites(1, "Жду ваших вопросов.")
        val root = openChatTab()
        val chat = openFirstChat(root, "Жду ваших вопросов.")
        // The input field shows only once the chat has taken that newest message.
        Program.waitUntil { chat.requireView().findViewById<View>(R.id.edMsg).isShown }
        return root to chat
    }

    /** Types into the message field and waits until the send button takes it. */
    private fun typeMessage(chat: ChatView, text: String) {
        chat.requireView().findViewById<EditText>(R.id.edMsg).setText(text)
        // A second of main-looper time lets delayed work queued by the edit run before the button
        // is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Program.waitUntil { chat.requireView().findViewById<View>(R.id.btnSend).isEnabled }
    }

    /** The count of attached files the chat's badge shows. */
    private fun badgeOf(chat: ChatView) = chat.requireView().findViewById<AnimatedBadgeView>(R.id.documentsAddedBadge).badgeCount

    private fun questionnaireStatus(): String {
        // The interactor's first result is awaited and cast; any non-Success fails the test.
        val answer = Program.instance<QuestionnaireInteractor>().getQuestionnaire(1).blockingFirst()
        return (answer as RequestResult.Success).data.status.toString().lowercase()
    }

    private fun openQuestionnaire(root: FragmentActivity): QuestionnaireView {
        val chat = openFirstChat(root)
        // The title view of the questionnaire request may be bound after the chat opens, so it is
        // polled.
        Program.waitUntil { chat.requireView().findViewById<View>(R.id.tvQuestionnaireTitle) != null }
        chat.requireView().findViewById<View>(R.id.tvQuestionnaireTitle).performClick()
        val form = Program.waitFor(root, QuestionnaireView::class.java)
        // Field 11 being present means the form has been built.
        Program.waitUntil { form.requireView().findViewById<TextInputFieldView>(11) != null }
        return form
    }

    /** Opens the attach chooser from the chat and taps the row with the given text. */
    private fun chooseAttachOption(root: FragmentActivity, chat: ChatView, text: String) {
        chat.requireView().findViewById<View>(R.id.btnAdd).performClick()
        val chooser = Program.waitFor(root, ChooseDialogView::class.java)
        val options = chooser.requireView().findViewById<RecyclerView>(R.id.recycler)
        // If the row never shows, the timeout is rethrown with the list's child and item counts,
        // size, visibility and layout state.
        try {
            Program.waitUntil { (0 until options.childCount).any { Program.texts(options.getChildAt(it)).contains(text) } }
        } catch (e: AssertionError) {
            throw AssertionError("rows ${options.childCount} of ${options.adapter?.itemCount}, ${options.width}x${options.height}, shown ${options.isShown}, laid out ${options.isLaidOut}")
        }
        (0 until options.childCount).map { options.getChildAt(it) }.first { Program.texts(it).contains(text) }.performClick()
    }

    /** The picker the app started for a result, past the permission requests before it. */
    private fun waitForPicker(root: Activity, action: String = Intent.ACTION_OPEN_DOCUMENT): ShadowActivity.IntentForResult {
        var picker: ShadowActivity.IntentForResult? = null
        Program.waitUntil {
            // The sequence takes intents off the queue until one has the wanted action or the
            // queue is empty. Permission requests before the picker are discarded, and intents
            // after it stay queued.
            picker = generateSequence { shadowOf(root).nextStartedActivityForResult }.firstOrNull { it.intent.action == action }
            picker != null
        }
        return picker!!
    }

    /** Scrolls the chat's list to the message holding the text. */
    private fun scrollToText(chat: Fragment, text: String) {
        val list = chat.requireView().findViewById<RecyclerView>(R.id.recycler)
        // Each position is scrolled into view in turn until its bound row holds the text. If none
        // does, the method returns silently.
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            Program.idle()
            if (list.findViewHolderForAdapterPosition(position)?.itemView?.let { Program.texts(it).contains(text) } == true) return
        }
    }

    /**
     * This is a depth-first search that tests a view before its children and returns the first
     * match, or null.
     */
    private fun findView(view: View, test: (View) -> Boolean): View? = when {
        test(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findView(view.getChildAt(it), test) }
        else -> null
    }

    /**
     * By default the method waits for the seeded message, which every chat opened from the tab
     * shows unless newer pushes hide it.
     */
    private fun openFirstChat(root: FragmentActivity, shown: String = "Направляю заключение."): ChatView {
        val actual = Program.waitFor(root, ActualChatsView::class.java)
        val list = actual.requireView().findViewById<RecyclerView>(R.id.recycler)
        Program.waitUntil { list.childCount > 0 }
        // The first row of the list is the chat that gets opened.
        list.getChildAt(0).performClick()
        val chat = Program.waitFor(root, ChatView::class.java)
        try {
            Program.waitUntil { chatTexts(chat).contains(shown) }
        } catch (e: AssertionError) {
            // On a timeout, the error carries a description of the screen and the chat's texts.
            throw AssertionError(Program.describe(root) + " " + chatTexts(chat))
        }
        return chat
    }

    private fun openChatTab(): FragmentActivity {
        Program.logIn("+79990000001")
        val root = Program.launch()
        Program.waitFor(root, HomeView::class.java)
        // The chat tab opens from the bottom navigation of HomeView.
        root.findViewById<View>(R.id.action_chat).performClick()
        return root
    }

    /**
     * Waits until the rows shown at the list's bottom (the newest) pass [test], the list is still
     * and no load of newer messages runs: the list's scroll to a new message starts such a load,
     * and the chat drops a message pushed while it runs.
     */
    private fun waitUntilShown(chat: ChatView, test: (List<String>) -> Boolean) {
        val list = chat.requireView().findViewById<RecyclerView>(R.id.recycler)
        val feature = chat.kodein.on(chat).direct.instance<ChatFeature>()
        Program.waitUntil {
            // All four conditions must hold at once, because a message pushed during a scroll or a
            // newer-messages load is dropped.
            test(Program.texts(list)) && !list.layoutManager!!.isSmoothScrolling &&
                list.scrollState == RecyclerView.SCROLL_STATE_IDLE && !feature.state.loadingMessagesAfterOp.inProgress
        }
    }

    /** The texts of the chat's messages, scrolling through the list as a user does. */
    private fun chatTexts(chat: Fragment): List<String> {
        val list = chat.requireView().findViewById<RecyclerView>(R.id.recycler)
        val seen = mutableListOf<String>()
        // Each position is bound in turn with 50 ms of main-looper time, so rows that are not on
        // screen are read too.
        for (position in 0 until (list.adapter?.itemCount ?: 0)) {
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            list.findViewHolderForAdapterPosition(position)?.itemView?.let { seen += Program.texts(it) }
        }
        // The list is returned to position 0, so every call leaves the list at the same place.
        list.scrollToPosition(0)
        Program.idle()
        return seen
    }

    private fun counterOf(fragment: Fragment): String? {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler)
        // The row is found by the doctor's name among the currently laid-out children. If it is
        // not there, the result is null.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { Program.texts(it).any { t -> t.contains("Смирнов") } } ?: return null
        // The counter counts only when visible, so a hidden counter reads as null, not as its
        // stale text.
        return row.findViewById<TextView>(R.id.tvMsgCount)?.takeIf { it.visibility == View.VISIBLE }?.text?.toString()
    }

}
