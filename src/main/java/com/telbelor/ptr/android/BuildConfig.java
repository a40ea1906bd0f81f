package com.telbelor.ptr.android;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
