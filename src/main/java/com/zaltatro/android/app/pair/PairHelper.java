/*
 * Declares an empty public class PairHelper with no members.
 */
package com.zaltatro.android.app.pair;

public class PairHelper {
}
