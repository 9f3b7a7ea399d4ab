/*
 * Configures a BaseDelegateAdapter.Builder by passing builder.delegate an IntervalDelegateFactory
 * that is bound to the same view this builder holds.
 */
package ru.welratec.magerya.app.home.health.drugsadd

import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter

internal class IntervalAdapterBuilder(
    private val view: DrugsAddView
) : (BaseDelegateAdapter.Builder) -> Unit {
    override fun invoke(builder: BaseDelegateAdapter.Builder) {
        builder.delegate(IntervalDelegateFactory(view))
    }
}
