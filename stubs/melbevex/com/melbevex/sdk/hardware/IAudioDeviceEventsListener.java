// Stand-in for the Melbevex calls SDK (com.melbevex.sdk), written from the app's callers: no calls
// cloud and no media here.
package com.melbevex.sdk.hardware;

import java.util.List;

public interface IAudioDeviceEventsListener {
    void onAudioDeviceChanged(AudioDevice currentAudioDevice);

    void onAudioDeviceListChanged(List<AudioDevice> newDeviceList);
}
