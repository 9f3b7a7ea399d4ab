/*
 * Carries an error code and detail, exposed through the IServerError properties.
 */
package ru.welratec.magerya.common.data.models.classes

import ru.mellevia.core.server.base.IServerError

data class ServerError(
    val _code: String,
    var _detail: String
): IServerError {
    override val code: String
        get() = _code
    /**
     * Reads _detail on each access, so later reassignments appear.
     */
    override val detail: String
        get() = _detail
}
