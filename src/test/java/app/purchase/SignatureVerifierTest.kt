/*
 * Checks SignatureVerifier on a fresh RSA key pair: the public key is Base64-encoded, decoded by
 * the verifier, and used on SHA1withRSA signatures of purchase JSON.
 */
package app.purchase

import android.util.Base64
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.KeyPairGenerator
import java.security.Signature

@RunWith(RobolectricTestRunner::class)
class SignatureVerifierTest {
    private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
    private val verifier = SignatureVerifier(Base64.encodeToString(keys.public.encoded, Base64.NO_WRAP))
    private val data = """{"productId":"weekly","purchaseToken":"t"}"""

    private fun sign(text: String) = Signature.getInstance("SHA1withRSA").run {
        initSign(keys.private); update(text.toByteArray()); Base64.encodeToString(sign(), Base64.NO_WRAP)
    }

    @Test
    fun onlyTheSignatureOfTheSameDataUnderTheGivenKeyPasses() {
        // The key goes round trip through getPublicKey and decodePublicKey, so the decoding is
        // tested too.
        val key = verifier.decodePublicKey(verifier.getPublicKey())
        assertTrue(verifier.verify(key, data, sign(data)))
        // Changing a single product id invalidates the original signature.
        assertFalse(verifier.verify(key, data.replace("weekly", "lifetime"), sign(data)))
        // A signature that is not Base64 gives false rather than throwing.
        assertFalse(verifier.verify(key, data, "not base64 at all!"))
    }
}
