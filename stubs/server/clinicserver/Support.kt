// Stand-in for the clinic's backend (outside the app): JSON, time, file and multipart helpers.
package clinicserver

import com.squareup.moshi.Moshi
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.mockwebserver.RecordedRequest
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.time.LocalDate
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import javax.imageio.ImageIO

typealias Row = MutableMap<String, Any?>

private val anyAdapter = Moshi.Builder().build().adapter(Any::class.java).serializeNulls()

fun parseJson(text: String): Any? = normalize(anyAdapter.fromJson(text))

fun toJson(value: Any?): String = anyAdapter.toJson(value)

/** Moshi reads every number as a Double: whole numbers become Longs so that ids keep their type. */
private fun normalize(v: Any?): Any? = when (v) {
    is Map<*, *> -> v.entries.associateTo(LinkedHashMap<String, Any?>()) { it.key as String to normalize(it.value) }
    is List<*> -> v.mapTo(ArrayList()) { normalize(it) }
    is Double -> if (v % 1.0 == 0.0 && Math.abs(v) < 1e15) v.toLong() else v
    else -> v
}

fun Map<String, Any?>.long(key: String): Long = (this[key] as Number).toLong()
fun Map<String, Any?>.longOrNull(key: String): Long? = (this[key] as? Number)?.toLong()
fun Map<String, Any?>.str(key: String): String? = this[key] as? String
fun Map<String, Any?>.bool(key: String): Boolean = this[key] == true
@Suppress("UNCHECKED_CAST")
fun Map<String, Any?>.rows(key: String): MutableList<Row> = (this[key] as? MutableList<Row>) ?: mutableListOf()
@Suppress("UNCHECKED_CAST")
fun Map<String, Any?>.row(key: String): Row? = this[key] as? Row

/** A reply: a JSON value, or raw bytes with their content type. */
class Reply(val code: Int, val json: Any? = null, val bytes: ByteArray? = null, val type: String = "application/json; charset=utf-8")

/** An error answered in the app's error-body shape: {"error_code": …, "errors": {"field": ["message"]}}. */
class ApiError(val code: Int, val errorCode: String?, val errors: Map<String, List<String>>) : RuntimeException(errorCode)

fun fail(code: Int, errorCode: String?, field: String, message: String): Nothing =
    throw ApiError(code, errorCode, mapOf(field to listOf(message)))

// Times: ISO-8601 with offset and milliseconds, as the app parses them (ISODateTimeFormat.dateTimeParser)
private val isoFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")

fun iso(t: OffsetDateTime): String = t.format(isoFormat)

fun now(): OffsetDateTime = OffsetDateTime.now()

fun parseTime(s: String): OffsetDateTime? = runCatching { OffsetDateTime.parse(s) }.getOrNull()

fun parseDate(s: String?): LocalDate? = s?.let { runCatching { LocalDate.parse(it) }.getOrNull() }

/** '@<days> <HH:mm>' → date-time that many days from today; '@<minutes>m' → from now; '@<days>d' → a date. */
fun relativeTime(spec: String): String {
    val s = spec.removePrefix("@")
    return when {
        s.endsWith("m") -> iso(now().plusMinutes(s.dropLast(1).toLong()))
        s.endsWith("d") -> LocalDate.now().plusDays(s.dropLast(1).toLong()).toString()
        else -> {
            val (days, time) = s.split(" ")
            iso(LocalDate.now().plusDays(days.toLong()).atTime(LocalTime.parse(time)).atZone(java.time.ZoneId.systemDefault()).toOffsetDateTime())
        }
    }
}

fun sha256Hex(text: String): String =
    MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

fun contentType(name: String): String = when (name.substringAfterLast('.').lowercase()) {
    "png" -> "image/png"
    "jpg", "jpeg" -> "image/jpeg"
    "pdf" -> "application/pdf"
    "html" -> "text/html; charset=utf-8"
    else -> "application/octet-stream"
}

/** Generated content for a seeded file: a small coloured PNG, a one-page PDF or an HTML page. */
fun generatedFile(name: String, caption: String): Pair<String, ByteArray> = contentType(name) to when {
    name.endsWith(".png") -> png(name)
    name.endsWith(".pdf") -> pdf(caption)
    else -> "<html><body><h1>$caption</h1></body></html>".toByteArray()
}

private fun png(name: String): ByteArray {
    val image = BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB)
    val colour = name.hashCode() or 0x404040
    for (x in 0 until 96) for (y in 0 until 96) image.setRGB(x, y, if ((x / 12 + y / 12) % 2 == 0) colour else 0xffffff)
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}

/** A valid one-page PDF showing [caption] (ASCII only, with the standard Helvetica font). */
fun pdf(caption: String): ByteArray {
    val text = caption.map { if (it.code in 32..126 && it !in "()\\") it else '_' }.joinToString("")
    val stream = "BT /F1 16 Tf 24 60 Td ($text) Tj ET"
    val objects = listOf(
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 420 140] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
        "<< /Length ${stream.length} >>\nstream\n$stream\nendstream",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
    )
    val out = StringBuilder("%PDF-1.4\n")
    val offsets = objects.mapIndexed { i, body ->
        out.length.also { out.append("${i + 1} 0 obj\n$body\nendobj\n") }
    }
    val xref = out.length
    out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
    out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return out.toString().toByteArray(Charsets.US_ASCII)
}

/** The parts of a multipart/form-data body: field name → (file name or null, bytes). */
fun multipartParts(request: RecordedRequest): Map<String, Pair<String?, ByteArray>> {
    val boundary = request.getHeader("Content-Type")?.toMediaTypeOrNull()?.parameter("boundary")
        ?: fail(400, "invalid", "document", "Ожидается multipart/form-data.")
    val parts = LinkedHashMap<String, Pair<String?, ByteArray>>()
    MultipartReader(request.body, boundary).use { reader ->
        while (true) {
            val part = reader.nextPart() ?: break
            val disposition = part.headers["Content-Disposition"].orEmpty()
            val name = Regex("""(?<!file)name="([^"]*)"""").find(disposition)?.groupValues?.get(1) ?: continue
            val fileName = Regex("""filename="([^"]*)"""").find(disposition)?.groupValues?.get(1)
            parts[name] = fileName to part.body.readByteArray()
        }
    }
    return parts
}
