/*
 * A plain holder that Json fills by field name from a theme file's fondo list; with no setters,
 * its values come only from that reading.
 */
package com.sylafen.squaregoat.json;

/**
 * A background element as the theme file holds it: image, position (px), movement type
 * (0 still, 1 horizontal drift, 2 bobbing) and speed (px/s).
 */
public class JsonFondoElement {

	private String image;
	private float x, y, speed;
	private int type;

	public String getImage() {
		return image;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public int getType() {
		return type;
	}

	public float getSpeed() {
		return speed;
	}
}
