/*
 * Shared helper object: one configured Moshi instance turns JSON into objects and back, and
 * mapServerErrors uses it to decode server error bodies of either of two shapes into one flat
 * IServerError list. Four DecimalFormat instances, built once in init with a comma decimal and
 * space grouping, back price and file size formatting. A lazily built phone mask formats numbers
 * in place and is reset on every call, while getUnmaskedPhone strips that formatting off again.
 * Field validation is a short loop, and request error handling is a plain delegation.
 */
package ru.welratec.magerya.common.util

import android.content.Context
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import java.lang.reflect.Type
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.truncate
import ru.mellevia.core.ext.getFormattedStrings
import ru.mellevia.core.moshi.adapters.BigDecimalJsonAdapter
import ru.mellevia.core.moshi.adapters.FallbackIntegerEnumJsonAdapter
import ru.mellevia.core.server.base.HttpResponseCode
import ru.mellevia.core.server.base.IServerError
import ru.mellevia.core.server.base.RequestResult
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.util.validation.ITextValidator
import ru.mellevia.core.util.validation.ValidationResult
import ru.welratec.magerya.common.R
import ru.welratec.magerya.common.data.models.classes.ServerError
import ru.welratec.magerya.common.moshi.adapters.JodaDateTimeAdapter
import ru.welratec.magerya.common.moshi.adapters.LocalDateJsonAdapter
import ru.welratec.magerya.common.moshi.adapters.ProcessNullsAdapter
import ru.welratec.magerya.common.server.response.ErrorType1Resp
import ru.welratec.magerya.common.server.response.ErrorType2Resp
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.PredefinedSlots
import ru.tinkoff.decoro.slots.Slot

object CommonUtils {

    /**
     * Moshi asks adapters in the order they are added, so the custom enum, BigDecimal, date and
     * null adapters win and KotlinJsonAdapterFactory only handles types none of them claim.
     */
    private val moshi = Moshi.Builder()
        .add(FallbackIntegerEnumJsonAdapter.ADAPTER_FACTORY)
        .add(BigDecimalJsonAdapter())
        .add(JodaDateTimeAdapter())
        .add(LocalDateJsonAdapter())
        .add(ProcessNullsAdapter())
        .add(KotlinJsonAdapterFactory())
        .build()

    val lineSeparator: String = System.getProperty("line.separator")

    const val ACCEPT_HEADER = "Accept"
    const val AUTH_HEADER = "Authorization"
    const val SKIP_AUTH_HEADER = "Skip-Auth"

    /**
     * Returns null when the JSON is the literal null; a shape mismatch throws JsonDataException
     * and malformed text throws an IOException subtype.
     */
    @Throws(JsonDataException::class, IOException::class)
    fun <T> fromJson(json: String, typeOfT: Type): T? {
        return moshi.adapter<T>(typeOfT).fromJson(json)
    }

    fun toJson(obj: Any): String {
        // The adapter for Any picks a delegate by the runtime class of obj, so the custom adapters
        // above still apply to its fields.
        return moshi.adapter(Any::class.java).toJson(obj)
    }

    // Tries the first error response format, then falls back to the second one
    fun mapServerErrors(errorString: String): List<IServerError> {
        // Only JsonDataException is swallowed here; malformed JSON that throws an IOException from
        // fromJson still reaches the caller.
        var errorType1: ErrorType1Resp? = null
        try {
            errorType1 = fromJson<ErrorType1Resp>(errorString, ErrorType1Resp::class.java)
        } catch (e: JsonDataException) {
        }

        var errorType2: ErrorType2Resp? = null
        // The second shape is tried only when the first gave null, whether it parsed the literal
        // null or threw.
        if (errorType1 == null) {
            try {
                errorType2 = fromJson<ErrorType2Resp>(errorString, ErrorType2Resp::class.java)
            } catch (e: JsonDataException) {
            }
        }

        val result = mutableListOf<IServerError>()
        // apply returns its non-null receiver, so the type 2 branch runs only when errorType1 is
        // null, and an empty list comes back when both are null. In type 1 each entry's value
        // holds several messages, each becoming its own ServerError with the shared code; in type
        // 2 each value is one message. A missing errorCode becomes "".
        errorType1?.apply {
            errors.forEach {
                it.value.forEach {
                    result.add(ServerError(errorCode ?: "", it))
                }
            }
        } ?: errorType2?.apply {
            errors.forEach {
                result.add(ServerError(errorCode ?: "", it.value))
            }
        } ?: return emptyList()
        return result
    }

    private val decimalFormatter: DecimalFormat
    private val decimalFormatterWS: DecimalFormat
    private val decimalFormatter2: DecimalFormat
    private val decimalFormatterWS2: DecimalFormat

