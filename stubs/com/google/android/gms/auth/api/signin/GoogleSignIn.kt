// Stand-in for Google sign-in (GoogleSignIn, GoogleSignInClient, GoogleSignInOptions, GoogleSignInAccount of
// play-services-auth / -base; Google's sign-in service is not rebuilt here): the sign-in screen
// (internal.SignInHubActivity) signs in the device's Google account, the first account of type "com.google" in
// AccountManager, and keeps it with the scopes asked for until signOut; with no such account the sign-in ends with
// ApiException. Scope, ApiException and Status are play-services-basement's own. Only the members the app calls.
package com.google.android.gms.auth.api.signin

import android.accounts.Account
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object GoogleSignIn {
    /** The account type of the device's Google accounts. */
    const val ACCOUNT_TYPE = "com.google"

    internal const val EXTRA_EMAIL = "email"
    internal const val EXTRA_SCOPES = "scopes"
    internal const val EXTRA_STATUS = "status"
    private const val KEY_EMAIL = "email"
    private const val KEY_SCOPES = "scopes"

    /** The signed-in account, with the scopes granted at its sign-in; null when none is signed in. */
    @JvmStatic
    fun getLastSignedInAccount(context: Context): GoogleSignInAccount? {
        val store = store(context)
        val email = store.getString(KEY_EMAIL, null) ?: return null
        return GoogleSignInAccount(email, store.getStringSet(KEY_SCOPES, emptySet())!!.map(::Scope).toSet())
    }

    @JvmStatic
    fun hasPermissions(account: GoogleSignInAccount?, vararg scopes: Scope): Boolean =
        account != null && account.grantedScopes.containsAll(scopes.toList())

    @JvmStatic
    fun getClient(activity: Activity, options: GoogleSignInOptions) = GoogleSignInClient(activity, options)

    /** The account that the sign-in screen's result names, or ApiException with the status it ended with. */
    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val email = data?.getStringExtra(EXTRA_EMAIL)
        if (email == null) {
            val code = data?.getIntExtra(EXTRA_STATUS, CommonStatusCodes.INTERNAL_ERROR) ?: CommonStatusCodes.INTERNAL_ERROR
            return Tasks.forException(ApiException(Status(code, CommonStatusCodes.getStatusCodeString(code))))
        }
        return Tasks.forResult(GoogleSignInAccount(email, data.getStringArrayListExtra(EXTRA_SCOPES).orEmpty().map(::Scope).toSet()))
    }

    /** Signs [account] in with [scopes] (the sign-in screen's step); null signs out. */
    internal fun keep(context: Context, account: Account?, scopes: Collection<String>) {
        val edit = store(context).edit().clear()
        if (account != null) edit.putString(KEY_EMAIL, account.name).putStringSet(KEY_SCOPES, scopes.toSet())
        edit.apply()
    }

    private fun store(context: Context): SharedPreferences =
        context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE)
}

/**
 * It carries only the e-mail and granted scopes; the real account also has an id, a display name
 * and tokens.
 */
class GoogleSignInAccount internal constructor(val email: String?, val grantedScopes: Set<Scope>) {
    val account: Account? get() = email?.let { Account(it, GoogleSignIn.ACCOUNT_TYPE) }
}

class GoogleSignInOptions internal constructor(internal val scopes: Set<Scope>) {
    class Builder(options: GoogleSignInOptions) {
        private val scopes = options.scopes.toMutableSet()

        /** The account's id and e-mail always come with the sign-in here. */
        fun requestId() = this

        fun requestEmail() = this

        fun requestScopes(scope: Scope, vararg scopes: Scope) = apply { this.scopes += scope; this.scopes += scopes }

        fun build() = GoogleSignInOptions(scopes.toSet())
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(emptySet())
    }
}

class GoogleSignInClient internal constructor(private val context: Context, private val options: GoogleSignInOptions) {
    /** Opens the sign-in screen, which asks for the options' scopes. */
    val signInIntent: Intent
        get() = Intent(context, SignInHubActivity::class.java)
            .putStringArrayListExtra(GoogleSignIn.EXTRA_SCOPES, ArrayList(options.scopes.map { it.scopeUri }))

    /**
     * The sign-in is cleared before returning, so the Task is already complete, unlike the real
     * client's.
     */
    fun signOut(): Task<Void> {
        GoogleSignIn.keep(context, null, emptyList())
        return Tasks.forResult(null)
    }
}
