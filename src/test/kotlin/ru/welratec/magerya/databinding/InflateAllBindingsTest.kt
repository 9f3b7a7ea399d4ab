/*
 * Finds every generated binding class in the app's databinding packages on the class path and
 * inflates each one in a Robolectric activity. Failures are collected and reported together rather
 * than stopping at the first. Layouts whose root is merge get the parent view their custom view
 * uses. Inflating with each layout's own parent lets the generated lookups check every named view
 * and its type.
 */
package ru.welratec.magerya.databinding

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.mellevia.core.BaseApp
import ru.welratec.magerya.R

/**
 * Every layout of src/main/res, inflated through its binding class: the binding finds each view it
 * names, with the type it declares, so a layout and the code that reads it agree.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InflateAllBindingsTest.BindingsApp::class)
class InflateAllBindingsTest {

    /** The phone field reads the application through BaseApp.appInstance, as in the app. */
    class BindingsApp : BaseApp() {
        /**
         * The container has no bindings. It exists only because BaseApp requires one.
         */
        override val di: DI = DI.lazy { }
    }

    /** Layouts whose root is <merge>: the custom view that inflates them is their parent. */
    private val mergeParents = mapOf(
        "InputFieldBinding" to "cl", "PhoneFieldBinding" to "cl", "PhoneFieldExtendedBinding" to "cl",
        "StoryIconBinding" to "ll", "TitleValueFieldBinding" to "ll", "TitleValueField2Binding" to "ll",
        "WeekViewBinding" to "ll"
    )

    /** The binding classes of the app's five databinding packages, found on the class path. */
    private fun bindingClasses(): List<Class<*>> {
        // Used as a resource path, this returns each class path directory that holds the package.
        val root = "ru/welratec/magerya"
        // Only directory entries are walked; classes inside jars are skipped.
        return javaClass.classLoader!!.getResources(root).toList()
            .filter { it.protocol == "file" }
            .flatMap { url ->
                val base = File(url.toURI()).parentFile.parentFile.parentFile
                File(url.toURI()).walkTopDown()
                    .filter { it.parentFile.name == "databinding" && it.name.endsWith("Binding.class") }
                    .map { it.relativeTo(base).path.removeSuffix(".class").replace(File.separatorChar, '.') }
                    .toList()
            }
            .distinct()
            .map { Class.forName(it) }
    }

    @Test
    fun everyBindingInflates() {
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        // Layouts that refer to theme attributes need the app theme to resolve them.
        activity.setTheme(R.style.AppTheme)
        val inflater = LayoutInflater.from(activity)
        val classes = bindingClasses()
        // Guards against a search that finds nothing, which would let the empty failure list pass.
        assertTrue("binding classes found: ${classes.size}", classes.isNotEmpty())

        // A merge layout has no root of its own, so its children need a parent of the type its
        // custom view extends, ConstraintLayout or LinearLayout. All other layouts get a
        // FrameLayout for layout parameters.
        val failures = classes.mapNotNull { cls ->
            val parent: ViewGroup = when (mergeParents[cls.simpleName]) {
                "cl" -> ConstraintLayout(activity)
                "ll" -> LinearLayout(activity)
                else -> FrameLayout(activity)
            }
            try {
                // Bindings for ordinary layouts have a static inflate(inflater, parent, attach).
                // It is called with false so nothing is attached. Merge layouts only have the
                // two-argument form, which attaches to the parent.
                val detached = cls.methods.firstOrNull { it.name == "inflate" && it.parameterCount == 3 }
                if (detached != null) detached.invoke(null, inflater, parent, false)
                else cls.methods.first { it.name == "inflate" && it.parameterCount == 2 }.invoke(null, inflater, parent)
                // null marks success, so mapNotNull keeps only the failures.
                null
            } catch (t: Throwable) {
                var cause = t
                // Reflection and inflation wrap the real error. Following cause to the deepest one
                // reports it, and the identity check stops on a throwable that is its own cause.
                while (cause.cause != null && cause.cause !== cause) cause = cause.cause!!
                "${cls.simpleName}: ${cause.javaClass.simpleName}: ${cause.message?.take(200)}"
            }
        }
        // Comparing with an empty list prints every failing binding at once.
        assertEquals(emptyList<String>(), failures)
    }
}
