/*
 * Turns a DoctorServiceResp server response into a DoctorServiceModel. The nested service and
 * doctor objects go to the injected IServiceMapper and IDoctorMapper, and id, duration and branch
 * are copied directly.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorServiceMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IServiceMapper
import ru.welratec.magerya.common.data.models.classes.DoctorServiceModel
import ru.welratec.magerya.common.server.response.DoctorServiceResp

internal class DoctorServiceMapper(
    private val serviceMapper: IServiceMapper,
    private val doctorMapper: IDoctorMapper
) : IDoctorServiceMapper() {

    /**
     * branch is passed through as given, not through a branch mapper, unlike service and doctor.
     */
    override fun mapFrom(type: DoctorServiceResp): DoctorServiceModel =
        DoctorServiceModel(
            id = type.id,
            service = serviceMapper.mapFrom(type.service),
            duration = type.duration,
            doctor = doctorMapper.mapFrom(type.doctor),
            branch = type.branch
        )

}
