/*
 * Wraps one ResultObject of CountryObject, exposed as countrySelection to carry a country choice.
 */
package ru.welratec.magerya.phonepicker.data.managers

import ru.welratec.magerya.common.data.models.classes.ResultObject
import ru.welratec.magerya.phonepicker.data.models.classes.CountryObject

class CountrySelectionResultManager {
    val countrySelection = ResultObject<CountryObject>()
}
