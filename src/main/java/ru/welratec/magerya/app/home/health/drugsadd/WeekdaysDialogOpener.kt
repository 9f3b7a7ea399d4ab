/*
 * Each call opens a new DialogWeekInterval on the view's activity with a WeekdaysAddedHandler as
 * callback, so any BitSet the dialog passes back becomes UiEvent.WeekdaysAdded.
 */
package ru.welratec.magerya.app.home.health.drugsadd

import android.view.View
import ru.welratec.magerya.ui.views.DialogWeekInterval

internal class WeekdaysDialogOpener(
    private val view: DrugsAddView
) : (View) -> Unit {
    override fun invoke(dialogView: View) {
        DialogWeekInterval(
            view.requireActivity(), WeekdaysAddedHandler(view)
        ).show()
    }
}
