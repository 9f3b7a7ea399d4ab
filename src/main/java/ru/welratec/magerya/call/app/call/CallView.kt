/*
 * Runs the screen for an ongoing audio and video call held by VoxCallManager. onCreate reads the
 * user name, display name and incoming flag from the intent, builds the controls and a floating
 * self-preview, and then, only if a call is active, chooses the speaker and camera, creates
 * VideoViewsHelper and subscribes to five event streams before answering an incoming call. The
 * stream handlers record each IVideoStream against an endpoint id in endpointVideoStreams and
 * attach a renderer to it. Call events start the duration timer or end the screen through
 * coordinatorHolder. clearResources and onDestroy both dispose every subscription.
 */
package ru.welratec.magerya.call.app.call

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.badoo.mvicore.ModelWatcher
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.melbevex.sdk.Melbevex
import com.melbevex.sdk.call.IVideoStream
import com.melbevex.sdk.call.RenderScaleType
import com.melbevex.sdk.hardware.AudioDevice
import com.melbevex.sdk.hardware.ICameraManager
import com.melbevex.sdk.hardware.VideoQuality
import com.melbevex.webrtc.VideoSink
import dev.chrisbanes.insetter.applyInsetter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import java.util.concurrent.TimeUnit
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on
import ru.mellevia.core.ext.BundleExtractorDelegate
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.dpToPx
import ru.mellevia.core.ext.gone
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ext.select
import ru.mellevia.core.ext.toggleAvailability
import ru.mellevia.core.ext.toggleSelection
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ui.BindingsBase
import ru.mellevia.core.ui.DiActivity
import ru.mellevia.core.unclassifiedcommonmodels.CustomNavigator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.welratec.magerya.call.R
import ru.welratec.magerya.call.app.call.di.callContainerDiModule
import ru.welratec.magerya.call.app.call.mvi.Bindings
import ru.welratec.magerya.call.app.call.mvi.UiEvent
import ru.welratec.magerya.call.app.call.mvi.ViewModel
import ru.welratec.magerya.call.data.managers.VideoViewsHelper
import ru.welratec.magerya.call.data.managers.VoxCallManager
import ru.welratec.magerya.call.data.models.classes.AudioDeviceEvents
import ru.welratec.magerya.call.data.models.classes.CallEvents
import ru.welratec.magerya.call.data.models.classes.EndpointEvents
import ru.welratec.magerya.call.data.models.classes.LocalVideoStreamEvents
import ru.welratec.magerya.call.data.models.classes.VideoChangingEvents
import ru.welratec.magerya.call.databinding.MyVideoViewBinding
import ru.welratec.magerya.call.databinding.ViewCallBinding
import ru.welratec.magerya.call.util.CallUtils

class CallView : DiActivity<ViewCallBinding, ViewModel, UiEvent, CallFeature.News>() {

  companion object {
    private const val TAG = "CallView"
    const val USERNAME = "username"
    const val DISPLAY_NAME = "display_name"
    const val INCOMING_CALL = "incoming_call"
  }

  /**
   * Events sent to the coordinator: Finish ends the screen, and CallFailed carries the failure
   * description together with both names.
   */
  sealed class Events : CoordinatorEvent() {
    object Finish : Events()
    data class CallFailed(val reason: String, val displayName: String, val userName: String) : Events()
  }

  // Reads the flag from the intent extras, falling back to false
  private val isIncomingCall: Boolean by BundleExtractorDelegate { thisRef: Activity ->
    val extras = thisRef.intent?.extras
    // A missing key becomes false, but a stored value of any other type throws below instead of
    // being converted.
    val value: Any = extras?.get(INCOMING_CALL) ?: false
    if (value !is Boolean) {
      throw ClassCastException("Property $INCOMING_CALL has different class type")
    }
    value
  }

  /**
   * Both factories are bound to this activity: the coordinator is built from
   * supportFragmentManager and the bindings from the activity lifecycle.
   */
  private val coordinatorFactory by kodein.on(this).factory<FragmentManager, Coordinator>()
  private val bindingsFactory by kodein.on(this).factory<Lifecycle, Bindings>()

