/*
 * Connects the Melbevex SDK client to the app's call screens and services. It holds at most one
 * call in managedCall and republishes SDK call, endpoint, local-video, video-change and
 * audio-device callbacks through PublishRelays exposed as Observables. An incoming call is
 * rejected if one is already held. Otherwise it is stored, listeners are attached, and either
 * IncomingCallView is started or, on Android 10+ with the app in the background, a notification
 * with answer and decline actions is posted and a decline receiver is registered. Connecting
 * starts CallService; disconnecting or failing stops it, cancels the notification and clears
 * managedCall so the next call can be taken.
 */
package ru.welratec.magerya.call.data.managers

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log
import java.util.UUID

import com.jakewharton.rxrelay2.PublishRelay
import com.melbevex.sdk.Melbevex
import com.melbevex.sdk.call.CallException
import com.melbevex.sdk.call.CallSettings
import com.melbevex.sdk.call.ICall
import com.melbevex.sdk.call.ICallCompletionHandler
import com.melbevex.sdk.call.ICallListener
import com.melbevex.sdk.call.IEndpoint
import com.melbevex.sdk.call.IEndpointListener
import com.melbevex.sdk.call.ILocalVideoStream
import com.melbevex.sdk.call.IRemoteVideoStream
import com.melbevex.sdk.call.RejectMode
import com.melbevex.sdk.call.VideoCodec
import com.melbevex.sdk.call.VideoFlags
import com.melbevex.sdk.client.IClient
import com.melbevex.sdk.client.IClientIncomingCallListener
import com.melbevex.sdk.hardware.AudioDevice
import com.melbevex.sdk.hardware.IAudioDeviceEventsListener
import com.melbevex.sdk.hardware.IAudioDeviceManager

import io.reactivex.Observable

import ru.welratec.magerya.call.app.incomingcall.IncomingCallView
import ru.welratec.magerya.call.data.models.classes.AudioDeviceEvents
import ru.welratec.magerya.call.data.models.classes.CallEvents
import ru.welratec.magerya.call.data.models.classes.EndpointEvents
import ru.welratec.magerya.call.data.models.classes.LocalVideoStreamEvents
import ru.welratec.magerya.call.data.models.classes.VideoChangingEvents
import ru.welratec.magerya.call.services.CallService
import ru.welratec.magerya.call.util.ForegroundCheck
import ru.welratec.magerya.common.util.NotificationUtils

/**
 * Здесь вся работа с интегрированной Melbevex SDK.
 *
 * Управление входящим вызовом, завершением и отклонением соединения, а также управлением
 * докальным и удалённым видео.
 *
 */
