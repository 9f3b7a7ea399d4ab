/*
 * Connects the questionnaire feature to its view in three ways. UI events become feature wishes,
 * feature states become a ViewModel with a styled submit caption, and the feature's news goes
 * straight to the news consumer. All three links share one Binder whose lifecycle is start/stop.
 * They are live only while the lifecycle is started, and they exist only after setup has run.
 */
package ru.welratec.magerya.app.questionnaire.mvi

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan

import androidx.lifecycle.Lifecycle

import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle

import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.R
import ru.welratec.magerya.app.questionnaire.QuestionnaireFeature

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: QuestionnaireFeature,
    private val context: Context
) : BindingsBase<ViewModel, UiEvent, QuestionnaireFeature.News>() {

    /**
     * StartStopBinderLifecycle connects the bindings on start and disconnects them on stop, so
     * events sent while stopped do not reach the feature.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<QuestionnaireFeature.News>
    ) {
        // Every UiEvent passes through UiEventTransformer before it reaches the feature, which
        // takes only Wish values.
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        // Each state the feature emits is turned into a fresh ViewModel, which rebuilds the
        // spanned caption every time.
        binder.bind(feature to viewModelConsumer using ViewModelTransformer(context))
        binder.bind(feature.news to newsConsumer)
    }

    /**
     * The mapping is one to one. Because the when covers the sealed UiEvent with no else branch,
     * adding a UiEvent subtype will not compile until it is mapped here.
     */
    private class UiEventTransformer : (UiEvent) -> QuestionnaireFeature.Wish {
        override fun invoke(event: UiEvent): QuestionnaireFeature.Wish =
            when (event) {
                is UiEvent.FieldsAdded -> QuestionnaireFeature.Wish.FieldsAdded(event.questionFields)
                UiEvent.SendQuestionnaire -> QuestionnaireFeature.Wish.SendQuestionnaire
                UiEvent.UpdateQuestionnaire -> QuestionnaireFeature.Wish.UpdateQuestionnaire
                UiEvent.NavToSchedule -> QuestionnaireFeature.Wish.NavToSchedule
                is UiEvent.OpenCalendar -> QuestionnaireFeature.Wish.OpenCalendar(
                    event.title,
                    event.viewId
                )
                is UiEvent.FieldTextChanged -> QuestionnaireFeature.Wish.FieldTextChanged(
                    event.questionField,
                    event.newText
                )
                is UiEvent.FieldDateChanged -> QuestionnaireFeature.Wish.FieldDateChanged(
                    event.questionField,
                    event.newDate
                )
                is UiEvent.BackToChat -> QuestionnaireFeature.Wish.BackToChat
            }
    }

    private class ViewModelTransformer(private val context: Context) :
        (QuestionnaireFeature.State) -> ViewModel {

        private companion object {
            const val SEPARATOR = "|"
        }

        override fun invoke(state: QuestionnaireFeature.State): ViewModel {
            with(state) {
                // Picks the caption's first part by comparing counts. With 5 of 5 answered it is
                // the plain "send all" string. With 3 of 5 it is the "send answers" string in
                // blue.
                val title = if (submitTitleDataModel.questionsCount == submitTitleDataModel.answersCount) {
                    SpannableStringBuilder().apply {
                        append(context.getString(R.string.questionnaire_send_all))
                    }.let(::SpannedString)
                } else {
                    SpannableStringBuilder().apply {
                        // Arguments are evaluated left to right. The start `length` is read as 0
                        // before the append runs, and the end is the length after appending, so
                        // the span covers exactly the appended text.
                        setSpan(
                            ForegroundColorSpan(context.getColor(R.color.color_blue_FB)),
                            length,
                            this.append(context.getString(R.string.questionnaire_send_answers))
                                .length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }.let(::SpannedString)
                }
                // When enabled, the caption is the title, then " | " in blue, then the formatted
                // counts. For example, with a 10-character title the separator span covers 10 to
                // 13.
                val submitTitle = if (state.isQuestionnaireEnabled) {
                    SpannableStringBuilder().apply {
                        append(title)
                        setSpan(
                            ForegroundColorSpan(context.getColor(R.color.color_blue_FB)),
                            length,
                            this.append(" $SEPARATOR ").length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        // The format string receives answersCount first and questionsCount second.
                        // Its placeholders must follow that order.
                        append(
                            String.format(
                                context.getString(R.string.questionnaire_title_submit),
                                submitTitleDataModel.answersCount,
                                submitTitleDataModel.questionsCount
                            )
                        )
                    }.let(::SpannedString)
                } else {
                    // Once disabled, the counts and the title built above are ignored, and the
                    // caption is the plain already-sent string with no spans.
                    context.getString(R.string.questionnaire_already_sent).let(::SpannedString)
                }

                // The questionnaire and emptyFields are passed through unchanged; only the caption
                // is derived here.
                return ViewModel(
                    submitTitle = submitTitle,
                    questionnaire = questionnaire,
                    emptyFields = emptyFields,
                    isQuestEnabled = isQuestionnaireEnabled
                )
            }
        }
    }
}
