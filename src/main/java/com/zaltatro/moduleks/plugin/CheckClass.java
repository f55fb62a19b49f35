/*
 * Declares an empty public class with no fields, methods or behavior of its own.
 */
package com.zaltatro.moduleks.plugin;

public class CheckClass {
}
