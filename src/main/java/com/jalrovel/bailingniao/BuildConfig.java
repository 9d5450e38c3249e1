package com.jalrovel.bailingniao;

public final class BuildConfig {
	public final static boolean debug = false;
	public final static String applicationId = "com.jalrovel.bailingniao";
	public final static String buildType = "release";
	public final static String flavor = "";
	public final static int versionCode = 14;
	public final static String versionName = "2.3";
}
