package ru.welratec.magerya.common.util

import android.util.Base64
import ru.welratec.magerya.common.ext.toHex
import java.nio.charset.StandardCharsets
import java.security.MessageDigest

object HashUtils {

    /**
     * Генерирует SHA-256 хеш из исходной строки [input].
     *
     * Возвращает массив байтов, представляющий хеш.
     */
    private fun getSHA(input: String): ByteArray {
        val digest = MessageDigest.getInstance("SHA-256")

        return digest.digest(
            input.toByteArray(StandardCharsets.UTF_8)
        )
    }

    /**
     * Преобразует массив байтов [hash] в строку Base64.
     */
    private fun toBase64(hash: ByteArray): String {
        return Base64.encodeToString(hash, Base64.DEFAULT)
    }

    /**
     * Возвращает строковое представление SHA-256 хеша,
     * преобразованное в hex и закодированное в Base64.
     *
     * Удаляет все символы перевода строки из итоговой строки.
     *
     * @param string Исходная строка,
     * хеш которой нужно вычислить.
     */
    fun getHash(string: String): String {
        val hash = getSHA(string).toHex()
        // This encodes the bytes of the hex text, not the raw digest, so the result differs from
        // Base64 of the digest itself. Base64.DEFAULT inserts line breaks, which are stripped
        // here.
        return toBase64(hash.toByteArray()).replace("\n", "")
    }

}
