/*
 * Alpha levels: 0.35 for partial transparency, 1 for full opacity.
 */
package ru.welratec.magerya.common.data

object AppConstants {
    const val ALPHA_APPLICATION = 0.35f
    const val ALPHA_DEFAULT = 1f
}
