package ru.welratec.magerya.common.util.prefconverters

import com.f2prateek.rx.preferences2.Preference
import org.joda.time.LocalDate
import ru.welratec.magerya.common.util.DateUtils

/**
 * Preference converter that writes LocalDate with toString and reads it back through
 * DateUtils.parseDate, which must accept that text.
 */
class LocalDateConverter : Preference.Converter<LocalDate> {

    override fun deserialize(serialized: String): LocalDate {
        return DateUtils.parseDate(serialized)
    }

    override fun serialize(value: LocalDate): String {
        return value.toString()
    }
}
