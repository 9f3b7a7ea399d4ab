/*
 * Builds the navigation screen that opens the country picker, passing the caller's request code to
 * the picker fragment in its arguments.
 */
package ru.welratec.magerya.phonepicker

import androidx.core.os.bundleOf
import ru.welratec.magerya.phonepicker.app.phonepickerflow.CountryPickerView
import ru.terrakok.cicerone.android.support.SupportAppScreen

object PhoneCountryScreens {
    class PhoneCountryPicker(private val requestCode: String) : SupportAppScreen() {
        override fun getFragment(): CountryPickerView = CountryPickerView().apply {
            // The request code is stored under the "param" key, and the picker feature returns it
            // in ReturnResult.Ok so the caller can match the chosen country.
            arguments = bundleOf("param" to CountryPickerView.Param(requestCode))
        }
    }
}
