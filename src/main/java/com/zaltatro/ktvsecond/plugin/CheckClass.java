/*
 * Declares an empty public class with no fields or methods.
 */
package com.zaltatro.ktvsecond.plugin;

public class CheckClass {
}
