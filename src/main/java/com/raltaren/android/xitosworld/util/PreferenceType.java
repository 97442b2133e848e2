/*
 * Type tags whose names putValue writes to the type column when it inserts a row.
 */
package com.raltaren.android.xitosworld.util;

public enum PreferenceType {
	
	String, Integer, Long, Boolean, Double, Undefined;

}
