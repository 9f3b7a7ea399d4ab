/*
 * Shows one questionnaire as a form that is built at runtime from the groups and questions in the
 * view model, and sends the user's edits back as UI events. When the questionnaire arrives, one
 * input view is created per question and the list of views is handed to the feature through
 * FieldsAdded. That same list later comes back as emptyFields to mark the unanswered ones. The
 * isQuestEnabled state is copied into a field so that back handling, which runs outside the model
 * watcher, can choose between a confirmation dialog and leaving. News from the feature opens the
 * finish dialog or posts a back event on the shared EventBus.
 */
package ru.welratec.magerya.app.questionnaire

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.badoo.mvicore.modelWatcher
import dev.chrisbanes.insetter.applyInsetter
import org.greenrobot.eventbus.EventBus
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.closeKeyboard
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ext.toggleAvailability
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiFragment
import ru.mellevia.core.unclassifiedcommonmodels.navigation.BackButtonListener
import ru.welratec.magerya.R
import ru.welratec.magerya.app.questionnaire.QuestionnaireFeature.News
import ru.welratec.magerya.app.questionnaire.di.questionnaireDiModule
import ru.welratec.magerya.app.questionnaire.mvi.Bindings
import ru.welratec.magerya.app.questionnaire.mvi.UiEvent
import ru.welratec.magerya.app.questionnaire.mvi.ViewModel
import ru.welratec.magerya.common.data.models.classes.questionnaire.QuestItemModel
import ru.welratec.magerya.common.data.models.classes.questionnaire.QuestionnaireModel
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.common.ui.views.TextInputFieldView
import ru.welratec.magerya.common.util.DialogUtils
import ru.welratec.magerya.databinding.ViewQuestionnaireBinding

