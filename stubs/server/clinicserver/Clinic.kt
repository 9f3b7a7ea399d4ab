// Stand-in for the clinic's backend (outside the app): its in-memory state and what each REST route
// of common/server/Api.kt and CommonApi.kt does. Callers hold the Clinic's lock (synchronized(clinic)).
package clinicserver

import okhttp3.mockwebserver.RecordedRequest
import java.time.LocalDate
import java.util.Base64
import java.util.UUID

class Clinic(seed: Row, private val site: String) {

    /** Socket pushes, set by ClinicServer: to an account's LK sockets, and to a chat room's sockets. */
    var toAccount: (Long, Map<String, Any?>) -> Unit = { _, _ -> }
    var toRoom: (Long, Map<String, Any?>) -> Unit = { _, _ -> }

    private val files = HashMap<String, Pair<String, ByteArray>>()
    private val data = prepare(seed) as Row
    private val patients = data.rows("patients")
    private val branches = data.rows("branches")
    private val doctors = data.rows("doctors")
    private val services = data.rows("services")
    private val appointments = data.rows("appointments")
    private val rooms = data.rows("chats")
    private val messages = data.rows("messages")
    private val questionnaires = data.rows("questionnaires")
    private val documents = data.rows("documents")
    private val actualAnalyses = data.row("analyses")!!.rows("actual")
    private val archiveAnalyses = data.row("analyses")!!.rows("archive")
    private val ownAnalyses = data.row("analyses")!!.rows("own")
    private val payments = mutableListOf<Row>()
    private val devices = HashMap<String, Row>()
    private val tokens = HashMap<String, Long>()              // token → account's patient id
    private val registrationTokens = HashMap<String, String>() // registration token → phone
    private val smsCodes = HashMap<String, String>()           // phone → last code sent
    private var lastId = 1000L
    private val random = java.security.SecureRandom()

    init {
        messages.forEach { m ->
            val room = room(m.long("chat"))
            m["author"] = if (m["from"] == "doctor") doctor(room.long("doctor")).long("user_id") else account(patient(room.long("patient"))).long("user_id")
            m["documents"] = m["documents"] ?: mutableListOf<Row>()
        }
    }

    /** Seeded files get generated content and absolute URLs; '@…' strings become dates and times. */
    private fun prepare(value: Any?): Any? = when (value) {
        is MutableMap<*, *> -> value.entries.associateTo(LinkedHashMap<String, Any?>()) { it.key as String to prepare(it.value) }
        is List<*> -> value.mapTo(ArrayList()) { prepare(it) }
        is String -> when {
            value.startsWith("/media/") -> "$site$value".also { files[value] = generatedFile(value, value.substringAfterLast('/')) }
            value.startsWith("@") -> relativeTime(value)
            else -> value
        }
        else -> value
    }

    //region Routes

    class Call(val request: RecordedRequest, val groups: List<String>, val token: String?, private val patient: Row?) {
        private val url = request.requestUrl!!
        val me: Row get() = patient!!
        val body: Row by lazy {
            val text = request.body.clone().readUtf8().ifBlank { "{}" }
            @Suppress("UNCHECKED_CAST")
            (runCatching { parseJson(text) }.getOrNull() as? Row) ?: fail(400, "parse_error", "non_field_errors", "Некорректный JSON.")
        }
        fun query(name: String): String? = url.queryParameter(name)?.takeIf { it.isNotBlank() }
        fun queries(name: String): List<String> = url.queryParameterValues(name).filterNotNull().filter { it.isNotBlank() }
        fun id(index: Int = 0): Long = groups[index].toLong()
    }

    private class Route(val method: String, val path: Regex, val open: Boolean, val handle: (Call) -> Reply)

    private fun route(method: String, template: String, open: Boolean = false, handle: (Call) -> Reply) =
        Route(method, Regex("^" + template.trimEnd('/').replace("{id}", "(\\d+)") + "/?$"), open, handle)

    private fun ok(json: Any?) = Reply(200, json)

