/*
 * Keeps a catalog of pumps, motors, inverters and notes in step with admin JSON and Firestore
 * settings, and shrinks and decodes Base64 images. Settings read from the app_config/support_staff
 * document go into volatile fields that any thread can read. Catalog JSON is parsed leniently into
 * a DynamicCatalogPayload, with defaults filling missing fields. The cached catalog and the last
 * dismissed announcement share one SharedPreferences file. The Firestore readers, image helpers
 * and parser catch their own failures and return a fallback instead of throwing.
 */
package com.dalvelio.calrolin.admin

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.syromex.calrolin.data.BedfordInverterModel
import com.syromex.calrolin.data.PumpDatabaseRepository
import com.syromex.calrolin.data.PumpModel
import com.syromex.calrolin.data.SubmersibleMotorModel
import com.google.firebase.firestore.FirebaseFirestore
import com.dalvelio.calrolin.support.DalvelioLiveSupportRepository
import java.io.ByteArrayOutputStream
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * A singleton, so the volatile fields below are process-wide and shared by every caller.
 */
object DalvelioDynamicCatalogSync {
    /**
     * One private preferences file holds both the cached catalog JSON and the dismissed
     * announcement id.
     */
    private const val PREFS_NAME = "dalvelio_dynamic_catalog_cache"
    private const val KEY_JSON = "cached_catalog_json"

    @Volatile
    var latestDynamicNotes: List<String> = emptyList()

    /**
     * Written by loadSalesPhoneFromFirestore only when the remote prompt is non-blank, so an empty
     * remote value leaves the earlier prompt in place.
     */
    @Volatile
    var latestRemoteAiPrompt: String = ""

    /** مفتاح Gemini من لوحة التحكم */
    @Volatile
    var latestRemotePublicGeminiKey: String = ""

    /** App ID لـ Agora من لوحة التحكم */
    @Volatile
    var latestAgoraAppId: String = ""

    /**
     * Returns JPEG Base64 with no line breaks, at most 650,000 characters long. Blank input gives
     * an empty string, and any decode or encode failure gives the raw input cut to that length.
     */
    internal fun compressBase64ImageForFirestore(rawBase64: String): String {
        if (rawBase64.isBlank()) return ""
        return runCatching {
            val bytes = Base64.decode(rawBase64, Base64.DEFAULT)
            // Bytes that BitmapFactory can't read as an image fall back to the raw text,
            // truncated.
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return@runCatching rawBase64.take(650_000)
            val maxSide = 960
            // The longer side is scaled to 960 and the aspect ratio is kept: 1920×1080 gives scale
            // 0.5 and 960×540. Images within 960 on both sides skip the resize, and the scale is
            // then unused.
            val scale = maxSide.toFloat() / maxOf(bitmap.width, bitmap.height)
            val target = if (bitmap.width > maxSide || bitmap.height > maxSide) {
                Bitmap.createScaledBitmap(
                    bitmap,
                    (bitmap.width * scale).toInt().coerceAtLeast(1),
                    (bitmap.height * scale).toInt().coerceAtLeast(1),
                    true,
                )
            } else {
                bitmap
            }
            // Quality drops by 12 after each pass while the string is over 620,000 characters.
            // Passes run at 78, 66, 54 and 42, and the loop ends when quality falls to 30, below
            // 35.
            var quality = 78
            var out: ByteArrayOutputStream
            var encoded: String
            do {
                out = ByteArrayOutputStream()
                target.compress(Bitmap.CompressFormat.JPEG, quality, out)
                encoded = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
                quality -= 12
            } while (encoded.length > 620_000 && quality >= 35)
            // The scaled copy is a separate bitmap only when a resize happened. Both bitmaps are
            // freed because only the encoded string leaves the method.
            if (target != bitmap) target.recycle()
            bitmap.recycle()
            // The cap still applies when the quality-42 pass is over 620,000 characters.
            encoded.take(650_000)
        }.getOrElse { rawBase64.take(650_000) }
    }

    /**
     * Returns null for blank input, for invalid Base64, which makes decode throw and is caught,
     * and for bytes that aren't an image.
     */
    fun decodeBase64Bitmap(base64Data: String): Bitmap? {
        return runCatching {
            if (base64Data.isBlank()) null
            else {
                val raw = Base64.decode(base64Data, Base64.DEFAULT)
                BitmapFactory.decodeByteArray(raw, 0, raw.size)
            }
        }.getOrNull()
    }

