/*
 * Collects app-wide helpers: routing a tapped push notification to a screen, formatting money with
 * Russian number symbols, and extracting a four-digit code from SMS text.
 */
package ru.welratec.magerya.util

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import ru.welratec.magerya.Screens
import ru.welratec.magerya.app.bottomnavhost.navigation.BottomNavHostRouter
import ru.welratec.magerya.app.chat.ChatView
import ru.welratec.magerya.common.data.models.classes.PushModel
import ru.welratec.magerya.common.data.models.classes.PushModel.Appointment
import ru.welratec.magerya.common.data.models.classes.PushModel.Chat
import ru.welratec.magerya.common.data.models.classes.PushModel.Unknown

object Utils {
    val lineSeparator = System.getProperty("line.separator")!!
    /**
     * Russian symbols put a comma before the decimal digits in every DecimalFormat built with
     * them.
     */
    val symbols = DecimalFormatSymbols(Locale("ru"))

    /**
     * Matches exactly four digits not touching other digits: "12345" gives no match, while "1234
     * and 5678" yields 1234, the first match.
     */
    private val smsCodeReg = "(?<!\\d)\\d{4}(?!\\d)".toRegex()

    fun processPush(
        navigationRouter: BottomNavHostRouter,
        pushModel: PushModel,
        isHomeExistsInFragmentManager: Boolean,
        isUserAuthorized: Boolean,
    ) {
        // The stack is cleared before any check, so even an Unknown push or an unauthorized user
        // lands on the root screen.
        navigationRouter.clearToRoot()

        when (pushModel) {
            Unknown -> return
            is Chat -> {
                if (!isUserAuthorized) return

                navigationRouter.navigateTo(Screens.Chat(ChatView.Param.WithId(pushModel.chatId)))
            }
            Appointment -> {
                if (!isUserAuthorized) return

                navigationRouter.navigateTo(Screens.CreateAppointmentFlow(false))
            }
        }
    }

    /**
     * Shows at most two decimals with trailing zeros dropped, so 1234.5 ends in ",5" and 10.0
     * shows no decimal part; null gives "0".
     */
    fun convertCurrency(value: Double?) =
        value?.let { DecimalFormat("#,###.##", symbols).format(it) } ?: "0"

    /**
     * Returns an empty string for null text or when no four-digit group is found.
     */
    fun fetchSmsCode(message: String?): String =
        message?.let { smsCodeReg.find(it)?.value } ?: ""
}
