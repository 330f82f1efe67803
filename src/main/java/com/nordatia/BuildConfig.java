package com.nordatia;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
