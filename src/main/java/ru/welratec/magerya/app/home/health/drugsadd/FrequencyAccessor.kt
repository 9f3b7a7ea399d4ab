/*
 * Reads the Int frequency value of a ViewModel as a reusable function object.
 */
package ru.welratec.magerya.app.home.health.drugsadd

import ru.welratec.magerya.app.home.health.drugsadd.mvi.ViewModel

internal object FrequencyAccessor : (ViewModel) -> Int {
    override fun invoke(viewModel: ViewModel): Int = viewModel.frequency
}
