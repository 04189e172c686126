package com.pelreno.lemuroid.lib;

public final class BuildConfig {
}
