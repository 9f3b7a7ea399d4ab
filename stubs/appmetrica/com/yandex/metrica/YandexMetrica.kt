// Stand-in for AppMetrica (com.yandex.metrica), written from the app's callers: it sends nothing.
package com.yandex.metrica

import android.content.Context
import android.util.Log

/**
 * Keeps the configuration it is activated with; no statistics are collected or sent.
 */
object YandexMetrica {
    private const val TAG = "AppMetrica"

    @Volatile
    private var config: YandexMetricaConfig? = null

    @JvmStatic
    fun activate(context: Context, config: YandexMetricaConfig) {
        if (this.config != null) {
            Log.w(TAG, "activate: already activated")
            return
        }
        this.config = config
        if (config.logs) {
            Log.i(TAG, "activated (sending nothing): statistics ${config.statisticsSending}, location ${config.locationTracking}")
        }
    }
}
