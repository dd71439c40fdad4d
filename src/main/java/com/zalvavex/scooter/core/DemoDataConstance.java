/*
 * Fixed values: a flag, true, and a user id string.
 */
package com.zalvavex.scooter.core;

public class DemoDataConstance {

	public static boolean isShowCustom = true;
	
	public static String USERID = "1111";
}
