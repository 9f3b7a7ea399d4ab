/*
 * Each call opens a new DialogInterval on the view's activity with an IntervalAddedHandler as
 * callback, so any Int the dialog passes back becomes UiEvent.IntervalAdded.
 */
package ru.welratec.magerya.app.home.health.drugsadd

import android.view.View
import ru.welratec.magerya.ui.views.DialogInterval

internal class IntervalDialogOpener(
    private val view: DrugsAddView
) : (View) -> Unit {
    override fun invoke(dialogView: View) {
        DialogInterval(view.requireActivity(), IntervalAddedHandler(view)).show()
    }
}