    private val routes = listOf(
        route("POST", "lk-patient/auth/send-sms/", open = true) { ok(sendSms(it.body, signUp = false)) },
        route("POST", "lk-patient/auth/sign-up/send-sms/", open = true) { ok(sendSms(it.body, signUp = true)) },
        route("POST", "lk-patient/auth/get-token/", open = true) { ok(getToken(it.body, signUp = false)) },
        route("POST", "lk-patient/auth/sign-up/get-token/", open = true) { ok(getToken(it.body, signUp = true)) },
        route("POST", "lk-patient/auth/sign-up/register/", open = true) { Reply(201, register(it.body)) },
        route("DELETE", "lk-patient/auth/logout/") { tokens.remove(it.token); Reply(204) },
        route("GET", "lk-patient/account/") { ok(accountJson(it.me)) },
        route("DELETE", "lk-patient/account/") { deleteAccount(it.me); Reply(204) },
        route("PATCH", "lk-patient/account/") { ok(updateAccount(it.me, it.body)) },
        route("GET", "lk-patient/reference/terms-of-use/documents/", open = true) { ok(data.rows("agreements")) },
        route("GET", "lk-patient/doctors/") { ok(doctorList(it)) },
        route("GET", "lk-patient/branches/") { ok(branchList(it)) },
        route("GET", "lk-patient/appointments/favorite/") { ok(myDoctors(it.me)) },
        route("GET", "lk-patient/appointment-requests/doctor-branch/") { ok(doctorBranchInfo(it)) },
        route("GET", "lk-patient/schedule/doctors/{id}/slots/") { ok(slots(it)) },
        route("GET", "site/reference/service-prices/") { ok(servicePrices(it)) },
        route("GET", "site/doctors/mobile_summary/") { ok(doctorsSummary(it)) },
        route("GET", "mobile/doctor-branches/") { ok(doctorBranches()) },
        route("GET", "mobile/doctor-serviceprice/") { ok(doctorServicePrices(it)) },
        route("POST", "mobile/appointment-requests") { Reply(201, createAppointment(it.me, it.body)) },
        route("GET", "mobile/appointment-requests/{id}/manipulations") { ok(ownAppointment(it.me, it.id()).rows("manipulations").map(::manipulationJson)) },
        route("POST", "mobile/appointment-requests/{id}/confirm") { ok(confirm(it.me, it.id())) },
        route("POST", "lk-patient/appointment-requests/{id}/pay-card/") { ok(payCard(it.me, it.id())) },
        route("POST", "mobile/users/") { Reply(201, createWard(it.me, it.body)) },
        route("GET", "lk-patient/appointments/actual/") { ok(appointmentsOf(it.me).filterNot(::archived).map(::actualJson)) },
        route("GET", "lk-patient/appointments/archive/") { ok(appointmentsOf(it.me).filter(::archived).map(::archiveJson)) },
        route("GET", "lk-patient/documents/") { ok(documentList(it)) },
        route("GET", "mobile/actual-analysis/") { ok(actualAnalyses.filter(ofPatient(it)).map(::actualAnalysisJson)) },
        route("GET", "mobile/archive-analysis/") { ok(archiveAnalyses.filter(ofPatient(it)).map { a -> archiveAnalysisJson(a) }) },
        route("GET", "mobile/actual-analysis/stats/") { ok(analysisStats(it.me)) },
        route("GET", "mobile/archive-analysis/{id}/results/") { ok(archiveResults(it.me, it.id())) },
        route("GET", "mobile/archive-analysis/my_analysis/") { ok(ownAnalyses.filter(ofPatient(it)).map { a -> a.pick("id", "analysis_name", "items") }) },
        route("GET", "lk-patient/analysis-results/") { ok(analysisResults(it)) },
        route("GET", "payment/refresh-status/{id}") { ok(paymentStatus(it.me, it.id())) },
        route("GET", "lk-patient/questionnaires/{id}/") { ok(questionnaireJson(ownQuestionnaire(it.me, it.id()))) },
        route("PATCH", "lk-patient/questionnaires/{id}/") { ok(updateQuestionnaire(it.me, it.id(), it.body)) },
        route("GET", "lk-patient/chat/rooms/") { ok(roomsOf(it.me).sortedByDescending { r -> lastMessage(r)?.let { m -> time(m) } }.map(::roomJson)) },
        route("GET", "lk-patient/chat/rooms/{id}/") { ok(roomJson(ownRoom(it.me, it.id()))) },
        route("GET", "lk-patient/chat/rooms/{id}/messages/") { ok(messagePage(it)) },
        route("POST", "lk-patient/chat/messages/") { Reply(201, messageJson(createMessage(it.me, it.body))) },
        route("POST", "lk-patient/chat/messages/{id}/doc/") { Reply(201, attachFile(it)) },
        route("POST", "lk-patient/chat/messages/{id}/push/") { pushMessage(ownMessage(it.me, it.id())); Reply(200) },
        route("POST", "lk-patient/melbevex/one-time-token/") { ok(oneTimeToken(it.me, it.body)) },
        route("GET", "site/content/news") { ok(data.rows("news").map { n -> n.pick("id", "name", "image", "created", "short_description") }) },
        route("GET", "site/content/news/{id}/") { ok(data.rows("news").find { n -> n.long("id") == it.id() } ?: notFound()) },
        route("POST", "device/") { ok(registerDevice(it.me, it.body)) }
    )

    /** Answers one request: /api/… routes, the files under /media/ and the payment gateway's pages. */
    fun handle(request: RecordedRequest): Reply = try {
        val path = request.requestUrl!!.encodedPath
        when {
            path.startsWith("/api/") -> api(request, path.removePrefix("/api/"))
            path.startsWith("/media/") -> files[path]?.let { Reply(200, bytes = it.second, type = it.first) } ?: notFound()
            path.startsWith("/payment/") -> paymentPage(request)
            else -> notFound()
        }
    } catch (e: ApiError) {
        Reply(e.code, mapOf("error_code" to e.errorCode, "errors" to e.errors))
    } catch (e: NumberFormatException) {
        Reply(400, mapOf("error_code" to "invalid", "errors" to mapOf("non_field_errors" to listOf("Неверное число: ${e.message}"))))
    }

    private fun api(request: RecordedRequest, path: String): Reply {
        val matching = routes.mapNotNull { r -> r.path.find(path)?.let { r to it.groupValues.drop(1) } }
        val (route, groups) = matching.firstOrNull { it.first.method == request.method }
            ?: if (matching.isEmpty()) notFound() else fail(405, "method_not_allowed", "detail", "Метод ${request.method} не разрешён.")
        retiredApiVersion?.let { v ->
            if (request.getHeader("Accept").orEmpty().contains("version=$v")) fail(406, "not_acceptable", "detail", "Версия API $v больше не поддерживается.")
        }
        val token = request.getHeader("Authorization")?.takeIf { it.startsWith("Token ") }?.removePrefix("Token ")?.trim()
        val patient = token?.let { tokens[it] }?.let { id -> patients.find { it.long("id") == id } }
        if (!route.open && patient == null) {
            fail(401, "not_authenticated", "detail", if (token == null) "Учётные данные не были предоставлены." else "Недействительный токен.")
        }
        return route.handle(Call(request, groups, token, patient))
    }

    private fun notFound(): Nothing = fail(404, "not_found", "detail", "Не найдено.")

    //endregion

    //region Lookups and JSON shapes

