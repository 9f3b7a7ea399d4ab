/*
 * Reads a DrugsAddView.Param from a Fragment's arguments under the given key as a delegated
 * property. The default value is used when the arguments or the entry are null.
 */
package ru.welratec.magerya.app.home.health.drugsadd

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ParamArgumentReader<T : DrugsAddView.Param>(
    private val key: String,
    private val defaultValue: T?
) : ReadOnlyProperty<Fragment, T> {

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val value = thisRef.arguments?.get(key) ?: defaultValue
        // A value that is not a Param throws ClassCastException. Any Param passes, because the
        // cast to T is unchecked.
        if (value != null && value !is DrugsAddView.Param) {
            throw ClassCastException("Property $key has different class type")
        }
        // A missing entry with a null default reaches this check.
        if (value == null) {
            throw NullPointerException("null cannot be cast to non-null type ru.welratec.magerya.app.home.health.drugsadd.DrugsAddView.Param")
        }
        @Suppress("UNCHECKED_CAST")
        return value as T
    }
}
