/*
 * Builds the app's confirmation dialogs, a full-screen photo viewer and a Material date picker
 * from one singleton. Most functions create a DialogOkCancel variant inside apply and fill in the
 * title, content and button texts from string resources. They wire the caller's lambdas to the
 * buttons and return the configured dialog to the caller. showPhotosDialog keeps its overlay in
 * the object's single overlayView field, so each call replaces the overlay left by the previous
 * one. showDateMaterialPicker shows the picker itself and reports the chosen day only through its
 * callback.
 */
package ru.welratec.magerya.common.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.datepicker.MaterialDatePicker
import com.stfalcon.imageviewer.StfalconImageViewer
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import ru.mellevia.core.ext.formattedStrings
import ru.welratec.magerya.common.R
import ru.welratec.magerya.common.ui.views.DialogOkCancel
import ru.welratec.magerya.common.ui.views.DialogOkCancelMaterial
import ru.welratec.magerya.common.ui.views.DialogOkCancelRefresh
import ru.welratec.magerya.common.ui.views.DialogOkCancelVertical
import ru.welratec.magerya.common.ui.views.PosterOverlayView

object DialogUtils {

    /**
     * The picker is added to the FragmentManager under this tag, so the same string finds it there
     * with findFragmentByTag.
     */
    const val DATE_PICKER_DIALOG_TAG = "DATE_PICKER_DIALOG_TAG"

    /**
     * Holds the overlay of the most recently built photo viewer. The Glide callbacks read this
     * field when an image finishes loading; they do not keep the overlay they were created with.
     */
    private var overlayView: PosterOverlayView? = null

    /**
     * Only the OK button reaches the caller. The cancel button gets a label but no listener, so
     * its behaviour is whatever DialogOkCancel does by default.
     */
    fun createLogoutDialog(
        activity: FragmentActivity,
        okClickListener: () -> Unit,
    ) = DialogOkCancel(activity).apply {
        setContent(R.string.exit_from_profile_q)
        setOkText(R.string.yes)
        setCancelText(R.string.cancel2)
        setOkClickListener { okClickListener() }
    }

    fun createDeleteAccountDialog(
        activity: FragmentActivity,
        okClickListener: () -> Unit,
        phoneNumber: String
    ) = DialogOkCancel(activity).apply {
        // The raw number is formatted first, and the formatted phone fills the placeholder of the
        // account_delete_content resource string.
        val phone = CommonUtils.formatPhone(phoneNumber)
        val content = activity.formattedStrings[R.string.account_delete_content](phone)
        setTitle(R.string.account_delete_title)
        setContent(content)
        setOkText(R.string.delete)
        setCancelText(R.string.cancel2)
        setOkClickListener { okClickListener() }
    }

    fun changeNumberDialog(
        activity: FragmentActivity,
        okClickListener: () -> Unit,
        phoneNumber: String
    ) = DialogOkCancelRefresh(activity).apply {
        val phone = CommonUtils.formatPhone(phoneNumber)
        // The formatted number is the title, so the user checks it before going on. As in the
        // logout dialog, "change" has no listener here and is left to DialogOkCancelRefresh's
        // default.
        setTitle(phone)
        setContent(R.string.phone_number_check)
        setOkText(R.string.proceed)
        setCancelText(R.string.change)
        setOkClickListener { okClickListener() }
    }

    fun createChangePatientDialog(
        activity: FragmentActivity,
        okClickListener: () -> Unit,
    ) = DialogOkCancel(activity).apply {
        setTitle(R.string.change_patient)
        setContent(R.string.change_patient_2)
        setOkText(R.string.yes)
        setCancelText(R.string.cancel2)
        setOkClickListener { okClickListener() }
    }

    fun rationaleGalleryDialog(
        activity: FragmentActivity,
        okListener: () -> Unit,
        cancelListener: () -> Unit,
    ) = DialogOkCancel(activity).apply {
        // Both buttons forward to the caller, so the caller decides what allowing or refusing
        // gallery access does.
        setContent(R.string.dialog_gallery_title)
        setOkText(R.string.allow)
        setOkClickListener { okListener() }
        setCancelClickListener { cancelListener() }
        setCancelText(R.string.dont_allow)
    }

    fun rationaleFilesDialog(
        activity: FragmentActivity,
        okListener: () -> Unit,
        cancelListener: () -> Unit,
    ) = DialogOkCancel(activity).apply {
        setContent(R.string.dialog_files_title)
        setOkText(R.string.allow)
        setOkClickListener { okListener() }
        setCancelClickListener { cancelListener() }
        setCancelText(R.string.dont_allow)
    }

    fun goToNextUploadDialog(
        activity: FragmentActivity,
        okListener: () -> Unit,
        cancelListener: () -> Unit,
    ) = DialogOkCancel(activity).apply {
        setTitle(R.string.dialog_analysis_title)
        setContent(R.string.dialog_analysis_content)
        setOkText(R.string.dialog_upload_more)
        setOkClickListener { okListener() }
        setCancelClickListener { cancelListener() }
        setCancelText(R.string.dialog_close)
    }

    fun questionnaireNotFinishedDialog(
        activity: FragmentActivity,
        cancelListener: () -> Unit
    ) = DialogOkCancelVertical(activity).apply {
        setTitle(R.string.dialog_questionnaire_not_finished_title)
        setContent(R.string.dialog_questionnaire_not_finished_content)
        setOkText(R.string.dialog_stay)
        setCancelText(R.string.dialog_continue_later)
        // OK only closes this dialog and keeps the user on the current screen. Only the cancel
        // button ("continue later") calls back into the caller.
        setOkClickListener { dismiss() }
        setCancelClickListener { cancelListener() }
    }

