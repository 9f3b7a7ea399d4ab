/*
 * Drives a questionnaire screen through BaseFeature's wish, action, effect and state pipeline. At
 * start the bootstrapper emits Init, and the actor loads the questionnaire and counts its
 * questions and answers into State. The view then reports its input fields and their edits, and
 * the actor writes each edit into the matching question's answer model and recounts the answered
 * fields. A submit first checks the required fields. If none is missing, the reducer marks the
 * model COMPLETED, the post-processor turns that into a save request, and a successful save
 * disables the form and publishes news. Navigation goes out as coordinator events rather than
 * through State.
 */
package ru.welratec.magerya.app.questionnaire

import android.view.View

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.util.Date

import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.interactors.QuestionnaireInteractor
import ru.welratec.magerya.common.data.managers.CommonResultManager
import ru.welratec.magerya.common.data.models.classes.date.CalendarSupportDataModel
import ru.welratec.magerya.common.data.models.classes.questionnaire.QuestionnaireAnswerModel
import ru.welratec.magerya.common.data.models.classes.questionnaire.QuestionnaireModel
import ru.welratec.magerya.common.data.models.enums.QuestionnaireTypes
import ru.welratec.magerya.common.ui.views.TextInputFieldView
import ru.welratec.magerya.common.ui.views.TextInputFieldView.FieldTypes
import ru.welratec.magerya.common.util.DateUtils

/**
 * UpdateQuestionnaire skips the Execute wrapper and becomes a save that closes the screen
 * afterwards. Every other wish reaches the actor wrapped unchanged in Action.Execute.
 */
