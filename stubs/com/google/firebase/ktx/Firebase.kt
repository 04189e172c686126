// Stand-in for Firebase's Kotlin entry point `Firebase` (firebase-common-ktx is not served here): the
// receiver of the `Firebase.analytics` and `Firebase.remoteConfig` extension properties.
package com.google.firebase.ktx

object Firebase