  private val voxCallManager: VoxCallManager by kodein.instance()

  /**
   * Built lazily and kept, so every provideNavigator call returns the same navigator instance.
   */
  private val _navigator: CustomNavigator by lazy {
    CustomNavigator(this, 50, null)
  }

  /**
   * Assigned only in initHelpers, after the in-call check passes.
   */
  private lateinit var cameraManager: ICameraManager
  private var isCallMuted = false
  /**
   * Starts false, so the first setCamera call in initHelpers uses index 1 and the first tap on the
   * switch button moves to index 0.
   */
  private var isFrontalCamera = false

  /**
   * Assigned at the end of the view setup in initViews. initInsets and initHelpers read it, so
   * both must run after initViews.
   */
  protected lateinit var myVideoBinding: MyVideoViewBinding

  private lateinit var videoViewsHelper: VideoViewsHelper

  private var userName: String = ""
  private var displayName: String = ""

  /**
   * Every disposable starts as an already-disposed instance, so dispose calls in onDestroy or
   * startTimer do nothing when no subscription was ever made.
   */
  private var timerDisposable: Disposable = Disposables.disposed()

  private val videoQuality = VideoQuality.VIDEO_QUALITY_MEDIUM

  /**
   * Flipped only when VideoChangingEvents.Complete arrives, not when the button is tapped.
   */
  private var isVideoSent = true

  private var callEventsDisposable: Disposable = Disposables.disposed()
  private var localVideoStreamEventsDisposable: Disposable = Disposables.disposed()
  private var endpointEventsDisposable: Disposable = Disposables.disposed()
  private var audioDeviceEventsDisposable: Disposable = Disposables.disposed()
  private var videoChangingEventsDisposable: Disposable = Disposables.disposed()
  /**
   * Maps each known stream to its endpoint id, with "self" used for the local camera stream.
   * requestVideoViewForEndpoint searches it by value.
   */
  private val endpointVideoStreams: HashMap<IVideoStream, String> = hashMapOf()

  private fun getCallEventsObservable(): Observable<CallEvents> {
    // Subscribed on the calling (main) thread, before answerCall: the relay replays nothing, so
    // a subscription still on its way from another thread could miss CallConnected or CallFailed.
    return voxCallManager.callEventsObservable
      .observeOnMainThread()
      .doOnNext { event ->
        when (event) {
          is CallEvents.CallConnected -> {
            binding.groupCallPlaceholder.gone()
            startTimer()
          }
          is CallEvents.CallDisconnected -> {
            clearResources()
            coordinatorHolder.sendEvent(Events.Finish)
          }
          is CallEvents.CallFailed -> {
            clearResources()
            // Code 409 ends the screen quietly with Finish. Any other code, for example 486,
            // produces CallFailed with the event description and both names.
            val event = when (event.code) {
              409 -> Events.Finish
              else -> Events.CallFailed(event.description, displayName, userName)
            }
            coordinatorHolder.sendEvent(event)
          }
          is CallEvents.CallRinging -> {}
        }
      }
  }

  /**
   * The io scheduler only affects where the subscription is made. Handlers always run on the main
   * thread because observeOnMainThread comes later.
   */
  private fun getLocalVideoStreamEventsObservable(): Observable<LocalVideoStreamEvents> {
    return voxCallManager.localVideoStreamEventsObservable
      .subscribeOn(Schedulers.io())
      .observeOnMainThread()
      .doOnNext { event ->
        when {
          event is LocalVideoStreamEvents.LocalVideoStreamAdded -> {
            // The stream is stored and its view added before the renderer request, because
            // requestVideoViewForEndpoint finds the stream through this map.
            endpointVideoStreams[event.videoStream] = "self"
            videoViewsHelper.addVideoView("self")
            requestVideoViewForEndpoint("self")
          }
          event is LocalVideoStreamEvents.LocalVideoStreamRemoved -> {
            endpointVideoStreams.remove(event.videoStream)
            videoViewsHelper.removeVideoView("self")
          }
        }
      }
  }