    /**
     * Runs the same decode on the IO dispatcher so a large image doesn't block the caller's
     * thread. Nothing is fetched here.
     */
    suspend fun downloadImageBitmap(rawBase64: String): Bitmap? = withContext(Dispatchers.IO) {
        decodeBase64Bitmap(rawBase64)
    }

    /**
     * An absent or blank cached value yields the built-in template instead of a blank string.
     */
    fun getCachedRawJson(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getString(KEY_JSON, "").orEmpty().ifBlank { DynamicCatalogPayload.DEFAULT_TEMPLATE_JSON }
    }

    /**
     * Reads the support_staff config once and stores the AI prompt, Gemini key and Agora id as
     * side effects. It returns the sales phone digits, or the fixed fallback string on failure.
     * Fields set before a failure stay set.
     */
    suspend fun loadSalesPhoneFromFirestore(): String {
        return runCatching {
            val db = FirebaseFirestore.getInstance()
            val snap = db.collection("app_config").document("support_staff").get().await()
            snap.getString("aiRemotePrompt").orEmpty().trim().takeIf { it.isNotBlank() }
                ?.let { latestRemoteAiPrompt = it }
            // A key shorter than 20 characters after trimming is ignored, and the earlier key is
            // kept.
            snap.getString("remotePublicGeminiKey").orEmpty().trim().takeIf { it.length >= 20 }
                ?.let { latestRemotePublicGeminiKey = it }
            // Unlike the prompt and key, the Agora id is overwritten even when blank.
            snap.getString("agoraAppId").orEmpty().trim().let { latestAgoraAppId = it }
            val raw = snap.getString("salesPhone").orEmpty()
            val digits = raw.filter { it.isDigit() }
            // Seven or more digits count as a phone number. For example, "12-34" filters to 1234,
            // which has four digits, so the fallback is returned and the support repository's
            // value is left untouched.
            if (digits.length >= 7) {
                DalvelioLiveSupportRepository.dynamicSalesPhoneDigits = digits
                digits
            } else "967000000000"
        }.getOrDefault("967000000000")
    }

    /**
     * Builds the staff list from the staffList array in the same config document. A missing array
     * or any thrown error gives an empty list.
     */
    suspend fun loadSupportStaffFromFirestore(): List<SupportStaffMember> {
        return runCatching {
            val db = FirebaseFirestore.getInstance()
            val snapshot = db.collection("app_config").document("support_staff").get().await()
            val d = snapshot.get("staffList") as? List<*> ?: emptyList<Any>()
            d.mapNotNull { rawItem ->
                val item = rawItem as Map<*, *>
                // Emails are trimmed and lowercased with Locale.ROOT, so the same address in any
                // case compares equal. Entries without an email are dropped.
                val email = (item["email"] as? String)?.trim()?.lowercase(Locale.ROOT).orEmpty()
                if (email.isBlank()) return@mapNotNull null
                // A blank name falls back to the part of the email before "@".
                val name = (item["name"] as? String)?.trim().orEmpty().ifBlank { email.substringBefore("@") }
                val chatId = (item["telegramChatId"] as? String)?.trim().orEmpty()
                SupportStaffMember(name = name, email = email, telegramChatId = chatId)
            }
        }.getOrDefault(emptyList())
    }

