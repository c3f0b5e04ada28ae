/*
 * Stand-in for the billing library's purchase details, which this build cannot fetch. It holds
 * only the purchased product id.
 */
package com.b.a.a.a;

public class h {
	public final String productId;

	h(String productId) {
		this.productId = productId;
	}
}
