/*
 * One abstract method converts a service response into its model.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.ServiceModel
import ru.welratec.magerya.common.server.response.ServiceResp

/**
 * The base ServiceMapper extends: turns a ServiceResp from the server
 * into a ServiceModel.
 */
abstract class IServiceMapper {

    /**
     * Non-null in and out.
     */
    abstract fun mapFrom(type: ServiceResp): ServiceModel
}
