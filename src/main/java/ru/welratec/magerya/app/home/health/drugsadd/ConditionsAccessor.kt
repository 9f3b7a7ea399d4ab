/*
 * Reads the Int conditions field of a ViewModel, exposed as a plain (ViewModel) -> Int function.
 */
package ru.welratec.magerya.app.home.health.drugsadd

import ru.welratec.magerya.app.home.health.drugsadd.mvi.ViewModel

internal object ConditionsAccessor : (ViewModel) -> Int {
    override fun invoke(viewModel: ViewModel): Int = viewModel.conditions
}
