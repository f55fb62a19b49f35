/*
 * Drives an expandable list of search results in which each group is a song opus and its children
 * are the chorus performances of that opus. Group rows show the uploader's avatar and head frame,
 * highlighted song and nickname markup, an optional auth icon and the chorus count. Tapping that
 * count expands or collapses the group, fetching the chorus list first when it is not yet loaded.
 * Child rows show both singers, listen and praise counts, and open the play screen on tap. The
 * group position written into each entity during binding is what the toggle logic later uses to
 * expand or collapse it.
 */
package com.zaltatro.ktv.android.song.adapter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.dto.sing.opus.RelevantChorusOpus;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.dto.sing.song.songs.SearchOpusResultList.SearchOpusEntity;
import com.zaltatro.ktv.android.common.adapter.KtvBaseExpandableAdapter;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.widget.skinWidget.KtvChorusProgressButton;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.ChorusOpusListRequest;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;
import java.util.List;

public class KtvSearchChorusAdapter extends KtvBaseExpandableAdapter implements View.OnClickListener {

    /**
     * When false, every row shows the chorus count as plain, non-clickable text whatever the
     * count.
     */
    private  boolean chorusEnabled;

    /**
     * Receives chorus-button, row and avatar clicks; while null those taps are only tracked.
     */
    private OnChorusActionListener listener;

    /**
     * Both sizes are 13dp, converted once in the constructor, and size the auth icon once its
     * bitmap arrives.
     */
    private int iconWidth;
    private int iconHeight;

    // 数据
    private List<SearchOpusEntity> entities = new ArrayList<SearchOpusEntity>();
    /**
     * Expanding and collapsing only happen when this is an ExpandableListView; with any other list
     * the chorus-count tap does nothing.
     */
    protected ListView listView;
    /**
     * dismissProgressDialog does nothing while this is null or not showing.
     */
    protected KGProgressDialog progressDialog;
    private AbsFrameworkFragment fragment;

    /**
     * The fragment must already be attached, because its activity supplies both the base context
     * and the dp conversion.
     */
    public KtvSearchChorusAdapter(AbsFrameworkFragment fragment, boolean chorusEnabled,
            ListView listView) {
        super(fragment.getActivity());
        this.listView = listView;
        this.fragment = fragment;
        this.chorusEnabled = chorusEnabled;
        iconWidth = CommonUtils.dpToPx(fragment.getActivity(), 13.0f);
        iconHeight = CommonUtils.dpToPx(fragment.getActivity(), 13.0f);
    }

