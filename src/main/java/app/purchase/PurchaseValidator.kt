/*
 * processResponse drives the whole check. It parses the JSON into SecurityData, hashes the
 * installed signing certificates and decrypts each expected hash with AES-CBC, using a key and IV
 * cut from keyRaw. While the response is active, it posts one ActionMessage: NO_ACTION on a match,
 * otherwise the server's action. The parsing, hashing and decrypting helpers catch their own
 * exceptions and return null, empty or "" instead. A bad key or certificate lookup therefore ends
 * in the mismatch branch rather than a crash. Nothing is posted when parsing fails or isActive is
 * false.
 */
package app.purchase

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.os.Build
import android.util.Base64

import app.base.App2
import app.device.DeviceIdentifier

import gba.game.emulator.metaverse.R

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.nio.charset.StandardCharsets
import java.security.MessageDigest

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * App-integrity check: compares the APK's signing-certificate hashes with the expected ones that
 * the server sends AES-encrypted, and posts the resulting action to App2.checkEvents (which show a
 * popup or end the process).
 */
class PurchaseValidator(private val context: Context, private val keyRaw: String) {
    private val algorithm = "AES"
    /**
     * PKCS7Padding names the same padding as the JCA's PKCS5Padding for 16-byte AES blocks.
     */
    private val transformation = "AES/CBC/PKCS7Padding"
    /**
     * In the JCA, "SHA" is an alias for SHA-1, which gives 20-byte digests.
     */
    private val digestAlgorithm = "SHA"

    /**
     * The subclass captures the full SecurityData type so Gson's fromJson gets a concrete Type.
     */
    class SecurityDataToken : TypeToken<SecurityData>()

    fun processResponse(rawValue: String) {
        /**
         * A null from parseData, for example from malformed JSON, stops processing without posting
         * anything.
         */
        val securityData = parseData(rawValue) ?: return
        if (securityData.isActive()) {
            val packageName = context.packageName
            val validatedSignatures = getSignatureHashes(packageName)
            // Entries that fail to decrypt come back null and are dropped, so the list can be
            // shorter than the server's array.
            val dataList = securityData.getSecurity().mapNotNull { decrypt(Base64.decode(it, 0)) }
            // First installed signing hash that matches one of the decrypted expected hashes
            val decryptedSignature = validatedSignatures.find { signature ->
                dataList.any { it.lowercase() == signature.lowercase() }
            }
            if (decryptedSignature != null) {
                // A verified copy reports its crashes under the device id
                DeviceIdentifier.getAndroidId(context)?.let { FirebaseCrashlytics.getInstance().setUserId(it) }
                App2.instance.checkEvents.postValue(ActionMessage(ActionType.NO_ACTION))
            } else {
                // typeProcess is lowercased before parsing, and any parse failure falls back to
                // NO_ACTION.
                val type = try {
                    ActionType.parse(securityData.getTypeProcess().lowercase())
                } catch (e: Exception) {
                    e.printStackTrace()
                    ActionType.NO_ACTION
                }

                // An absent title or content is replaced by the app's default security strings.
                val title = securityData.getTitle() ?: context.getString(R.string.security_default_title)
                val content = securityData.getContent() ?: context.getString(R.string.security_default_content)
                App2.instance.checkEvents.postValue(ActionMessage(type, title, content))
            }
        }
    }

    /**
     * The key is the first 16 characters of keyRaw and the IV the last 16, both as UTF-8. For
     * ASCII text that gives a 16-byte AES-128 key and a 16-byte IV. Any failure returns null,
     * including a short keyRaw that yields an empty key or IV, or wrong padding after decryption.
     */
    fun decrypt(encrypted: ByteArray): String? {
        try {
            val cipher = Cipher.getInstance(transformation)
            val keySpec = createKeySpec(getSecretKeyPart())
            cipher.init(
                Cipher.DECRYPT_MODE,
                keySpec,
                IvParameterSpec(getIv().toByteArray(StandardCharsets.UTF_8))
            )
            return String(cipher.doFinal(encrypted), StandardCharsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * On API 28 and later, SigningInfo is used. With several signers, the current
     * apkContentsSigners are hashed. With one signer, signingCertificateHistory is hashed, which
     * also lists earlier certificates after a key rotation. Older versions use GET_SIGNATURES. Any
     * exception, such as an unknown package, returns an empty list, and processResponse then
     * treats the app as unmatched.
     */
    fun getSignatureHashes(packageName: String): List<String> {
        try {
            val signatureHashes: MutableList<String?>
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val packageInfo = context.packageManager.getPackageInfo(
                    packageName, PackageManager.GET_SIGNING_CERTIFICATES
                )
                val signingInfo = packageInfo.signingInfo
                if (signingInfo == null) return emptyList()
                signatureHashes = if (signingInfo.hasMultipleSigners()) {
                    val signatures = signingInfo.apkContentsSigners
                    signatures.mapTo(ArrayList(signatures.size)) { signature ->
                        val md = MessageDigest.getInstance(digestAlgorithm)
                        md.update(signature.toByteArray())
                        // Base64.DEFAULT adds a trailing newline, which trim removes. A 20-byte
                        // SHA-1 digest becomes 28 characters, for example, ending in one '=' pad.
                        String(Base64.encode(md.digest(), Base64.DEFAULT), StandardCharsets.UTF_8)
                            .trim()
                    }
                } else {
                    val signatures = signingInfo.signingCertificateHistory
                    signatures.mapTo(ArrayList(signatures.size)) { signature ->
                        val md = MessageDigest.getInstance(digestAlgorithm)
                        md.update(signature.toByteArray())
                        String(Base64.encode(md.digest(), Base64.DEFAULT), StandardCharsets.UTF_8)
                            .trim()
                    }
                }
            } else {
                val packageInfo =
                    context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
                val signatures = packageInfo.signatures
                if (signatures == null) return emptyList()
                signatureHashes = signatures.mapTo(ArrayList(signatures.size)) { signature ->
                    val md = MessageDigest.getInstance(digestAlgorithm)
                    md.update(signature.toByteArray())
                    String(Base64.encode(md.digest(), Base64.DEFAULT), StandardCharsets.UTF_8)
                        .trim()
                }
            }
            // This narrows the nullable element type to List<String> for callers.
            return signatureHashes.filterNotNull()
        } catch (_: Exception) {
            return emptyList()
        }
    }

    // The last 16 characters of the raw key serve as the IV
    fun getIv(): String {
        try {
            // With a 32-character keyRaw, the IV is characters 16–31 and so does not overlap the
            // key. With 20 characters, characters 4–15 are shared with the key. With fewer than
            // 16, the index is negative, substring throws and "" is returned.
            val index = keyRaw.length - 16
            return keyRaw.substring(index, keyRaw.length)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    // The first 16 characters of the raw key serve as the AES key
    fun getSecretKeyPart(): String {
        try {
            // If keyRaw is shorter than 16 characters, substring throws and "" is returned.
            // createKeySpec then rejects the empty key.
            return keyRaw.substring(0, 16)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    fun createKeySpec(secretKey: String): SecretKeySpec? {
        try {
            // SecretKeySpec throws IllegalArgumentException for an empty byte array, so this
            // returns null. cipher.init in decrypt then fails and is caught there.
            return SecretKeySpec(secretKey.toByteArray(StandardCharsets.UTF_8), algorithm)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun parseData(raw: String?): SecurityData? {
        try {
            val type = SecurityDataToken()
            // Gson fills the private fields by reflection, matching the SerializedName keys.
            return Gson().fromJson(raw, type.type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