  private fun getEndpointEventsObservable(): Observable<EndpointEvents> {
    return voxCallManager.endpointEventsObservable
      .subscribeOn(Schedulers.io())
      .observeOnMainThread()
      .doOnNext { event ->
        when (event) {
          is EndpointEvents.EndpointRemoved -> {
            videoViewsHelper.removeVideoView(event.endpoint.endpointId)
          }
          is EndpointEvents.RemoteVideoStreamAdded -> {
            val endpointId = event.endpoint.endpointId
            // Same order as for the local stream: map entry, then view, then renderer for this
            // endpoint id.
            endpointVideoStreams[event.videoStream] = endpointId
            videoViewsHelper.addVideoView(endpointId)
            requestVideoViewForEndpoint(endpointId)
          }
          is EndpointEvents.RemoteVideoStreamRemoved -> {
            endpointVideoStreams.remove(event.videoStream)
            videoViewsHelper.removeVideoView(event.endpoint.endpointId)
          }
        }
      }
  }

  private fun getAudioDeviceEventsObservable(): Observable<AudioDeviceEvents> {
    return voxCallManager.audioDeviceEventsObservable
      .subscribeOn(Schedulers.io())
      .observeOnMainThread()
      .doOnNext { event ->
        when (event) {
          is AudioDeviceEvents.AudioDeviceChanged -> {
            toggleSelectedAudioDevice(event.currentAudioDevice)
          }
          is AudioDeviceEvents.AudioDeviceListChanged -> {
            // NONE and EARPIECE are not counted. For example, [EARPIECE, SPEAKER] leaves one
            // device, so the button is dimmed to 0.4 and disabled. [SPEAKER, BLUETOOTH] leaves
            // two, so it is enabled at full alpha.
            val hasInputDevices = event
              .newDeviceList
              .filter { it != AudioDevice.NONE && it != AudioDevice.EARPIECE }
              .size > 1

            binding.btnAudio.alpha = if (hasInputDevices) 1f else 0.4f
            binding.btnAudio.toggleAvailability(hasInputDevices)
            // Closes any open device list, because its options may no longer match the new device
            // list.
            hideAvailableAudioDevices()
          }
        }
      }
  }

  private fun getVideoChangingEventsObservable(): Observable<VideoChangingEvents> {
    return voxCallManager.videoChangingEventsObservable
      .subscribeOn(Schedulers.io())
      .observeOnMainThread()
      .doOnNext { event ->
        when (event) {
          VideoChangingEvents.Complete -> {
            // Confirms the request made by btnSendVideo. A Failure leaves the flag and the button
            // selection unchanged.
            isVideoSent = !isVideoSent
            binding.btnSendVideo.toggleSelection(!isVideoSent)
          }
          is VideoChangingEvents.Failure -> Unit
        }
      }
  }

  private fun getCallTimerObservable(): Observable<String> {
    // Emits first after one second, then once per second. Each tick reads the manager's duration
    // rather than counting ticks, and a null duration is shown as 0 seconds.
    return Observable.interval(1, TimeUnit.SECONDS)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(AndroidSchedulers.mainThread())
      .map {
        val callTime = voxCallManager.getCallDuration() ?: 0L
        return@map CallUtils.convertSecondsToHMmSs(callTime)
      }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Keeps the display awake for as long as this activity's window is shown.
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    hideNavigationBar()
    // The names are read before initViews, which uses them for the caller label. Absent extras
    // give empty strings.
    userName = intent?.extras?.getString(USERNAME, "") ?: ""
    displayName = intent?.extras?.getString(DISPLAY_NAME, "") ?: ""
    // The order matters: initInsets and initHelpers both use myVideoBinding, which initViews
    // assigns.
    initViews()
    initInsets()
    initHelpers()
  }

  override fun onResume() {
    super.onResume()
    // Hides the navigation bar again each time the activity returns to the foreground.
    hideNavigationBar()
  }

