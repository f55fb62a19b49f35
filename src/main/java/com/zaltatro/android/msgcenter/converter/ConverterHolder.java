/*
 * Declares an empty class with no fields or methods.
 */
package com.zaltatro.android.msgcenter.converter;

public class ConverterHolder {
}
