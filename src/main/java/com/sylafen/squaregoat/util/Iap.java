/*
 * Declares the callback types of the in-app store. Only the purchase callback has a method, which
 * reports whether the item was bought.
 */
package com.sylafen.squaregoat.util;

/**
 * The listeners of the in-app store.
 */
public class Iap {

	public interface onFinishedCheckInventory {
	}

	public interface onFinishedCheckPrice {
	}

	public interface onFinishedInappPurchase {
		void completed(boolean bought);
	}

	public interface onFinishedRestoreItems {
	}
}
