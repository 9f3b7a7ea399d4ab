/*
 * Tells apart two document kinds, passport and birth certificate, with no attached values.
 */
package ru.welratec.magerya.common.data.models.enums

enum class DocumentType {
    PASSPORT, BIRTH_CERTIFICATE
}
