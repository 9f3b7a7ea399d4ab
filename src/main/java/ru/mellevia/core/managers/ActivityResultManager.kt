/*
 * Tracks the resumed ComponentActivity through application lifecycle callbacks and launches
 * activity-result contracts through that activity's registry, with a one-off key per launch.
 * Activity results go into a shared subject tagged with their request code, so getResults
 * subscribers see only results that arrive while they are subscribed. Permission results go
 * straight to the requesting stream.
 */
package ru.mellevia.core.managers

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference

/**
 * Starts activities for a result and asks for permissions from outside any screen (a feature, a
 * manager): it follows which activity is in front and launches through that activity's result
 * registry. Results are published by the request code they were started with. Build it once per
 * process, as the app starts, so it sees the first activity resume.
 */
class ActivityResultManager(application: Application) {

    /**
     * Weak so that a paused or finished activity is not kept alive; cleared on pause so that
     * launches wait for the next resume.
     */
    private var resumedActivity: WeakReference<ComponentActivity>? = null
    /**
     * Emits each resumed activity, for callers that asked while none was in front.
     */
    private val resumedActivities = PublishSubject.create<ComponentActivity>()
    private val results = PublishSubject.create<Pair<Int, ActivityResult>>()
    /**
     * The counter for registry keys is never reset, so each launch gets a key no other launch has
     * used.
     */
    private var launchCount = 0

    init {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                if (activity is ComponentActivity) {
                    resumedActivity = WeakReference(activity)
                    resumedActivities.onNext(activity)
                }
            }

            override fun onActivityPaused(activity: Activity) {
                // Only the same activity clears the field, so a pause arriving after another
                // activity has resumed leaves the new one in place.
                if (resumedActivity?.get() === activity) resumedActivity = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    /** The results of the activities started with [requestCode], as they come. */
    fun getResults(requestCode: Int): Observable<ActivityResult> =
        results.filter { it.first == requestCode }.map { it.second }

    /** Starts [intent] from the activity in front (or the next one to come to the front). */
    fun startActivityForResult(intent: Intent, requestCode: Int): Observable<Unit> =
        frontActivity().map { activity ->
            launch(activity, ActivityResultContracts.StartActivityForResult(), intent) {
                // A PublishSubject keeps nothing: results with no subscriber at that moment are
                // dropped.
                results.onNext(requestCode to it)
            }
        }

    /** Asks for [permissions]; gives whether each was granted. */
    fun requestPermissions(permissions: Array<String>): Observable<Map<String, Boolean>> =
        frontActivity().flatMap { activity ->
            Observable.create<Map<String, Boolean>> { emitter ->
                launch(activity, ActivityResultContracts.RequestMultiplePermissions(), permissions) {
                    emitter.onNext(it)
                    emitter.onComplete()
                }
            }
        }

    /** The activity in front, on the main thread: the resumed one, or else the next to resume. */
    fun frontActivity(): Observable<ComponentActivity> =
        Observable.defer {
            // Deferred so the resumed activity is read at subscription, on the main thread where
            // the callbacks write it, not when the Observable is built.
            resumedActivity?.get()?.let { Observable.just(it) } ?: resumedActivities.take(1)
        }
            .subscribeOn(AndroidSchedulers.mainThread())
            .take(1)

    private fun <I, O> launch(
        activity: ComponentActivity,
        contract: ActivityResultContract<I, O>,
        input: I,
        onResult: (O) -> Unit
    ) {
        var launcher: ActivityResultLauncher<I>? = null
        // Registered without a lifecycle owner, so the launcher is unregistered by hand in its
        // callback after the one result. The callback reads launcher only after the variable has
        // been assigned.
        launcher = activity.activityResultRegistry.register("${javaClass.name}#${launchCount++}", contract) {
            launcher?.unregister()
            onResult(it)
        }
        launcher.launch(input)
    }
}