  override fun onDestroy() {
    // Calling dispose on an already disposed subscription, for example after clearResources, has
    // no effect.
    timerDisposable.dispose()
    videoChangingEventsDisposable.dispose()
    audioDeviceEventsDisposable.dispose()
    endpointEventsDisposable.dispose()
    callEventsDisposable.dispose()
    localVideoStreamEventsDisposable.dispose()
    super.onDestroy()
  }

  override fun provideNavigator(): CustomNavigator {
    return _navigator
  }

  override fun provideCoordinator(): Coordinator = coordinatorFactory(supportFragmentManager)

  override fun provideBindings(): BindingsBase<ViewModel, UiEvent, CallFeature.News> {
    return bindingsFactory(lifecycle)
  }

  override fun provideDiModule(): DI.Module {
    return callContainerDiModule()
  }

  /**
   * Base is the only variant, and it is handed to processBaseNews.
   */
  override fun processNews(news: CallFeature.News) {
    return when (news) {
      is CallFeature.News.Base -> processBaseNews(news.news)
    }
  }

  override fun provideViewBinding(inflater: LayoutInflater): ViewCallBinding {
    return ViewCallBinding.inflate(inflater)
  }

  private fun initViews() {
    // This local value shadows the property until it is assigned to it after the constraints are
    // applied.
    val myVideoBinding = MyVideoViewBinding.inflate(
      layoutInflater,
      (binding.root as ViewGroup),
      false,
    )
    // The ConstraintSet calls below address the preview by id, so it needs a generated one.
    myVideoBinding.root.id = View.generateViewId()
    // Draws the self-preview surface above the remote video surfaces.
    myVideoBinding.myVideoView.setZOrderMediaOverlay(true)
    binding.root.addView(myVideoBinding.root)

    val set = ConstraintSet()
    set.clone(binding.root)
    // The preview is pinned 32dp from the top and 16dp from the end of the root, with a size of
    // 120 by 160 dp.
    set.connect(myVideoBinding.root.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 32.dpToPx())
    set.connect(myVideoBinding.root.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 16.dpToPx())
    set.constrainHeight(myVideoBinding.root.id, 160.dpToPx())
    set.constrainWidth(myVideoBinding.root.id, 120.dpToPx())
    set.applyTo(binding.root)

    this.myVideoBinding = myVideoBinding

    binding.apply {
      // Falls back to the user name when the display name is blank.
      tvCallerName.text = if (displayName.isBlank()) userName else displayName

      val selectedAudioDevice = voxCallManager.getSelectedAudioDevice()
      toggleSelectedAudioDevice(selectedAudioDevice)

      btnHangup.select()

      val hasInputDevices = voxCallManager.getAvailableAudioDevices()
        .filter { it != AudioDevice.NONE && it != AudioDevice.EARPIECE }
        .size > 1

      val audioAlpha = if (hasInputDevices) 1f else 0.4f

      binding.btnAudio.alpha = audioAlpha
      binding.btnAudio.toggleAvailability(hasInputDevices)

      Glide
        .with(root)
        .asDrawable()
        .load(R.drawable.doc_placeholder)
        .transform(CenterCrop())
        .into(ivAvatar)

      btnAudio.bindClick {
        if (isAvailableAudioDevicesShowed()) {
          hideAvailableAudioDevices()
        } else {
          // Reads fresh device lists on each tap, so the menu shows the devices present at that
          // moment.
          showAvailableAudioDevices(voxCallManager.getAvailableAudioDevices(), voxCallManager.getSelectedAudioDevice())
        }
      }

      myVideoBinding.btnSwitchCamera.bindClick {
        isFrontalCamera = !isFrontalCamera
        // The camera is switched immediately, with the same medium quality used at startup.
        cameraManager.setCamera(if (isFrontalCamera) 0 else 1, videoQuality)
      }

      btnMute.bindClick {
        isCallMuted = !isCallMuted
        voxCallManager.muteAudio(isCallMuted)
        btnMute.toggleSelection(isCallMuted)
        myVideoBinding.ivMicStatus.toggleSelection(isCallMuted)
      }

      btnHangup.bindClick {
        voxCallManager.hangup()
      }

      btnSendVideo.bindClick {
        // Only sends the request; the button state changes when the Complete event arrives.
        voxCallManager.sendVideo(!isVideoSent)
      }

      btnWiredHeadset.bindClick {
        changeAudioDevice(AudioDevice.WIRED_HEADSET)
      }

      btnBluetooth.bindClick {
        changeAudioDevice(AudioDevice.BLUETOOTH)
      }

      btnSpeaker.bindClick {
        changeAudioDevice(AudioDevice.SPEAKER)
      }

      btnAudioOff.bindClick {
        // With null no device is changed, so the tap only closes the list.
        changeAudioDevice(null)
      }
    }
  }