    private fun Map<String, Any?>.pick(vararg keys: String): Map<String, Any?> = keys.associateWith { this[it] }
    private fun byId(list: List<Row>, id: Long?) = list.find { it.long("id") == id } ?: notFound()
    private fun patient(id: Long) = byId(patients, id)
    private fun doctor(id: Long) = byId(doctors, id)
    private fun branch(id: Long) = byId(branches, id)
    private fun room(id: Long) = byId(rooms, id)
    private fun account(p: Row) = p.longOrNull("guardian")?.let { patient(it) } ?: p
    private fun wards(p: Row) = patients.filter { it.longOrNull("guardian") == p.long("id") }
    private fun family(p: Row) = listOf(p) + wards(p)
    private fun familyIds(p: Row) = family(p).map { it.long("id") }.toSet()
    private fun time(r: Row, key: String = "sending_time") = parseTime(r.str(key)!!)!!

    /** The patient a request is about: the account's own patient, or one of its wards by id. */
    private fun subject(p: Row, id: String?): Row {
        val wanted = id?.toLongOrNull()?.takeIf { it > 0 } ?: return p
        return family(p).find { it.long("id") == wanted } ?: fail(403, "forbidden", "patient_id", "Пациент не относится к вашему аккаунту.")
    }

    private fun ofPatient(call: Call): (Row) -> Boolean {
        val id = subject(call.me, call.query("patient_id")).long("id")
        return { it.long("patient") == id }
    }

    private fun isChild(p: Row) = parseDate(p.str("birthdate"))?.let { it.plusYears(18) > LocalDate.now() }
    private fun fullName(p: Row) = listOfNotNull(p.str("last_name"), p.str("first_name"), p.str("patronymic")).joinToString(" ")
    private fun patientJson(p: Row) = p.pick("id", "first_name", "last_name", "patronymic", "birthdate") + ("is_child" to isChild(p))
    private fun doctorJson(d: Row) = d.pick("id", "first_name", "last_name", "patronymic", "avatar", "image1", "image2", "specialty",
        "qualification_category", "experience_verbose", "perform_second_opinion")
    private fun branchJson(b: Row) = b.pick("id", "name", "psychology", "scheme")
    private fun serviceJson(s: Row) = s.pick("id", "type", "category", "name", "description", "price", "ordering", "is_appointment")
    private fun doctorBranch(d: Row, branchId: Long) = d.rows("branches").find { it.long("branch") == branchId }

    private fun accountJson(p: Row) = p.pick("id", "user_id", "first_name", "last_name", "patronymic", "birthdate", "email", "sex", "melbevex") +
        mapOf("is_child" to isChild(p), "user_phone" to p["phone"], "wards" to wards(p).map(::patientJson), "contract_is_signed" to p.bool("contract_is_signed"))

    //endregion

    //region Sign-in, registration, account

    private fun phoneOf(b: Row) = (b.str("phone") ?: fail(400, "required", "phone", "Обязательное поле.")).filter { it.isDigit() || it == '+' }

    /** The signature PhoneReq.create makes: Base64 of the hex SHA-256 of "key:timestamp:phone:PRIVATE_KEY". */
    private fun checkSignature(b: Row) {
        val expected = Base64.getEncoder().encodeToString(sha256Hex("${b.str("key")}:${b.str("timestamp")}:${b.str("phone")}:$PRIVATE_KEY").toByteArray())
        val age = b.str("timestamp")?.toLongOrNull()?.let { System.currentTimeMillis() / 1000 - it }
        if (b.str("hash") != expected || age == null || Math.abs(age) > 3600) {
            fail(403, "bad_signature", "hash", "Подпись запроса не прошла проверку.")
        }
    }

    private fun sendSms(b: Row, signUp: Boolean): Map<String, Any?> {
        val phone = phoneOf(b)
        checkSignature(b)
        val patient = patients.find { it["phone"] == phone }
        when {
            // a 400 without "invalid" tells the app the phone is unknown: it switches to sign-up
            !signUp && patient == null -> fail(400, "not_found", "phone", "Пациент с таким номером не найден.")
            !signUp && patient!!.bool("blocked") -> fail(400, "invalid", "phone", "Доступ заблокирован. Обратитесь в клинику.")
            signUp && patient != null -> fail(400, "exists", "phone", "Пациент с таким номером уже зарегистрирован.")
        }
        val code = "%04d".format(random.nextInt(10000))
        smsCodes[phone] = code
        // The code is only printed to the server's console and kept for smsCode(); unlike the
        // clinic's backend, which texts it to the phone, no message goes out.
        println("[clinic] SMS to $phone: code $code")
        return mapOf("code" to null, "delay" to 60)
    }

    private fun getToken(b: Row, signUp: Boolean): Map<String, Any?> {
        val phone = phoneOf(b)
        if (smsCodes[phone] == null || smsCodes[phone] != b.str("code")) fail(400, "invalid_code", "code", "Неверный код.")
        smsCodes.remove(phone)
        return if (signUp) {
            mapOf("registration_token" to UUID.randomUUID().toString().also { registrationTokens[it] = phone })
        } else {
            mapOf("token" to issueToken(patients.find { it["phone"] == phone } ?: notFound()))
        }
    }

    fun issueToken(p: Row): String = UUID.randomUUID().toString().replace("-", "").also { tokens[it] = p.long("id") }

    fun issueToken(phone: String): String = issueToken(patients.find { it["phone"] == phone } ?: notFound())

    fun smsCode(phone: String): String? = smsCodes[phone]

    /** The clinic ends a session: its token is no longer accepted. */
    fun endSession(token: String) {
        tokens.remove(token)
    }

    /** The push registration ids the account's devices are registered with. */
    fun pushTokens(phone: String): List<String> {
        val id = (patients.find { it["phone"] == phone } ?: notFound()).long("id")
        return devices.values.filter { it["patient"] == id }.map { it["registration_id"].toString() }
    }

    /** An API version the clinic no longer serves: requests that ask for it get 406. */
    @Volatile var retiredApiVersion: String? = null

    fun passport(phone: String): Row? = patients.find { it["phone"] == phone }?.row("passport")

    private fun Row.required(key: String): String = str(key)?.takeIf { it.isNotBlank() } ?: fail(400, "required", key, "Обязательное поле.")

