package com.dalvelio.calrolin.auth

import android.content.Context
import android.provider.Settings
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.NoCredentialException
import com.syromex.calrolin.ui.theme.AppLanguage
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.OAuthProvider
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await
import java.util.UUID

/**
 * واجهة المصادقة الموحدة داخل مسار `auth`.
 *
 * - تسجيل الدخول عبر Google، أو كزائر دعم فني بإسم مستخدم.
 * - صلاحية طاقم الدعم تعتمد على Firestore:
 *   `app_config/support_staff` -> `emails[]`.
 */
object DalvelioAuthHelper {

    /** اسم ملف التفضيلات المحلية الثابت للمستخدم (الجهاز، اللغة، بيانات زائر الدعم). */
    private const val PREFS_NAME = "dalvelio_user_identity_prefs"
    private const val KEY_APP_LANG = "app_language"
    private const val KEY_GUEST_USERNAME = "guest_username"
    private const val KEY_GUEST_PHONE = "guest_phone"

    /** بريد مهندس الصيانة/الدعم الرئيسي المعتمد. */
    const val ENGINEER_EMAIL: String = "engineer@mail.example"

    /** كاش محلي لإيميلات طاقم الدعم المعتمدين — يُحدَّث من Firestore. */
    @Volatile
    private var cachedStaffEmails: Set<String> = emptySet()

    /** رقم التعريف الثابت والمستقر للجهاز الواحد. */
    fun getOrCreateDeviceId(context: Context): String {
        // The identifier is stored under its own key in the shared prefs file, so signOut, which
        // removes only the guest keys, keeps it.
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // A stored non-blank value is returned unchanged, so the ID stays stable across calls and
        // restarts. A blank stored value is regenerated.
        val existing = prefs.getString("dalvelio_persistent_device_id", "")?.trim().orEmpty()
        if (existing.isNotEmpty()) return existing

        val androidId = runCatching {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }.getOrNull()?.trim().orEmpty()

        // ANDROID_ID values shorter than 8 characters, or a failed lookup, fall back to a random
        // UUID with dashes removed (32 hex characters).
        val seed = if (androidId.length >= 8) {
            androidId
        } else {
            UUID.randomUUID().toString().replace("-", "")
        }

        // Only the first 8 characters of the seed are used. For example, seed "a1b2c3d4e5f6" gives
        // "DEV-A1B2-C3D4".
        val deviceId = "DEV-${seed.uppercase().take(4)}-${seed.uppercase().drop(4).take(4)}"
        prefs.edit().putString("dalvelio_persistent_device_id", deviceId).apply()
        return deviceId
    }

