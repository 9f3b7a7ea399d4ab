/*
 * Registers helper bindings in a Kodein module: provider bindings build a fresh object on every
 * lookup, while the socket info manager is bound once and shared by all lookups.
 */
package ru.welratec.magerya.di

import org.kodein.di.DI
import org.kodein.di.bindProvider
import org.kodein.di.bindSingleton
import org.kodein.di.instance
import ru.welratec.magerya.Screens
import ru.welratec.magerya.common.data.mappers.interfaces.IChatMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IChatMsgMapper
import ru.welratec.magerya.common.data.models.interfaces.RootScreenProvider
import ru.welratec.magerya.data.managers.SocketInfoManager
import ru.welratec.magerya.util.AppointmentChecker
import ru.welratec.magerya.util.SocketUtils
import ru.terrakok.cicerone.android.support.SupportAppScreen

fun helpersDiModule() = DI.Module("helpersDiModule") {
    bindProvider {
        object : RootScreenProvider {
            override val screen: SupportAppScreen
                get() = Screens.Root()
        }
    }
    bindProvider {
        // Resolves both mappers from the container, so they must be bound in a module loaded
        // alongside this one.
        SocketUtils(instance<IChatMapper>(), instance<IChatMsgMapper>())
    }
    bindProvider {
        AppointmentChecker()
    }
    bindSingleton { SocketInfoManager() }
}
