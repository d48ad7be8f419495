/*
 * Registers an in-memory JCA provider named "AndroidKeyStore" for unit tests. It offers a KeyStore
 * service backed by Store and an AES KeyGenerator backed by Generator, and both read and write the
 * one shared `keys` map. Call install() before asking for either service. A key must be generated
 * through KeyGenerator.init with a KeyGenParameterSpec and then generateKey, because that is how
 * its alias is recorded. The Store can only read, list and delete what Generator put there.
 */
package com.dalvelio.calrolin.ai

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Test-only stand-in for the device's "AndroidKeyStore" provider, which Robolectric lacks: AES keys
 * generated with a KeyGenParameterSpec are kept in memory under their alias.
 */
object TestAndroidKeyStore {
    /**
     * Every Generator and Store instance shares this map, and it is safe across threads.
     * Generating again under an alias replaces the earlier key.
     */
    private val keys = ConcurrentHashMap<String, SecretKey>()

    fun install() {
        // If any provider with this name is already registered, nothing is added, so repeated
        // calls from several tests register it only once.
        if (Security.getProvider("AndroidKeyStore") != null) return
        Security.addProvider(object : Provider("AndroidKeyStore", "1.0", "test key store") {
            init {
                putService(object : Service(this, "KeyStore", "AndroidKeyStore", Store::class.java.name, null, null) {
                    // Builds the engine directly, so the JCA never has to instantiate the class
                    // name given above by reflection.
                    override fun newInstance(constructorParameter: Any?) = Store()
                })
                putService(object : Service(this, "KeyGenerator", "AES", Generator::class.java.name, null, null) {
                    override fun newInstance(constructorParameter: Any?) = Generator()
                })
            }
        })
    }

    class Generator : KeyGeneratorSpi() {
        private var alias = ""
        /**
         * Only the spec-based init below records an alias. These two leave whatever alias was set
         * before.
         */
        override fun engineInit(random: SecureRandom?) = Unit
        override fun engineInit(keysize: Int, random: SecureRandom?) = Unit
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            // Only the spec's alias is used; purposes, block modes and key size are ignored. Any
            // spec that is not a KeyGenParameterSpec throws ClassCastException.
            alias = (params as KeyGenParameterSpec).keystoreAlias
        }
        /**
         * 32 random bytes give a 256-bit AES key, stored under the current alias before it is
         * returned.
         */
        override fun engineGenerateKey(): SecretKey =
            SecretKeySpec(ByteArray(32).also(SecureRandom()::nextBytes), "AES").also { keys[alias] = it }
    }

    class Store : KeyStoreSpi() {
        /**
         * An unknown alias yields null. The protection parameter is ignored.
         */
        override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?) = keys[alias]?.let(KeyStore::SecretKeyEntry)
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = null
        /**
         * Setting entries does nothing, so keys can only enter the store through Generator.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) = Unit
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = Unit
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = Unit
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        /**
         * Enumerates a live view of the map's keys, which reflects concurrent adds and removes
         * only loosely.
         */
        override fun engineAliases() = Collections.enumeration(keys.keys)
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        /**
         * Loading is a no-op, so the usual KeyStore.load(null) call before first use succeeds.
         */
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }
}
