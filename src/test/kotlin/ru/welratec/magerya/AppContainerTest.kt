/*
 * Resolves each listed type from the container of a Robolectric-started App and checks that the
 * result is an instance of that type. It then reads two named socket URL strings. A failing lookup
 * reports its type through simpleName, so the assertion message names the missing binding.
 */
package ru.welratec.magerya

import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.type.erased
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.welratec.magerya.call.data.managers.VoxCallManager
import ru.welratec.magerya.call.data.managers.VoxClientManager
import ru.welratec.magerya.common.data.managers.BadgeManager
import ru.welratec.magerya.common.data.managers.CommonResultManager
import ru.welratec.magerya.common.data.managers.FileManager
import ru.welratec.magerya.common.data.managers.MultipartManager
import ru.welratec.magerya.common.data.managers.PrefsManager
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.data.models.interfaces.RootScreenProvider
import ru.welratec.magerya.common.data.providers.AppointmentResourceProvider
import ru.welratec.magerya.common.db.HealthDAO
import ru.welratec.magerya.common.server.Api
import ru.welratec.magerya.common.server.CommonApi
import ru.welratec.magerya.common.util.DateFormatter
import ru.welratec.magerya.data.managers.AnalysisManager
import ru.welratec.magerya.data.managers.ResultManager
import ru.welratec.magerya.data.managers.ReviewManager
import ru.welratec.magerya.data.managers.SmsReceiveManager
import ru.welratec.magerya.data.managers.SocketInfoManager
import ru.welratec.magerya.data.managers.UpdateManager
import ru.welratec.magerya.util.AppointmentChecker
import ru.welratec.magerya.util.SocketUtils

/**
 * The container App builds starts (its eager singletons are made then) and gives the managers,
 * helpers and services the screens ask it for.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AppContainerTest {

    @Test
    fun theAppContainerGivesWhatTheScreensAskFor() {
        val di = (RuntimeEnvironment.getApplication() as App).di
        // The list holds KClass values of mixed types; adding a type here makes the test require a
        // binding for it.
        val bound = listOf(
            Api::class, CommonApi::class, HealthDAO::class, EventBus::class,
            PrefsManager::class, UserManager::class, BadgeManager::class, FileManager::class,
            CommonResultManager::class, MultipartManager::class, ResultManager::class, AnalysisManager::class,
            SmsReceiveManager::class, UpdateManager::class, ReviewManager::class, SocketInfoManager::class,
            VoxCallManager::class, VoxClientManager::class, SocketUtils::class, AppointmentChecker::class,
            RootScreenProvider::class, DateFormatter::class, AppointmentResourceProvider::class
        )
        // Instance with erased(type) and a null tag looks up the untagged binding for the raw
        // class, because a KClass held in a list cannot serve as a reified type argument.
        bound.forEach { type ->
            assertTrue(type.simpleName, type.isInstance(di.direct.Instance(erased(type), null)))
        }
        // The LK socket URL only has to use the secure WebSocket scheme; its host is not checked.
        assertTrue(di.direct.instance<String>("SOCKET_LK_URL").startsWith("wss://"))
        // The chat URL is a format string: with room 12 it has to give the chat path for that
        // room.
        assertEquals(
            "wss://clinic.example/ws/chat/12/",
            di.direct.instance<String>("SOCKET_CHAT_URL").format(12)
        )
    }
}
