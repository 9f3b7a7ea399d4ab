/*
 * Declares a memberless interface, so implementing it only tags a type.
 */
package ru.welratec.magerya.common.data.models.interfaces

interface DialogScreen
