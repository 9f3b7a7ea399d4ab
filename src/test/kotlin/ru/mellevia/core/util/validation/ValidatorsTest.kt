package ru.mellevia.core.util.validation

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ValidatorsTest {
    @Test
    fun phoneMustBeRussianMobileInFull() {
        val validator = PhoneValidator("bad phone")
        assertTrue(validator.validate(" +79123456789 ").isOk)
        assertEquals(ValidationResult.Error("bad phone"), validator.validate("+7912345678"))
        assertEquals(ValidationResult.Error("bad phone"), validator.validate("+7 912 345 67 89"))
    }
}