    private fun birthdate(b: Row): String {
        val date = parseDate(b.required("birthdate")) ?: fail(400, "invalid", "birthdate", "Дата должна быть в формате ГГГГ-ММ-ДД.")
        if (date > LocalDate.now()) fail(400, "invalid", "birthdate", "Дата рождения не может быть в будущем.")
        return date.toString()
    }

    private fun register(b: Row): Map<String, Any?> {
        val phone = registrationTokens[b.required("registration_token")] ?: fail(400, "invalid_token", "registration_token", "Токен регистрации недействителен.")
        val firstName = b.required("first_name")
        val lastName = b.required("last_name")
        val birthdate = birthdate(b)
        b.str("email")?.takeIf { it.isNotBlank() }?.let { if (!it.contains('@')) fail(400, "invalid", "email", "Введите правильный адрес электронной почты.") }
        val sex = b.longOrNull("sex") ?: fail(400, "required", "sex", "Обязательное поле.")
        registrationTokens.remove(b.str("registration_token"))
        val id = ++lastId
        val p: Row = linkedMapOf("id" to id, "user_id" to id + 100, "phone" to phone, "first_name" to firstName, "last_name" to lastName,
            "patronymic" to b.str("patronymic"), "birthdate" to birthdate, "email" to b.str("email"), "sex" to sex,
            "contract_is_signed" to false, "melbevex" to mapOf("user_id" to id + 7000, "user_name" to "patient${id + 100}"))
        patients += p
        return mapOf("token" to issueToken(p))
    }

    private fun deleteAccount(p: Row) {
        tokens.values.removeAll { it == p.long("id") }
        patients.removeAll(wards(p) + p)
    }

    private fun updateAccount(p: Row, b: Row): Map<String, Any?> {
        b.row("passport")?.let { passport ->
            passport.str("division_code")?.let { if (!Regex("""\d{3}-?\d{3}""").matches(it)) fail(400, "invalid", "division_code", "Код подразделения в формате 000-000.") }
            p["passport"] = passport.pick("series", "number", "issued_by", "division_code", "residence_address")
        }
        if (b.containsKey("email")) {
            val email = b.required("email")
            if (!email.contains('@')) fail(400, "invalid", "email", "Введите правильный адрес электронной почты.")
            p["email"] = email
        }
        return accountJson(p)
    }

    private fun createWard(p: Row, b: Row): Map<String, Any?> {
        val fields = listOf("last_name", "first_name", "patronymic", "birthdate", "sex", "birth_certificate", "passport_series",
            "passport_number", "passport_issued_by", "passport_issued_date", "passport_division_code")
        b.required("last_name"); b.required("first_name"); birthdate(b)
        if (b.longOrNull("sex") == null) fail(400, "required", "sex", "Обязательное поле.")
        if (b.str("birth_certificate").isNullOrBlank() && (b.str("passport_series").isNullOrBlank() || b.str("passport_number").isNullOrBlank())) {
            fail(400, "required", "birth_certificate", "Укажите свидетельство о рождении или паспорт.")
        }
        val ward: Row = LinkedHashMap(b.pick(*fields.toTypedArray()))
        ward["id"] = ++lastId
        ward["user_id"] = lastId + 100
        ward["guardian"] = p.long("id")
        patients += ward
        return ward.pick("id", *fields.toTypedArray())
    }

    private fun oneTimeToken(p: Row, b: Row): Map<String, Any?> {
        val key = b.required("key")
        val user = account(p).row("melbevex")?.str("user_name") ?: fail(400, "no_calls_account", "key", "Аккаунт видеосвязи не подключён.")
        return mapOf("token" to sha256Hex("$key|$user"))
    }

    private fun registerDevice(p: Row, b: Row): Map<String, Any?> {
        devices[b.required("device_id")] = linkedMapOf("registration_id" to b.required("registration_id"), "active" to (b["active"] ?: true),
            "type" to (b.str("type") ?: "android"), "patient" to p.long("id"))
        return emptyMap()
    }

    //endregion

    //region Doctors, branches, slots, services

    private fun doctorList(call: Call): List<Map<String, Any?>> {
        val options = call.queries("option")
        val branchId = call.query("branch_id")?.toLong()
        val family = familyIds(call.me)
        val ward = call.query("ward_id")?.let { subject(call.me, it) }
        return doctors.filter { d ->
            (branchId == null || doctorBranch(d, branchId) != null) &&
                ("children" !in options && ward?.let(::isChild) != true || d.bool("children")) &&
                ("analysis" !in options || actualAnalyses.any { it.long("doctor") == d.long("id") && it.long("patient") in family }) &&
                ("document" !in options || documents.any { it.long("doctor") == d.long("id") && it.long("patient") in family })
        }.map(::doctorJson)
    }

    private fun branchList(call: Call): List<Map<String, Any?>> {
        val options = call.queries("option")
        return branches.filter { b ->
            ("with_appointments" !in options || b.bool("appointments")) &&
                ("with_manipulations" !in options || b.bool("manipulations")) &&
                ("children" !in options || b.bool("children"))
        }.map(::branchJson)
    }

    private fun nextWorkDay(d: Row) = d.rows("slots").map { it.str("at")!! }.filter { parseTime(it)!! > now() }.minByOrNull { parseTime(it)!! }

    private fun myDoctors(p: Row) = appointmentsOf(p).sortedByDescending { it.str("start_time")?.let(::parseTime) }
        .distinctBy { listOf(it["branch"], it["doctor"], it["patient"]) }
        .map { a ->
            val d = doctor(a.long("doctor"))
            mapOf("branch" to branchJson(branch(a.long("branch"))), "doctor" to doctorJson(d), "type" to a["type"],
                "payment_type" to a["payment_type"], "patient" to patientJson(patient(a.long("patient"))), "next_work_day" to nextWorkDay(d))
        }

