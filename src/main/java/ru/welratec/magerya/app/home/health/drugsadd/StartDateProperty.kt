/*
 * Holds a reference to ViewModel's startDate property, taken without an instance.
 */
package ru.welratec.magerya.app.home.health.drugsadd

import ru.welratec.magerya.app.home.health.drugsadd.mvi.ViewModel

internal val startDateProperty = ViewModel::startDate