class QuestionnaireFeature(
        coordinatorRouter: CoordinatorRouter,
        commonResultManager: CommonResultManager,
        interactor: QuestionnaireInteractor,
        param: QuestionnaireView.Param
) :
        BaseFeature<
                QuestionnaireFeature.Wish,
                QuestionnaireFeature.Action,
                QuestionnaireFeature.Effect,
                QuestionnaireFeature.State,
                QuestionnaireFeature.News>(
                initialState = State(),
                bootstrapper = BootstrapperImpl(
                        commonResultManager = commonResultManager),
                wishToAction = { wish ->
                    when (wish) {
                        is Wish.UpdateQuestionnaire -> { QuestionnaireFeature.Action.QuestionnaireUpdate(true) }
                        else -> { QuestionnaireFeature.Action.Execute(wish) }
                    }
                },
                actor = ActorImpl(
                        coordinatorRouter = coordinatorRouter,
                        interactor = interactor,
                        param = param
                ),
                reducer = ReducerImpl(),
                postProcessor = PostProcessorImpl(),
                newsPublisher = NewsPublisherImpl()
        ) {

    // Inputs coming from the view. Field wishes carry the TextInputFieldView instances themselves,
    // and the actor matches them against State by id.
    sealed class Wish {

        data object SendQuestionnaire : Wish()

        data object NavToSchedule : Wish()

        data object BackToChat : Wish()

        data object UpdateQuestionnaire : Wish()


        /**
         * The full set of input fields the view created. The actor counts answers over this list,
         * so edits made before it arrives find no field to update.
         */
        class FieldsAdded(val questionFields: List<TextInputFieldView>) : Wish()

        class FieldTextChanged(val questionField: TextInputFieldView, val newText: String) : Wish()

        class FieldDateChanged(val questionField: TextInputFieldView, val newDate: Date) : Wish()

        /**
         * viewId goes into the calendar request so the picked date can be routed back to the field
         * that asked for it.
         */
        class OpenCalendar(val title: String, val viewId: Int) : Wish()

    }

    sealed class Action {

        data object Init : Action()
        /**
         * With isClose true, the screen closes after the save whether it succeeds or fails. With
         * false, only a successful save produces QuestionnaireSaved.
         */
        class QuestionnaireUpdate(val isClose: Boolean = false) : Action()
        class Execute(val wish: Wish) : Action()

    }

    sealed class Effect {

        /**
         * Both counts are computed once at load time. After that, answersCount is kept current by
         * the actor on each field edit.
         */
        class DataReceived(val questionnaire: QuestionnaireModel, val questionsCount: Int, val answeredQuestionsCount: Int) : Effect()
        class FieldValueChanged(val view: View) : Effect()
        class FieldsToFill(val questionFields: List<TextInputFieldView>) : Effect()
        class FieldsAdded(val questionFields: List<TextInputFieldView>) : Effect()
        class SubmitTitleDataChanged(val value: SubmitTitleDataModel) : Effect()
        data class QuestionnaireUpdate(val value: Long) : Effect()
        data object QuestionnaireSave : Effect()
        data object QuestionnaireDisable : Effect()
        data object QuestionnaireSaved : Effect()
        data object SendEvent : Effect()
        data object CloseWithNew : Effect()
        data object CloseWithoutNew : Effect()

    }

    sealed class News {

        class Base(val news: BaseFeature.BaseNews) : News()

        data object QuestionnaireSaved : News()
        data object Close : News()

    }

    // Sent straight through coordinatorRouter as side effects. None of them changes State.
    sealed class Events : CoordinatorEvent() {

        class NavToSchedule(val url: String) : Events()
        class OpenCalendar(val requestCode: String, val date: CalendarSupportDataModel) : Events()
        data object Close : Events()

    }

    // questionFields stays null until the view reports its fields. emptyFields holds the required
    // unanswered fields from the last blocked submit. isQuestionnaireEnabled turns false for a
    // non-DRAFT questionnaire or after a successful save.
    data class State(
            val questionnaire: QuestionnaireModel? = null,
            val questionFields: List<TextInputFieldView>? = null,
            val emptyFields: List<TextInputFieldView>? = null,
            val isQuestionnaireEnabled: Boolean = true,
            val submitTitleDataModel: SubmitTitleDataModel = SubmitTitleDataModel()
    )

    // Emits a single Init on start, so loading begins without any wish from the view.
    class BootstrapperImpl(private val commonResultManager: CommonResultManager) :
            () -> Observable<out Action> {
        override fun invoke(): Observable<Action> {
            return Observable.merge(listOf(

                    Observable
                            .just<Action>(Action.Init)
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()

            ))
                    .observeOnMainThread()
        }
    }

    class ActorImpl(
            private val coordinatorRouter: CoordinatorRouter,
            private val interactor: QuestionnaireInteractor,
            private val param: QuestionnaireView.Param
    ) :
            Function2<State, Action, Observable<out Effect>> {

        override fun invoke(state: State, action: Action): Observable<out Effect> {
            // Stores the field's answer in the questionnaire model and recounts the answered fields
            val changeAnswerState: (TextInputFieldView) -> SubmitTitleDataModel? = { field ->
                val question = state.questionnaire?.document?.groups?.firstOrNull { group ->
                    group.order == field.groupOrder
                }?.questions?.firstOrNull { q ->
                    q.order == field.questOrder
                }

                question?.answerModel = when (field.inputType) {
                    // Each answer model is rebuilt from scratch, so a DATE field keeps only
                    // dateText. A DATETIME field fills both dateText and timeText.
                    FieldTypes.DATE -> {
                        QuestionnaireAnswerModel(dateText = field.getDateTextInputValue())
                    }
                    FieldTypes.TIME -> {
                        QuestionnaireAnswerModel(timeText = field.getTimeTextInputValue())
                    }
                    FieldTypes.DATETIME -> {
                        QuestionnaireAnswerModel(dateText = field.getDateTextInputValue(), timeText = field.getTimeTextInputValue())
                    }
                    else -> {
                        QuestionnaireAnswerModel(answerText = field.getTextInputValue())
                    }
                }

                state.submitTitleDataModel.answersCount = state.questionFields?.count {
                    it.isAnswered()
                } ?: 0

                state.submitTitleDataModel
            }

            return when (action) {
                is Action.Execute -> {
                    when (val wish = action.wish) {
                        is Wish.FieldsAdded -> {
                            Observable.just(Effect.FieldsAdded(wish.questionFields))
                                    .subscribeOn(Schedulers.io())
                                    .observeOnMainThread()
                        }
                        is Wish.SendQuestionnaire -> {
                            // Gathers fields that are both required and unanswered. Optional empty
                            // fields never block a submit.
                            val requiredQuestions = mutableListOf<TextInputFieldView>()
                            state.questionFields?.forEach {
                                if(it.isRequired && !it.isAnswered()){
                                    requiredQuestions.add(it)
                                }
                            }

                            // An empty list lets the save chain start. Otherwise FieldsToFill
                            // hands the blocking fields to State.emptyFields, and nothing is
                            // saved.
                            if (requiredQuestions.isEmpty()) {
                                Observable.just<Effect>(Effect.QuestionnaireSave)
                                        .subscribeOn(Schedulers.io())
                                        .observeOnMainThread()
                            } else {
                                Observable.just<Effect>(Effect.FieldsToFill(requiredQuestions))
                                        .subscribeOn(Schedulers.io())
                                        .observeOnMainThread()
                            }

                        }
                        is Wish.OpenCalendar -> {
                            // fromCallable defers the router call until subscription, so the
                            // calendar event is sent on the io scheduler before SendEvent is
                            // emitted.
                            Observable.fromCallable {
                                        coordinatorRouter.sendEvent(Events.OpenCalendar(SELECT_DATE_REQUEST_CODE,
                                                CalendarSupportDataModel(viewIdToReturn = wish.viewId, calendarTitle = wish.title, isSingleDate = true)))
                                        Effect.SendEvent
                                    }
                                    .subscribeOn(Schedulers.io())
                                    .observeOnMainThread()
                        }
                        is Wish.FieldTextChanged -> {
                            // If the field's id is not in State.questionFields, for example
                            // because FieldsAdded has not yet arrived, the current submit data is
                            // emitted again unchanged.
                            Observable.just<Effect>(Effect.SubmitTitleDataChanged(
                                    state.questionFields?.firstOrNull{ question ->
                                        question.id == wish.questionField.id
                                    }?.let{ question ->
                                        changeAnswerState(question)
                                    }
                                            ?: state.submitTitleDataModel
                            )).subscribeOn(Schedulers.io())
                                    .observeOnMainThread()
                        }
                        is Wish.FieldDateChanged -> {
                            Observable.just<Effect>(Effect.SubmitTitleDataChanged(
                                    state.questionFields?.firstOrNull{ question ->
                                        question.id == wish.questionField.id
                                    }?.let{ question ->
                                        question.InstallData().addTextInputText(DateUtils.toViewDateString(wish.newDate))

                                        // The date text has just been written into the field, so
                                        // changeAnswerState reads the new date through
                                        // getDateTextInputValue.
                                        changeAnswerState(question)
                                    }
                                            ?: state.submitTitleDataModel
                            )).subscribeOn(Schedulers.io())
                                    .observeOnMainThread()
                        }
                        is Wish.NavToSchedule -> {
                            // This event is sent synchronously while the actor runs, not on
                            // subscription. An unloaded questionnaire yields an empty url.
                            coordinatorRouter.sendEvent(Events.NavToSchedule(state.questionnaire?.url ?: ""))
                            Observable.just<Effect>(Effect.SendEvent).subscribeOn(Schedulers.io())
                                    .observeOnMainThread()
                        }
                        is Wish.BackToChat -> {
                            // navBack sends the Close event immediately and emits CloseWithoutNew,
                            // so leaving this way publishes no news.
                            Observable.just<Effect>(navBack()).subscribeOn(Schedulers.io())
                                    .observeOnMainThread()
                        }
                        is Wish.UpdateQuestionnaire -> {
                            Observable.just<Effect>(Effect.CloseWithNew)
                                    .subscribeOn(Schedulers.io())
                                    .observeOnMainThread()
                        }

                    }
                }
                is Action.Init -> {
                    // mapResult maps a successful load to DataReceived. A failed load maps to
                    // SendEvent, which the reducer ignores, so State keeps a null questionnaire.
                    interactor.getQuestionnaire(param.questionnaireId)
                            .mapResult({ model ->
                                var questionCount = 0
                                var answerCount = 0
                                model.document.groups.forEach { group ->
                                    questionCount += group.questions.size
                                    group.questions.forEach { question ->
                                        if( !(question.answerModel.answerText.isEmpty() && question.answerModel.timeText.isEmpty() && question.answerModel.dateText.isEmpty())){
                                            answerCount++
                                        }
                                    }
                                }

                                Effect.DataReceived(model, questionCount, answerCount)
                            }, {
                                Effect.SendEvent
                            })
                            .observeOnMainThread()
                }
                is Action.QuestionnaireUpdate -> {
                    // Falls back to a default QuestionnaireModel when nothing is loaded, so the
                    // save call always receives a model.
                    interactor.updateQuestionnaire(state.questionnaire ?: QuestionnaireModel())
                            .mapResult({
                                if(action.isClose){
                                    navBack()
                                }else{
                                    Effect.QuestionnaireSaved
                                }

                            }, {
                                // On failure the screen still closes when isClose is true.
                                // Otherwise SendEvent is emitted and the form stays enabled.
                                if(action.isClose){
                                    navBack()
                                }else{
                                    Effect.SendEvent
                                }
                            })
                            .observeOnMainThread()
                }

            }
        }

        /**
         * The only path that emits CloseWithoutNew. It pairs the router's Close event with an
         * effect that NewsPublisherImpl ignores.
         */
        private fun navBack() :Effect{
            coordinatorRouter.sendEvent(Events.Close)
            return Effect.CloseWithoutNew
        }
    }

    class ReducerImpl : Function2<State, Effect, State> {
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                is Effect.FieldValueChanged -> {
                    state
                }
                is Effect.DataReceived -> {
                    // Editing is allowed only for a DRAFT questionnaire. The submit counters are
                    // rebuilt from the counts taken at load time.
                    state.copy(
                            questionnaire = effect.questionnaire,
                            isQuestionnaireEnabled = effect.questionnaire.status == QuestionnaireTypes.DRAFT,
                            submitTitleDataModel = SubmitTitleDataModel(effect.questionsCount, effect.answeredQuestionsCount)
                    )
                }
                is Effect.FieldsAdded -> {
                    // Replaces the field list as a whole. A later FieldsAdded drops the earlier
                    // fields.
                    state.copy(questionFields = effect.questionFields)
                }
                is Effect.FieldsToFill -> {
                    state.copy(emptyFields = effect.questionFields)
                }
                is Effect.SubmitTitleDataChanged -> {
                    state.copy(submitTitleDataModel = effect.value)
                }
                is Effect.QuestionnaireSaved -> {
                    state.copy(isQuestionnaireEnabled = false)
                }
                is Effect.QuestionnaireDisable -> {
                    state.copy(isQuestionnaireEnabled = false)
                }
                is Effect.QuestionnaireSave -> {
                    // apply changes the status on the loaded model object itself and keeps the
                    // same reference. If the questionnaire is null, it stays null and the save
                    // sends a default model.
                    state.copy(questionnaire = state.questionnaire?.apply {
                        status = QuestionnaireTypes.COMPLETED
                    })
                }
                is Effect.QuestionnaireUpdate -> {
                    state
                }
                is Effect.CloseWithNew -> {
                    state
                }
                is Effect.CloseWithoutNew -> {
                    state
                }
                is Effect.SendEvent -> {
                    state
                }
            }
        }
    }

    // Only CloseWithNew and QuestionnaireSaved reach listeners as news. Every other effect yields
    // null.
    class NewsPublisherImpl : Function3<Action, Effect, State, News?> {

        override fun invoke(action: Action, effect: Effect, state: State): News? {
            when (effect) {
                is Effect.CloseWithNew -> {
                    return News.Close
                }
                is Effect.QuestionnaireSaved -> {
                    return News.QuestionnaireSaved
                }

                else -> {

                }
            }
            return null
        }

    }

    // QuestionnaireSave chains into a save without closing. Because the QuestionnaireSave
    // reduction sets COMPLETED on the model object itself, the model the actor then sends carries
    // that status.
    class PostProcessorImpl : Function3<Action, Effect, State, Action?> {

        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            return when (effect) {
                is Effect.QuestionnaireUpdate -> {
                    Action.QuestionnaireUpdate(false)
                }
                is Effect.QuestionnaireSave -> {
                    Action.QuestionnaireUpdate(false)
                }
                else -> {
                    null
                }
            }
        }

    }

    companion object {

        /**
         * Sent with every calendar request from this feature so the picked date can be matched
         * back to it.
         */
        private const val SELECT_DATE_REQUEST_CODE = "ProvidersFeature.SELECT_DATE_REQUEST_CODE"

    }

}
