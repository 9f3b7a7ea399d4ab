/*
 * Opens outside apps (browser, mail, dialer, WhatsApp, the store) from any Context, and shows or
 * hides the soft keyboard. Every launch goes through startExternal, which adds the new-task flag
 * outside an activity and does nothing when no app handles the intent.
 */
package ru.mellevia.core.ext

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/** Opens [url] in a browser. */
fun Context.browse(url: String) = startExternal(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

/** Opens a mail app with a letter to [email]. */
fun Context.email(email: String) = startExternal(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")))

/** Opens the dialer with [phone] filled in. */
fun Context.openPhone(phone: String) = startExternal(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))

/** Opens a WhatsApp chat with [phone] (in the app, or its web page when the app is missing). */
fun Context.openWhatsApp(phone: String) =
    startExternal(Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/${phone.filter { it.isDigit() }}")))

/**
 * Opens this app's page in the device's app store, when one is installed that answers
 * market:// links; otherwise does nothing.
 */
fun openAppStore(context: Context?) {
    context ?: return
    // The store is asked by package name, so the link points at whichever app is running this
    // code.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
    if (intent.resolveActivity(context.packageManager) != null) {
        context.startExternal(intent)
    }
}

fun Activity.closeKeyboard() {
    // The focused view's window token hides the keyboard; the decor view's token serves when
    // nothing has focus.
    val view = currentFocus ?: window?.decorView ?: return
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}

fun Fragment.closeKeyboard() {
    activity?.closeKeyboard()
}

/** Focuses [view] and shows the keyboard for it. */
fun Fragment.showSoftKeyboard(view: View) {
    // Shown only when the view actually took focus, since the keyboard serves the focused view.
    if (view.requestFocus()) {
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}

private fun Context.startExternal(intent: Intent) {
    // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, as there is
    // no task to join.
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // Nothing on the device handles it: there is nothing to open.
    }
}
