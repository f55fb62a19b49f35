/*
 * Shows a single text message in a pop dialog: makeBodyView inflates the layout from
 * getBodyLayout, keeps its text view in mText and applies a line-break strategy, after which
 * setMessage and setTextSizePx act on that view. The nested Builder creates the dialog and
 * forwards message text to it, and show recolors the text unless extraCategory is set before
 * logging the show.
 */
package com.zaltatro.common.dialog8.popdialogs;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.DialogBuilder;
import com.zaltatro.common.dialog8.PopDialog;
import com.zaltatro.common.utils.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Class Note: 用于显示基本信息的对话框.
 * 
 * Class Function Note: 含有一个与body匹配的view用于显示基本对话框信息, 用于显示基础信息.
 * 
 * @see MessagePopDialog.Builder
 */
public class MessagePopDialog extends PopDialog {
    protected TextView mText;

    public MessagePopDialog(Context context) {
        super(context);
    }

    private static final int BODY_LAYOUT_MESSAGE = R.layout.dialog_body_message;
    private int userClickAction = -1;
    private String dialogTextMd5 = null;

    @Override
    protected View makeBodyView() {
        // getBodyLayout is public and overridable; any replacement layout must contain a TextView
        // with id text or mText stays null.
        View body = LayoutInflater.from(getContext()).inflate(getBodyLayout(), null);
        mText = (TextView) body.findViewById(R.id.text);

        applyBreakStrategy();

        return body;
    }
    
    public void showSkinned() {
        super.show();
        if(!extraCategory){
        	mText.setTextColor(getContext().getResources().getColor(R.color.skin_primary_text));
        }
    }

    protected void applyBreakStrategy() {
        // 通过反射将 setBreakStrategy 设为 0
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                // Reflection runs only on API 26 and above; strategy 0 is
                // Layout.BREAK_STRATEGY_SIMPLE, and any lookup or invocation failure is only
                // logged.
                Method m = TextView.class.getDeclaredMethod("setBreakStrategy", int.class);
                m.invoke(mText, 0);
            } catch (NoSuchMethodException e) {
                LogUtils.error(e);
            } catch (IllegalAccessException e) {
                LogUtils.error(e);
            } catch (InvocationTargetException e) {
                LogUtils.error(e);
            }
        }
    }

    public final static class Builder extends DialogBuilder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        protected PopDialog createDialog(Context context) {
            // The returned dialog must be a MessagePopDialog because setMessage2 casts dialog to
            // that type.
            return createDialog2(context);
        }

        protected MessagePopDialog createDialog2(Context context) {
            return new MessagePopDialog(context);
        }

        public Builder setMessage2(CharSequence text) {
            ((MessagePopDialog) dialog).setMessage(text);
            // Returns self cast to Builder so calls can be chained.
            return (Builder) self;
        }
    }

    public void setMessage(CharSequence text) {
        mText.setText(text);
    }

    public void setTextSizePx(float size) {
        // Size is taken in raw pixels, so it does not scale with the user's font setting the way
        // sp would.
        mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public int getBodyLayout() {
        return BODY_LAYOUT_MESSAGE;
    }

    public void setMessage(int id) {
        mText.setText(id);
    }

    public TextView getmText() {
        return mText;
    }

    @Override
    public void show() {
        showSkinned();
        try {
            DataCollector.getInstance().trackShow(this);
        } catch (Throwable e) {}
    }
}
