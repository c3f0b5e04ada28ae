/*
 * Stand-in for the billing library's event handler, which this build cannot fetch. Only the
 * members that the app implements are declared.
 */
package com.b.a.a.a;

public interface e {
	/** Purchase history restored. */
	void a();

	/** Billing error with its response code. */
	void a(int errorCode, Throwable error);

	/** A product was purchased. */
	void a(String productId, h details);

	/** The billing helper is initialised. */
	void b();
}
