/*
 * Empty abstract class with no fields or methods, so it cannot be instantiated directly.
 */
package com.zaltatro.ktv.avatar;

public abstract class KtvAbstractStub {
}
