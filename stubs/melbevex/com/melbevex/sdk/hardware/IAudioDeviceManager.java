// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers: no calls
// cloud and no media here.
package com.melbevex.sdk.hardware;

import java.util.List;

public interface IAudioDeviceManager {
    void addAudioDeviceEventsListener(IAudioDeviceEventsListener listener);

    List<AudioDevice> getAudioDevices();

    AudioDevice getActiveDevice();

    void selectAudioDevice(AudioDevice audioDevice);
}
