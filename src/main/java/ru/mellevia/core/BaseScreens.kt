/*
 * Navigation keys for external screens, each holding the single address it opens (a site, a mail
 * address or a phone number).
 */
package ru.mellevia.core

import ru.terrakok.cicerone.android.support.SupportAppScreen

/** Screens outside the app that a navigator opens with an intent (see the bottom navigation host). */
object BaseScreens {

    class WebBrowser(val site: String) : SupportAppScreen()

    class Email(val mail: String) : SupportAppScreen()

    class Phone(val phone: String) : SupportAppScreen()

    class WhatsApp(val phone: String) : SupportAppScreen()
}