  private fun initInsets() {
    binding.btnAudio.applyInsetter {
      type(navigationBars = true) {
        margin()
      }
    }

    binding.btnMute.applyInsetter {
      type(navigationBars = true) {
        margin()
      }
    }

    binding.btnSendVideo.applyInsetter {
      type(navigationBars = true) {
        margin()
      }
    }

    binding.btnHangup.applyInsetter {
      type(navigationBars = true) {
        margin()
      }
    }

    myVideoBinding.root.applyInsetter {
      type(statusBars = true) {
        margin()
      }
    }
  }

  private fun initHelpers() {
    // Without an active call the screen finishes at once. cameraManager and videoViewsHelper then
    // stay unassigned, and no subscriptions are made.
    if (!voxCallManager.isInCall()) {
      Log.i(TAG, "onCreate: no call")
      coordinatorHolder.sendEvent(Events.Finish)
      return
    }

    cameraManager = Melbevex.getCameraManager(this@CallView)

    // Every call on this screen starts on the speaker, whatever device the manager had selected
    // before.
    voxCallManager.changeAudioDevice(AudioDevice.SPEAKER)
    cameraManager.setCamera(if (isFrontalCamera) 0 else 1, videoQuality)

    videoViewsHelper = VideoViewsHelper(
      applicationContext,
      binding.rlVideoViewsContainer,
      myVideoBinding.myVideoView
    )

    // All five streams are subscribed before answerCall, so events raised while answering reach
    // their handlers.
    videoChangingEventsDisposable = getVideoChangingEventsObservable().subscribe()
    audioDeviceEventsDisposable = getAudioDeviceEventsObservable().subscribe()
    endpointEventsDisposable = getEndpointEventsObservable().subscribe()
    callEventsDisposable = getCallEventsObservable().subscribe()
    localVideoStreamEventsDisposable = getLocalVideoStreamEventsObservable().subscribe()

    // Outgoing calls skip answerCall. An incoming call whose answerCall returns false is cleaned
    // up and finished.
    if (isIncomingCall && !voxCallManager.answerCall()) {
      Log.i(TAG, "onCreate: answer call error")
      clearResources()
      coordinatorHolder.sendEvent(Events.Finish)
    }
  }

  /**
   * The device list counts as open when any one of its four option buttons is visible.
   */
  private fun isAvailableAudioDevicesShowed(): Boolean {
    with(binding) {
      return btnWiredHeadset.isVisible ||
              btnBluetooth.isVisible ||
              btnSpeaker.isVisible ||
              btnAudioOff.isVisible
    }
  }

  private fun showAvailableAudioDevices(
    availableAudioDevices: List<AudioDevice>,
    selectedAudioDevice: AudioDevice?,
  ) {
    // Each option appears only if the device is available and not already selected. For example,
    // with [SPEAKER, BLUETOOTH] available and SPEAKER selected, only the Bluetooth button shows.
    binding.btnWiredHeadset.toggleVisibility(
      availableAudioDevices.contains(AudioDevice.WIRED_HEADSET) &&
          selectedAudioDevice != AudioDevice.WIRED_HEADSET
    )
    binding.btnBluetooth.toggleVisibility(
      availableAudioDevices.contains(AudioDevice.BLUETOOTH) &&
          selectedAudioDevice != AudioDevice.BLUETOOTH
    )
    binding.btnSpeaker.toggleVisibility(
      availableAudioDevices.contains(AudioDevice.SPEAKER) &&
          selectedAudioDevice != AudioDevice.SPEAKER
    )

    binding.btnAudioOff.gone()
  }

