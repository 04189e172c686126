// Stand-in for Firebase Analytics' Kotlin extension `Firebase.analytics` (firebase-analytics-ktx is not
// served here): the analytics instance of the default FirebaseApp's context.
package com.google.firebase.analytics.ktx

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext)
