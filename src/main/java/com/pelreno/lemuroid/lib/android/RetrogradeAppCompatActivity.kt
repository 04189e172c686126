package com.pelreno.lemuroid.lib.android

import androidx.appcompat.app.AppCompatActivity

/** The screens shown over a running game (the game menu). */
abstract class RetrogradeAppCompatActivity : AppCompatActivity()
