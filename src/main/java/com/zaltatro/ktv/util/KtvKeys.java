/*
 * Maps three type names to fixed key strings. Any other type yields an empty string, and a null
 * type throws NullPointerException from the string switch.
 */
package com.zaltatro.ktv.util;

public class KtvKeys {

	public static String getKeyForType(String type) {
		switch (type) {
		case "ksongaud":
			return "KSONGAUD_KEY_PLACEHOLDER";
		case "ksong":
			return "KSONG_KEY_PLACEHOLDER";
		case "kgevoicemsg":
			return "KGEVOICEMSG_KEY_PLACEHOLDER";
		default:
			return "";
		}
	}

}
