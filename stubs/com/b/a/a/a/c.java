/*
 * Stand-in for the billing library's helper, which this build cannot fetch; no store is
 * contacted. It reports the service as available and tells its handler "initialised" on the main
 * looper once the constructor has returned. Nothing is paid: "is it purchased" answers no and a
 * purchase fails with billing error 3 (billing unavailable), unless a test has called
 * markPurchasedForTest for that product.
 */
package com.b.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class c {
	private static final int BILLING_UNAVAILABLE = 3;
	private static final Set<String> purchased = new HashSet<String>();

	private final e handler;

	public c(Context context, String licenseKey, String salt, final e handler) {
		this.handler = handler;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				handler.b();
			}
		});
	}

	/** Only tests call this: from then on the product counts as paid. */
	public static void markPurchasedForTest(String productId) {
		purchased.add(productId);
	}

	/** Only tests call this: no product counts as paid any more. */
	public static void clearPurchasesForTest() {
		purchased.clear();
	}

	/** Is the billing service available on this device. */
	public static boolean a(Context context) {
		return true;
	}

	/** Is the product purchased. */
	public boolean a(String productId) {
		return purchased.contains(productId);
	}

	/** Purchases the product and reports the outcome to the handler. */
	public void a(Activity activity, String productId) {
		if (purchased.contains(productId)) {
			handler.a(productId, new h(productId));
		} else {
			handler.a(BILLING_UNAVAILABLE, null);
		}
	}

	/** Handles an activity result; the stand-in starts no purchase screen, so none is its own. */
	public boolean a(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** Releases the helper. */
	public void c() {
	}
}
