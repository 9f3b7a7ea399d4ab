/*
 * Short resource lookups by id, such as context.strings[id]. Small wrapper classes with a get
 * operator sit over a Context, and properties and functions build a fresh wrapper from a Context,
 * a Fragment or a ContextAware on each access. Each function has its own JvmName, since its
 * default JVM name would be the same as the getter of the property beside it.
 */
package ru.mellevia.core.ext

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

/** Something that has a Context at hand (a list item's holder, say), so resources read through it. */
interface ContextAware {
    val context: Context
}

class Strings(private val context: Context) {
    /**
     * getString resolves for the given context's configuration, so the language follows the
     * context passed in.
     */
    operator fun get(@StringRes id: Int): String = context.getString(id)
}

class Colors(private val context: Context) {
    /**
     * Returns a packed ARGB int, not a ColorStateList.
     */
    operator fun get(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)
}

class Drawables(private val context: Context) {
    operator fun get(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)
}

class Fonts(private val context: Context) {
    /**
     * ResourcesCompat.getFont loads the font synchronously and can return null.
     */
    operator fun get(@FontRes id: Int): Typeface? = ResourcesCompat.getFont(context, id)
}

class StringArrays(private val context: Context) {
    operator fun get(@ArrayRes id: Int): Array<String> = context.resources.getStringArray(id)
}

/** Each typed array read is a new one: the caller recycles it. */
class TypedArrays(private val context: Context) {
    operator fun get(@ArrayRes id: Int): TypedArray = context.resources.obtainTypedArray(id)
}

class Dimens(private val context: Context) {
    /**
     * getDimension gives the raw pixel value as an unrounded Float; for example, 16dp on a
     * 2.0-density screen gives 32.0.
     */
    operator fun get(@DimenRes id: Int): Float = context.resources.getDimension(id)
}

/** Format strings and plurals, filled in by calling what [get] returns with the arguments. */
class FormattedStrings(private val context: Context) {
    /**
     * Only stores the id: the resource type is looked up when the formatter is invoked.
     */
    operator fun get(id: Int): Formatter = Formatter(context, id)

    class Formatter(private val context: Context, private val id: Int) {
        /**
         * A string resource is formatted with all [args]. A plurals resource takes its quantity
         * from the first argument and is formatted with the ones after it.
         */
        operator fun invoke(vararg args: Any?): String {
            val resources = context.resources
            // getResourceTypeName reads the type from the id itself, so one id parameter serves
            // both strings and plurals.
            return if (resources.getResourceTypeName(id) == "plurals") {
                // For a plurals id the first argument must be a Number. For example, formatter(5,
                // 5) picks the form for quantity 5 and formats it with the remaining 5.
                val quantity = (args.first() as Number).toInt()
                resources.getQuantityString(id, quantity, *args.drop(1).toTypedArray())
            } else {
                // A string id gets every argument, the first included.
                resources.getString(id, *args)
            }
        }
    }
}

/**
 * Each read builds a new wrapper, which holds only the context.
 */
val Context.strings: Strings get() = Strings(this)
/**
 * requireContext throws when the fragment is not attached, so read this only while it is attached.
 */
val Fragment.strings: Strings get() = Strings(requireContext())
val ContextAware.strings: Strings get() = Strings(context)
@JvmName("getStringsOfContext")
fun Context.getStrings(): Strings = Strings(this)
@JvmName("getStringsOfFragment")
fun Fragment.getStrings(): Strings = Strings(requireContext())
@JvmName("getStringsOfContextAware")
fun ContextAware.getStrings(): Strings = Strings(context)
/**
 * A plain function for call sites with no receiver to extend.
 */
@JvmName("getStringsFor")
fun getStrings(context: Context): Strings = Strings(context)

val Context.colors: Colors get() = Colors(this)
val Fragment.colors: Colors get() = Colors(requireContext())
val ContextAware.colors: Colors get() = Colors(context)
@JvmName("getColorsOfContext")
fun Context.getColors(): Colors = Colors(this)
@JvmName("getColorsOfFragment")
fun Fragment.getColors(): Colors = Colors(requireContext())
@JvmName("getColorsOfContextAware")
fun ContextAware.getColors(): Colors = Colors(context)

val Context.drawables: Drawables get() = Drawables(this)
val Fragment.drawables: Drawables get() = Drawables(requireContext())
val ContextAware.drawables: Drawables get() = Drawables(context)
@JvmName("getDrawablesOfContext")
fun Context.getDrawables(): Drawables = Drawables(this)
@JvmName("getDrawablesOfFragment")
fun Fragment.getDrawables(): Drawables = Drawables(requireContext())
@JvmName("getDrawablesOfContextAware")
fun ContextAware.getDrawables(): Drawables = Drawables(context)
@JvmName("getDrawablesFor")
fun getDrawables(context: Context): Drawables = Drawables(context)

val Context.fonts: Fonts get() = Fonts(this)
val Fragment.fonts: Fonts get() = Fonts(requireContext())
@JvmName("getFontsOfContext")
fun Context.getFonts(): Fonts = Fonts(this)

val Context.stringArrays: StringArrays get() = StringArrays(this)
@JvmName("getStringArraysOfContext")
fun Context.getStringArrays(): StringArrays = StringArrays(this)
@JvmName("getStringArraysOfContextAware")
fun ContextAware.getStringArrays(): StringArrays = StringArrays(context)

val Context.typedArrays: TypedArrays get() = TypedArrays(this)
@JvmName("getTypedArraysOfContext")
fun Context.getTypedArrays(): TypedArrays = TypedArrays(this)
@JvmName("getTypedArraysOfContextAware")
fun ContextAware.getTypedArrays(): TypedArrays = TypedArrays(context)

@JvmName("getDimensOfContext")
fun Context.getDimens(): Dimens = Dimens(this)

val Context.formattedStrings: FormattedStrings get() = FormattedStrings(this)
val ContextAware.formattedStrings: FormattedStrings get() = FormattedStrings(context)
@JvmName("getFormattedStringsOfContext")
fun Context.getFormattedStrings(): FormattedStrings = FormattedStrings(this)
@JvmName("getFormattedStringsFor")
fun getFormattedStrings(context: Context): FormattedStrings = FormattedStrings(context)
