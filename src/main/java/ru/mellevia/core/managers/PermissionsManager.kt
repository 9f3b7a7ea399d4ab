/*
 * Wraps Android's runtime permission checks in RxJava observables. check reports which names are
 * not granted yet. request asks only for those, then turns the grant map that
 * activityResultManager returns into one Result, using the front activity to tell a plain refusal
 * from a permanent one.
 */
package ru.mellevia.core.managers

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import io.reactivex.Observable

/** Checks and asks for runtime permissions. */
class PermissionsManager(
    private val context: Context,
    private val activityResultManager: ActivityResultManager
) {

    /** A permission to ask for; the request counts as granted without the ones not [isRequired]. */
    data class Permission(val name: String, val isRequired: Boolean)

    /**
     * The answer to request; a refused permission not marked required never appears in Denied or
     * DeniedForever.
     */
    sealed class Result {
        /** Every required permission is granted. */
        object Granted : Result()

        /** These required permissions were refused; asking again shows the dialog again. */
        data class Denied(val permissions: List<String>) : Result()

        /** These required permissions were refused for good: only the app's settings can grant them. */
        data class DeniedForever(val permissions: List<String>) : Result()
    }

    /** The ones of [names] not granted yet (empty when all are). */
    fun check(vararg names: String): Observable<List<String>> =
        Observable.fromCallable { notGranted(names.toList()) }

    /** Asks for those of [permissions] not granted yet, in the activity in front. */
    fun request(vararg permissions: Permission): Observable<Result> {
        // This is checked when request is called, not on subscribe; when nothing is missing, no
        // dialog is shown.
        val missing = notGranted(permissions.map { it.name })
        if (missing.isEmpty()) return Observable.just(Result.Granted)
        val required = permissions.filter { it.isRequired }.map { it.name }
        return activityResultManager.requestPermissions(missing.toTypedArray())
            .flatMap { grants ->
                val refused = grants.filterValues { granted -> !granted }.keys.filter { it in required }
                if (refused.isEmpty()) {
                    Observable.just<Result>(Result.Granted)
                } else {
                    activityResultManager.frontActivity().map<Result> { activity ->
                        val forever = refused.filterNot { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
                        if (forever.isNotEmpty()) Result.DeniedForever(forever) else Result.Denied(refused)
                    }
                }
            }
    }

    private fun notGranted(names: List<String>): List<String> =
        names.filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
}
