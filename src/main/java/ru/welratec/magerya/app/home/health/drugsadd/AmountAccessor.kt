/*
 * Reads the amount string out of a ViewModel as a reusable function object.
 */
package ru.welratec.magerya.app.home.health.drugsadd

import ru.welratec.magerya.app.home.health.drugsadd.mvi.ViewModel

internal object AmountAccessor : (ViewModel) -> String {
    override fun invoke(viewModel: ViewModel): String = viewModel.amount
}
