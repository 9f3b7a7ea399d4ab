/*
 * Converts WardCreationReq to and from JSON with Moshi, reading names by index from a fixed option
 * list and handing each value to a String, nullable String or Int adapter. fromJson collects
 * fields into locals and records in a bit mask which defaulted fields were present. It then either
 * calls the primary constructor or, when some are absent, a cached reflective constructor that
 * fills the gaps with defaults. toJson writes every key in declaration order. The constructorRef
 * cache is the only state shared between calls.
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class WardCreationReqJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<WardCreationReq>() {
	/**
	 * The index of each name here is the selectName result matched in fromJson, so reordering
	 * entries would shift every branch.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("last_name", "first_name",
			"patronymic", "birthdate", "sex", "birth_certificate", "passport_series",
			"passport_number", "passport_issued_by", "passport_issued_date",
			"passport_division_code")

	/**
	 * Adapters are obtained once from the Moshi instance; the last argument is the property name
	 * Moshi uses in error messages.
	 */
	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
			emptySet(), "lastName")

	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
			emptySet(), "patronymic")

	/**
	 * Uses the primitive int type, matching the non-null sex parameter.
	 */
	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
			emptySet(), "sex")

	/**
	 * Lazily filled cache of the constructor that accepts defaults. Volatile makes a stored
	 * reference visible to other threads, and a race at worst repeats the lookup.
	 */
	@Volatile
	private var constructorRef: Constructor<WardCreationReq>? = null

	override fun toString(): String = "GeneratedJsonAdapter(WardCreationReq)"

	/**
	 * A required field throws unexpectedNull when its JSON value is null and missingProperty when
	 * its key never appears.
	 */
	override fun fromJson(reader: JsonReader): WardCreationReq {
		var lastName: String? = null
		var firstName: String? = null
		var patronymic: String? = null
		var birthDate: String? = null
		var sex: Int? = null
		var birthCertificate: String? = null
		var passportSeries: String? = null
		var passportNumber: String? = null
		var passportIssuedBy: String? = null
		var passportIssuedDate: String? = null
		var passportDivisionCode: String? = null
		// Starts with every bit set; bits 5 through 10 match birthCertificate through
		// passportDivisionCode and are cleared when that key is read, so a bit still set marks a
		// parameter whose default must be used.
		var mask = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					// For an unrecognised key, both its name and its value are consumed so the
					// reader stays aligned for the next key.
					reader.skipName()
					reader.skipValue()
				}
				0 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName",
						"last_name", reader)
				1 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
						"first_name", reader)
				// patronymic has no default, so it gets no mask bit; if the key is absent it stays
				// null.
				2 -> patronymic = nullableStringAdapter.fromJson(reader)
				3 -> birthDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("birthDate",
						"birthdate", reader)
				4 -> sex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sex", "sex", reader)
				5 -> {
					// The bit is cleared even for an explicit JSON null, so the read value is
					// passed instead of the default, and here both are null.
					birthCertificate = nullableStringAdapter.fromJson(reader)
					// $mask is inverted
					mask = mask and 0x20.inv()
				}
				6 -> {
					passportSeries = nullableStringAdapter.fromJson(reader)
					// $mask is inverted
					mask = mask and 0x40.inv()
				}
				7 -> {
					passportNumber = nullableStringAdapter.fromJson(reader)
					// $mask is inverted
					mask = mask and 0x80.inv()
				}
				8 -> {
					passportIssuedBy = nullableStringAdapter.fromJson(reader)
					// $mask is inverted
					mask = mask and 0x100.inv()
				}
				9 -> {
					passportIssuedDate = nullableStringAdapter.fromJson(reader)
					// $mask is inverted
					mask = mask and 0x200.inv()
				}
				10 -> {
					passportDivisionCode = nullableStringAdapter.fromJson(reader)
					// $mask is inverted
					mask = mask and 0x400.inv()
				}
			}
		}
		reader.endObject()
		// 0xfffff81f is -1 with bits 5 through 10 cleared, so equality means all six defaulted
		// keys appeared. For example, if only birth_certificate is present the mask is 0xffffffdf,
		// which differs, so the else branch runs.
		if (mask == 0xfffff81f.toInt()) {
			// All parameters with defaults are set, invoke the constructor directly
			return WardCreationReq(
					lastName = lastName ?: throw Util.missingProperty("lastName", "last_name", reader),
					firstName = firstName ?: throw Util.missingProperty("firstName", "first_name", reader),
					 patronymic = patronymic,
					 birthDate = birthDate ?: throw Util.missingProperty("birthDate", "birthdate",
							reader),
					 sex = sex ?: throw Util.missingProperty("sex", "sex", reader),
					 birthCertificate = birthCertificate,
					 passportSeries = passportSeries,
					 passportNumber = passportNumber,
					 passportIssuedBy = passportIssuedBy,
					 passportIssuedDate = passportIssuedDate,
					 passportDivisionCode = passportDivisionCode)
		} else {
			// The signature is the eleven parameters plus an int mask and a
			// DefaultConstructorMarker, which is the JVM form of a Kotlin constructor with default
			// arguments.
			@Suppress("UNCHECKED_CAST")
			val localConstructorRef = this.constructorRef ?:
					WardCreationReq::class.java.getDeclaredConstructor(
					String::class.java, String::class.java, String::class.java,
					String::class.java, Int::class.javaPrimitiveType,
					String::class.java, String::class.java,
					String::class.java, String::class.java,
					String::class.java, String::class.java,
					Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
						this.constructorRef = it }
			// Passes mask so that each parameter whose bit is still set takes its declared
			// default; the trailing null fills the marker slot.
			return localConstructorRef.newInstance(
					lastName ?: throw Util.missingProperty("lastName", "last_name", reader),
					firstName ?: throw Util.missingProperty("firstName", "first_name", reader),
					patronymic,
					birthDate ?: throw Util.missingProperty("birthDate", "birthdate", reader),
					sex ?: throw Util.missingProperty("sex", "sex", reader),
					birthCertificate,
					passportSeries,
					passportNumber,
					passportIssuedBy,
					passportIssuedDate,
					passportDivisionCode,
					mask,
					/* DefaultConstructorMarker */ null)
		}
	}

	override fun toJson(writer: JsonWriter, value_: WardCreationReq?) {
		// This adapter rejects null; nullable values must go through nullSafe().
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		// Nullable fields pass their value, possibly null, to the nullable adapter.
		writer.beginObject()
		writer.name("last_name")
		stringAdapter.toJson(writer, value_.lastName)
		writer.name("first_name")
		stringAdapter.toJson(writer, value_.firstName)
		writer.name("patronymic")
		nullableStringAdapter.toJson(writer, value_.patronymic)
		writer.name("birthdate")
		stringAdapter.toJson(writer, value_.birthDate)
		writer.name("sex")
		intAdapter.toJson(writer, value_.sex)
		writer.name("birth_certificate")
		nullableStringAdapter.toJson(writer, value_.birthCertificate)
		writer.name("passport_series")
		nullableStringAdapter.toJson(writer, value_.passportSeries)
		writer.name("passport_number")
		nullableStringAdapter.toJson(writer, value_.passportNumber)
		writer.name("passport_issued_by")
		nullableStringAdapter.toJson(writer, value_.passportIssuedBy)
		writer.name("passport_issued_date")
		nullableStringAdapter.toJson(writer, value_.passportIssuedDate)
		writer.name("passport_division_code")
		nullableStringAdapter.toJson(writer, value_.passportDivisionCode)
		writer.endObject()
	}
}
