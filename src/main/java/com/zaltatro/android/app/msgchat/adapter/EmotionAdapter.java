/*
 * Feeds a grid or list of chat emoticons, each row an image whose tap reports its ChatEmotion to
 * the listener given at construction. The delete key, recognised by its drawable, gets its own
 * skin-aware layout and view type, tinted with the theme's disabled colour at reduced opacity.
 * Every other emoticon uses the plain layout with any tint cleared. Keeping the two as separate
 * view types means recycled views never mix layouts or carry the delete key's alpha onto an
 * emoticon.
 */
package com.zaltatro.android.app.msgchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltatro.android.app.msgchat.bean.ChatEmotion;
import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.ViewUtils3;
import com.zaltatro.common.widget.AbstractKGAdapter;

import java.util.ArrayList;

public class EmotionAdapter extends AbstractKGAdapter<ChatEmotion> {

    protected LayoutInflater inflater = null;
    Context context;

    private static final int VIEW_TYPE_IMMUTABLE = 0;
    private static final int VIEW_TYPE_MUTABLE_DELETE = 1;

    private OnEmoticonSelectedListener listener;


    public EmotionAdapter(Context con, ArrayList<ChatEmotion> data
            , OnEmoticonSelectedListener listener) {
        super(data);
        inflater = LayoutInflater.from(con);
        this.context = con;
        this.listener = listener;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, so a recycled view is only reused for
        // a row of the same type.
        return 2;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);

        if (convertView == null) {
            if (viewType == VIEW_TYPE_MUTABLE_DELETE) {
                convertView = createSkinItemView(viewType);
            } else {
                convertView = inflater.inflate(R.layout.kg_chat_emotion_item, null);
            }
        }
        ImageView imageIv = (ImageView) ViewUtils3.findView(convertView, R.id.chat_emoticon_img);

        ChatEmotion chatEmotion = getItem(position);

        imageIv.setImageResource(chatEmotion.imageResId);

        //兼容可变色动态对象
        if (chatEmotion.imageResId == R.drawable.kg_chat_keyboard_delete) {
            applyDisabledFilter(imageIv);
        } else {
            // A fully transparent colour filter replaces any earlier tint, so the emoticon shows
            // its own colours.
            imageIv.setColorFilter(0x000000);
        }

        // The tag carries the current entity, so the click handler reads the row's present item
        // even after the view has been recycled.
        imageIv.setTag(chatEmotion);

        imageIv.setOnClickListener(new View.OnClickListener() {
            public void onEmoticonClick(View v) {

                ChatEmotion entry = (ChatEmotion) v.getTag();
                if (listener != null)
                    listener.onEmoticonSelected(entry);
            }

            @Override
            public void onClick(View v) {
                // Tracking failures are swallowed so a tap always reaches the selection callback.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                onEmoticonClick(v);
            }
        });


        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        int imageId = getItem(position).imageResId;
        return imageId == R.drawable.kg_chat_keyboard_delete ? VIEW_TYPE_MUTABLE_DELETE : VIEW_TYPE_IMMUTABLE;
    }

    /**
     * Overridable hook for the delete key's layout; getView calls it only for that view type.
     */
    protected View createSkinItemView(int viewType) {
        return inflater.inflate(R.layout.kg_chat_emotion_item_for_skin, null);
    }


    protected void applyDisabledFilter(ImageView skinItemView) {
        if (skinItemView != null) {
            // The delete key gets the skin's disabled-widget colour as a filter plus 0.3 alpha.
            skinItemView.setColorFilter(SkinManager2.createColorFilter(
                    SkinManager2.getInstance().getColor(SkinColorType.BASIC_WIDGET_DISABLE)));
            //作用于正常显示的情况
            skinItemView.setAlpha(0.3f);
        }
    }

    public interface OnEmoticonSelectedListener {

        void onEmoticonSelected(ChatEmotion entity);

    }
}
