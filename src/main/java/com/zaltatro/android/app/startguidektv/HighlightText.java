/*
 * Builds colored text from a highlighted part and a plain part, plus an alternate pair: each build
 * concatenates highlight then plain and colors one of the two parts with the color parsed from
 * #0090ff.
 */
package com.zaltatro.android.app.startguidektv;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

public class HighlightText {

	private String highlightText;
	private String plainText;
	// 高亮的替代
	private String altHighlightText;
	// 非高亮的替代
	private String altPlainText;
	// 是否高亮在前
	private boolean highlightFirst = true;
	// 替代的是否高亮在前
	private boolean altHighlightFirst = false;

	/**
	 * The two flags choose, for the main and the alternate text, whether the highlight part or the
	 * plain part gets the color.
	 */
	public HighlightText(String text, String plainText, String altText, String altPlainText, boolean highlightFirst,
			boolean altHighlightFirst) {
		super();
		this.highlightText = text;
		this.plainText = plainText;
		this.altHighlightText = altText;
		this.altPlainText = altPlainText;
		this.highlightFirst = highlightFirst;
		this.altHighlightFirst = altHighlightFirst;
	}

	public HighlightText(String text, String plainText, String altText) {
		this(text, plainText, altText, "");

	}

	/**
	 * Defaults color the main highlight part and the alternate plain part.
	 */
	public HighlightText(String text, String plainText, String altText, String altPlainText) {
		this(text, plainText, altText, altPlainText, true, false);
	}

	/**
	 * Text is always highlight then plain; highlightFirst only picks which part is colored. E.g.
	 * "VIP" + " only": true colors 0..3, false colors 3..8. highlightText must be non-null because
	 * its length is read.
	 */
	public SpannableString buildHighlightedSpan() {
		SpannableString span = null;
		String s = highlightText + plainText;
		span = new SpannableString(s);
		ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#0090ff"));

		if (highlightFirst) {
			// The inclusive start lets text inserted at index 0 take the color too.
			span.setSpan(blueSpan, 0, highlightText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		} else {
			span.setSpan(blueSpan, highlightText.length(), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return span;
	}

	/**
	 * Same scheme as buildHighlightedSpan, applied to the alternate strings and altHighlightFirst.
	 */
	public SpannableString buildAltHighlightedSpan() {
		SpannableString span = null;
		String s = altHighlightText + altPlainText;
		span = new SpannableString(s);
		ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#0090ff"));

		if (altHighlightFirst) {
			span.setSpan(blueSpan, 0, altHighlightText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		} else {
			span.setSpan(blueSpan, altHighlightText.length(), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return span;
	}

}