class QuestionnaireView : DiFragment<ViewQuestionnaireBinding, ViewModel, UiEvent, News>(),
    BackButtonListener {

    /**
     * Carries the questionnaire id into the fragment under the "param" argument, and is passed on
     * to the DI module.
     */
    class Param(
        val questionnaireId: Long
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Only the id is written, and createFromParcel reads it back the same way, so any new
         * field must be written and read in the same order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(questionnaireId)
        }

        companion object CREATOR : Parcelable.Creator<Param> {

            override fun createFromParcel(parcel: Parcel) = Param(parcel.readLong())

            override fun newArray(size: Int) = arrayOfNulls<Param>(size)
        }
    }

    // ---------------------------------------------------------------------------------
    // # Fields
    // ---------------------------------------------------------------------------------

    private val param: Param by argument("param")
    /**
     * Resolved from this fragment's own scope and called with the fragment lifecycle in
     * provideBindings.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()
    /**
     * Taken from the parent scope, so the Close news reaches subscribers outside this fragment.
     */
    private val eventBus: EventBus by parentKodein.instance()
    /**
     * Cached copy of the view model flag, read by onBackPressed.
     */
    private var isQuestEnabled = false

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)
        binding.apply {
            toolbarLayout.apply {
                toolbarBackBtn.apply {
                    visible()
                    // Routed through onBackPressed so the toolbar arrow and system back share the
                    // same unfinished-questionnaire check.
                    bindClick { onBackPressed() }
                }
                toolbarTitle.setText(getStrings()[R.string.questionnaire_toolbar])
            }
            // Pads the root for status bar, navigation bar and keyboard insets, so fields and the
            // send button stay above the keyboard.
            root.applyInsetter {
                type(statusBars = true, navigationBars = true, ime = true) {
                    padding()
                }
            }
            // The keyboard is closed before the send event, which is the lambda's result, is
            // dispatched.
            tvSend.bindEvent {
                closeKeyboard()
                UiEvent.SendQuestionnaire
            }
        }
    }

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ViewQuestionnaireBinding.inflate(inflater, container, false)

    override fun provideModelWatcher() =
        modelWatcher<ViewModel> {

            // A null questionnaire is ignored. Otherwise the fields are created first, the content
            // is shown in place of the progress view, and the created views are then reported so
            // the feature can check them later.
            ViewModel::questionnaire { model ->
                model?.run {
                    val views = createNeededViews(this)
                    binding.apply {
                        svContent.visibility = View.VISIBLE
                        clProgress.visibility = View.GONE
                    }
                    sendUiEvent(UiEvent.FieldsAdded(questionFields = views))
                }
            }

            ViewModel::emptyFields { list ->
                list?.run {
                    // Scrolls to the first empty field's top inside the content column and focuses
                    // it, then turns on the error state for every empty field.
                    binding.svContent.smoothScrollTo(0, this.first().top)
                    this.first().requestFocus()
                    this.forEach {
                        it.errorEnable()
                    }
                }
            }

            ViewModel::submitTitle { text ->
                binding.tvSend.setText(text)
            }

            // Shows the info box and enables the send button only while the questionnaire can
            // still be edited.
            ViewModel::isQuestEnabled { enable ->
                isQuestEnabled = enable
                binding.apply {
                    llInfoBox.toggleVisibility(enable)
                    tvSend.toggleAvailability(enable)
                    tvSend.isEnabled = enable
                }
            }
        }

    override fun provideBindings() =
        bindingsFactory(lifecycle)

    override fun provideDiModule() =
        questionnaireDiModule(tryToGetParentRouter(), param)

    override fun processNews(news: News) {
        when (news) {
            is News.Base -> processBaseNews(news.news)

            is News.QuestionnaireSaved -> {
                // OK goes back to the chat and cancel opens the schedule.
                DialogUtils.questionnaireFinishedDialog(
                    activity = requireActivity(),
                    okListener = {
                        sendUiEvent(UiEvent.BackToChat)
                    },
                    cancelListener = {
                        sendUiEvent(UiEvent.NavToSchedule)
                    }
                ).show()
            }

            News.Close -> {
                // Closing is not done here; it is handed to whoever listens for BackPressedEvent
                // on the bus.
                eventBus.post(BusEvent.BackPressedEvent)
            }
        }
    }

    /**
     * Always returns true, so the host never runs its own back handling. An editable questionnaire
     * first asks for confirmation, and that dialog's cancel sends UpdateQuestionnaire.
     */
    override fun onBackPressed(): Boolean {
        if (isQuestEnabled) {
            DialogUtils.questionnaireNotFinishedDialog(
                activity = requireActivity(),
                cancelListener = {
                    sendUiEvent(UiEvent.UpdateQuestionnaire)
                }
            ).show()
        } else sendUiEvent(UiEvent.BackToChat)

        return true
    }

    // ---------------------------------------------------------------------------------
    // # Private
    // ---------------------------------------------------------------------------------

    private fun createNeededViews(questionnaire: QuestionnaireModel): List<TextInputFieldView> {
        // Appends to llContent, for each group in order, a title, then one field per question,
        // then a separator unless it is the last group.
        val fields = mutableListOf<TextInputFieldView>()
        // Holds the editor of the last field in the keyboard chain, so that its Next action can
        // jump to the field created after it.
        var editTextPrev: EditText? = null
        questionnaire.document.groups.forEachIndexed { groupItemIndex, group ->
            binding.llContent.addView(getGroupTitleView(group.name))
            group.questions.forEach { itemModel ->
                val field = getQuestionView(itemModel, group.order)
                fields.add(field)
                binding.llContent.addView(field)
                // Date pickers don't take part in the "next" keyboard navigation chain
                if (field.inputType != TextInputFieldView.FieldTypes.DATE &&
                    field.inputType != TextInputFieldView.FieldTypes.DATETIME
                ) {
                    editTextPrev?.run {
                        // Looks up the new field by the id set in getQuestionView and wires the
                        // previous editor's Next action to it.
                        this.scrollTo(binding.llContent.findViewById(field.id))
                    }
                    editTextPrev = field.editText
                }
            }
            // Separators go only between groups: three groups give two separators.
            if (groupItemIndex != questionnaire.document.groups.size - 1)
                binding.llContent.addView(getSeparatorView())
        }
        return fields
    }

    /**
     * Plain bold title for a group, sized to its text.
     */
    private fun getGroupTitleView(title: String): TextView {
        return TextView(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            setTextAppearance(R.style.TextAppearance_StyreneAlcBold_TextBlack_20sp)
            text = title
        }
    }

    private fun getQuestionView(question: QuestItemModel, fromGroup: Int): TextInputFieldView {
        return TextInputFieldView(requireContext()).apply {
            // The id is the group order followed by the question order as digits. For example,
            // group 2 with question 5 gives "25", which is 25, and group 1 with question 12 gives
            // 112.
            id = (fromGroup.toString() + question.order.toString()).toInt()
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, resources.getDimensionPixelSize(R.dimen.margin_24), 0, 0)
            }
            // Settings shared by every answer type are added first. Callbacks and initial text
            // that depend on the type are added below.
            val data = InstallData()
            data
                .addStartFieldState(TextInputFieldView.FieldStateTypes.COLORED)
                .addImeOptions(EditorInfo.IME_ACTION_NEXT)
                .addInputType(question.answerType)
                .addTitleText(question.title)
                .addSubTitleText(question.description)
                .addQuestUnit(question.unit)
                .addQuestOrder(question.order)
                .addGroupOrder(fromGroup)
                .addRequired(question.required)
            // DATE gets a calendar on click and the saved date text, TIME gets a time change
            // callback and the saved time, and DATETIME gets both. Every other type is free text
            // prefilled from answerText.
            when (question.answerType) {
                TextInputFieldView.FieldTypes.DATE -> {
                    data.addOnDateClickAction {
                        dialogCalendar(this)
                    }.addTextInputText(question.answerModel.dateText)
                }
                TextInputFieldView.FieldTypes.TIME -> {
                    data.addOnTimeTextChangeAction {
                        // Inside apply, this is the field view, so the event carries the field
                        // together with the new text.
                        sendUiEvent(UiEvent.FieldTextChanged(this, it))
                    }.addTimeTextInputText(question.answerModel.timeText)
                }
                TextInputFieldView.FieldTypes.DATETIME -> {
                    data.addOnTimeTextChangeAction {
                        sendUiEvent(UiEvent.FieldTextChanged(this, it))
                    }.addOnDateClickAction {
                        dialogCalendar(this)
                    }.addTextInputText(question.answerModel.dateText)
                        .addTimeTextInputText(question.answerModel.timeText)
                }
                else -> {
                    data.addOnTextChangeAction {
                        sendUiEvent(UiEvent.FieldTextChanged(this, it))
                    }.addTextInputText(question.answerModel.answerText)
                }
            }
        }
    }

    /**
     * One-unit-high grey line with a 24 margin above and below, used between groups.
     */
    private fun getSeparatorView(): View {
        return View(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.view_size_1)
            ).apply {
                setMargins(
                    0,
                    resources.getDimensionPixelSize(R.dimen.margin_24),
                    0,
                    resources.getDimensionPixelSize(R.dimen.margin_24)
                )
            }
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_grey_EF))
        }
    }

    private fun dialogCalendar(field: TextInputFieldView) {
        // Called from the field's date click, so the picker shows on that same tap.
        // The chosen date is sent with the field it belongs to, so the reducer can tell which
        // question changed.
        DialogUtils.showDateMaterialPicker(
            fm = requireActivity().supportFragmentManager,
            onDateSet = {
                sendUiEvent(UiEvent.FieldDateChanged(field, it.time))
            }
        )
    }

    /**
     * Replaces any earlier editor action listener on this EditText. Next scrolls to the target and
     * focuses it, and returns true so the keyboard's default Next handling is skipped. Other
     * actions return false and keep their normal handling.
     */
    private fun EditText.scrollTo(field: View) {
        setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                // The target's top is measured within llContent, the scroll view's child, so it
                // serves directly as the scroll offset.
                binding.svContent.smoothScrollTo(0, field.top)
                field.requestFocus()
                true
            } else {
                false
            }
        }
    }
}
