/*
 * Maps a questionnaire item from the server's response to the model the screen edits, then back to
 * a request. Dates go from 2024-05-03 to 03.05.2024 and back, and a datetime is split into date
 * and time text. An unreadable answer becomes empty text, and an unknown answer type becomes a
 * plain string field.
 */
package ru.welratec.magerya.common.server.response.questionnaire

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import ru.welratec.magerya.common.data.models.classes.questionnaire.toReq
import ru.welratec.magerya.common.ui.views.TextInputFieldView.FieldTypes

/** A questionnaire answer goes from the server's form to the fields the screen shows, and back. */
class QuestItemMappingTest {

    /**
     * Order 2 and the other fields stay fixed. Only the answer type and answer vary.
     */
    private fun item(answerType: String, answer: String?) =
        QuestItemResp(2, "cm", "Height", answer, true, answerType, "Your height", "Dr. Ivanova")

    @Test
    fun aDateAnswerIsShownInTheViewFormatAndSentBackInTheServerFormat() {
        val model = item("date", "2024-05-03").toModel()

        assertEquals(FieldTypes.DATE, model.answerType)
        // The view shows day.month.year. toReq turns it back into year-month-day with the type
        // name "date".
        assertEquals("03.05.2024", model.answerModel.dateText)
        assertEquals("2024-05-03", model.toReq().answer)
        assertEquals("date", model.toReq().answerType)
    }

    @Test
    fun aDateTimeAnswerIsSplitIntoItsDateAndTime() {
        // "2024-05-03T14:30:00" fills both fields: "03.05.2024" and "14:30" with the seconds
        // dropped.
        val model = item("datetime", "2024-05-03T14:30:00").toModel()

        assertEquals("03.05.2024", model.answerModel.dateText)
        assertEquals("14:30", model.answerModel.timeText)
    }

    @Test
    fun anUnreadableOrMissingAnswerIsEmptyAndAnUnknownTypeIsText() {
        // "03/05" matches neither format, so the date text is empty rather than an error.
        assertEquals("", item("date", "03/05").toModel().answerModel.dateText)
        val text = item("colour", null).toModel()
        assertEquals(FieldTypes.STRING, text.answerType)
        assertEquals("", text.answerModel.answerText)
        assertNull(text.toReq().answer)
        // Mapping a list keeps each item's own order, 2 and 2, rather than renumbering.
        assertEquals(listOf(2, 2), listOf(item("integer", "170"), item("float", "1.7")).toModel().map { it.order })
        // An integer answer goes back as the number 170, not the string "170".
        assertEquals(170, item("integer", "170").toModel().toReq().answer)
    }
}
