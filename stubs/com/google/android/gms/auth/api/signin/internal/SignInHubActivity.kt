// Stand-in for the sign-in screen of Google sign-in (play-services-auth's SignInHubActivity; Google's sign-in
// service is not rebuilt here): it shows nothing, signs in the device's Google account (the first account of type
// "com.google" in AccountManager) with the scopes asked for and returns it; with no such account it returns
// SIGN_IN_REQUIRED, which GoogleSignIn.getSignedInAccountFromIntent turns into ApiException.
package com.google.android.gms.auth.api.signin.internal

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.CommonStatusCodes

class SignInHubActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val account = AccountManager.get(this).getAccountsByType(GoogleSignIn.ACCOUNT_TYPE).firstOrNull()
        val scopes = intent.getStringArrayListExtra(GoogleSignIn.EXTRA_SCOPES).orEmpty()
        if (account == null) {
            setResult(RESULT_CANCELED, Intent().putExtra(GoogleSignIn.EXTRA_STATUS, CommonStatusCodes.SIGN_IN_REQUIRED))
        } else {
            GoogleSignIn.keep(this, account, scopes)
            setResult(RESULT_OK, Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, account.name)
                .putStringArrayListExtra(GoogleSignIn.EXTRA_SCOPES, ArrayList(scopes)))
        }
        finish()
    }
}
