package com.game.boy.mobile.feature.qna

import androidx.fragment.app.Fragment
import gba.game.emulator.metaverse.R

/** The Q&A page on the game files the app opens. */
class FileSupportFragment : Fragment(R.layout.fragment_file_support)
