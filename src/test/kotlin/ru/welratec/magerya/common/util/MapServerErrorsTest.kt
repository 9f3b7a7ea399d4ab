/*
 * Turns a server error body into a flat list of errors, each pairing the body's top-level
 * error_code with one message. The tests cover both body shapes, a field with a list of messages
 * and a field with a single message, as well as a missing code and an unreadable errors value.
 */
package ru.welratec.magerya.common.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The server sends its errors in two shapes: each field with a list of messages, or with one message. */
class MapServerErrorsTest {

    @Test
    fun everyMessageOfTheListShapeBecomesAnError() {
        val body = """{"errors": {"firstname": ["First name is empty"], "lastname": ["Last name is empty", "Last name is too short"]}, "error_code": "validation failed"}"""

        val errors = CommonUtils.mapServerErrors(body)

        // Fields and their messages keep the body's order. "lastname" gives two errors, both
        // carrying the same code.
        assertEquals(
            listOf(
                "validation failed" to "First name is empty",
                "validation failed" to "Last name is empty",
                "validation failed" to "Last name is too short"
            ),
            errors.map { it.code to it.detail }
        )
    }

    @Test
    fun theSingleMessageShapeIsReadWhenTheListShapeDoesNotFit() {
        // Here each field maps to one string. The top-level "message" key does not become an
        // error.
        val body = """{"errors": {"data": "Passport series is wrong", "vendor": "A document is needed"}, "error_code": "validation failed", "message": "My message"}"""

        val errors = CommonUtils.mapServerErrors(body)

        assertEquals(
            listOf("validation failed" to "Passport series is wrong", "validation failed" to "A document is needed"),
            errors.map { it.code to it.detail }
        )
    }

    @Test
    fun aMissingErrorCodeBecomesEmptyAndAnUnknownShapeGivesNoErrors() {
        // With no error_code, the code is "". A number in place of the errors object gives an
        // empty list, not an exception.
        assertEquals(listOf("" to "Blocked"), CommonUtils.mapServerErrors("""{"errors": {"phone": "Blocked"}}""").map { it.code to it.detail })
        assertTrue(CommonUtils.mapServerErrors("""{"errors": 5}""").isEmpty())
    }
}