    private fun doctorBranchInfo(call: Call): Map<String, Any?> {
        val b = branch(call.query("branch_id")?.toLong() ?: fail(400, "required", "branch_id", "Обязательное поле."))
        val d = doctor(call.query("doctor_id")?.toLong() ?: fail(400, "required", "doctor_id", "Обязательное поле."))
        val entry = doctorBranch(d, b.long("id")) ?: fail(400, "invalid", "doctor_id", "Врач не ведёт приём в этом отделении.")
        val who = subject(call.me, call.query("ward_id"))
        val active = appointments.find { it.long("patient") == who.long("id") && it.long("doctor") == d.long("id") && it.long("branch") == b.long("id") && !archived(it) }
        return mapOf("branch" to branchJson(b), "doctor" to doctorJson(d), "services" to entry.rows("visit_types"),
            "active_appointment" to active?.let {
                mapOf("id" to it["id"], "patient_id" to it["patient"], "representative_id" to who.longOrNull("guardian"),
                    "chat_room_id" to (it["chat_room"] ?: 0L), "status" to it["appointment_status"], "scheme" to b["scheme"], "visit_type_scheme" to null)
            },
            "assigned_analysis_exists" to actualAnalyses.any { it.long("patient") == who.long("id") && it.long("doctor") == d.long("id") })
    }

    private fun freeSlots(d: Row, branchId: Long) = d.rows("slots").filter { s ->
        val at = parseTime(s.str("at")!!)!!
        s.long("branch") == branchId && at > now() &&
            appointments.none { it.long("doctor") == d.long("id") && !archived(it) && it.str("start_time")?.let(::parseTime)?.isEqual(at) == true }
    }

    private fun slots(call: Call): List<Map<String, Any?>> {
        val branchId = call.query("branch_id")?.toLong() ?: fail(400, "required", "branch_id", "Обязательное поле.")
        val online = when (call.query("visit_type")) {
            "online", "second_opinion", "written" -> true
            "at_clinic", "manipulation" -> false
            else -> null
        }
        return freeSlots(doctor(call.id()), branchId)
            .filter { online == null || it.bool(if (online) "online" else "offline") }
            .map { mapOf("start_time" to it["at"], "online" to it.bool("online"), "offline" to it.bool("offline")) }
    }

    /** A page of [items] by page number, counted from 1; next and previous are page numbers. */
    private fun page(items: List<Any?>, page: Int, size: Int) = mapOf(
        "count" to items.size,
        "next" to (page + 1).takeIf { page * size < items.size }?.toString(),
        "previous" to (page - 1).takeIf { it >= 1 }?.toString(),
        "results" to items.drop((page - 1) * size).take(size)
    )

    private fun servicePrices(call: Call): Map<String, Any?> {
        val search = call.query("search")?.lowercase()
        val found = services.filter { s ->
            (call.query("type") == null || s["type"] == call.query("type")) && (search == null || s.str("name")!!.lowercase().contains(search))
        }.sortedBy { it.long("ordering") }
        return page(found.map(::serviceJson), call.query("page")?.toInt() ?: 1, call.query("page_size")?.toInt() ?: 20) - "count"
    }

    private fun doctorsSummary(call: Call) = page(doctors.map { d ->
        doctorJson(d) - "perform_second_opinion" + d.pick("about_doctor", "short_statement", "description") + ("branches" to d.rows("branches").map { e ->
            mapOf("branch" to branch(e.long("branch")).pick("id", "slug", "name", "specialization_plural", "cost_calculation_scheme", "scheme"),
                "primary" to e.bool("primary"), "specialty" to e["specialty"], "services" to e.rows("visit_types"))
        })
    }, call.query("page")?.toInt() ?: 1, call.query("page_size")?.toInt() ?: 20)

    private fun doctorBranches() = doctors.flatMap { d ->
        d.rows("branches").map { e ->
            mapOf("id" to e["id"], "branch" to branchJson(branch(e.long("branch"))), "doctor" to doctorJson(d), "perform_second_opinion" to d["perform_second_opinion"])
        }
    }

    private fun doctorServicePrices(call: Call): List<Map<String, Any?>> {
        val branchId = call.query("branch")?.toLong() ?: fail(400, "required", "branch", "Обязательное поле.")
        val doctorId = call.query("doctor")?.toLong()
        val serviceId = call.query("service")?.toLong()
        return services.filter { it.long("branch") == branchId && (serviceId == null || it.long("id") == serviceId) }.flatMap { s ->
            (s["doctors"] as List<*>).map { (it as Number).toLong() }.filter { doctorId == null || it == doctorId }.map { id ->
                mapOf("id" to s.long("id") * 100 + id, "service" to serviceJson(s), "duration" to s["duration"], "doctor" to doctorJson(doctor(id)), "branch" to branchId)
            }
        }
    }

    //endregion

    //region Appointments and payment

    private fun archived(a: Row) = a["appointment_status"] == "completed" || a["appointment_status"] == "canceled"
    private fun appointmentsOf(p: Row) = familyIds(p).let { ids -> appointments.filter { it.long("patient") in ids } }
    private fun ownAppointment(p: Row, id: Long) = appointmentsOf(p).find { it.long("id") == id } ?: notFound()

    private fun actualJson(a: Row) = a.pick("id", "type", "status", "payment_status", "payment_type", "payment_expiration", "start_time",
        "amount", "discount", "appointment_status", "manipulation") + mapOf(
        "branch" to branchJson(branch(a.long("branch"))), "doctor" to doctorJson(doctor(a.long("doctor"))),
        "patient" to patientJson(patient(a.long("patient"))), "added_manipulation_count" to a.rows("manipulations").sumOf { it.rows("manipulation_info").size },
        "is_there_another_appointment" to appointments.any { it !== a && !archived(it) && it["patient"] == a["patient"] && it["doctor"] == a["doctor"] })

