/*
 * Static setters: one stores a value derived from apiKey and then initialises with the context;
 * the other sets a flag.
 */
package com.pgyersdk;

import android.content.Context;

import com.pgyersdk.i.g;
import com.pgyersdk.i.l;

public class a_2 {

	public static void a(Context context, String apiKey) {
		com.pgyersdk.b.a_2.l = l.a(apiKey);
		com.pgyersdk.b.a_2.a(context);
	}

	public static void a(boolean b) {
		g.a = b;
	}

}
