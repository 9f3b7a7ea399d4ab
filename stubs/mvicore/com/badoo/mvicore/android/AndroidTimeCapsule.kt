// Stand-in for MVICore's AndroidTimeCapsule (com.badoo.mvicore.android.AndroidTimeCapsule): a
// TimeCapsule of Parcelable states kept in a Bundle. It reads what the saved Bundle holds and, on
// saveState, writes the current value of every registered supplier into the outgoing Bundle.
package com.badoo.mvicore.android

import android.os.Bundle
import android.os.Parcelable
import com.badoo.mvicore.element.TimeCapsule

class AndroidTimeCapsule(savedState: Bundle?) : TimeCapsule<Parcelable> {

    private val restored: Bundle? = savedState?.getBundle(BUNDLE_KEY)?.also {
        it.classLoader = AndroidTimeCapsule::class.java.classLoader
    }
    private val suppliers = LinkedHashMap<String, () -> Parcelable>()

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun <S : Parcelable> get(key: Any): S? = restored?.getParcelable<Parcelable>(key.toString()) as S?

    override fun <S : Parcelable> register(key: Any, stateSupplier: () -> S) {
        suppliers[key.toString()] = stateSupplier
    }

    fun saveState(outState: Bundle) {
        val bundle = Bundle()
        suppliers.forEach { (key, supplier) -> bundle.putParcelable(key, supplier()) }
        outState.putBundle(BUNDLE_KEY, bundle)
    }

    private companion object {
        const val BUNDLE_KEY = "AndroidTimeCapsule"
    }
}