    private fun archiveJson(a: Row): Map<String, Any?> {
        val b = branch(a.long("branch"))
        val d = doctor(a.long("doctor"))
        val p = patient(a.long("patient"))
        return mapOf("branch" to b["name"], "ultrasound" to b.bool("ultrasound"), "psychology" to b.bool("psychology"),
            "doctor_full_name" to fullName(d), "doctor_specialty" to d["specialty"], "doctor_avatar" to d["avatar"],
            "start_time" to a["start_time"], "visit_type" to a["type"], "patient_full_name" to fullName(p), "is_child" to (isChild(p) == true),
            "status" to a["appointment_status"], "awaiting_analysis" to a.bool("awaiting_analysis"), "manipulation" to a["manipulation"])
    }

    private fun manipulationJson(m: Row) = mapOf("id" to m["id"], "manipulation_info" to m.rows("manipulation_info").map { i ->
        i + ("created_by" to doctorJson(doctor(i.long("created_by"))))
    })

    private fun createAppointment(p: Row, b: Row): Map<String, Any?> {
        val branch = branch(b.longOrNull("branch_id") ?: fail(400, "required", "branch_id", "Обязательное поле."))
        val doctor = doctor(b.longOrNull("doctor_id") ?: fail(400, "required", "doctor_id", "Обязательное поле."))
        val entry = doctorBranch(doctor, branch.long("id")) ?: fail(400, "invalid", "doctor_id", "Врач не ведёт приём в этом отделении.")
        val type = b.required("type")
        val who = subject(p, b.longOrNull("ward_id")?.toString())
        val service = b.longOrNull("manipulation_id")?.let { byId(services, it) }
        val price = service?.get("price") ?: entry.rows("visit_types").find { it["type"] == type }?.get("price")
            ?: fail(400, "invalid", "type", "Врач не оказывает услугу такого типа.")
        val start = b.str("start_time")?.let { parseTime(it) ?: fail(400, "invalid", "start_time", "Неверный формат времени.") }
        if (start == null && type != "written") fail(400, "required", "start_time", "Выберите время приёма.")
        if (start != null && freeSlots(doctor, branch.long("id")).none { parseTime(it.str("at")!!)!!.isEqual(start) }) {
            fail(400, "slot_taken", "start_time", "Это время уже занято.")
        }
        if (b["contractor_is_patient"] == false) {
            val contractor = b.row("contractor") ?: fail(400, "required", "contractor", "Укажите плательщика.")
            contractor.required("first_name"); contractor.required("last_name"); contractor.required("phone")
        }
        val paymentType = b.str("payment_type") ?: "at_clinic"
        if (paymentType !in listOf("at_clinic", "card_online")) fail(400, "invalid", "payment_type", "Неизвестный способ оплаты.")
        val online = paymentType == "card_online"
        val a: Row = linkedMapOf("id" to ++lastId, "patient" to who.long("id"), "branch" to branch.long("id"), "doctor" to doctor.long("id"),
            "type" to type, "status" to if (online) "on_payment" else "booked", "payment_status" to "not_paid", "payment_type" to paymentType,
            "payment_expiration" to if (online) iso(now().plusMinutes(30)) else null, "start_time" to start?.let(::iso),
            "amount" to price, "discount" to 0L, "appointment_status" to if (type == "at_clinic" || type == "manipulation") "waiting_appointment" else "consultation",
            "manipulation" to service?.get("name"), "manipulations" to mutableListOf<Row>(), "child" to b["child"], "contractor" to b["contractor"])
        appointments += a
        val room = rooms.find { it.long("doctor") == doctor.long("id") && it.long("patient") == who.long("id") && it.bool("is_active") }
        if (room == null) {
            val created: Row = linkedMapOf("id" to ++lastId, "doctor" to doctor.long("id"), "patient" to who.long("id"), "counter" to 0L, "writable" to true,
                "is_active" to true, "request_time" to iso(now()), "end_time" to null, "appointment" to a["id"])
            rooms += created
            toAccount(p.long("id"), mapOf("type" to "chat_room_created", "chat_room" to roomJson(created)))
        }
        a["chat_room"] = (room ?: rooms.last())["id"]
        toAccount(p.long("id"), mapOf("type" to "requests_updated"))
        return mapOf("form_url" to if (online) newPayment(a) else null)
    }

    private fun confirm(p: Row, id: Long): Map<String, Any?> {
        val a = ownAppointment(p, id)
        if (a["status"] !in listOf("created", "on_confirmation", "booked")) fail(400, "invalid_status", "status", "Эту запись нельзя подтвердить.")
        a["status"] = "confirmed"
        toAccount(p.long("id"), mapOf("type" to "requests_updated"))
        return emptyMap()
    }

    /** A payment on this server's stand-in gateway: its form page links to success and fail URLs. */
    private fun newPayment(a: Row): String {
        val payment: Row = linkedMapOf("id" to ++lastId, "appointment" to a["id"], "paid" to false)
        payments += payment
        return "$site/payment/form/${payment["id"]}"
    }

    private fun payCard(p: Row, id: Long): Map<String, Any?> {
        val a = ownAppointment(p, id)
        if (a["payment_status"] == "paid") fail(400, "already_paid", "payment_status", "Запись уже оплачена.")
        return mapOf("form_url" to newPayment(a))
    }

    private fun paymentStatus(p: Row, id: Long): Map<String, Any?> {
        val payment = byId(payments, id)
        ownAppointment(p, payment.long("appointment"))
        return if (payment.bool("paid")) mapOf("order_status" to "paid", "order_status_label" to "Оплачен")
        else mapOf("order_status" to "not_paid", "order_status_label" to "Не оплачен")
    }

    /** Marks a payment paid, as the gateway would once the card is charged. Only a test calls this. */
    fun markPaid(paymentId: Long) {
        val payment = byId(payments, paymentId)
        payment["paid"] = true
        val a = byId(appointments, payment.long("appointment"))
        a["payment_status"] = "paid"
        if (a["status"] == "on_payment") a["status"] = "booked"
        toAccount(account(patient(a.long("patient"))).long("id"), mapOf("type" to "requests_updated"))
    }

