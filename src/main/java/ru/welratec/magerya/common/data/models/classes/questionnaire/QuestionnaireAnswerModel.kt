/*
 * Holds an answer's raw text, date and time strings, each empty by default.
 */
package ru.welratec.magerya.common.data.models.classes.questionnaire

class QuestionnaireAnswerModel(
        val answerText: String = "",
        val dateText: String = "",
        val timeText: String = ""
)
