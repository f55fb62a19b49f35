package com.zaltatro.ktv.delegate;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * The comment input, shown as a dialog fragment over the page that asks for it.
 */
public abstract class AbsCommentFragment extends DialogFragment {

    public abstract void showDialog(FragmentManager manager);
}
