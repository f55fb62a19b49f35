package com.zaltatro.common.dialog8.list;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;

/**
 * A bottom sheet listing items to choose one of, with a title and a cancel button. checked the index chosen before (-1 none); a tap goes to the item click listener.
 */
public class SelectDialog extends Dialog {
    private final View rootView;
    private final TextView titleView;
    private final TextView cancelButton;
    private final ListView listView;
    private int gravity = Gravity.BOTTOM;

    public SelectDialog(Context context, CharSequence[] items, CharSequence[] values, int checked) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = getLayoutInflater().inflate(R.layout.common_select_dialog, null);
        titleView = (TextView) rootView.findViewById(R.id.select_dialog_title);
        cancelButton = (TextView) rootView.findViewById(R.id.select_dialog_cancel);
        listView = (ListView) rootView.findViewById(R.id.select_dialog_list);
        listView.setAdapter(new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_single_choice, items));
        listView.setChoiceMode(checked >= 0 ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(rootView);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public View getRootView() {
        return rootView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.titleAreaDivider).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Gravity of the list items' text and of the cancel button. */
    public void setGravity(int gravity) {
        titleView.setGravity(gravity);
        cancelButton.setGravity(gravity);
    }

    /** The sheet's background drawable; transparent true keeps the window itself clear. */
    public void setBackground(boolean transparent, int drawableRes) {
        rootView.setBackgroundResource(drawableRes);
        if (transparent && getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
