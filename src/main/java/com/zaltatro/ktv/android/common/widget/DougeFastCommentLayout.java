/*
 * Shows a horizontal strip of quick comments, each either an animated emoticon or a text phrase,
 * with a collapse toggle and a one-time guide overlay. The host sets the fragment and click
 * listener, then passes data to update, which fills the adapter, shows the toggle only for a
 * non-empty list, and shows the guide the first time, saving a preference flag and scheduling the
 * guide to hide after 5 seconds. An item tap is routed by item type to the listener and logged as
 * a stats event. A tap, a drag of the list or the timer hides the guide, and the toggle flips the
 * list's visibility and posts a KingPkEvent on the default EventBus.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.view.KgDataRecylerView;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.recycler.BaseListAdapter;
import com.zaltatro.ktv.android.common.adapter.recycler.BaseRecyclerAdapter;
import com.zaltatro.ktv.android.common.adapter.recycler.holder.ViewHolder;
import com.zaltatro.ktv.android.common.entity.FastEmotionComment;
import com.zaltatro.ktv.android.common.entity.FastTextComment;
import com.zaltatro.ktv.android.common.entity.IFastComment;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.kingpk.event2.KingPkEvent;
import com.zaltatro.ktv.android.song.view.SpaceItemDecoration2;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 斗歌快捷评论布局
 */
public class DougeFastCommentLayout extends LinearLayout {


    /**
     * Implemented by the host; each handled item tap calls exactly one of these, picked by the
     * item's type.
     */
    public static interface OnFastCommentClickListener {

        void onEmoticonClicked(FastEmotionComment fastEmoticonComment);

        void onTextClicked(FastTextComment fastTextComment);
    }

    private ImageView mKtvFastCommentCloseButton;
    private View mKtvFastCommentGuideLayout;
    private KgDataRecylerView mKtvFastCommentRecyclerView;
    private EmoticonDougeAdapter mEmoticonDougeAdapter;
    private LinearLayout mKtvFastCommentCloseButtonLayout;
    /**
     * Starts true and is flipped by each tap on the close button layout; only the list's
     * visibility follows it, not this whole layout.
     */
    private boolean mIsFastCommentLayoutShow = true;
    // 最大个数
    public static final int MAX_SIZE = 5;
    private KtvBaseFragment mKtvBaseFragment;
    private OnFastCommentClickListener mOnFastCommentClickListener;

    /**
     * Posted with a 5000 ms delay by update and removed on detach, so the guide is not hidden on a
     * view that has left the window.
     */
    private Runnable mDelayHideGuideViewRunnable = new Runnable() {
        @Override
        public void run() {
            hideGuideView();
        }
    };


    public DougeFastCommentLayout(Context context) {
        this(context, null);
    }

