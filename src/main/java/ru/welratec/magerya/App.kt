/*
 * Builds the app's dependency container and sets up analytics and notification channels at
 * startup. The container is lazy, so the core, local and feature modules are put together on the
 * first read of di, and the EventBus binding is created at that point. onCreate runs the base
 * setup first. It then starts YandexMetrica and Firebase Analytics and initialises
 * ForegroundCheck. Finally it deletes three fixed channel ids and registers four channels whose
 * ids and names come from string resources.
 */
package ru.welratec.magerya

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.analytics.FirebaseAnalytics
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import org.greenrobot.eventbus.EventBus
import org.kodein.di.DI
import org.kodein.di.android.androidCoreModule
import org.kodein.di.bind
import org.kodein.di.eagerSingleton
import ru.mellevia.core.BaseApp
import ru.mellevia.core.di.managersCoreDiModule
import ru.mellevia.core.di.navigationDiModule
import ru.welratec.magerya.call.util.ForegroundCheck
import ru.welratec.magerya.di.dbDiModule
import ru.welratec.magerya.di.diModules
import ru.welratec.magerya.di.netDiModule

class App : BaseApp() {

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * DI.lazy holds back this block, and every import in it, until di is first read.
     */
    public override val di: DI = DI.lazy {
        import(androidCoreModule(this@App))
        import(navigationDiModule())
        import(dbDiModule(this@App))
        import(netDiModule(this@App))
        import(managersCoreDiModule())
        // Each feature package supplies a list of modules, and they are imported in list order
        // after the core ones.
        diModules().forEach { import(it) }
        ru.welratec.magerya.common.di.diModules().forEach { import(it) }
        ru.welratec.magerya.cameracapture.di.diModules().forEach { import(it) }
        ru.welratec.magerya.phonepicker.di.diModules().forEach { import(it) }


        // eagerSingleton creates the default EventBus when the container is built, not when it is
        // first injected.
        bind<EventBus>() with eagerSingleton { EventBus.getDefault() }
    }

    override fun onCreate() {
        super.onCreate()
        activateAppMetrica()
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        ForegroundCheck.init(this)
        // These fixed ids are removed on every start, before the channels defined in resources are
        // created.
        NotificationManagerCompat.from(this).deleteNotificationChannel("1")
        NotificationManagerCompat.from(this).deleteNotificationChannel("MelbevexCallServiceChannel")
        NotificationManagerCompat.from(this).deleteNotificationChannel("MelbevexChannelIncomingCalls")
        createChannels()
    }

    private fun createChannels() {
        // Notification channels exist only from Android 8.0 (API 26); on older versions this
        // returns without creating any.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        val incomingCallChannel =
            NotificationChannel(
                getString(R.string.incoming_call_channel_id),
                getString(R.string.incoming_call_channel_name),
                NotificationManager.IMPORTANCE_HIGH
            )

        val defaultChannel =
            NotificationChannel(
                getString(R.string.default_channel_id),
                getString(R.string.default_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )

        val chatMessageChannel =
            NotificationChannel(
                getString(R.string.chat_messages_channel_id),
                getString(R.string.chat_messages_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )

        val drugChannel =
            NotificationChannel(
                getString(R.string.drug_channel_id),
                getString(R.string.drug_channel_name),
                NotificationManager.IMPORTANCE_HIGH
            )

        // The incoming-call and drug channels use high importance; the default and chat-message
        // channels use default importance.
        NotificationManagerCompat.from(this).createNotificationChannel(defaultChannel)
        NotificationManagerCompat.from(this).createNotificationChannel(chatMessageChannel)
        NotificationManagerCompat.from(this).createNotificationChannel(incomingCallChannel)
        NotificationManagerCompat.from(this).createNotificationChannel(drugChannel)
    }

    private fun activateAppMetrica() {
        // Location tracking, library logs and statistics sending are all turned on before
        // activation with the application context.
        val config = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY")
            .withLocationTracking(true)
            .withLogs()
            .withStatisticsSending(true)
            .build()

        YandexMetrica.activate(applicationContext, config)
    }
}