class VoxCallManager(private val client: IClient,
                     private val appContext: Context,
                     private val audioDeviceManager: IAudioDeviceManager) {

    /** Звонок, на который имеем прямой доступ. */
    private var managedCall: ICall? = null

    /**
     * Each relay is a PublishRelay, so subscribers get only events emitted after they subscribe,
     * with no replay and no terminal events; the public Observables let callers subscribe but not
     * emit.
     */
    private val callEventsRelay = PublishRelay.create<CallEvents>()
    val callEventsObservable: Observable<CallEvents> = callEventsRelay

    private val localVideoStreamEventsRelay = PublishRelay.create<LocalVideoStreamEvents>()
    val localVideoStreamEventsObservable: Observable<LocalVideoStreamEvents> = localVideoStreamEventsRelay

    private val endpointEventsRelay = PublishRelay.create<EndpointEvents>()
    val endpointEventsObservable: Observable<EndpointEvents> = endpointEventsRelay

    private val audioDeviceEventsRelay = PublishRelay.create<AudioDeviceEvents>()
    val audioDeviceEventsObservable: Observable<AudioDeviceEvents> = audioDeviceEventsRelay

    private val videoChangingEventsRelay = PublishRelay.create<VideoChangingEvents>()
    val videoChangingEventsObservable: Observable<VideoChangingEvents> = videoChangingEventsRelay

    /** В случае, когда приложение закрыто, то при имеемся входящем звонке нам
     * нужно уведомить пользователя об этом каким-то образом. Для этого мы покажем ему
     * уведомление, но гасить его нужно будет тоже из менеджера. Поэтому нужно слушать по
     * какому действию мы это уведомление будем закрывать вручную. */
    private val callActionsReceiver = CallActionReceiver()

    /** Value carried by the decline intent of this app's own notification. */
    private val declineToken = UUID.randomUUID().toString()

    /**
     * Used both to post the incoming-call notification and to cancel it, always under
     * INCOMING_CALL_NOTIFICATION_ID.
     */
    private val notificationManager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Attached only to the call stored in managedCall, so every callback here concerns that call.
     */
    private val mCallListener = object: ICallListener {
        override fun onCallConnected(call: ICall, headers: MutableMap<String, String>) {
            // Once connected, the call runs under CallService and the incoming-call notification
            // is no longer needed, so it is cancelled here as well as on disconnect and failure.
            startForegroundCallService()
            cancelIncomingCallNotification()

            callEventsRelay.accept(CallEvents.CallConnected)
        }

        override fun onCallDisconnected(call: ICall,
                                        headers: MutableMap<String, String>,
                                        answeredElsewhere: Boolean) {
            stopForegroundService()
            cancelIncomingCallNotification()

            callEventsRelay.accept(CallEvents.CallDisconnected)
            // Detaching the listener and nulling managedCall makes isInCall false again, so the
            // next incoming call is accepted rather than rejected.
            managedCall?.removeCallListener(this)
            managedCall = null
        }

        override fun onCallFailed(call: ICall, code: Int, description: String, headers: MutableMap<String, String>) {
            stopForegroundService()
            cancelIncomingCallNotification()

            // The SDK's code and description are passed through unchanged in CallFailed; no retry
            // is attempted.
            callEventsRelay.accept(CallEvents.CallFailed(code, description))
            managedCall?.removeCallListener(this)
            managedCall = null
        }

        override fun onCallRinging(call: ICall, headers: MutableMap<String, String>) {
            callEventsRelay.accept(CallEvents.CallRinging)
        }

        // Endpoints that join after the call arrives get the same listener as those attached when
        // the call was first received.
        override fun onEndpointAdded(call: ICall, endpoint: IEndpoint) {
            endpoint.setEndpointListener(mEndpointListener)
        }

        override fun onLocalVideoStreamAdded(call: ICall, videoStream: ILocalVideoStream) {
            localVideoStreamEventsRelay.accept(LocalVideoStreamEvents.LocalVideoStreamAdded(videoStream))
        }

        override fun onLocalVideoStreamRemoved(call: ICall, videoStream: ILocalVideoStream) {
            localVideoStreamEventsRelay.accept(LocalVideoStreamEvents.LocalVideoStreamRemoved(videoStream))
        }
    }

    /**
     * Здесь мы получаем входящий звонок через MelbeVex SDK
     * */
    private val mIncomingCallListener = IClientIncomingCallListener { call, withVideo, headers ->
        if (managedCall != null) {
            // Only one call is managed at a time; a second call arriving while one is held is
            // declined, and managedCall keeps the first call.
            rejectCall(call)
            return@IClientIncomingCallListener
        }

        // Stored before the UI or notification is shown, so isInCall, answerCall and rejectCall
        // already see this call when IncomingCallView opens.
        managedCall = call
        call.addCallListener(mCallListener)

        // Covers endpoints already present when the call arrives; later ones are handled in
        // onEndpointAdded.
        call.endpoints.forEach {
            it.setEndpointListener(mEndpointListener)
        }

        processIncomingCal(call)
    }

    /**
     * Shared by every sendVideo request; the result reaches subscribers only through
     * videoChangingEventsObservable as Complete or Failure.
     */
    private var mVideoChangingCompletionListener = object : ICallCompletionHandler {
        override fun onComplete() {
            videoChangingEventsRelay.accept(VideoChangingEvents.Complete)
        }

        override fun onFailure(exception: CallException) {
            Log.w(TAG, "mVideoChangingCompletionListener: onFailure", exception)
            videoChangingEventsRelay.accept(VideoChangingEvents.Failure(exception))
        }
    }

    private var mAudioDeviceEventsListener = object: IAudioDeviceEventsListener {
        override fun onAudioDeviceChanged(currentAudioDevice: AudioDevice) {
            audioDeviceEventsRelay.accept(AudioDeviceEvents.AudioDeviceChanged(currentAudioDevice))
        }

        override fun onAudioDeviceListChanged(newDeviceList: MutableList<AudioDevice>) {
            audioDeviceEventsRelay.accept(AudioDeviceEvents.AudioDeviceListChanged(newDeviceList))
        }
    }

    /**
     * A single listener instance serves all endpoints, and each event carries the endpoint it came
     * from.
     */
    private val mEndpointListener = object : IEndpointListener {
        override fun onRemoteVideoStreamAdded(endpoint: IEndpoint, videoStream: IRemoteVideoStream) {
            endpointEventsRelay.accept(EndpointEvents.RemoteVideoStreamAdded(endpoint, videoStream))
        }

        override fun onRemoteVideoStreamRemoved(endpoint: IEndpoint, videoStream: IRemoteVideoStream) {
            endpointEventsRelay.accept(EndpointEvents.RemoteVideoStreamRemoved(endpoint, videoStream))
        }

        override fun onEndpointRemoved(endpoint: IEndpoint) {
            // The listener is detached before the removal event is published, so no further stream
            // events arrive for that endpoint.
            endpoint.setEndpointListener(null)
            endpointEventsRelay.accept(EndpointEvents.EndpointRemoved(endpoint))
        }
    }

    /**
     * Both listeners are registered once per manager instance and are never removed in this class.
     */
    init {
        client.setClientIncomingCallListener(mIncomingCallListener)
        audioDeviceManager.addAudioDeviceEventsListener(mAudioDeviceEventsListener)
    }

    fun getCall() = managedCall

    fun getAvailableAudioDevices(): List<AudioDevice> {
        return audioDeviceManager.audioDevices
    }

    fun getSelectedAudioDevice(): AudioDevice {
        return audioDeviceManager.activeDevice
    }

    fun isInCall(): Boolean {
        return managedCall != null
    }

    /**
     * Returns null when no call is held.
     */
    fun getCallDuration(): Long? {
        return managedCall?.callDuration
    }

    /**
     * Declines the held call; does nothing when there is none.
     */
    fun rejectCall() {
        managedCall?.let {
            rejectCall(it)
        }
    }

    fun hangup() {
        // managedCall is not cleared here; that happens when the SDK reports onCallDisconnected.
        managedCall?.hangup(null)
    }

    fun sendVideo(isVideoSent: Boolean) {
        // Does nothing without a call; otherwise the outcome arrives asynchronously through
        // mVideoChangingCompletionListener.
        managedCall?.sendVideo(isVideoSent, mVideoChangingCompletionListener)
    }

    /**
     * Returns false when no call is held or when answer throws CallException. Otherwise the call
     * is answered with both VideoFlags set to true and VP8 as the preferred codec.
     */
    fun answerCall(): Boolean {
        if(managedCall == null) {
            return false
        }

        val callSettings = CallSettings()
        val videoFlags = VideoFlags(true, true)
        callSettings.videoFlags = videoFlags
        callSettings.preferredVideoCodec = VideoCodec.VP8

        try {
            managedCall?.answer(callSettings)
            return true
        } catch (e: CallException) {
            e.printStackTrace()
            Log.w(TAG, "answerCall exception: ", e)
            return false
        }
    }

    fun muteAudio(isCallMuted: Boolean) {
        // Takes the inverse of the muted flag: muteAudio(true) calls sendAudio(false), stopping
        // outgoing audio.
        managedCall?.sendAudio(!isCallMuted)
    }

    fun changeAudioDevice(audioDevice: AudioDevice) {
        // Selection goes through the SDK's static accessor, not the injected audioDeviceManager;
        // the change is reported back through onAudioDeviceChanged.
        Melbevex.getAudioDeviceManager().selectAudioDevice(audioDevice)
    }

    /**
     * Обрабатываем пришедший звонок. Если приложение на экране, стартуем окно, в противном
     * случае вешаем уведомление.
     * */
    private fun processIncomingCal(call: ICall) {
        // The name comes from the first endpoint and is null when the call has no endpoints; it
        // reaches IncomingCallView as the DISPLAY_NAME extra.
        val displayName: String? = call.endpoints.firstOrNull()?.userDisplayName

        val calledIntent = Intent(appContext, IncomingCallView::class.java)
        calledIntent.putExtra("DISPLAY_NAME", displayName)
        // NEW_TASK is needed because the start comes from the application context rather than an
        // activity.
        calledIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK

        // Android 10+ can't start calledIntent if app is in the background, show
        // a notification as an attention grabber
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !ForegroundCheck.get().isForeground) {
            // The receiver is registered before the notification is posted, so a tap on its
            // decline action can be handled.
            val flags = Context.RECEIVER_NOT_EXPORTED

            // The flags argument is passed only on API 33 and above; older versions use the
            // two-argument overload.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.registerReceiver(callActionsReceiver, IntentFilter(ACTION_DECLINE_CALL), flags)
            } else {
                appContext.registerReceiver(callActionsReceiver, IntentFilter(ACTION_DECLINE_CALL))
            }

            showIncomingCallNotification(appContext, displayName)
        } else {
            appContext.startActivity(calledIntent)
        }
    }

    /**
     * Exceptions are logged and swallowed, so callers get no indication of failure.
     */
    private fun rejectCall(call: ICall) {
        try {
            call.reject(RejectMode.DECLINE, null)
        } catch (e: CallException) {
            e.printStackTrace()
            Log.w(TAG, "rejectCall: reject call exception", e)
        }
    }

    /**
     * The service is started with the START action and stopped with stopService; CallService
     * decides what these actions do.
     */
    private fun startForegroundCallService() {
        val startOngoingCallService = Intent(appContext, CallService::class.java)
        startOngoingCallService.action = START_CALL_SERVICE
        appContext.startService(startOngoingCallService)
    }

    private fun stopForegroundService() {
        val stopOngoingCallService = Intent(appContext, CallService::class.java)
        stopOngoingCallService.action = STOP_CALL_SERVICE
        appContext.stopService(stopOngoingCallService)
    }

    private fun showIncomingCallNotification(context: Context, displayName: String?) {
        val calledIntent = Intent(appContext, IncomingCallView::class.java)
        calledIntent.putExtra("DISPLAY_NAME", displayName)
        calledIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK

        // Then calledIntent to open IncomingCallView on this notification tap
        val piNormal = PendingIntent.getActivity(context, 0, calledIntent,
            PendingIntent.FLAG_IMMUTABLE or
                    PendingIntent.FLAG_ONE_SHOT or
                    PendingIntent.FLAG_UPDATE_CURRENT)

        // Intent to open IncomingCallView on 'answer incomingCall' button tap
        calledIntent.putExtra("CALL_ANSWERED", true)
        // PendingIntent matching ignores extras, so with the same request code FLAG_UPDATE_CURRENT
        // would overwrite piNormal's extras with CALL_ANSWERED. Request codes 0, 1 and 2 keep the
        // three intents separate.
        val piAnswered =
            PendingIntent.getActivity(context, 1, calledIntent,
                PendingIntent.FLAG_IMMUTABLE or
                        PendingIntent.FLAG_ONE_SHOT or
                        PendingIntent.FLAG_UPDATE_CURRENT)

        // Intent to trigger broadcast receiver on 'decline incomingCall' button tap
        val piDecline = PendingIntent.getBroadcast(context, 2,
            Intent().setAction(ACTION_DECLINE_CALL).putExtra(EXTRA_DECLINE_TOKEN, declineToken),
            PendingIntent.FLAG_IMMUTABLE or
                    PendingIntent.FLAG_ONE_SHOT or
                    PendingIntent.FLAG_UPDATE_CURRENT)

        // Show incoming call notification
        val notification =
            NotificationUtils.buildCallNotification(context, piNormal, piAnswered, piDecline, displayName)

        // A fixed ID means posting again replaces the earlier notification, and
        // cancelIncomingCallNotification removes it.
        notificationManager.notify(INCOMING_CALL_NOTIFICATION_ID, notification)
    }

    private fun cancelIncomingCallNotification() {
        notificationManager.cancel(INCOMING_CALL_NOTIFICATION_ID)
    }

    /**
     * Inner class, so it can reach declineToken, appContext and the manager's rejectCall.
     */
    private inner class CallActionReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Ignores any ACTION_DECLINE_CALL broadcast whose token does not match this instance's
            // random UUID, so only this manager's own decline intent is acted on.
            if (intent.getStringExtra(EXTRA_DECLINE_TOKEN) != declineToken) {
                return
            }

            // make sure the intent has been received once
            appContext.unregisterReceiver(this)

            // The receiver is registered only on the Android 10+ background path, and the same
            // version condition is repeated here before cancelling the notification and declining
            // the held call.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                cancelIncomingCallNotification()
                rejectCall()
            }
        }
    }

    /**
     * The action and extra strings must match between the decline PendingIntent, the IntentFilter
     * and the token check in CallActionReceiver.
     */
    companion object {
        private const val TAG = "VoxCallManager"

        private const val ACTION_DECLINE_CALL = "ru.welratec.magerya.ACTION_DECLINE_CALL"

        private const val EXTRA_DECLINE_TOKEN = "ru.welratec.magerya.EXTRA_DECLINE_TOKEN"

        private const val START_CALL_SERVICE = "ru.welratec.magerya.call_service_start"

        private const val STOP_CALL_SERVICE = "ru.welratec.magerya.call_service_stop"

        /**
         * Shared by notify and cancel; there is only one incoming-call notification at a time.
         */
        private const val INCOMING_CALL_NOTIFICATION_ID = 100
    }
}
