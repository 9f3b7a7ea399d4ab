/*
 * Contract for one body error; processError shows the non-blank detail texts.
 */
package ru.mellevia.core.server.base

/** One error the server reported in an error body. */
interface IServerError {
    val code: String
    val detail: String
}
