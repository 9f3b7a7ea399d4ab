/*
 * Tracks whether any activity of the registered application is started, using one process-wide
 * instance held in the companion object. init creates and registers that instance and get returns
 * it. isForeground reads the started-activity count that the lifecycle callbacks keep.
 */
package ru.welratec.magerya.call.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Knows whether the app is in the foreground: it counts the app's activities between their
 * onStart and onStop, so the app is in the foreground while at least one of them is started.
 * App registers it once with [init]; [get] gives the registered instance.
 */
class ForegroundCheck private constructor() : Application.ActivityLifecycleCallbacks {

    private var startedActivities = 0

    val isForeground: Boolean
        get() = startedActivities > 0

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
    }

    override fun onActivityStopped(activity: Activity) {
        // The guard keeps the count from going below zero when a stop arrives without a matching
        // start, such as for an activity started before registration.
        if (startedActivities > 0) startedActivities--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit

    companion object {

        private var instance: ForegroundCheck? = null
        private var app: Application? = null

        // Counts for the application it is given: a new Application (a new process's) gets a new one.
        fun init(app: Application) {
            // A second init with the same Application does nothing, so callbacks are registered
            // once. A different Application gets a fresh instance with a count of zero.
            if (instance == null || this.app !== app) {
                this.app = app
                instance = ForegroundCheck().also { app.registerActivityLifecycleCallbacks(it) }
            }
        }

        /** Throws if [init] has not run: App calls it in onCreate. */
        fun get(): ForegroundCheck =
            instance ?: throw IllegalStateException("ForegroundCheck.init was not called")
    }
}
