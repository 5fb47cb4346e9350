/*
 * Declares read access to a kind code and a text value.
 */
package com.garritor;

public interface ValueInfo extends b6 {
	short getKind();
	String getText();
}