  /**
   * Maps the current device to the icon of the audio button. Null and NONE fall through to the
   * speaker-off icon.
   */
  private fun toggleSelectedAudioDevice(selectedAudioDevice: AudioDevice?) {
    when (selectedAudioDevice) {
      AudioDevice.SPEAKER -> {
        binding.btnAudio.setImageResource(R.drawable.icon_speaker)
      }
      AudioDevice.WIRED_HEADSET -> {
        binding.btnAudio.setImageResource(R.drawable.icon_wired_headset)
      }
      AudioDevice.BLUETOOTH -> {
        binding.btnAudio.setImageResource(R.drawable.icon_bluetooth)
      }
      AudioDevice.EARPIECE -> {
        binding.btnAudio.setImageResource(R.drawable.ic_hearing_black_40dp)
      }
      else -> {
        binding.btnAudio.setImageResource(R.drawable.icon_speaker_off)
      }
    }
  }

  private fun hideAvailableAudioDevices() {
    binding.btnWiredHeadset.gone()
    binding.btnBluetooth.gone()
    binding.btnSpeaker.gone()
    binding.btnAudioOff.gone()
  }

  private fun changeAudioDevice(audioDevice: AudioDevice?) {
    // A non-null device goes to the manager. In every case the option list is closed afterwards.
    if (audioDevice != null) {
      voxCallManager.changeAudioDevice(audioDevice)
    }
    hideAvailableAudioDevices()
  }

  private fun startTimer() {
    // Disposes any running ticker first, so a repeated CallConnected does not start a second
    // timer.
    timerDisposable.dispose()
    timerDisposable = getCallTimerObservable()
      .doOnNext { time -> myVideoBinding.tvTimer.text = time }
      .subscribe()
  }

  private fun requestVideoViewForEndpoint(endpointId: String) {
    // Uses the first stream found for the id, which follows HashMap order if several match. With
    // no match nothing happens. The cast throws if the helper returns something other than a
    // VideoSink.
    endpointVideoStreams.entries
      .find { entry -> entry.value == endpointId }
      ?.key?.addVideoRenderer(
        videoViewsHelper.getRendererForEndpoint(endpointId) as VideoSink,
        RenderScaleType.SCALE_FILL,
      )
  }

  /**
   * Runs at once when called on the UI thread and is posted there otherwise. It is only reached
   * after initHelpers has assigned videoViewsHelper.
   */
  private fun clearResources() = runOnUiThread {
    timerDisposable.dispose()
    videoChangingEventsDisposable.dispose()
    audioDeviceEventsDisposable.dispose()
    endpointEventsDisposable.dispose()
    callEventsDisposable.dispose()
    localVideoStreamEventsDisposable.dispose()
    videoViewsHelper.removeAllVideoViews()
  }

  private fun hideNavigationBar() {
    // API 30 and above use WindowInsetsController, where a swipe shows the bars temporarily. Older
    // versions use the immersive system UI flags.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      window.setDecorFitsSystemWindows(false)
      window.insetsController?.apply {
        @Suppress("DEPRECATION")
        systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_BARS_BY_SWIPE
        hide(WindowInsets.Type.navigationBars())
      }
    } else {
      @Suppress("DEPRECATION")
      window.decorView.systemUiVisibility = (
              View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                      or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                      or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                      or View.SYSTEM_UI_FLAG_IMMERSIVE
              )
    }
  }

  /**
   * Built with no watched fields registered.
   */
  override fun provideModelWatcher(): ModelWatcher<ViewModel>? = ModelWatcher.Builder<ViewModel>()
    .build()

  /**
   * Does not call super, so the back button neither finishes the activity nor ends the call; the
   * call ends through hang-up or call events.
   */
  override fun onBackPressed() {
  }
}
