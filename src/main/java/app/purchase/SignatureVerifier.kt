/*
 * Verifies an RSA signature over UTF-8 text against a Base64 X.509 public key stored in the
 * instance. verifyPurchase is the entry point. It requires non-empty data, key and signature,
 * decodes the key and passes everything to verify. Any exception on that path becomes false rather
 * than reaching the caller.
 */
package app.purchase

import android.text.TextUtils
import android.util.Base64
import android.util.Log

import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

class SignatureVerifier(private var publicKey: String) {
    private val tag = SignatureVerifier::class.java.simpleName
    private val keyAlgorithm = "RSA"
    /**
     * The signature is checked as RSA over a SHA-1 digest of the signed bytes.
     */
    private val signatureAlgorithm = "SHA1withRSA"

    /**
     * A missing algorithm is rethrown as RuntimeException and a malformed key spec as
     * IllegalArgumentException. Anything else, such as invalid Base64, is wrapped in a plain
     * Exception. verifyPurchase catches all three.
     */
    fun decodePublicKey(str: String?): PublicKey {
        try {
            val decodedKey = Base64.decode(str, 0)
            return KeyFactory.getInstance(keyAlgorithm)
                .generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeySpecException) {
            Log.e(tag, "Invalid key specification.")
            throw IllegalArgumentException(e)
        } catch (e: Exception) {
            Log.e(tag, "Invalid key Exception.")
            throw Exception(e)
        }
    }

    fun getPublicKey(): String {
        return publicKey
    }

    fun verify(publicKey: PublicKey?, signedData: String?, signature: String?): Boolean {
        // A signature that is not valid Base64 returns false before any cryptographic work starts.
        val signatureBytes: ByteArray = try {
            Base64.decode(signature, 0)
        } catch (e: IllegalArgumentException) {
            Log.e(tag, "Base64 decoding failed.")
            return false
        }
        try {
            val sig = Signature.getInstance(signatureAlgorithm)
            sig.initVerify(publicKey)
            sig.update(signedData?.toByteArray(Charsets.UTF_8))
            if (!sig.verify(signatureBytes)) {
                Log.e(tag, "Signature verification failed.")
                return false
            }
            return true
        } catch (e: NoSuchAlgorithmException) {
            Log.e(tag, "NoSuchAlgorithmException.")
        } catch (e: InvalidKeyException) {
            Log.e(tag, "Invalid key specification.")
        } catch (e: SignatureException) {
            Log.e(tag, "Signature exception.")
        }
        // The three listed exceptions are logged and give false; any other exception propagates to
        // the caller.
        return false
    }

    fun verifyPurchase(signedData: String?, signature: String?): Boolean {
        try {
            // TextUtils.isEmpty treats null and "" the same, so either one for data, key or
            // signature fails here without decoding.
            return if (!TextUtils.isEmpty(signedData)
                && !TextUtils.isEmpty(publicKey)
                && !TextUtils.isEmpty(signature)
            ) {
                verify(decodePublicKey(publicKey), signedData, signature)
            } else {
                Log.e(tag, "Purchase verification failed: missing data.")
                false
            }
        } catch (e: Exception) {
            return false
        }
    }
}
