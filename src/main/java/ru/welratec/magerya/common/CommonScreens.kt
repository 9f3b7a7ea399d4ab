/*
 * Defines Cicerone screens shared across the app: one opens a choose dialog fragment, the others
 * build intents for outside activities to share text, open a PDF, add a calendar event or show the
 * app's system settings. Every intent screen except Settings first asks
 * isActivityForIntentAvailable whether some activity can handle its intent and returns null when
 * none can. Chooser intents get FLAG_ACTIVITY_NEW_TASK so they can be started from a non-activity
 * context.
 */
package ru.welratec.magerya.common

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.CalendarContract

import androidx.core.os.bundleOf

import ru.mellevia.core.ext.getStrings
import ru.welratec.magerya.common.app.choosedialog.ChooseDialogView
import ru.welratec.magerya.common.app.choosedialog.DialogOption
import ru.welratec.magerya.common.data.models.classes.AppointmentShortModel
import ru.welratec.magerya.common.data.models.interfaces.DialogScreen
import ru.terrakok.cicerone.android.support.SupportAppScreen

object CommonScreens {

    /**
     * Queries with MATCH_DEFAULT_ONLY, which keeps only activities declaring CATEGORY_DEFAULT, the
     * ones an implicit startActivity can reach; an empty list means no handler.
     */
    private fun isActivityForIntentAvailable(context: Context, intent: Intent): Boolean {
        val resolveInfos = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return resolveInfos.isNotEmpty()
    }

    class ChooseDialog(
        private val requestCode: String,
        private val options: List<DialogOption>
    ) : SupportAppScreen(), DialogScreen {

        /**
         * Builds the fragment through its no-argument constructor and stores requestCode and
         * options as one Param under "param"; bundleOf throws IllegalArgumentException if Param is
         * neither Parcelable nor Serializable.
         */
        override fun getFragment(): ChooseDialogView {
            return ChooseDialogView::class.java.newInstance().apply {
                arguments = bundleOf("param" to ChooseDialogView.Param(
                    requestCode = requestCode,
                    options = options
                ))
            }
        }
    }

    data class ShareText(
        private val text: String
    ) : SupportAppScreen() {
        override fun getActivityIntent(context: Context): Intent? {
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, text)
            }
            return if (isActivityForIntentAvailable(context, intent)) {
                Intent.createChooser(intent, getStrings(context)[R.string.share]).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            } else {
                null
            }
        }
    }

    data class PdfViewer(
        private val pdfUrl: String,
    ) : SupportAppScreen() {

        /**
         * Prefers an installed PDF viewer offered through a chooser. Failing that, it falls back
         * to the Google Docs viewer page as text/html, only when pdfUrl is an http or https link
         * and something can open that page; otherwise it returns null, for example for a content
         * URI with no PDF app.
         */
        override fun getActivityIntent(context: Context): Intent? {
            fun isHttpLink(uri: Uri) = uri.scheme == "http" || uri.scheme == "https"

            val default = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(Uri.parse(pdfUrl), "application/pdf")
            }
            if (isActivityForIntentAvailable(context, default)) {
                return Intent.createChooser(default, getStrings(context)[R.string.open_file]).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            }

            val web = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(Uri.parse("http://docs.google.com/viewer?url=$pdfUrl"), "text/html")
            }

            return if (isHttpLink(Uri.parse(pdfUrl)) && isActivityForIntentAvailable(context, web)) {
                web
            } else {
                null
            }
        }
    }

    data class AddEventToCalendar(
        private val appointment: AppointmentShortModel,
    ) : SupportAppScreen() {

        override fun getActivityIntent(context: Context): Intent? {
            // The event lasts exactly one hour, e.g. a 10:00 start gives an 11:00 end, both in
            // milliseconds. The !! throws NullPointerException when startTime is null; after it,
            // smart casting lets the next line use startTime unchecked.
            val beginTime = appointment.startTime!!.millis.toLong()
            val endTime = appointment.startTime.plusHours(1).millis.toLong()
            val intent = Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
                .putExtra(CalendarContract.Events.TITLE, context.getString(R.string.title_calendar_event, appointment.doctor.fullName))
                .putExtra(CalendarContract.Events.EVENT_LOCATION, getStrings(context)[R.string.address])
                .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)

            return if (isActivityForIntentAvailable(context, intent)) intent else null
        }
    }

    /**
     * Opens the system details page for this app through a package: URI; unlike the other intent
     * screens it returns the intent without checking for a handler.
     */
    object Settings : SupportAppScreen() {
        override fun getActivityIntent(context: Context): Intent? {
            return Intent(
                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName)
            )
        }
    }
}
