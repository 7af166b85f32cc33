/*
 * Holds one analytics event as four fixed values; AdsHelper builds one for each interstitial and
 * passes it to the platform's logEvent.
 */
package com.sylafen.squaregoat.util;

/**
 * An analytics event: category, action, label and an optional value.
 */
public class EventoAnalitycs {

	public static final String PRESS_BUTTON = "Press button";
	public static final String PUBLICIDAD = "Advertising";

	private final String category;
	private final String action;
	private final String label;
	private final Long value;

	public EventoAnalitycs(String category, String action, String label, Long value) {
		this.category = category;
		this.action = action;
		this.label = label;
		this.value = value;
	}

	@Override
	public String toString() {
		// Gives, for example, Ads / Advertising / interstitial / null when no value is set.
		return category + " / " + action + " / " + label + " / " + value;
	}
}
