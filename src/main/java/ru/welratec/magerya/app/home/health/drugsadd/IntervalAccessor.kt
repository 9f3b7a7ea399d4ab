/*
 * Reads the interval string of a ViewModel, for use wherever a (ViewModel) -> String function is
 * expected.
 */
package ru.welratec.magerya.app.home.health.drugsadd

import ru.welratec.magerya.app.home.health.drugsadd.mvi.ViewModel

internal object IntervalAccessor : (ViewModel) -> String {
    override fun invoke(viewModel: ViewModel): String = viewModel.interval
}
