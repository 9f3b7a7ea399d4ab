/*
 * Reads the unit string of a ViewModel as a (ViewModel) -> String function.
 */
package ru.welratec.magerya.app.home.health.drugsadd

import ru.welratec.magerya.app.home.health.drugsadd.mvi.ViewModel

internal object UnitAccessor : (ViewModel) -> String {
    override fun invoke(viewModel: ViewModel): String = viewModel.unit
}