    /**
     * Unlike a real gateway, this form asks for no card and charges nothing. Its pay link only
     * opens the success page, and a payment becomes paid only when markPaid is called.
     */
    private fun paymentPage(request: RecordedRequest): Reply {
        val url = request.requestUrl!!
        val html = when (url.pathSegments.getOrNull(1)) {
            "form" -> {
                val payment = byId(payments, url.pathSegments.getOrNull(2)?.toLongOrNull())
                val amount = byId(appointments, payment.long("appointment"))["amount"]
                val id = payment["id"]
                "<h1>Оплата $amount ₽</h1><a id=\"pay\" href=\"$site/payment/success?paymentId=$id\">Оплатить</a> " +
                    "<a id=\"cancel\" href=\"$site/payment/fail?paymentId=$id\">Отменить</a>"
            }
            "success" -> "<h1>Платёж принят в обработку</h1>"
            "fail" -> "<h1>Платёж не выполнен</h1>"
            else -> notFound()
        }
        return Reply(200, bytes = "<html><body>$html</body></html>".toByteArray(), type = "text/html; charset=utf-8")
    }

    //endregion

    //region Documents and analyses

    private fun documentList(call: Call): Map<String, Any?> {
        val family = familyIds(call.me)
        val patientIds = call.queries("patient_id").map { it.toLong() }
        val doctorIds = call.queries("doctor_id").map { it.toLong() }
        val before = parseDate(call.query("date_before"))
        val after = parseDate(call.query("date_after"))
        val found = documents.filter { d ->
            val date = parseDate(d.str("date"))!!
            d.long("patient") in family && (patientIds.isEmpty() || d.long("patient") in patientIds) && (doctorIds.isEmpty() || d.long("doctor") in doctorIds) &&
                (before == null || date <= before) && (after == null || date >= after)
        }.sortedByDescending { it.str("date") }
        // the cursor is the offset of the page, sent back by the app as it was given
        val offset = call.query("cursor")?.toIntOrNull() ?: 0
        val size = call.query("page_size")?.toInt() ?: 20
        return mapOf("next" to (offset + size).takeIf { it < found.size }?.toString(), "previous" to (offset - size).takeIf { offset > 0 }?.coerceAtLeast(0)?.toString(),
            "results" to found.drop(offset).take(size).map { d ->
                d.pick("id", "verbose_filename", "document", "date") + mapOf("filesize" to files[d.str("document")!!.removePrefix(site)]?.second?.size,
                    "doctor" to doctorJson(doctor(d.long("doctor"))), "patient" to patientJson(patient(d.long("patient"))))
            })
    }

    private fun actualAnalysisJson(a: Row) = mapOf("id" to a["id"], "branch" to branchJson(branch(a.long("branch"))), "doctor" to doctorJson(doctor(a.long("doctor"))),
        "on_metodologist" to a.bool("on_metodologist"), "chat_room" to a["chat_room"], "analysis_results" to a.rows("analysis_results").map { it.pick("analysis") })

    private fun archiveAnalysisJson(a: Row) = mapOf("id" to a["id"], "branch" to branchJson(branch(a.long("branch"))), "doctor" to doctorJson(doctor(a.long("doctor"))),
        "start_time" to a["start_time"], "analysis_added_date" to a["analysis_added_date"])

    private fun analysisStats(p: Row) = familyIds(p).let { ids ->
        mapOf("assigned" to actualAnalyses.filter { it.long("patient") in ids }.sumOf { it.rows("analysis_results").size },
            "submitted" to archiveAnalyses.filter { it.long("patient") in ids }.sumOf { it.rows("results").size })
    }

    private fun archiveResults(p: Row, id: Long): List<Row> {
        val a = archiveAnalyses.find { it.long("id") == id && it.long("patient") in familyIds(p) } ?: notFound()
        return a.rows("results")
    }

    private fun analysisResults(call: Call): List<Map<String, Any?>> {
        val doctorIds = call.queries("doctor_id").map { it.toLong() }
        return actualAnalyses.filter(ofPatient(call)).filter { doctorIds.isEmpty() || it.long("doctor") in doctorIds }
            .flatMap { a -> a.rows("analysis_results").map { r -> mapOf("id" to r["id"], "status" to "assigned", "analysis" to r["analysis"]) } }
    }

    //endregion

    //region Questionnaires and chat

    private fun questionnaireJson(q: Row) = q.pick("id", "doctor_branch", "status", "document")

    private fun ownQuestionnaire(p: Row, id: Long): Row {
        val rooms = roomsOf(p).map { it.long("id") }
        if (messages.none { it.longOrNull("questionnaire") == id && it.long("chat") in rooms }) notFound()
        return byId(questionnaires, id)
    }

    private fun updateQuestionnaire(p: Row, id: Long, b: Row): Map<String, Any?> {
        val q = ownQuestionnaire(p, id)
        if (q["status"] != "draft") fail(400, "invalid_status", "status", "Анкета уже отправлена.")
        val status = b.required("status")
        if (status !in listOf("draft", "completed", "declined")) fail(400, "invalid", "status", "Неизвестный статус анкеты.")
        val document = b.row("document")
        if (status == "completed") {
            val missing = document?.rows("groups").orEmpty().flatMap { it.rows("questions") }
                .filter { it.bool("required") && (it["answer"] == null || it["answer"] == "") }
            if (document == null || missing.isNotEmpty()) {
                throw ApiError(400, "required", mapOf("document" to (missing.map { "Ответьте на вопрос «${it["title"]}»." }.ifEmpty { listOf("Обязательное поле.") })))
            }
        }
        q["status"] = status
        if (document != null) q["document"] = document
        return emptyMap()
    }

    private fun roomsOf(p: Row) = familyIds(p).let { ids -> rooms.filter { it.long("patient") in ids } }
    private fun ownRoom(p: Row, id: Long) = roomsOf(p).find { it.long("id") == id } ?: notFound()
    private fun roomMessages(id: Long) = messages.filter { it.long("chat") == id }.sortedByDescending { time(it) }
    private fun lastMessage(r: Row) = roomMessages(r.long("id")).firstOrNull()

