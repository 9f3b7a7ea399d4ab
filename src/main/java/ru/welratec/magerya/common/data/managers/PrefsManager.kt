/*
 * Wraps an RxSharedPreferences store and hands out typed Preference handles, one per setting, each
 * keyed by the name of a PrefKeys constant and given a default that is returned while the key is
 * unset. Object-valued settings go through the converter instances held as fields. Callers such as
 * UserManager read, write, delete and observe values through these handles, and the class keeps no
 * values of its own.
 */
package ru.welratec.magerya.common.data.managers

import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import java.util.UUID
import org.joda.time.LocalDate
import ru.welratec.magerya.common.data.models.classes.ProfileWrapperModel
import ru.welratec.magerya.common.data.models.classes.MelbevexAuthWrapperModel
import ru.welratec.magerya.common.util.prefconverters.LocalDateConverter
import ru.welratec.magerya.common.util.prefconverters.ProfileWrapperConverter
import ru.welratec.magerya.common.util.prefconverters.MelbevexAuthWrapperConverter

class PrefsManager constructor(private val prefs: RxSharedPreferences) {

    /**
     * Stored keys are the constant names, so renaming or removing a constant leaves previously
     * saved values unreachable.
     */
    private enum class PrefKeys {
        TOKEN,
        DEVICE_ID,
        PUSH_TOKEN_CHANGED,
        PUSH_TOKEN,
        PROFILE_WRAPPER,
        LAUNCH_COUNT,
        FIRST_LAUNCH_DATE,
        LAST_LAUNCH_DATE,
        REVIEW_SHOWN,
        LAST_LOGIN_DATE,
        MELBEVEX_AUTH,
        ONBOARDING_LAUNCH_COUNT,
        HEIGHT,
        WEIGHT
    }

    private val profileWrapperConverter = ProfileWrapperConverter()
    private val melbevexAuthWrapperConverter = MelbevexAuthWrapperConverter()
    private val localDateConverter = LocalDateConverter()

    fun profileWrapper(): Preference<ProfileWrapperModel> {
        return prefs.getObject(
                PrefKeys.PROFILE_WRAPPER.name,
                ProfileWrapperModel.createFakeInstance(),
                profileWrapperConverter)
    }

    fun token(): Preference<String> {
        return prefs.getString(PrefKeys.TOKEN.name, "")
    }

    fun deviceId(): Preference<String> {
        // When no id is stored yet, a random UUID is written once, so later calls return that same
        // id until the key is cleared.
        return prefs.getString(PrefKeys.DEVICE_ID.name, "").let {
            if (it.get().isEmpty()) {
                it.set(UUID.randomUUID().toString())
            }
            return prefs.getString(PrefKeys.DEVICE_ID.name, "")
        }
    }

    fun pushTokenChanged() = prefs.getBoolean(PrefKeys.PUSH_TOKEN_CHANGED.name, false)

    fun pushToken() = prefs.getString(PrefKeys.PUSH_TOKEN.name, "")

    fun melbevexAuthWrapper(): Preference<MelbevexAuthWrapperModel> = prefs.getObject(
            PrefKeys.MELBEVEX_AUTH.name,
            MelbevexAuthWrapperModel.createFakeInstance(),
            melbevexAuthWrapperConverter)

    fun launchCount() = prefs.getInteger(PrefKeys.LAUNCH_COUNT.name, 0)

    /**
     * The default is computed on each call, so an unset date reads as the current day; UserManager
     * relies on this to detect the first launch.
     */
    fun lastLaunchDate() = prefs.getObject(
            PrefKeys.LAST_LAUNCH_DATE.name,
            LocalDate.now(),
            localDateConverter)

    fun firstLaunchDate() = prefs.getObject(
            PrefKeys.FIRST_LAUNCH_DATE.name,
            LocalDate.now(),
            localDateConverter)

    /**
     * The default is the date at epoch millisecond zero, so until a login date is saved the 30-day
     * check in UserManager.shouldShowOnboarding succeeds.
     */
    fun lastLoginDate() = prefs.getObject(PrefKeys.LAST_LOGIN_DATE.name, LocalDate(0L), localDateConverter)

    fun onboardingLaunchCount() = prefs.getInteger(PrefKeys.ONBOARDING_LAUNCH_COUNT.name, 0)

    fun height() = prefs.getInteger(PrefKeys.HEIGHT.name, 0)

    fun weight() = prefs.getInteger(PrefKeys.WEIGHT.name, 0)

    fun reviewShown() = prefs.getBoolean(PrefKeys.REVIEW_SHOWN.name, false)
}