    fun questionnaireFinishedDialog(
        activity: FragmentActivity,
        okListener: () -> Unit,
        cancelListener: () -> Unit,
    ) = DialogOkCancelVertical(activity).apply {
        setTitle(R.string.dialog_questionnaire_finished_title)
        setContent(R.string.dialog_questionnaire_finished_content)
        setOkText(R.string.dialog_chat_back)
        setCancelText(R.string.dialog_doctor_schedule)
        setOkClickListener { okListener() }
        setCancelClickListener { cancelListener() }
    }

    fun goToGallerySettingsDialog(
        activity: FragmentActivity,
        okListener: () -> Unit,
        cancelListener: () -> Unit,
    ) = DialogOkCancel(activity).apply {
        // Reuses the same content string as rationaleGalleryDialog; only the button texts differ,
        // sending the user to system settings instead.
        setContent(R.string.dialog_gallery_title)
        setOkText(R.string.dialog_go_to_settings)
        setOkClickListener { okListener() }
        setCancelClickListener { cancelListener() }
        setCancelText(R.string.dialog_later)
    }

    fun goToCameraSettingsDialog(
        activity: FragmentActivity,
        okListener: () -> Unit,
        cancelListener: () -> Unit,
    ) = DialogOkCancel(activity).apply {
        setContent(R.string.dialog_camera_title)
        setOkText(R.string.dialog_go_to_settings)
        setOkClickListener { okListener() }
        setCancelClickListener { cancelListener() }
        setCancelText(R.string.dialog_later)
    }

    fun goToFilesSettingsDialog(
        activity: FragmentActivity,
        okListener: () -> Unit,
        cancelListener: () -> Unit,
    ) = DialogOkCancel(activity).apply {
        setContent(R.string.dialog_files_title)
        setOkText(R.string.dialog_go_to_settings)
        setOkClickListener { okListener() }
        setCancelClickListener { cancelListener() }
        setCancelText(R.string.dialog_later)
    }

    fun rationaleCameraDialog(
        activity: FragmentActivity,
        okListener: () -> Unit,
        cancelListener: () -> Unit,
    ) = DialogOkCancel(activity).apply {
        setTitle(R.string.camera_access)
        setContent(R.string.camera_access_descr)
        setOkText(R.string.allow)
        setOkClickListener { okListener() }
        setCancelClickListener { cancelListener() }
        setCancelText(R.string.dont_allow)
    }

    /**
     * photoPosition is the index in urls of the photo shown first. The returned viewer has been
     * built but not yet shown, and the caller calls show() on it.
     */
    fun showPhotosDialog(
        context: Context,
        urls: List<String>,
        photoPosition: Int,
    ): StfalconImageViewer<String> {

        // A fresh overlay is created on every call and overwrites the shared field before the
        // builder receives it.
        overlayView = PosterOverlayView(context)

        // The loader lambda runs for each page the viewer displays, and Glide loads that page's
        // url into its ImageView.
        val imageViewerDialog = StfalconImageViewer.Builder(context, urls) { imageView, image ->
            Glide.with(imageView)
                .load(image)
                .into(object : DrawableImageViewTarget(imageView) {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // The loading indicator is hidden on whatever overlay the field holds at
                        // that moment, before super puts the drawable into the ImageView.
                        overlayView?.hideLoading()
                        super.onResourceReady(resource, transition)
                    }
                })

        }
            .withStartPosition(photoPosition)
            .withOverlayView(overlayView)
            .withHiddenStatusBar(false)
            .build()

        // This listener is attached after build() because it needs the built viewer in order to
        // dismiss it.
        overlayView?.setBackClickListener {
            imageViewerDialog.dismiss()
        }

        return imageViewerDialog
    }

    fun showDateMaterialPicker(
        fm: FragmentManager,
        onDateSet: (Calendar) -> Unit,
    ) {
        // cal starts at the current time, but every positive click clears it, so this initial
        // value never reaches onDateSet.
        val tmpDateLong = Date()
        val cal = Calendar.getInstance()
        cal.timeInMillis = tmpDateLong.time
        val builder = MaterialDatePicker.Builder.datePicker()
        builder.setTheme(R.style.DatePickerMaterialDialogStyle)
        builder.setTitleText(R.string.dialog_title_date)
        // Preselects today as the UTC midnight value that MaterialDatePicker expects for its
        // selection.
        builder.setSelection(MaterialDatePicker.todayInUtcMilliseconds())
        val picker = builder.build()
        picker.addOnPositiveButtonClickListener {
            // The chosen UTC date is set as that day's midnight in a Calendar that uses the
            // default time zone. The same Calendar instance is reused on every
            // positive click.
            val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            // The picker reports the chosen day as 00:00 UTC. In a UTC-5 zone that instant is
            // 19:00 on the previous local day, so reading the fields through this UTC calendar
            // keeps the day the user picked.
            utc.timeInMillis = it
            // clear() zeroes the hour, minute, second and millisecond fields, so set(year, month,
            // day) gives local midnight instead of keeping the time of day from when the picker
            // opened.
            cal.clear()
            cal.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH))
            onDateSet(cal)
        }
        // The picker is shown here immediately. Nothing is returned, so the caller can reach it
        // again only through the FragmentManager and the tag.
        picker.show(fm, DATE_PICKER_DIALOG_TAG)
    }

    /**
     * Only the OK button forwards to the caller. The cancel button has a label but no listener, so
     * cancelling changes is left to DialogOkCancelMaterial's default handling.
     */
    fun accountSaveDialog(
        activity: FragmentActivity,
        okListener: () -> Unit,
    ) = DialogOkCancelMaterial(activity).apply {
        setTitle(R.string.account_save_question)
        setOkText(R.string.account_apply_changes)
        setOkClickListener { okListener() }
        setCancelText(R.string.account_cancel_changes)
    }
}
