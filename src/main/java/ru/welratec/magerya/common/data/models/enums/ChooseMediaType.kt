/*
 * Lists three media sources, camera, gallery and files, with no attached data.
 */
package ru.welratec.magerya.common.data.models.enums

enum class ChooseMediaType {
    CAMERA, GALLERY, FILES
}
