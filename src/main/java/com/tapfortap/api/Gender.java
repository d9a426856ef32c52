package com.tapfortap.api;

/**
 * The Gender enumeration defines values representing the gender of the user of
 * the current activity.
 * 
 */
public enum Gender {

	/**
	 * The default value if unknown
	 */
	NONE,

	/**
	 * Denotes the current user is male.
	 */
	MALE,

	/**
	 * Denotes the current user is female.
	 */
	FEMALE

}
