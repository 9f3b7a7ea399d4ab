/*
 * Property delegates for screen inputs. Fragment arguments and activity extras are read from and
 * written to a Bundle under a key, and a lazy-once delegate is computed from its owner. Values are
 * cast unchecked to the property's type.
 */
package ru.mellevia.core.ext

import android.app.Activity
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property computed from its owner the first time it is read (an argument or an extra, say);
 * a value set later replaces it.
 */
class BundleExtractorDelegate<R, T>(private val initializer: (R) -> T) : ReadWriteProperty<R, T> {

    /**
     * A marker distinct from every real value, so a computed null is cached and not computed
     * again.
     */
    private object Uninitialized

    private var value: Any? = Uninitialized

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: R, property: KProperty<*>): T {
        if (value === Uninitialized) {
            value = initializer(thisRef)
        }
        // Unchecked: a wrong type shows up only where the value is used.
        return value as T
    }

    override fun setValue(thisRef: R, property: KProperty<*>, value: T) {
        this.value = value
    }
}

/**
 * A fragment argument: read from the fragment's arguments under [key] (the property's name when
 * none is given); setting it writes it there.
 */
fun <T> argument(key: String? = null): ReadWriteProperty<Fragment, T> = object : ReadWriteProperty<Fragment, T> {

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        thisRef.arguments?.get(key ?: property.name) as T

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        // A fragment without arguments gets a new Bundle, which the value then goes into.
        val arguments = thisRef.arguments ?: Bundle().also { thisRef.arguments = it }
        // bundleOf picks the typed put for the value; a type that Bundle cannot hold throws there.
        arguments.putAll(bundleOf((key ?: property.name) to value))
    }
}

/**
 * An extra of the activity's intent under [key], or [default] when the intent has none; setting
 * it writes it to the intent.
 */
fun <T> extra(key: String, default: T? = null): ReadWriteProperty<Activity, T> = object : ReadWriteProperty<Activity, T> {

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun getValue(thisRef: Activity, property: KProperty<*>): T {
        val extras = thisRef.intent?.extras
        // containsKey tells a stored null from a missing key: a stored null is returned as null,
        // not replaced by default.
        return (if (extras != null && extras.containsKey(key)) extras.get(key) else default) as T
    }

    override fun setValue(thisRef: Activity, property: KProperty<*>, value: T) {
        thisRef.intent.putExtras(bundleOf(key to value))
    }
}
