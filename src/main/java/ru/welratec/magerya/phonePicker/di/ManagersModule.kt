/*
 * Declares a Kodein module that binds PhoneCountryManager and CountrySelectionResultManager as
 * eager singletons, each created once when the container is built rather than on first request.
 */
package ru.welratec.magerya.phonepicker.di

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.eagerSingleton
import ru.welratec.magerya.phonepicker.data.managers.CountrySelectionResultManager
import ru.welratec.magerya.phonepicker.data.managers.PhoneCountryManager

fun managersDiModule() = DI.Module("phonePicker:managersDiModule") {
    bind<PhoneCountryManager>() with eagerSingleton { PhoneCountryManager() }
    bind<CountrySelectionResultManager>() with eagerSingleton { CountrySelectionResultManager() }
}
