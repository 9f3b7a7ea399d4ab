/*
 * Holds what the questionnaire screen renders. The transformer in Bindings sets every field, so it
 * never relies on the empty submitTitle default.
 */
package ru.welratec.magerya.app.questionnaire.mvi

import android.text.SpannedString

import ru.welratec.magerya.common.data.models.classes.questionnaire.QuestionnaireModel
import ru.welratec.magerya.common.ui.views.TextInputFieldView

data class ViewModel(
    val submitTitle: SpannedString = SpannedString(""),
    val questionnaire: QuestionnaireModel?,
    val emptyFields: List<TextInputFieldView>?,
    val isQuestEnabled: Boolean
)
