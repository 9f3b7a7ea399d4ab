/*
 * A stateless no-op action for any slot that needs a () -> Unit callback.
 */
package ru.welratec.magerya.app.home.health.drugsadd

internal object EmptyAction10 : () -> Unit {
    override fun invoke() = Unit
}
