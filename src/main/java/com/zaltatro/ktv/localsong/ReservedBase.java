/*
 * Declares an empty abstract class with no fields or methods of its own.
 */
package com.zaltatro.ktv.localsong;

public abstract class ReservedBase {
}