    public DougeFastCommentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DougeFastCommentLayout(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mDelayHideGuideViewRunnable);
    }

    /**
     * Stored and forwarded to the adapter, which hands it to Glide when loading emoticon images,
     * so set it before items are bound.
     */
    public void setKtvBaseFragment(KtvBaseFragment ktvBaseFragment) {
        this.mKtvBaseFragment = ktvBaseFragment;
        if (mEmoticonDougeAdapter != null) {
            mEmoticonDougeAdapter.setKtvBaseFragment(mKtvBaseFragment);
        }
    }

    public void setOnFastCommentClickListener(OnFastCommentClickListener onFastCommentClickListener) {
        this.mOnFastCommentClickListener = onFastCommentClickListener;
    }

    /**
     * A null or empty list leaves the close toggle INVISIBLE, so it still takes space, and does
     * not touch the guide.
     */
    public void update(List<IFastComment> fastCommentList) {
        mEmoticonDougeAdapter.setDatas(fastCommentList);
        mKtvFastCommentCloseButtonLayout.setVisibility(CollectionUtils.isEmpty(fastCommentList) ? View.INVISIBLE : View.VISIBLE);
        if (!CollectionUtils.isEmpty(fastCommentList)) {
            if (!hasShownGuide()) {
                mKtvFastCommentGuideLayout.setVisibility(View.VISIBLE);
                // The flag is saved as soon as the guide is shown, so hasShownGuide returns true
                // on later calls and the guide and timer are never set up again.
                KtvPreferences.putBoolean("key_has_shown_fast_comment_guide", true);

                this.postDelayed(mDelayHideGuideViewRunnable, 5000);
            }
        }
    }

    public boolean isFastCommentLayoutShow() {
        return mIsFastCommentLayoutShow;
    }

    private void initView() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.douge_fast_comment_layout, this);
        mKtvFastCommentGuideLayout = (View) findViewById(R.id.ktv_fast_comment_guide_layout);
        mKtvFastCommentRecyclerView = (KgDataRecylerView) findViewById(R.id.ktv_fast_comment_recycler_view);
        mKtvFastCommentCloseButton = (ImageView) findViewById(R.id.ktv_fast_comment_close_button);
        mKtvFastCommentCloseButtonLayout = (LinearLayout) findViewById(R.id.ktv_fast_comment_close_button_layout);

        // 初始化adapter
        mEmoticonDougeAdapter = new EmoticonDougeAdapter(getContext(), new ArrayList<IFastComment>());
        mEmoticonDougeAdapter.setKtvBaseFragment(mKtvBaseFragment);
        mEmoticonDougeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Tap is ignored unless a listener is set and the position is inside the adapter's
                // data.
                if (mOnFastCommentClickListener != null
                    && mEmoticonDougeAdapter.getDatas() != null &&
                    position < mEmoticonDougeAdapter.getItemCount()) {
                    IFastComment fastComment = (IFastComment) mEmoticonDougeAdapter.getDatas().get(position);
                    if (fastComment == null) {
                        return;
                    }
                    // Type 1 is the emoticon case and any other value is treated as text; the
                    // emoticon event logs "1" with the emoticon id, the text event logs the
                    // comment text.
                    if (fastComment.getType() == 1) {
                        mOnFastCommentClickListener.onEmoticonClicked(fastComment.getFastEmoticonComment());
                        UmsAgent.onEvent(getContext(), "ktv_pkroom_sticker_click",
                                "1", fastComment.getFastEmoticonComment().id);
                    } else {
                        mOnFastCommentClickListener.onTextClicked(fastComment.getFastTextComment());
                        UmsAgent.onEvent(getContext(), "ktv_pkroom_smartwords_click",
                                fastComment.getFastTextComment().comment);
                    }

                    // Any handled tap counts as the user having used the strip, so the guide is
                    // dismissed early.
                    hideGuideView();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mEmoticonDougeAdapter.setOnDataSetChangedListener(new BaseRecyclerAdapter.OnDataSetChangedListener() {
            @Override
            public void onDataSetChanged() {
                // With exactly 5 items every row from 0 to 4 is marked changed; any other count,
                // for example 3, falls back to notifyDataSetChanged.
                if (mEmoticonDougeAdapter.getItemCount() == MAX_SIZE) {
                    mEmoticonDougeAdapter.notifyItemRangeChanged(0, mEmoticonDougeAdapter.getItemCount());
                } else {
                    mEmoticonDougeAdapter.notifyDataSetChanged();
                }
            }
        });


        // 初始化RecyclerView
        // 设置系统边缘阴影效果
        mKtvFastCommentRecyclerView.setHorizontalFadingEdgeEnabled(true);
        mKtvFastCommentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mKtvFastCommentRecyclerView.addItemDecoration(new SpaceItemDecoration2(7, 0));
        mKtvFastCommentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the start of a user drag hides the guide; settling and idle states leave it
                // alone.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideGuideView();
                }
            }
        });
        mKtvFastCommentRecyclerView.setAdapter(mEmoticonDougeAdapter);

        // 初始化回收按钮
        mKtvFastCommentCloseButtonLayout.setVisibility(View.INVISIBLE);
        mKtvFastCommentCloseButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking failures are swallowed so the toggle below always runs.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }

                // INVISIBLE rather than GONE keeps the list's space, so the toggle button does not
                // move when the list is hidden.
                mIsFastCommentLayoutShow = !mIsFastCommentLayoutShow;
                if (mIsFastCommentLayoutShow) {
                    // 显示
                    mKtvFastCommentRecyclerView.setVisibility(View.VISIBLE);
                    mKtvFastCommentCloseButton.setImageResource(R.drawable.ktv_fast_comment_close_icon);
                } else {
                    // 隐藏
                    mKtvFastCommentRecyclerView.setVisibility(View.INVISIBLE);
                    mKtvFastCommentCloseButton.setImageResource(R.drawable.douge_fast_comment_layout_open);
                }
                // Posted on every toggle in either direction; the event is built only from the
                // constant 24, and the new state can be read through isFastCommentLayoutShow.
                EventBus.getDefault().post(new KingPkEvent(24));
            }
        });
    }

    /**
     * Reads the same key that update writes; false until the guide has been shown once.
     */
    private boolean hasShownGuide() {
        return KtvPreferences.getBoolean("key_has_shown_fast_comment_guide", false);
    }

    private void hideGuideView() {
        // Safe to call repeatedly from the tap, drag and timer paths; the check skips a redundant
        // visibility change.
        if (mKtvFastCommentGuideLayout.getVisibility() != View.GONE) {
            mKtvFastCommentGuideLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Binds each IFastComment into douge_fast_comment_item, picking the image or text-only form
     * per item.
     */
    static class EmoticonDougeAdapter extends BaseListAdapter {


        private KtvBaseFragment mKtvBaseFragment;

        EmoticonDougeAdapter(Context context, List datas) {
            super(context, R.layout.douge_fast_comment_item, datas);
        }

        public void setKtvBaseFragment(KtvBaseFragment ktvBaseFragment) {
            this.mKtvBaseFragment = ktvBaseFragment;
        }

        /**
         * Bridges the untyped base-class callback to the typed overload; a list element that is
         * not an IFastComment fails with a ClassCastException here.
         */
        @Override
        protected void convert(ViewHolder holder, Object data, int position) {
            convert(holder, (IFastComment) data, position);
        }


        protected void convert(ViewHolder holder, IFastComment fastComment, int position) {
            ImageView emoticonView = (ImageView) holder.getView(R.id.ktv_emoticon_view);
            TextView ktvTextView = (TextView) holder.getView(R.id.ktv_text_view);

            // Rows are recycled, so both branches set the image visibility explicitly; emoticons
            // load as GIF with the source data cached on disk and a placeholder drawn until
            // loaded.
            if (fastComment.getType() == 1) {
                emoticonView.setVisibility(View.VISIBLE);
                ktvTextView.setText(fastComment.getFastEmoticonComment().title);
                Glide.with(mKtvBaseFragment).load(ImageUrlUtils.getImageUrl(fastComment.getFastEmoticonComment().url))
                        .asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.ktv_emoticon_icon_placehoder)
                        .into(emoticonView);

            } else {
                emoticonView.setVisibility(View.GONE);
                ktvTextView.setText(fastComment.getFastTextComment().comment);
            }


        }
    }
}
