package com.pelreno.lemuroid.lib.core

/** Installs the emulator cores (CoreUpdaterFactory hands out CoreUpdaterImpl as this). */
interface CoreUpdater
