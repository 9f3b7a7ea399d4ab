package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IAppointmentManipulationMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IManipulationInfoMapper
import ru.welratec.magerya.common.data.models.classes.AppointmentManipulationModel
import ru.welratec.magerya.common.server.response.AppointmentManipulationResp

class AppointmentManipulationMapper(private val manipulationInfoMapper: IManipulationInfoMapper) :
    IAppointmentManipulationMapper() {

    /**
     * The id is copied unchanged. Each manipulationInfos entry is turned into a model
     * entry by the injected mapper.
     */
    override fun mapFrom(type: AppointmentManipulationResp): AppointmentManipulationModel {
        return AppointmentManipulationModel(
            id = type.id,
            manipulationInfos = manipulationInfoMapper.mapFromList(type.manipulationInfos)
        )
    }
}