    /**
     * Only one id is kept: each call replaces the previously dismissed one.
     */
    fun markAnnouncementDismissed(context: Context, announcementId: String) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putString("dismissed_announcement_id", announcementId).apply()
    }

    // The split files hold the rest of this API as extensions of this object; these four keep the
    // names and argument order their callers use and hand on to the bodies.
    suspend fun saveAppLockConfig(lockAll: Boolean, lockedDevices: Set<String>, lockMessage: String) =
        saveAppLockConfigBody(lockedDevices, lockAll, lockMessage)

    suspend fun saveAgoraAppId(agoraAppId: String) = saveAgoraAppIdBody(agoraAppId)

    suspend fun registerAppUserHeartbeat(context: Context, name: String, phone: String, email: String) =
        registerAppUserHeartbeatBody(context, name, phone, email)

    /**
     * The first two arguments change places when handed on.
     */
    suspend fun publishDynamicCatalog(context: Context, payloadJson: String, repository: PumpDatabaseRepository) =
        publishDynamicCatalogBody(payloadJson, context, repository)

    /**
     * Blank input gives an empty payload with no rawJson. Malformed JSON, or any other thrown
     * error, gives a payload that holds only rawJson. Array entries that aren't objects are
     * skipped.
     */
    fun parseDynamicCatalog(rawJson: String): DynamicCatalogPayload {
        if (rawJson.isBlank()) return DynamicCatalogPayload()
        return runCatching {
            val root = JSONObject(rawJson)
            val pumps = mutableListOf<PumpModel>()
            val pumpsArr = root.optJSONArray("pumps")
            if (pumpsArr != null) {
                for (i in 0 until pumpsArr.length()) {
                    val obj = pumpsArr.optJSONObject(i) ?: continue
                    val q = mutableListOf<Double>()
                    // Non-numeric q or h entries become 0.0 instead of being dropped, so positions
                    // stay aligned.
                    obj.optJSONArray("q")?.let { qa ->
                        for (j in 0 until qa.length()) q += qa.optDouble(j, 0.0)
                    }
                    val h = mutableListOf<Double>()
                    obj.optJSONArray("h")?.let { ha ->
                        for (j in 0 until ha.length()) h += ha.optDouble(j, 0.0)
                    }
                    val model = obj.optString("model").trim()
                    // A pump is kept only with a model and at least one q and one h value. The two
                    // lists are not checked for equal length.
                    if (model.isBlank() || q.isEmpty() || h.isEmpty()) continue
                    pumps += PumpModel(
                        model = model,
                        series = obj.optString("series", "CUSTOM"),
                        diameter = obj.optInt("diameter", 6),
                        page = obj.optInt("page", 1),
                        kw = obj.optDouble("kw", 7.5),
                        hp = obj.optDouble("hp", 10.0),
                        q = q,
                        h = h,
                        manufacturer = obj.optString("manufacturer", "DALVELIO"),
                    )
                }
            }
            val motors = mutableListOf<SubmersibleMotorModel>()
            val motorsArr = root.optJSONArray("motors")
            if (motorsArr != null) {
                for (i in 0 until motorsArr.length()) {
                    val obj = motorsArr.optJSONObject(i) ?: continue
                    val model = obj.optString("model").trim()
                    if (model.isBlank()) continue
                    motors += SubmersibleMotorModel(
                        id = obj.optString("id", "motor_dyn_$i"),
                        brand = obj.optString("brand", "VANSAN HT"),
                        model = model,
                        nameAr = obj.optString("nameAr", model),
                        ratedKw = obj.optDouble("ratedKw", 15.0),
                        ratedHp = obj.optDouble("ratedHp", 20.0),
                        diameterInches = obj.optInt("diameterInches", 6),
                        voltageLabel = obj.optString("voltageLabel", "380–415V 3Φ"),
                        frequencyHz = obj.optInt("frequencyHz", 50),
                        speedRpm = obj.optInt("speedRpm", 2900),
                        coolingTypeAr = obj.optString("coolingTypeAr", "مائي قابل لإعادة اللف"),
                        specSummaryAr = obj.optString("specSummaryAr", ""),
                    )
                }
            }
            val inverters = mutableListOf<BedfordInverterModel>()
            val invArr = root.optJSONArray("inverters")
            if (invArr != null) {
                for (i in 0 until invArr.length()) {
                    val obj = invArr.optJSONObject(i) ?: continue
                    val model = obj.optString("model").trim()
                    if (model.isBlank()) continue
                    inverters += BedfordInverterModel(
                        id = obj.optString("id", "inv_dyn_$i"),
                        brand = obj.optString("brand", "BEDFORD"),
                        series = obj.optString("series", "B503DSL"),
                        model = model,
                        nameAr = obj.optString("nameAr", model),
                        ratedKw = obj.optDouble("ratedKw", 15.0),
                        voltageClass = obj.optString("voltageClass", "380V"),
                        phaseLabel = obj.optString("phaseLabel", "3Φ 380–440V"),
                        dcInputRange = obj.optString("dcInputRange", "250–800V DC"),
                        outputCurrentA = obj.optDouble("outputCurrentA", 0.0),
                        hasSineWaveFilter = obj.optBoolean("hasSineWaveFilter", false),
                        specSummaryAr = obj.optString("specSummaryAr", ""),
                    )
                }
            }
            val notes = mutableListOf<String>()
            val notesArr = root.optJSONArray("notes")
            if (notesArr != null) {
                for (i in 0 until notesArr.length()) {
                    // Notes are trimmed, and empty ones are left out.
                    notesArr.optString(i).trim().takeIf { it.isNotEmpty() }?.let(notes::add)
                }
            }
            DynamicCatalogPayload(
                pumps = pumps,
                motors = motors,
                inverters = inverters,
                notes = notes,
                rawJson = rawJson,
            )
        }.getOrElse { DynamicCatalogPayload(rawJson = rawJson) }
    }
}