    /**
     * Empties the current list in place, so a list earlier handed to setEntities is emptied for
     * its owner as well.
     */
    public void clear() {
        entities.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself; later appends and clears change that same list. A null list
     * gives zero groups and makes appendEntities a no-op.
     */
    public void setEntities(List<SearchOpusEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    /**
     * Adds to the list in place; skipped entirely while no list is set.
     */
    public void appendEntities(List<SearchOpusEntity> entities) {
        if (this.entities != null) {
            this.entities.addAll(entities);
            notifyDataSetChanged();
        }
    }

    /**
     * Binds one group row and wires its click handlers; the data and position are captured by the
     * handlers, so each rebind replaces them for the recycled view.
     */
    public void bindGroupItem(ViewHolder viewHolder, final SearchOpusEntity data, View v, boolean isExpanded, final int groupPostion) {
        if (data == null) {
            return;
        }
        // toggleChorusList and the request callback read this index back to expand or collapse the
        // right group.
        data.setGroupIndex(groupPostion);
        TextView songName = (TextView) viewHolder.getView(R.id.ktv_opus_song_name);
        TextView singerName = (TextView) viewHolder.getView(R.id.ktv_singer_name);
        TextView chorusInfo = (TextView) viewHolder.getView(R.id.ktv_opus_chorus_info);
        TextView chorsuInfoNoclick = (TextView) viewHolder.getView(R.id.ktv_opus_chorus_info_noclick);
        KtvChorusProgressButton chorusBtn = (KtvChorusProgressButton) viewHolder.getView(R.id.ktv_download_progress_btn);
        ImageView headImg = (ImageView) viewHolder.getView(R.id.ktv_head_img);
        final ImageView authIcon = (ImageView) viewHolder.getView(R.id.ktv_auth_icon);
        new PlayerAvatarBinder(fragment, headImg).loadImageUrl(data.getHeadUrl());
        DecorationManager.getInstance().showHeadFrameOnView(headImg,
				new UserIdentity(data.getKugouId()));
        // The same formatted count text feeds both the clickable and the non-clickable label.
        String chorusInfoStr = context.getString(R.string.ktv_chorus_times, FormatUtil.formatCountWanRounded(data.getChorusNum()));
        if (data.getChorusNum() != 0 &&  chorusEnabled) {
            chorusInfo.setText(chorusInfoStr);
            chorusInfo.setVisibility(View.VISIBLE);
            chorsuInfoNoclick.setVisibility(View.GONE);

            // The click handler walks from the clicked label to this holder, then to the hidden
            // non-clickable label, whose tag holds the entity, so both tags are needed even though
            // that label is GONE.
            chorusInfo.setTag(viewHolder);
            chorsuInfoNoclick.setTag(data);
            chorusInfo.setOnClickListener(this);

            // The arrow drawable mirrors the group's current expanded state.
            if (isExpanded) {
                chorusInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_song_detail_tab_up, 0);
            } else {
                chorusInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_song_detail_tab_down, 0);
            }
        } else { // 如果合唱次数是0或者不可合唱，则显示不可点击的文本
            chorsuInfoNoclick.setVisibility(View.VISIBLE);
            chorusInfo.setVisibility(View.GONE);
            chorsuInfoNoclick.setText(chorusInfoStr);
        }

        // The markup strings carry the highlight color as decimal text. When the skin's headline
        // color differs, every occurrence of that number is replaced; for example, a highlight of
        // 255 under a headline color of 0 turns each "255" in the markup into "0".
        int color = SkinManager2.getInstance().getColor(SkinColorType.HEADLINE_TEXT);
        final int highlightColor = data.getHighlightColor();
        // The song markup goes to songName and the nickname markup to singerName below.
        String nickName = data.getSongChar().toString();
        String singName = data.getNickNameChar().toString();
        if (color != highlightColor) {
            nickName = nickName.replaceAll(String.valueOf(highlightColor), String.valueOf(color));
            singName = singName.replaceAll(String.valueOf(highlightColor), String.valueOf(color));
        }

        singerName.setText(Html.fromHtml(singName));
        songName.setText(Html.fromHtml(nickName));
        singerName.requestLayout();
        songName.requestLayout();
        final String authIconUrl = data.getAuthIcon();
        // The URL tagged here lets the asynchronous load tell whether this view has since been
        // rebound to another row.
        authIcon.setTag(R.id.ktv_auth_icon, authIconUrl);
        if (TextUtils.isEmpty(data.getAuthIcon())) {
            authIcon.setVisibility(View.GONE);
        } else {
            authIcon.setVisibility(View.VISIBLE);

            Glide.with(fragment).load(data.getAuthIcon()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Drops the bitmap if the view now belongs to a row with a different icon URL.
                    if (resource != null && authIconUrl.equals(authIcon.getTag(R.id.ktv_auth_icon))) {
                        int w = resource.getWidth();
                        int h = resource.getHeight();
                        if (w > 0 && h > 0) {
                            // Adding 10 means only clearly wide images get the double width: 30x20
                            // px becomes 30 vs 30 and gets 13x13dp, while 40x20 px becomes 40 vs
                            // 30 and gets 26x13dp.
                            h += 10;
                            // 宽图标使用双倍宽度
                            if (w > h) {
                                applyIconSize(iconHeight * 2, iconHeight, authIcon);
                            } else {
                                applyIconSize(iconWidth, iconHeight, authIcon);
                            }
                            authIcon.setImageBitmap(resource);
                        }
                    }
                }
            });
        }

        // Tracking is wrapped so a failure there cannot stop the listener call; the position
        // passed is the one captured at bind time.
        chorusBtn.getSkinStateButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                if (listener != null) {
                    UmsAgent.trackEvent(context, "ktv_click_search_chorus_sing");
                    listener.onChorusButtonClick(data, groupPostion);
                }
            }
        });
        // A tap anywhere else on the group row reports the entity itself rather than toggling it.
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                if (listener != null) {
                    UmsAgent.trackEvent(context, "ktv_enter_search_chorus_play");
                    listener.onEntityClick(data);
                }
            }
        });
        // This event is sent even when no listener is set; only the navigation depends on the
        // listener.
        headImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                UmsAgent.trackEvent(context, "ktv_click_search_chorus_personalspace");
                if (listener != null) {
                    listener.onAvatarClick(data.getKugouId());
                }
            }
        });
    }

    /**
     * Writes the sizes into the view's current layout params and ignores zero sizes or a null
     * view.
     */
    private void applyIconSize(int width, int height, ImageView imageView) {
        if (width != 0 && height != 0 && imageView != null) {
            imageView.getLayoutParams().width = width;
            imageView.getLayoutParams().height = height;
        }
    }

    public void setListener(OnChorusActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks the hosting screen implements to handle taps on group rows.
     */
    public static interface OnChorusActionListener {
        public void onChorusButtonClick(SearchOpusEntity entity, int pos);

        public void onEntityClick(SearchOpusEntity entity);

        public void onAvatarClick(long kugouId);
    }

    @Override
    public View createGroupView(LayoutInflater inflater, ViewGroup parent, int groupPosition) {
        // Inflated without a parent, so the list attaches the row itself.
        View view = inflater.inflate(R.layout.ktv_chorus_search_item_layout, null);
        return view;
    }

    @Override
    public View createChildView(LayoutInflater inflater, ViewGroup parent, int groupPosition, int childPosition) {
        View view = inflater.inflate(R.layout.ktv_search_chorus_child_item, null);
        return view;
    }

    @Override
    public int[] getGroupViewIds(int groupPosition) {
        // These ids match the views bindGroupItem looks up through the holder.
        return new int[] { R.id.ktv_opus_song_name, R.id.ktv_singer_name, R.id.ktv_opus_chorus_info, R.id.ktv_download_progress_btn, R.id.ktv_head_img, R.id.ktv_auth_icon,
                R.id.ktv_opus_chorus_info_noclick };
    }

    @Override
    public int[] getChildViewIds(int groupPosition, int childPosition, boolean isLastChild) {
        return new int[]{R.id.ktv_my_chorus_list_op_img, R.id.ktv_my_chorus_list_my_img, R.id.ktv_chrous_op_name,
                R.id.ktv_chrous_my_name,
                R.id.ktv_chorus_listens, R.id.ktv_chorus_praise};
    }

    /**
     * Skips binding when there is no holder or the group is not a search entity.
     */
    @Override
    public void bindGroupView(final int groupPosition, boolean isExpanded, final View view, ViewHolder viewHolder) {
        if (viewHolder == null) {
            return;
        }
        Object groupVO = getGroup(groupPosition);
        if (groupVO instanceof SearchOpusEntity) {
            bindGroupItem(viewHolder, (SearchOpusEntity) groupVO, view, isExpanded, groupPosition);
        }
    }

    @Override
    public void bindChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewHolder viewHolder) {
        if (viewHolder == null) {
            return;
        }
        Object childVO = getChild(groupPosition, childPosition);
        if (childVO instanceof ChorusOpusInfo) {
            bindChildItem(view, viewHolder, (ChorusOpusInfo) childVO);
        }
    }

    /**
     * The background tint is applied before the player check, so a row missing either player still
     * gets it but keeps whatever texts and images the recycled view last showed.
     */
    private void bindChildItem(View v, ViewHolder viewHolder, final ChorusOpusInfo data) {
        if (data == null) {
            return;
        }

        v.setBackgroundColor(SkinColorUtils.adjustAlpha(SkinManager2.getInstance().getColor(SkinColorType.BOLD_LINE), 0.75f));

        PlayerBase owner = data.getPlayer();
        PlayerBase op = data.getChorusPlayer();
        if (owner == null || op == null) {
            return;
        }
        View my = (View) viewHolder.getView(R.id.ktv_my_chorus_list_my_img);
        View opImg = (View) viewHolder.getView(R.id.ktv_my_chorus_list_op_img);
        TextView tvOpName = (TextView) viewHolder.getView(R.id.ktv_chrous_op_name);
        TextView tvMyName = (TextView) viewHolder.getView(R.id.ktv_chrous_my_name);
        TextView tvPaly = (TextView) viewHolder.getView(R.id.ktv_chorus_listens);
        TextView tvPraise = (TextView) viewHolder.getView(R.id.ktv_chorus_praise);
        // Child counts use the decimal format, unlike the rounded format of the group's chorus
        // count.
        tvPaly.setText(FormatUtil.formatCountWanDecimal(data.getListenNum()));
        tvPraise.setText(FormatUtil.formatCountWanDecimal(data.getPraiseNum()));

        // New avatar binders are made on every bind, each loading a 40dp image.
        PlayerAvatarBinder my_avatarBinder = new PlayerAvatarBinder(fragment, my);
        my_avatarBinder.setImageSize(CommonUtils.dpToPx(context, 40.0f));
        my_avatarBinder.bindPlayer(owner, false);
        PlayerAvatarBinder op_avatarBinder = new PlayerAvatarBinder(fragment, opImg);
        op_avatarBinder.setImageSize(CommonUtils.dpToPx(context, 40.0f));
        op_avatarBinder.bindPlayer(op, false);

        tvMyName.setText(owner.getNickname());
        tvOpName.setText(op.getNickname());

        // Tapping a chorus entry opens its play screen directly, without going through the
        // listener.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                openPlayOpus(data);
            }
        });
    }

    @Override
    public int getGroupCount() {
        if (entities != null) {
            return entities.size();
        }
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (entities != null && entities.get(groupPosition) != null) {
            List<ChorusOpusInfo> opuslist = entities.get(groupPosition).getChorusList();
            if (opuslist != null) {
                return opuslist.size();
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (entities != null) {
            return entities.get(groupPosition);
        }
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (entities != null && entities.get(groupPosition) != null) {
            List<ChorusOpusInfo> opuslist = entities.get(groupPosition).getChorusList();
            if (opuslist != null) {
                return opuslist.get(childPosition);
            }
        }
        return null;
    }

    /**
     * The entity resolved by the latest toggle; reset to null at the start of each one.
     */
    private SearchOpusEntity currentEntity;
    /**
     * Only the clickable chorus-count label triggers a toggle.
     */
    public void onChorusInfoClick(View v) {
        if (v.getId() == R.id.ktv_opus_chorus_info) {
            toggleChorusList(v);
        }
    }

    /**
     * Resolves the entity through the tag chain set in bindGroupItem, then collapses an expanded
     * group, expands a collapsed one that already has a chorus list, or fetches the list and
     * expands when it arrives.
     */
    private void toggleChorusList(View v) {
        if (listView instanceof ExpandableListView) {
            currentEntity = null;
            final ExpandableListView expandableListView = (ExpandableListView) listView;
            ViewHolder vh = null;
            if (v.getTag() instanceof ViewHolder) {
                vh = (ViewHolder) v.getTag();
            }
            if (vh != null) {
                View chorusInfoClick = (View) vh.getView(R.id.ktv_opus_chorus_info_noclick);
                if (chorusInfoClick != null && chorusInfoClick.getTag() instanceof SearchOpusEntity) {
                    currentEntity = (SearchOpusEntity) chorusInfoClick.getTag();
                }
                if (currentEntity != null) {
                    if (!expandableListView.isGroupExpanded(currentEntity.getGroupIndex())) { // 如果当前是收齐状态
                        if (CollectionUtils.isNotEmpty(currentEntity.getChorusList())) {
                            expandableListView.expandGroup(currentEntity.getGroupIndex());
                        } else { // 请求合唱列表
                            // The callback uses this captured entity, because currentEntity may
                            // point elsewhere after another tap before the response returns.
                            final SearchOpusEntity requestEntity = currentEntity;
                            final ChorusOpusListRequest request = new ChorusOpusListRequest(context);
                            // Fetches with arguments 1 and 10 for this uploader and opus.
                            request.request(currentEntity.getKugouId(), currentEntity.getOpusId(), 1, 10, new ChorusOpusListRequest.Callback() {

                                @Override
                                public void onSuccess(RelevantChorusOpus list) {
                                    // A null result still refreshes and expands the group, which
                                    // then has no children.
                                    dismissProgressDialog();
                                    if (list != null) {
                                        requestEntity.setChorusList(list.getOpusInfos());
                                    }
                                    // Refreshing before expanding makes the list see the new
                                    // children.
                                    notifyDataSetChanged();
                                    expandableListView.expandGroup(requestEntity.getGroupIndex());
                                }

                                @Override
                                public void onError(int type, String msg, ProtocolError error) {
                                    // On failure the group stays collapsed; the next tap sends the
                                    // request again since the list is still empty.
                                    showErrorToast(msg);
                                    dismissProgressDialog();
                                }
                            });
                        }
                    } else {
                        expandableListView.collapseGroup(currentEntity.getGroupIndex()); // 收起表演列表
                    }
                }
            }
        }
    }

    /**
     * Without a network the message is swapped for the no-network text; an empty message shows no
     * toast.
     */
    private void showErrorToast(String msg) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            msg = context.getResources().getString(R.string.comm_no_network);
        }
        if (FormatUtil.isEmptyOrNull(msg)) {
            return;
        }
        ToastUtils.show(context, msg);
    }

    /**
     * Dismiss errors are swallowed and logged only in debug builds.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                if (LogUtils.isDebug) {
                    LogUtils.error("KtvSearchCHorusAdapter", "zone dismissProgressDialog exception");
                }
            }
        }
    }

    /**
     * 打开播放歌曲界面
     */
    private void openPlayOpus(ChorusOpusInfo opus) {
        // The play screen reads the opus id, name, hash and owner id from these keys.
        Bundle bd = new Bundle();
        bd.putLong("PLAY_OPUS_ID_KEY", opus.getOpusId());
        bd.putString("PLAY_OPUS_NAME_KEY", opus.getOpusName());
        bd.putString("PLAY_OPUS_HASH_KEY", opus.getOpusHash());
        bd.putLong("PLAY_OWNER_ID_KEY", opus.getKugouId());

        FragmentLauncher.startFragment(PlayOpusFragment.class, bd);
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        onChorusInfoClick(v);
    }

}