    /** يحفظ لغة التطبيق المفضلة (عربي/إنجليزي) بحيث تبقى للجهاز نفسه. */
    fun saveAppLanguage(context: Context, lang: AppLanguage) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_APP_LANG, lang.code).apply()
    }

    /** يسترجع لغة التطبيق المحفوظة، أو العربية كإعداد افتراضي. */
    fun getSavedAppLanguage(context: Context): AppLanguage {
        val code = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_APP_LANG, "ar")
        // Any stored code other than "en", including a missing value, resolves to Arabic.
        return if (code == "en") AppLanguage.EN else AppLanguage.AR
    }

    /** يحفظ اسم المستخدم ورقم الهاتف لزائر الدعم الفني. */
    fun saveGuestProfile(context: Context, username: String, phone: String) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_GUEST_USERNAME, username.trim().take(120))
            .putString(KEY_GUEST_PHONE, phone.trim().take(40))
            .apply()
    }

    fun getSavedGuestUsername(context: Context): String =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_GUEST_USERNAME, "")?.trim().orEmpty()

    fun getSavedGuestPhone(context: Context): String =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_GUEST_PHONE, "")?.trim().orEmpty()

    /**
     * يدخل المستخدم كـ «زائر دعم فني» بإسم مستخدم بسيط فقط بدون Google.
     *
     * يعتمد على دخول Firebase Anonymous داخلياً لإنشاء الجلسة، ويُضبط إسم المستخدم
     * كاسم العرض للحساب.
     */
    suspend fun signInGuestWithUsername(
        context: Context,
        username: String,
        phone: String,
    ): Result<FirebaseUser> = runCatching {
        // The name is trimmed and capped at 120 characters before the length check, so a
        // whitespace-only name is rejected.
        val cleanName = username.trim().take(120)
        if (cleanName.length < 2) {
            throw IllegalArgumentException("يرجى إدخال اسم مستخدم من حرفين على الأقل")
        }
        val cleanPhone = phone.trim().take(40)
        val auth = FirebaseAuth.getInstance()
        // An existing session is reused rather than replaced. A signed-in Google user gets the
        // display name set on that account instead of a new anonymous session.
        val currentUser = auth.currentUser ?: run {
            val result = auth.signInAnonymously().await()
            result.user ?: throw IllegalStateException("تعذّر إنشاء جلسة الدعم الفني. تأكد من الاتصال بالإنترنت.")
        }
        val profile = UserProfileChangeRequest.Builder().setDisplayName(cleanName).build()
        // فشل تحديث اسم العرض لا يمنع الدخول
        runCatching { currentUser.updateProfile(profile).await() }
        saveGuestProfile(context, cleanName, cleanPhone)
        currentUser
    }

    fun currentUser(): FirebaseUser? = runCatching { FirebaseAuth.getInstance().currentUser }.getOrNull()

    /** هل يوجد هوية دعم صالحة (Google كامل، أو جلسة ضيف بإسم مستخدم محفوظ)؟ */
    fun hasSupportIdentity(context: Context, user: FirebaseUser? = currentUser()): Boolean {
        if (user == null) return false
        if (!user.isAnonymous) return true // Google كامل — هوية حقيقية
        // The Firebase display name wins. The locally saved name covers the case where the profile
        // update was skipped or failed.
        val nickname = user.displayName?.trim().orEmpty().ifBlank { getSavedGuestUsername(context) }
        return nickname.length >= 2
    }

    /**
     * The email is trimmed and lowercased before comparison, so ENGINEER_EMAIL must stay lowercase
     * to match. An unverified email never grants admin.
     */
    fun isAdmin(user: FirebaseUser? = currentUser()): Boolean =
        user?.email?.trim()?.lowercase() == ENGINEER_EMAIL && user?.isEmailVerified == true

    /** يُحدِّث الكاش المحلي لإيميلات طاقم الدعم. */
    fun updateCachedStaffEmails(emails: Set<String>) {
        // Entries are normalised here so they match the trimmed, lowercased email checked in
        // isSupportEngineer.
        cachedStaffEmails = emails.map { it.trim().lowercase() }.toSet()
    }

    /** صلاحية أدوات المهندس: إما المدير الرئيسي نفسه، أو أي إيميل موجود في كاش طاقم الدعم المعتمد. */
    fun isSupportEngineer(user: FirebaseUser? = currentUser()): Boolean {
        if (isAdmin(user)) return true
        val email = user?.email?.trim()?.lowercase() ?: return false
        // This check reads only the cache, which stays empty until updateCachedStaffEmails or
        // refreshSupportStaffEmails has filled it.
        return user?.isEmailVerified == true && email in cachedStaffEmails
    }

    /** يقرأ قائمة طاقم الدعم المعتمد من Firestore. */
    suspend fun refreshSupportStaffEmails() {
        // Any failure is swallowed and leaves the previous cache in place. This covers network
        // errors and a non-string entry in the list.
        runCatching {
            val snap = FirebaseFirestore.getInstance()
                .collection("app_config")
                .document("support_staff")
                .get()
                .await()
            val list = snap.get("emails") as? List<*>
            // A missing "emails" field, or one that is not a list, empties the cache.
            cachedStaffEmails = list?.map { (it as String).trim().lowercase() }?.toSet() ?: emptySet()
        }
    }

    suspend fun signOut(context: Context) {
        // لا نمسح هوية الجهاز أو لغة التطبيق عند الخروج؛ فقط بيانات ضيف الدعم.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .remove(KEY_GUEST_USERNAME)
            .remove(KEY_GUEST_PHONE)
            .apply()
        // Each sign-out step is wrapped separately, so a failure in one does not skip the other.
        runCatching {
            FirebaseAuth.getInstance().signOut()
        }
        runCatching {
            CredentialManager.create(context).clearCredentialState(ClearCredentialStateRequest())
        }
    }

    suspend fun signInWithGoogle(context: Context): Result<FirebaseUser> = runCatching {
        val activity = context.findActivity()
            ?: throw IllegalStateException("تعذّر الوصول لنافذة التطبيق. أعد المحاولة.")

        val webClientId = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com".trim()
        if (webClientId.isBlank()) {
            throw IllegalArgumentException("معرّف مصادقة Google غير مهيأ.")
        }

        val credentialManager = CredentialManager.create(activity)

        // محاولتان: أولاً خيار Google ID، وإذا لم توجد بيانات اعتماد
        // ننتقل لخيار «تسجيل الدخول بـ Google».
        val responseResult = runCatching {
            try {
                val allAccountsOption = GetGoogleIdOption.Builder().setServerClientId(webClientId).build()
                credentialManager.getCredential(activity, GetCredentialRequest(listOf(allAccountsOption)))
            } catch (e: NoCredentialException) {
                val withAuthDomain = GetSignInWithGoogleOption.Builder(webClientId).build()
                credentialManager.getCredential(activity, GetCredentialRequest(listOf(withAuthDomain)))
            }
        }

        val failure = responseResult.exceptionOrNull()
        if (failure != null) {
            // A user cancellation is rethrown so that dismissing the picker does not open the
            // browser-based provider flow.
            if (failure is GetCredentialCancellationException) throw failure
            // عند فشل مدير بيانات الاعتماد نلجأ لتسجيل الدخول عبر نافذة مزوّد Google في Firebase
            val provider = OAuthProvider.newBuilder("google.com").build()
            val result = FirebaseAuth.getInstance().startActivityForSignInWithProvider(activity, provider).await()
            return@runCatching result.user ?: throw IllegalStateException("تعذّر إتمام تسجيل الدخول. أعد المحاولة.")
        }

        val credential = responseResult.getOrThrow().credential
        // Only Google ID token credentials are accepted. Any other credential type is rejected.
        if (
            credential !is CustomCredential ||
            credential.type != GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL
        ) {
            throw IllegalStateException("نوع بيانات الاعتماد غير مدعوم.")
        }
        val idToken = GoogleIdTokenCredential.createFrom(credential.data).idToken
        // Only the ID token is available here, so no access token is passed.
        val firebaseCredential = GoogleAuthProvider.getCredential(idToken, null)
        val result = FirebaseAuth.getInstance().signInWithCredential(firebaseCredential).await()
        result.user ?: throw IllegalStateException("تعذّر إتمام تسجيل الدخول. أعد المحاولة.")
    }

}
