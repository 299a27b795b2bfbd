package org.prirovia.currate;

/**
 * Classes implement this interface to use DEBUG_TAG without qualifying it.
 */
public interface Constants {

	// constants for debugging
	public static final String DEBUG_TAG = "currate";

}
