/*
 * Reads the four spacing dimensions used by the notifications layout once, as whole pixel values,
 * when the provider is constructed.
 */
package ru.welratec.magerya.ui.views

import android.content.Context
import ru.welratec.magerya.R

class NotificationsResourceProvider(
    context: Context
) {
    /**
     * getDimensionPixelOffset truncates the scaled size to an int rather than rounding it.
     */
    val verticalPadding = context.resources.getDimensionPixelOffset(R.dimen.view_notifications_padding_vertical)
    val horizontalPadding = context.resources.getDimensionPixelOffset(R.dimen.view_notifications_padding_horizontal)
    val horizontalGap = context.resources.getDimensionPixelOffset(R.dimen.view_notifications_horizontal_gap)
    val verticalGap = context.resources.getDimensionPixelOffset(R.dimen.view_notifications_vertical_gap)
}
