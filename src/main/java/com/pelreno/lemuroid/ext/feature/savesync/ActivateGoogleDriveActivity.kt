/*
 * Switches Google Drive app-data sign-in on or off. If the last signed-in account already holds
 * the Drive app-data scope, opening the screen signs it out; otherwise it starts the Google
 * sign-in flow for that scope. onCreate first checks that Play Services is available, then
 * requestDriveSignIn picks the branch. The sign-in result returns through onActivityResult under
 * RC_REQUEST_DRIVE_SIGN_IN, and every path shows a toast or calls finish().
 */
package com.pelreno.lemuroid.ext.feature.savesync

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult.SUCCESS
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.google.api.services.drive.DriveScopes
import android.util.Log
import gba.game.emulator.metaverse.R

class ActivateGoogleDriveActivity : Activity() {
    private fun requestDriveSignIn() {
        val account = GoogleSignIn.getLastSignedInAccount(this)
        // This is the same DRIVE_APPDATA scope that getSignInClient requests, so the check and the
        // sign-in flow agree.
        val requiredScopes = Scope(DriveScopes.DRIVE_APPDATA)
        if (GoogleSignIn.hasPermissions(account, requiredScopes)) {
            signOut()
            // The sign-out task finishes asynchronously, but this finish() runs at once without
            // waiting for its success listener.
            finish()
        } else {
            startActivityForResult(getSignInClient().signInIntent, RC_REQUEST_DRIVE_SIGN_IN)
        }
    }

    fun signOut(){ getSignInClient().signOut().addOnSuccessListener {
        Toast.makeText(this, R.string.gdrive_signed_out, Toast.LENGTH_SHORT).show()
        finish()
    } }

    /**
     * Each call builds a fresh client with identical options, so sign-in and sign-out configure
     * the same scopes.
     */
    fun getSignInClient(): GoogleSignInClient{
        val options =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestEmail()
                .requestScopes(Scope(DriveScopes.DRIVE_APPDATA))
                .build()
        return GoogleSignIn.getClient(this, options)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the Drive sign-in request code is handled; other results are ignored.
        when (requestCode) {
            RC_REQUEST_DRIVE_SIGN_IN -> {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                try {
                    // getResult throws ApiException when sign-in fails or is cancelled. The
                    // account is read with ?. because it may be null.
                    val account = task.getResult(ApiException::class.java)
                    val text = getString(R.string.gdrive_signed_in, account?.email)
                    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
                    finish()
                } catch (e: ApiException) {
                    // The message carries both the exception text and the numeric status code, and
                    // is logged as well as shown.
                    val message = getString(R.string.gdrive_sign_in_failed, e.message, e.statusCode.toString())
                    Log.e("ActivateGoogleDrive", message, e)
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == SUCCESS) {
            requestDriveSignIn()
        } else {
            val message = getString(R.string.gdrive_play_services_unavailable)
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            finish()
        }
    }

    companion object{
        /**
         * The value only has to match the check in onActivityResult.
         */
        private const val RC_REQUEST_DRIVE_SIGN_IN = 45
    }
}
