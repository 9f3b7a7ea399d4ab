/*
 * Declares no properties, so it holds nothing read from a response body.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class EmptyResp
