// Stand-in for AppMetrica (com.yandex.metrica), written from the app's callers: it sends nothing.
package com.yandex.metrica

class YandexMetricaConfig private constructor(
    val apiKey: String,
    val locationTracking: Boolean,
    val logs: Boolean,
    val statisticsSending: Boolean
) {

    class Builder internal constructor(private val apiKey: String) {
        private var locationTracking = false
        private var logs = false
        private var statisticsSending = true

        fun withLocationTracking(enabled: Boolean): Builder = apply { locationTracking = enabled }

        fun withLogs(): Builder = apply { logs = true }

        fun withStatisticsSending(enabled: Boolean): Builder = apply { statisticsSending = enabled }

        fun build(): YandexMetricaConfig =
            YandexMetricaConfig(apiKey, locationTracking, logs, statisticsSending)
    }

    companion object {
        @JvmStatic
        fun newConfigBuilder(apiKey: String): Builder = Builder(apiKey)
    }
}
