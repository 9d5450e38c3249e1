/*
 * Static entry points that store the given context in a shared field and pass work to
 * com.pgyersdk.i.b. Method c runs a only under a condition, then always runs b.
 */
package com.pgyersdk.a;

import android.content.Context;

import com.pgyersdk.i.i;
import com.pgyersdk.i.k;

public class a_2 {

	static Context a;

	public static void a(Context appCtx) {
		a_2.a = appCtx;
		com.pgyersdk.i.b.a(new b(appCtx));
	}

	public static void b(Context appCtx) {
		a_2.a = appCtx;
		com.pgyersdk.i.b.a(new c(appCtx));
	}

	public static void c(Context appCtx) {
		a_2.a = appCtx;
		// com.pgyersdk.e.a_2 is created and initialised only while its static b is still null.
		if (com.pgyersdk.e.a_2.b == null) {
			new com.pgyersdk.e.a_2().e(appCtx);
		}
		if (k.a(i.a(appCtx, "install"))) {
			a(appCtx);
		}
		b(appCtx);
	}

}
