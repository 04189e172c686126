package com.pelreno.lemuroid.lib.android

import androidx.appcompat.app.AppCompatActivity

/** The screens started over the game's settings (the gamepad binding dialog). */
abstract class RetrogradeActivity : AppCompatActivity()
