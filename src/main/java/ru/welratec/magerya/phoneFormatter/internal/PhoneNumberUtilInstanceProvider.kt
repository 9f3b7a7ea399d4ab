/*
 * Gives the phone formatting and validating watchers one shared PhoneNumberUtil.
 */
package ru.welratec.magerya.phoneFormatter.internal

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import ru.mellevia.core.BaseApp

/**
 * One PhoneNumberUtil for the whole app. Creating it reads the numbering metadata from the
 * library's assets, so it is made once, on first use, from the application context.
 */
object PhoneNumberUtilInstanceProvider {

    /**
     * The default lazy is synchronized, so concurrent first calls still create one instance;
     * BaseApp.appInstance must be set by then.
     */
    private val instance: PhoneNumberUtil by lazy {
        PhoneNumberUtil.createInstance(BaseApp.appInstance.applicationContext)
    }

    fun get(): PhoneNumberUtil = instance
}
