/*
 * Wraps the Unit from a successful confirmation into a RequestResult<Unit> using the asResult
 * extension from the core library.
 */
package ru.welratec.magerya.common.data.interactors

import ru.mellevia.core.ext.asResult
import ru.mellevia.core.server.base.RequestResult

private object ConfirmAppointmentToResult : (Unit) -> RequestResult<Unit> by { it.asResult() }
