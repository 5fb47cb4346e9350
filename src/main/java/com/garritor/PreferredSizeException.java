package com.garritor;

public class PreferredSizeException extends RuntimeException {

	private static final long serialVersionUID = 7906596804233893092L;

	private final int preferredSize;

	/**
	 * Construct a new {@code PreferredSizeException} with the given preferred
	 * size.
	 *
	 * @param size
	 *            the preferred size
	 */
	public PreferredSizeException(final int size) {
		// Carries no message; the size is the only payload.
		super();
		preferredSize = size;
	}

	/**
	 * The preferred size.
	 *
	 * @return the preferred size
	 */
	public int getPreferredSize() {
		return preferredSize;
	}

	/**
	 * The no-argument form reports a preferred size of 0.
	 */
	public PreferredSizeException() {
		preferredSize = 0;
	}
}
