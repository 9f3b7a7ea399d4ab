/*
 * Reads the forms list of a ViewModel, returned as List<*> with untyped elements.
 */
package ru.welratec.magerya.app.home.health.drugsadd

import ru.welratec.magerya.app.home.health.drugsadd.mvi.ViewModel

internal object FormsAccessor : (ViewModel) -> List<*> {
    override fun invoke(viewModel: ViewModel): List<*> = viewModel.forms
}