    /**
     * All four formatters share symbols with ',' as decimal and ' ' as grouping separator: for
     * 1234.5 they print "1 234,50", "1234,50", "1 234,5" and "1234,5" in declaration order. The ##
     * variants drop trailing zeros, so 1234.0 prints "1 234".
     */
    init {
        val symbols = DecimalFormatSymbols(Locale.ENGLISH)
        symbols.decimalSeparator = ','
        symbols.groupingSeparator = ' '
        decimalFormatter = DecimalFormat("#,##0.00", symbols)
        decimalFormatterWS = DecimalFormat("###0.00", symbols)
        decimalFormatter2 = DecimalFormat("#,##0.##", symbols)
        decimalFormatterWS2 = DecimalFormat("###0.##", symbols)
    }

    fun formatPrice(
        context: Context, price: Double, includeCurrency: Boolean = true,
        withSeparator: Boolean = true, includeFractionalPart: Boolean = true
    ): String {
        // truncate cuts toward zero, so 1234.99 becomes 1234.0 and -5.7 becomes -5.0, which the ##
        // formatters then print with no fraction.
        val rubles: Double
        if (includeFractionalPart) {
            rubles = price
        } else {
            rubles = truncate(price)
        }

        val rublesStr = toPrice(rubles, withSeparator, includeFractionalPart)
        return if (includeCurrency) {
            // The formatted number is passed to the formatter that getFormattedStrings maps to
            // R.string.rub.
            getFormattedStrings(context)[R.string.rub].invoke(rublesStr)
        } else {
            rublesStr
        }
    }

    private fun toPrice(
        price: Double, withSeparator: Boolean, includeFractionalPart: Boolean
    ): String {
        // The four branches cover every combination of the two flags; the else exists only because
        // a when without a subject is not checked for exhaustiveness.
        return when {
            withSeparator && includeFractionalPart -> decimalFormatter.format(price)
            !withSeparator && includeFractionalPart -> decimalFormatterWS.format(price)
            withSeparator && !includeFractionalPart -> decimalFormatter2.format(price)
            !withSeparator && !includeFractionalPart -> decimalFormatterWS2.format(price)
            else -> throw RuntimeException("Wtf")
        }
    }

    /**
     * lazy defers building the mask until first use, when INTERNATIONAL_PHONE_NUMBER, declared
     * below and so initialized later in the object, is no longer null.
     */
    private val phoneMask: MaskImpl by lazy { MaskImpl(INTERNATIONAL_PHONE_NUMBER, true) }

    // 14779 is the shared tag of the mask's hardcoded separator slots
    private val INTERNATIONAL_PHONE_NUMBER =
        arrayOf(
            PredefinedSlots.hardcodedSlot('+'),
            PredefinedSlots.digit(),
            PredefinedSlots.hardcodedSlot(' ').withTags(14779),
            PredefinedSlots.hardcodedSlot('(').withTags(14779),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.hardcodedSlot(')').withTags(14779),
            PredefinedSlots.hardcodedSlot(' ').withTags(14779),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.hardcodedSlot('-').withTags(14779),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.hardcodedSlot('-').withTags(14779),
            PredefinedSlots.digit(),
            PredefinedSlots.digit()
        )

    /**
     * Returns the very array the mask is built from, laid out as "+D (DDD) DDD-DD-DD", so changes
     * to its slots also reach formatPhone.
     */
    fun getFormatPhoneSlotsArray(): Array<Slot> {
        return INTERNATIONAL_PHONE_NUMBER
    }

    fun formatPhone(phone: String): String {
        // The mask is one shared instance, so it must be cleared first or the previous number's
        // digits would stay in the result.
        phoneMask.clear()
        phoneMask.insertFront(phone)
        return phoneMask.toString()
    }

    fun formatFileSize(context: Context, size: Int): String {
        val formatter = getFormattedStrings(context)[R.string.mb]
        // Bytes become megabytes through two Float divisions by 1024, rounded to at most two
        // decimals: 1572864 gives "1,5" and 1048576 gives "1".
        val formattedVal = decimalFormatter2.format(size.toFloat() / 1024 / 1024)
        return formatter.invoke(formattedVal)
    }

    fun validateField(
        text: String, allowEmpty: Boolean,
        vararg validators: ITextValidator
    ): ValidationResult {
        // Blank text skips the validators only when allowEmpty is set. Otherwise validators run in
        // argument order and the first Error is returned, so later ones are skipped. With no
        // validators the result is Ok.
        if (allowEmpty && text.isBlank()) return ValidationResult.Ok
        for (validator in validators) {
            val validationResult = validator.validate(text)
            if (validationResult is ValidationResult.Error) return validationResult
        }
        return ValidationResult.Ok
    }

    fun processError(
        context: Context,
        error: RequestResult.Error,
        vararg httpHttpCodeHandlers: Pair<HttpResponseCode, ((List<IServerError>) -> Boolean)>
    ): BaseFeature.BaseNews {
        // Forwards to BaseFeature.processError, spreading the handler pairs back into its vararg.
        return BaseFeature.processError(context, error, *httpHttpCodeHandlers)
    }

    fun getUnmaskedPhone(phone: String): String {
        // Keeps only digits and '+', undoing the mask: "+7 (912) 345-67-89" becomes
        // "+79123456789". Char.isDigit also accepts non-ASCII Unicode digits.
        return phone.filter { it.isDigit() || it == '+' }
    }

}
