/*
 * Used by ProcessPurchasesAction, which keeps only the purchases this check accepts.
 */
package app.billing.repo

import android.util.Base64
import com.android.billingclient.api.Purchase
import java.security.GeneralSecurityException
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Checks that the store signed a purchase's data: the key is a base64 X.509 RSA public key, the
 * signature SHA1withRSA. A key or signature that does not parse fails the check.
 */
class SignatureVerifier(private val base64PublicKey: String) {
    fun verify(purchase: Purchase): Boolean {
        return try {
            // The key is decoded and parsed again on every call.
            val keySpec = X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT))
            val key = KeyFactory.getInstance("RSA").generatePublic(keySpec)
            Signature.getInstance("SHA1withRSA").run {
                initVerify(key)
                // The signed data is the exact original JSON, encoded as UTF-8 by toByteArray.
                update(purchase.originalJson.toByteArray())
                verify(Base64.decode(purchase.signature, Base64.DEFAULT))
            }
        } catch (e: GeneralSecurityException) {
            false
        } catch (e: IllegalArgumentException) {
            false
        }
    }
}
