/*
 * Holds one custom permission name as a compile-time String constant.
 */
package com.jalrovel.bailingniao;

public final class Manifest {
	public final static class Permission {
		public final static String pushMessagePermission = "com.jalrovel.bailingniao.permission.JPUSH_MESSAGE";
	}
}
