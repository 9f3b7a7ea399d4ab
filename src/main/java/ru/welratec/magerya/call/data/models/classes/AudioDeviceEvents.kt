package ru.welratec.magerya.call.data.models.classes

import com.melbevex.sdk.hardware.AudioDevice

/**
 * **AudioDeviceEvents** - события, связанные с устройствами аудио.
 * @param AudioDeviceChanged событие, указывающее на то, что используется другое аудио-устройство.
 * * @param [currentAudioDevice] - текущее используемое устройство, доступное из [AudioDevice]
 * @param AudioDeviceListChanged событие, указывающее на то, что список аудио-устройств был изменен.
 * @param [newDeviceList] - это новый список полученных аудио-устройств.
 **/
sealed class AudioDeviceEvents {
    /**
     * Adding a subclass breaks every exhaustive when over these events until it gets a branch.
     * Data class equality compares the carried device.
     */
    data class AudioDeviceChanged(val currentAudioDevice: AudioDevice) : AudioDeviceEvents()
    data class AudioDeviceListChanged(val newDeviceList: List<AudioDevice>) : AudioDeviceEvents()
}
