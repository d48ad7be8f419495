/*
 * Keeps a user-entered Gemini API key in private SharedPreferences as Base64 AES-256-GCM
 * ciphertext plus its IV, with the AES key created once under a fixed Android Keystore alias.
 * Saving writes both entries together, reading needs both, and clearing removes both. The same
 * file holds a promo-hiding flag, which clearing leaves alone.
 */
package com.dalvelio.calrolin.ai

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64

import java.security.KeyStore

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * ══════════════════════════════════════════════════════════════
 *  DalvelioUserApiKeyStore — تخزين مفتاح Gemini الشخصي
 * ══════════════════════════════════════════════════════════════
 *
 *  يخزّن مفتاح AI Studio الذي يدخله المستخدم
 *  داخل SharedPreferences مشفّراً بمفتاح AES-256 داخل Android Keystore.
 *
 * ══════════════════════════════════════════════════════════════
 */
object DalvelioUserApiKeyStore {

    private const val PREFS_NAME = "dalvelio_encrypted_user_key_prefs"
    private const val KEY_CIPHER_B64 = "enc_gemini_api_key"
    private const val KEY_IV_B64 = "enc_gemini_api_iv"
    private const val KEY_DONT_SHOW_PROMO = "dont_show_key_promo"
    private const val KEYSTORE_ALIAS = "dalvelio_user_gemini_key_aes256"

    /** رابط إنشاء مفتاح من Google AI Studio */
    const val AI_STUDIO_KEY_URL = "https://aistudio.google.com/apikey"

    // ── مفتاح AES داخل Android Keystore ─────────────────────────
    private fun getOrCreateAesKey(): SecretKey {
        // The provider must be loaded before lookups; reusing the alias's entry keeps earlier
        // ciphertext decryptable.
        val keyStore = KeyStore.getInstance("AndroidKeyStore").also { it.load(null) }
        (keyStore.getEntry(KEYSTORE_ALIAS, null) as? KeyStore.SecretKeyEntry)?.let {
            return it.secretKey
        }
        // Restricted to GCM without padding, matching the transformation used by save and read.
        val keyGen = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        keyGen.init(
            KeyGenParameterSpec.Builder(
                KEYSTORE_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build(),
        )
        return keyGen.generateKey()
    }

    // ── API عامة ─────────────────────────────────────────────────

    fun hasUserApiKey(context: Context): Boolean = !getUserApiKey(context).isNullOrBlank()

    /**
     * Null when either entry is missing, decoding or decryption throws, or the text is under 20
     * characters.
     */
    fun getUserApiKey(context: Context): String? {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val cipherB64 = prefs.getString(KEY_CIPHER_B64, null) ?: return null
        val ivB64 = prefs.getString(KEY_IV_B64, null) ?: return null
        return runCatching {
            val cipherBytes = Base64.decode(cipherB64, Base64.NO_WRAP)
            val ivBytes = Base64.decode(ivB64, Base64.NO_WRAP)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // A changed ciphertext, IV or Keystore key makes doFinal throw, which runCatching
            // turns into null.
            cipher.init(Cipher.DECRYPT_MODE, getOrCreateAesKey(), GCMParameterSpec(128, ivBytes))
            String(cipher.doFinal(cipherBytes), Charsets.UTF_8).trim()
        }.getOrNull()?.takeIf { it.length >= 20 }
    }

    /**
     * يشفّر المفتاح باستخدام AES/GCM داخل Android Keystore ويحفظه.
     * @return true إذا تم الحفظ بنجاح، false إذا كان المفتاح أقصر من 20 حرفاً أو فشل التوليد/التشفير.
     */
    fun saveUserApiKey(context: Context, rawKey: String): Boolean {
        val key = rawKey.trim()
        if (key.length < 20) return false
        return runCatching {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // No IV is passed, so the cipher creates a new one each save; it must be stored for
            // decryption.
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateAesKey())
            val iv = cipher.iv
            val cipherBytes = cipher.doFinal(key.toByteArray(Charsets.UTF_8))
            // apply() writes to disk in the background, so true means queued, not yet persisted.
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_CIPHER_B64, Base64.encodeToString(cipherBytes, Base64.NO_WRAP))
                .putString(KEY_IV_B64, Base64.encodeToString(iv, Base64.NO_WRAP))
                .apply()
            true
        }.getOrElse { false }
    }

    /**
     * The Keystore key stays, and a later save reuses it.
     */
    fun clearUserApiKey(context: Context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .remove(KEY_CIPHER_B64)
            .remove(KEY_IV_B64)
            .apply()
    }

    fun isDontShowPromoChecked(context: Context): Boolean =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_DONT_SHOW_PROMO, false)

    fun setDontShowPromo(context: Context, checked: Boolean) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_DONT_SHOW_PROMO, checked)
            .apply()
    }
}
