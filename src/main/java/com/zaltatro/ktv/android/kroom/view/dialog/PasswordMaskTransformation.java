/*
 * Shows password text as a mask character, except for a character that was just typed.
 * getTransformation tags the real text with a weak reference to its view and wraps it in a
 * MaskedCharSequence, which reads the source live on every call. When exactly one character is
 * inserted, onTextChanged puts a MaskRevealHandler span over it, and that span removes itself
 * after 1.5 seconds. Any new insertion, a repeated getTransformation or a loss of focus clears
 * reveals early. Reveals need Spannable text; other sequences are masked everywhere.
 */
package com.zaltatro.ktv.android.kroom.view.dialog;

import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.GetChars;
import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.text.style.UpdateLayout;
import android.view.View;

import java.lang.ref.WeakReference;

public class PasswordMaskTransformation implements TextWatcher, TransformationMethod {
    /**
     * Static, so every instance and every MaskedCharSequence shares the same glyph.
     */
    private static char maskChar = '●';

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        if (source instanceof Spannable) {
            Spannable spannable = (Spannable) source;
            // Clearing old references and reveals first leaves exactly one ViewRefSpan and no
            // stale visible character. The zero-length POINT_POINT span at offset 0 covers no
            // character.
            ViewRefSpan[] existing = spannable.getSpans(0, spannable.length(), ViewRefSpan.class);
            for (int i = 0; i < existing.length; ++i) {
                spannable.removeSpan(existing[i]);
            }
            removeRevealSpans(spannable);
            spannable.setSpan(new ViewRefSpan(view), 0, 0, Spannable.SPAN_POINT_POINT);
        }
        return new MaskedCharSequence(source);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (charSequence instanceof Spannable) {
            Spannable spannable = (Spannable) charSequence;
            int len = charSequence.length();
            View validView = null;
            // Reveals are added only while the text is tagged with a view that is still alive.
            // With no tag, or with every weak referent collected, the edit is ignored.
            ViewRefSpan[] refSpans = spannable.getSpans(0, len, ViewRefSpan.class);
            if (refSpans.length == 0) {
                return;
            }
            // validView is assigned after the loop condition is checked, so the loop stops at the
            // first reference whose View is still reachable.
            for (int i = 0; validView == null && i < refSpans.length; validView = refSpans[i].get(), ++i) {
            }
            if (validView == null) {
                return;
            }
            // Any insertion hides the previous reveal, but only a one-character insertion gets a
            // new one. Pasting "abc" (count 3) reveals nothing, and a deletion (count 0) leaves an
            // existing reveal in place.
            if (count > 0) {
                removeRevealSpans(spannable);
                if (count == 1) {
                    // The span covers [start, start + 1), so typing at offset 4 reveals index 4.
                    // EXCLUSIVE_EXCLUSIVE keeps it from growing over text typed beside it.
                    spannable.setSpan(new MaskRevealHandler(spannable, this), start, count + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    @Override
    public void onFocusChanged(View view, CharSequence charSequence, boolean focused, int direction, Rect previouslyFocusedRect) {
        if (!focused && charSequence instanceof Spannable) {
            Spannable spannable = (Spannable) charSequence;
            removeRevealSpans(spannable);
        }
    }

    private static void removeRevealSpans(Spannable spannable) {
        MaskRevealHandler[] revealSpans = spannable.getSpans(0, spannable.length(), MaskRevealHandler.class);
        for (int i = 0; i < revealSpans.length; ++i) {
            spannable.removeSpan(revealSpans[i]);
        }
    }

    @Override
    public void afterTextChanged(Editable charSequence) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    /**
     * Being a NoCopySpan keeps it out of copies of the text. Being a WeakReference keeps the span
     * from holding the View alive.
     */
    private static class ViewRefSpan extends WeakReference<View> implements NoCopySpan {
        public ViewRefSpan(View referent) {
            super(referent);
        }
    }

    private static class MaskedCharSequence implements GetChars, CharSequence {
        private CharSequence source;
        final Object noCopyTag = new NoCopySpan.Concrete();

        public MaskedCharSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public char charAt(int index) {
            int noCopyStart = -1;
            int noCopyEnd = -1;
            if (source instanceof Spanned) {
                Spanned spanned = (Spanned) source;
                noCopyStart = spanned.getSpanStart(noCopyTag);
                noCopyEnd = spanned.getSpanEnd(noCopyTag);
                if (index >= noCopyStart && index < noCopyEnd) {
                    return source.charAt(index);
                }
                MaskRevealHandler[] spans = spanned.getSpans(0, spanned.length(), MaskRevealHandler.class);
                for (int i = 0; i < spans.length; ++i) {
                    // A reveal counts only while its owner transformation is itself attached as a
                    // span on this text; getSpanStart returns -1 otherwise.
                    if (spanned.getSpanStart(spans[i].owner) >= 0) {
                        noCopyStart = spanned.getSpanStart(spans[i]);
                        noCopyEnd = spanned.getSpanEnd(spans[i]);
                        if (index >= noCopyStart && index < noCopyEnd) {
                            return source.charAt(index);
                        }
                    }
                }
            }
            return maskChar;
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            char[] arr = new char[end - start];
            getChars(start, end, arr, 0);
            String result = new String(arr);
            return result;
        }

        @Override
        public String toString() {
            return subSequence(0, length()).toString();
        }

        @Override
        public void getChars(int start, int end, char[] dest, int destoff) {
            // Real characters are copied first, then each position outside the noCopyTag range and
            // outside every live reveal is overwritten.
            TextUtils.getChars(source, start, end, dest, destoff);
            int start2 = -1;
            int end2 = -1;
            int tagCount = 0;
            int[] starts = null;
            int[] ends = null;
            if (source instanceof Spanned) {
                Spanned spanned = (Spanned) source;
                start2 = spanned.getSpanStart(noCopyTag);
                end2 = spanned.getSpanEnd(noCopyTag);
                MaskRevealHandler[] spans = spanned.getSpans(0, spanned.length(), MaskRevealHandler.class);
                tagCount = spans.length;
                starts = new int[tagCount];
                ends = new int[tagCount];
                for (int i = 0; i < tagCount; ++i) {
                    // Reveals with a detached owner keep starts[i] and ends[i] at 0, an empty
                    // range that matches no index.
                    if (spanned.getSpanStart(spans[i].owner) >= 0) {
                        starts[i] = spanned.getSpanStart(spans[i]);
                        ends[i] = spanned.getSpanEnd(spans[i]);
                    }
                }
            }
            for (int i = start; i < end; ++i) {
                boolean masked = true;
                if (i >= start2 && i < end2) {
                    masked = false;
                } else {
                    for (int j = 0; j < tagCount; ++j) {
                        if (i >= starts[j] && i < ends[j]) {
                            masked = false;
                            break;
                        }
                    }
                }
                if (masked) {
                    // With start 2, end 5, destoff 0 and a reveal over [3,4), dest[0] and dest[2]
                    // get the mask and dest[1] keeps the real character.
                    dest[i - start + destoff] = maskChar;
                }
            }
        }
    }

    // Span that keeps a just-typed character visible and removes itself after 1.5 seconds.
    private static class MaskRevealHandler extends Handler implements UpdateLayout, Runnable {
        private Spannable revealSpan;
        private PasswordMaskTransformation owner;

        public MaskRevealHandler(Spannable spannable, PasswordMaskTransformation turnOffListener) {
            super();
            this.revealSpan = spannable;
            this.owner = turnOffListener;
            // The default Handler constructor binds to the creating thread's Looper, so the
            // removal runs on the thread that handled the edit.
            postAtTime(this, SystemClock.uptimeMillis() + 1500);
        }

        @Override
        public void run() {
            // Because the class implements UpdateLayout, removing the span makes the layout
            // refresh, so the character is redrawn as the mask.
            revealSpan.removeSpan(this);
        }
    }
}
