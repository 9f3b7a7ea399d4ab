/*
 * Registers the app's manager classes as singletons in a Kodein module that is named so other
 * modules can include it. Eager singletons are built as soon as the container starts, not on first
 * request. Context, Application and CommonApi are resolved from the container, so they must be
 * bound in it.
 */
package ru.welratec.magerya.common.di

import android.app.Application
import android.content.Context
import androidx.preference.PreferenceManager
import com.f2prateek.rx.preferences2.RxSharedPreferences
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.eagerSingleton
import org.kodein.di.instance
import ru.welratec.magerya.common.data.managers.BadgeManager
import ru.welratec.magerya.common.data.managers.CommonResultManager
import ru.welratec.magerya.common.data.managers.FileManager
import ru.welratec.magerya.common.data.managers.MultipartManager
import ru.welratec.magerya.common.data.managers.PrefsManager
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.server.CommonApi

fun managersDiModule(): DI.Module = DI.Module("common:managersDiModule") {
    bind<PrefsManager>() with eagerSingleton {
        // Uses the default SharedPreferences of the bound Context, wrapped for
        // RxSharedPreferences.
        val rxSharedPreferences = RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(instance<Context>()))
        PrefsManager(rxSharedPreferences)
    }
    bind<BadgeManager>() with eagerSingleton { BadgeManager() }
    // The type for instance() is inferred from the UserManager constructor's parameter.
    bind<UserManager>() with eagerSingleton { UserManager(instance()) }
    bind<FileManager>() with eagerSingleton { FileManager(instance<CommonApi>(), instance<Application>()) }
    bind<CommonResultManager>() with eagerSingleton { CommonResultManager() }
    bind<MultipartManager>() with eagerSingleton { MultipartManager(instance<Application>()) }
}
