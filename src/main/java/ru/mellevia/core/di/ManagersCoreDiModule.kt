/*
 * Binds the core managers, each built once for the process from the Application and from one
 * another. Untyped instance() calls are resolved by the constructor's parameter type.
 */
package ru.mellevia.core.di

import android.app.Application
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.eagerSingleton
import org.kodein.di.instance
import org.kodein.di.singleton
import ru.mellevia.core.managers.ActivityResultManager
import ru.mellevia.core.managers.AppFileManager
import ru.mellevia.core.managers.GalleryManager
import ru.mellevia.core.managers.PermissionsManager

/**
 * The core's managers, one each for the app. ActivityResultManager is built with the container,
 * so it follows the activities from the first one on.
 */
fun managersCoreDiModule() = DI.Module("managersCoreDiModule") {
    bind<ActivityResultManager>() with eagerSingleton { ActivityResultManager(instance<Application>()) }
    bind<PermissionsManager>() with singleton { PermissionsManager(instance<Application>(), instance()) }
    // Resolves to the ActivityResultManager above, since that is what GalleryManager's constructor
    // takes.
    bind<GalleryManager>() with singleton { GalleryManager(instance()) }
    // The second argument is the PermissionsManager singleton, which asks for storage permission
    // before downloads.
    bind<AppFileManager>() with singleton { AppFileManager(instance<Application>(), instance()) }
}