    private fun roomJson(r: Row): Map<String, Any?> {
        val d = doctor(r.long("doctor"))
        val next = nextWorkDay(d)
        val a = r.longOrNull("appointment")?.let { byId(appointments, it) }
        return mapOf("id" to r["id"], "counter" to (r["counter"] ?: 0L),
            "doctor" to doctorJson(d) - "perform_second_opinion" + mapOf("works_today" to (next != null && parseTime(next)!!.toLocalDate() == LocalDate.now()), "next_work_day" to next),
            "patient" to patientJson(patient(r.long("patient"))), "writable" to r.bool("writable"), "is_active" to r.bool("is_active"),
            "last_message" to lastMessage(r)?.let(::messageJson), "end_time" to r["end_time"], "request_time" to r["request_time"],
            "doctor_analysis_exist" to actualAnalyses.any { it["doctor"] == r["doctor"] && it["patient"] == r["patient"] },
            "appointment_request_info" to a?.let { mapOf("start_time" to it["start_time"], "visit_type" to it["type"], "appointment_status" to it["appointment_status"]) })
    }

    private fun messageJson(m: Row) = mapOf("id" to m["id"], "author" to m["author"], "chat_room_id" to m["chat"], "documents" to m.rows("documents"),
        "sending_time" to m["sending_time"], "text" to m["text"], "patient_questionnaire" to m.longOrNull("questionnaire")?.let { questionnaireJson(byId(questionnaires, it)) })

    /** Newest first; before/after are sending times as the app got them, page_size caps the page. */
    private fun messagePage(call: Call): List<Map<String, Any?>> {
        val room = ownRoom(call.me, call.id())
        val before = call.query("before")?.let { parseTime(it) ?: fail(400, "invalid", "before", "Неверный формат времени.") }
        val after = call.query("after")?.let { parseTime(it) ?: fail(400, "invalid", "after", "Неверный формат времени.") }
        val size = call.query("page_size")?.toInt() ?: 20
        val found = roomMessages(room.long("id")).filter { (before == null || time(it) < before) && (after == null || time(it) > after) }
        room["counter"] = 0L
        return (if (after != null && before == null) found.takeLast(size) else found.take(size)).map(::messageJson)
    }

    private fun newMessage(room: Row, author: Long, text: String?): Row {
        if (!room.bool("writable")) fail(400, "not_writable", "chat_room_id", "Чат закрыт для сообщений.")
        val m: Row = linkedMapOf("id" to ++lastId, "chat" to room["id"], "author" to author, "sending_time" to iso(now()), "text" to text,
            "documents" to mutableListOf<Row>())
        messages += m
        return m
    }

    private fun createMessage(p: Row, b: Row): Row =
        newMessage(ownRoom(p, b.longOrNull("chat_room_id") ?: fail(400, "required", "chat_room_id", "Обязательное поле.")), p.long("user_id"), b.str("text"))

    private fun ownMessage(p: Row, id: Long) = messages.find { it.long("id") == id && it["author"] == p["user_id"] } ?: notFound()

    private fun attachFile(call: Call): Map<String, Any?> {
        val m = ownMessage(call.me, call.id())
        val parts = multipartParts(call.request)
        val (fileName, bytes) = parts["document"] ?: fail(400, "required", "document", "Прикрепите файл.")
        val name = parts["verbose_filename"]?.second?.toString(Charsets.UTF_8)?.takeIf { it.isNotBlank() } ?: fileName ?: "file"
        val path = "/media/chat/${m["id"]}/${++lastId}.${name.substringAfterLast('.', "bin").filter(Char::isLetterOrDigit)}"
        files[path] = contentType(path) to bytes
        val document = mapOf("document" to "$site$path", "verbose_filename" to name)
        m.rows("documents").add(LinkedHashMap(document))
        return document
    }

    /** Sends a stored message to its room's sockets, and the room's new state to the account's LK sockets. */
    private fun pushMessage(m: Row) {
        val room = room(m.long("chat"))
        toRoom(room.long("id"), mapOf("type" to "new_message", "message" to messageJson(m)))
        toAccount(account(patient(room.long("patient"))).long("id"), mapOf("type" to "chat_room_updated", "chat_room" to roomJson(room)))
    }

    /** The account (patient id) a socket's auth token belongs to, if it may listen to [chatId] (null: the LK socket). */
    fun socketAccount(token: String?, chatId: Long?): Long? {
        val p = tokens[token]?.let { id -> patients.find { it.long("id") == id } } ?: return null
        return p.long("id").takeIf { chatId == null || roomsOf(p).any { it.long("id") == chatId } }
    }

    /** A text sent over a chat socket: stored and pushed like a message created and pushed over REST. */
    fun socketMessage(accountId: Long, chatId: Long, text: String) {
        val p = patient(accountId)
        pushMessage(newMessage(ownRoom(p, chatId), p.long("user_id"), text))
    }

    /** The doctor writes in a room (a test's call): stored, counted unread and pushed. */
    fun doctorWrites(chatId: Long, text: String): Long {
        val room = room(chatId)
        val m = newMessage(room, doctor(room.long("doctor")).long("user_id"), text)
        room["counter"] = (room.longOrNull("counter") ?: 0L) + 1
        pushMessage(m)
        return m.long("id")
    }

    /** A message is deleted (a test's call): removed and announced to the room (message_deleted). */
    fun deleteMessage(messageId: Long) {
        val m = byId(messages, messageId)
        messages.remove(m)
        toRoom(m.long("chat"), mapOf("type" to "message_deleted", "message" to messageJson(m)))
    }

    //endregion

    companion object {
        /** The constant PhoneReq signs with, as it stands in the app's code. */
        const val PRIVATE_KEY = "PRIVATE_KEY_PLACEHOLDER"
    }
}
