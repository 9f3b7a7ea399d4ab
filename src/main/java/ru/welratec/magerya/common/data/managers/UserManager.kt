/*
 * Exposes user session and app-usage state on top of PrefsManager, turning its Preference handles
 * into plain getters, setters and observables. Profile and auth are stored inside wrappers so that
 * a null value can be saved and read back. The review and onboarding checks both read and then
 * update counters and dates, so calling them more than once per launch changes later results.
 * Clearing session data is split between clearUserData and removeTokens.
 */
package ru.welratec.magerya.common.data.managers

import io.reactivex.Observable
import org.joda.time.Days
import org.joda.time.LocalDate
import ru.welratec.magerya.common.data.models.classes.AccountModel
import ru.welratec.magerya.common.data.models.classes.ProfileWrapperModel
import ru.welratec.magerya.common.data.models.classes.MelbevexAuthModel
import ru.welratec.magerya.common.data.models.classes.MelbevexAuthWrapperModel

class UserManager constructor(private val prefs: PrefsManager) {

    val pushTokenChangedObservable: Observable<Boolean>
        get() = prefs.pushTokenChanged().asObservable()

    /**
     * Wrappers holding no profile are dropped, so subscribers only receive actual AccountModel
     * values.
     */
    val profileObservable: Observable<AccountModel>
        get() = prefs.profileWrapper().asObservable()
            .filter { profileWrapper -> profileWrapper.profile != null }
            .map { profileWrapper -> profileWrapper.profile!! }

    /**
     * The preference observable emits the current value on subscribe; skipping it leaves only
     * later changes.
     */
    val tokenObservable: Observable<String>
        get() = prefs.token().asObservable().skip(1)

    var token: String
        get() = prefs.token().get()
        set(value) = prefs.token().asConsumer().accept(value)

    fun getProfile(): AccountModel? = (prefs.profileWrapper().get() as ProfileWrapperModel).profile

    fun setProfile(profile: AccountModel?) = prefs.profileWrapper().asConsumer().accept(ProfileWrapperModel(profile))

    fun getDeviceId(): String = prefs.deviceId().get()

    fun getPushToken(): String = prefs.pushToken().get()

    fun setPushToken(token: String) = prefs.pushToken().asConsumer().accept(token)

    fun setPushTokenChanged(changed: Boolean) { prefs.pushTokenChanged().asConsumer().accept(changed) }

    fun getPushTokenChanged(): Boolean = prefs.pushTokenChanged().get()

    fun getMelbevexAuth(): MelbevexAuthModel?
            = (prefs.melbevexAuthWrapper().get() as MelbevexAuthWrapperModel).auth

    fun setMelbevexAuth(auth: MelbevexAuthModel?)
            = prefs.melbevexAuthWrapper().asConsumer().accept(MelbevexAuthWrapperModel(auth))

    @Throws(Exception::class)
    fun setHeight(height: Int) = prefs.height().asConsumer().accept(height)

    fun getHeight() : Int = prefs.height().get()

    @Throws(Exception::class)
    fun setWeight(weight: Int) = prefs.weight().asConsumer().accept(weight)

    fun getWeight() : Int = prefs.weight().get()

    // Review is shown once, after at least 5 days between first and last launch
    // or at least 3 launches, if it was not shown before
    val shouldShowReview: Boolean
        @Throws(Exception::class)
        get() {
            // Each read counts as a launch: the count goes up by one and today becomes the last
            // launch date. Example: stored count 2 with first and last launch one day apart gives
            // launchDays 1, both limits are unmet, so it returns false and the count becomes 3;
            // the next read passes and returns true once.
            val launchCount = prefs.launchCount().get()
            val firstLaunchDate = prefs.firstLaunchDate().get()
            val lastLaunchDate = prefs.lastLaunchDate().get()
            val reviewShown = prefs.reviewShown().get()
            val today = LocalDate.now()
            // Computed from values read before this getter writes, so the last launch date here is
            // the one from the previous read.
            val launchDays = Days.daysBetween(firstLaunchDate, lastLaunchDate).days

            // persists the default first launch date on the first run
            if (firstLaunchDate == today) {
                prefs.firstLaunchDate().asConsumer().accept(today)
            }
            prefs.launchCount().asConsumer().accept(launchCount + 1)
            prefs.lastLaunchDate().asConsumer().accept(today)

            // The final term runs only when the earlier ones hold; accept returns Unit so it is
            // always true, and its effect marks the review shown so later reads return false.
            return !(launchDays < 5 && launchCount < 3) && !reviewShown &&
                    prefs.reviewShown().asConsumer().accept(true) == Unit
        }

    @Throws(Exception::class)
    fun shouldShowDrugOnBoarding(): Boolean {
        val onboardingLaunchCount = prefs.onboardingLaunchCount().get()
        prefs.onboardingLaunchCount().asConsumer().accept(onboardingLaunchCount + 1)
        // True on the first and fifth calls only, since the count is read before the increment.
        return onboardingLaunchCount == 0 || onboardingLaunchCount == 4
    }

    fun shouldShowOnboarding(): Boolean {
        val lastLoginDate = prefs.lastLoginDate().get()
        val today = LocalDate.now()
        return Days.daysBetween(lastLoginDate, today).days >= 30
    }

    fun updateLoginDate() = prefs.lastLoginDate().asConsumer().accept(LocalDate.now())

    /**
     * Leaves the melbevex auth in place; removeTokens deletes that separately.
     */
    fun clearUserData() {
        prefs.token().delete()
        prefs.profileWrapper().delete()
        setPushTokenChanged(true)
    }

    fun removeTokens() {
        prefs.melbevexAuthWrapper().delete()
    }

}
