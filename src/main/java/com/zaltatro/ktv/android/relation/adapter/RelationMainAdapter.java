/*
 * Shows a user's relation rows in a list, using two row layouts: a two-person card for rows the
 * relation config cache classes as CP or master relations, and a three-slot card for every other
 * row. renderData chooses the layout through getItemViewType, fills the shared title and icon,
 * then fills either the left and right member cards or, through bindApprenticeViews and
 * bindMemberView, up to three member slots padded with invite cards. Views carry their row or
 * member as tags, so the adapter's own onClick and onLongClick can recover the data from whichever
 * view was touched. Long presses and delete buttons lead to showUnbindConfirm, whose network reply
 * triggers removeMemberById, which changes the held list, refreshes it and then tells the
 * MemberRemovedListener. The ownership flag fixed at construction and the edit-mode flag decide
 * which buttons, texts and actions appear.
 */
package com.zaltatro.ktv.android.relation.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.permission.PermissionRetainDialog;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.news.RelationFirst;
import com.zaltatro.dto.sing.relation.RelationMainInfo;
import com.zaltatro.dto.sing.relation.RelationMainInfoMember;
import com.zaltatro.dto.sing.scommon.IDougeStatusGetData;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.RelationConfigCache;
import com.zaltatro.ktv.android.common.widget.DougeUserHeadLayout;
import com.zaltatro.ktv.android.common.widget.RoundBgLinearLayout;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.android.events.ActionInfo;
import com.zaltatro.ktv.android.kingpk.delegate2.OnlineStatusDelegate;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.relation.PlayerRelationProtocol;
import com.zaltatro.ktv.android.relation.dialog.RelationSweeteRuleDialog;
import com.zaltatro.ktv.android.relation.dialog.TerminatePopupWindow;
import com.zaltatro.ktv.android.zone.fragment.ZoneHomeAppFragment;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

/**
 * The adapter is itself the click and long-click listener for most tagged views, so handleClick
 * and handleLongClick tell views apart by id and read the data stored in their tags.
 */
public class RelationMainAdapter extends BaseListAdapter2<RelationMainInfo>
        implements View.OnClickListener, View.OnLongClickListener, IDougeStatusGetData {
    /**
     * Used by every member card to bind the medal text, with no null check, so it must be set
     * before the first row is rendered.
     */
    private KRoomUserStatusDelegate ktvListener;
    private OnlineStatusDelegate kingPkInfo;
    /**
     * Created on the first long press in showActionPopup and reused for later ones.
     */
    private TerminatePopupWindow actionDialog;
    /**
     * Created on the first rule click; set back to null if decoding the rule text fails, so the
     * next click tries again.
     */
    private RelationSweeteRuleDialog sweeteRuleDialog;
    /**
     * Read while binding to decide whether delete buttons show; change it through setEditMode so
     * the list is redrawn.
     */
    private volatile boolean editMode;
    private MemberRemovedListener memberRemovedListener;
    private ItemClickListener itemClickListener;
    /**
     * Covers both CP and master rows; the two values must stay within the range set by
     * getViewTypeCount, which returns 2.
     */
    private final int TYPE_CP = 0;
    private final int TYPE_APPRENTICE = 1;
    /**
     * True when the list belongs to the logged-in user; it picks the invite button texts, the
     * first stat argument ("1" or "2"), and whether long presses do anything at all.
     */
    private boolean isOwnRelation = false;

    /**
     * The user id is compared once here, so the ownership flag does not follow a later change of
     * logged-in user.
     */
    public RelationMainAdapter(Context context, long userId) {
        super(context);
        isOwnRelation = userId == GlobalUser.getUserId();
        // Colors are parsed once here so that binding a row does not parse them again.
        colorSlate = Color.parseColor("#5C7392");
        colorMauve = Color.parseColor("#8D5E72");
        colorOchre = Color.parseColor("#89774C");
        colorBlue = Color.parseColor("#3A8AE9");
        colorPink = Color.parseColor("#FD536B");
        colorCream = Color.parseColor("#F7E8C3");
        // mutate gives each copy its own state, so the color filter tints only this drawable and
        // not other users of the same resource; three copies are tinted with three colors.
        sweeteIconSlate = ContextCompat.getDrawable(mContext, R.drawable.ktv_icon_apprentice_sweeteintimacy).mutate();
        sweeteIconSlate.setColorFilter(colorSlate, PorterDuff.Mode.SRC_IN);
        sweeteIconMauve = ContextCompat.getDrawable(mContext, R.drawable.ktv_icon_apprentice_sweeteintimacy).mutate();
        sweeteIconMauve.setColorFilter(colorMauve, PorterDuff.Mode.SRC_IN);
        sweeteIconOchre = ContextCompat.getDrawable(mContext, R.drawable.ktv_icon_apprentice_sweeteintimacy).mutate();
        sweeteIconOchre.setColorFilter(colorOchre, PorterDuff.Mode.SRC_IN);
        // Spans that draw a drawable use its bounds, so each tinted icon is given its minimum size
        // once here instead of on every bind.
        sweeteIconSlate.setBounds(0, 0, sweeteIconSlate.getMinimumWidth(), sweeteIconSlate.getMinimumHeight());
        sweeteIconMauve.setBounds(0, 0, sweeteIconMauve.getMinimumWidth(), sweeteIconMauve.getMinimumHeight());
        sweeteIconOchre.setBounds(0, 0, sweeteIconOchre.getMinimumWidth(), sweeteIconOchre.getMinimumHeight());
    }

    public void setKtvListener(KRoomUserStatusDelegate ktvListener) {
        this.ktvListener = ktvListener;
    }

    public void setKingPkInfo(OnlineStatusDelegate kingPkInfo) {
        this.kingPkInfo = kingPkInfo;
    }

    /**
     * Told about a member only after a confirmed unbind has removed it and the list has been
     * refreshed.
     */
    public void setMemberRemovedListener(MemberRemovedListener memberRemovedListener) {
        this.memberRemovedListener = memberRemovedListener;
    }

    /**
     * Redraws only when the flag really changes, so repeated calls with the same value cost
     * nothing.
     */
    public void setEditMode(boolean editMode) {
        if (editMode != this.editMode) {
            this.editMode = editMode;
            notifyDataSetChanged();
        }
    }

    /**
     * The ids must match the layout that getLayout inflates for the same position, because
     * renderData looks up these views in the holder. Both lists begin with the item layout, title
     * and relation image, which renderData reads before it branches on the type.
     */
    @Override
    public int[] getFindViewByIDs(int position) {
        if (getItemViewType(position) == TYPE_APPRENTICE) {
            //多人关系
            return new int[]{R.id.ktv_item_layout, R.id.ktv_relation_txt_title, R.id.ktv_relation_item_layout1, R.id.ktv_relation_item_layout2, R.id.ktv_relation_item_layout3, R.id.ktv_relation_img, R.id.ktv_relation_delete1, R.id.ktv_relation_delete2, R.id.ktv_relation_delete3};
        } else {
            //CP或师徒
            return new int[]{R.id.ktv_item_layout, R.id.ktv_user_head_img_left, R.id.ktv_user_head_img_right, R.id.ktv_is_online_left, R.id.ktv_is_online_right, R.id.ktv_relation_left_nick, R.id.ktv_relation_right_nick, R.id.ktv_relation_img, R.id.ktv_relation_txt_title, R.id.ktv_relation_item_bg, R.id.ktv_relation_bg_image, R.id.ktv_kingpk_level_right, R.id.ktv_kingpk_level_left, R.id.ktv_relation_desc, R.id.ktv_relation_together_day, R.id.ktv_relation_sweete_intimacy, R.id.ktv_relation_sweete_layout, R.id.ktv_btn_hire, R.id.ktv_relation_empty_txt, R.id.ktv_relation_empty, R.id.ktv_relation_label
                    , R.id.ktv_relation_left_layout, R.id.ktv_relation_right_layout, R.id.ktv_relation_mid_info, R.id.ktv_relation_right_sex, R.id.ktv_relation_left_sex, R.id.ktv_relation_delete};
        }
    }

    /**
     * The layout chosen here must agree with getFindViewByIDs for the same position.
     */
    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        if (getItemViewType(position) == TYPE_APPRENTICE) {
            return inflater.inflate(R.layout.douge_relationship_main_item_apprentice_layout, null);
        } else {
            return inflater.inflate(R.layout.douge_relationship_main_item_cp_layout, null);
        }
    }

    /**
     * Shared part first (padding, title, icon), then either the three-slot path or the two-person
     * path, which sets tags and listeners before filling the two cards.
     */
    @Override
    public void renderData(int position, View view, ViewHolder holder) {
        final RelationMainInfo info = getItemT(position);
        // A null row returns without touching the view, so a recycled view keeps what it showed
        // before.
        if (info == null) {
            return;
        }

        final ViewGroup itemLayout = (ViewGroup) holder.getView(R.id.ktv_item_layout);
        final TextView txtTitle = (TextView) holder.getView(R.id.ktv_relation_txt_title);
        final ImageView imgRelation = (ImageView) holder.getView(R.id.ktv_relation_img);

        // Only the last row gets 30dp of bottom padding; every other row is reset to 0 so recycled
        // views drop it. With 5 rows, only position 4 is padded.
        itemLayout.setPadding(itemLayout.getPaddingLeft(), itemLayout.getPaddingTop(), itemLayout.getPaddingRight(), position == getCount() - 1 ? CommonUtils.dpToPx(KGCommonApplication.getContext(), 30) : 0);
        // The cached config name wins over the row's own name; appending an empty string turns a
        // null name into the text "null" instead of null.
        RelationFirst relationFirst = RelationConfigCache.getFirstById(info.getfId());
        final String title = relationFirst != null ? relationFirst.getfName() + "" : info.getfName() + "";
        txtTitle.setText(title);

        Glide.with(mContext).load(info.getfIcon()).into(imgRelation);

        if (getItemViewType(position) == TYPE_APPRENTICE) {
            bindApprenticeViews(holder, info, title);
        } else {

            final TextView txtEmpty = (TextView) holder.getView(R.id.ktv_relation_empty_txt);
            final TextView btnHire = (TextView) holder.getView(R.id.ktv_btn_hire);
            final View mLeftFrameLayout = (View) holder.getView(R.id.ktv_relation_left_layout);
            final View mRightFrameLayout = (View) holder.getView(R.id.ktv_relation_right_layout);
            final View mCenterFrameLayout = (View) holder.getView(R.id.ktv_relation_mid_info);
            final View mEmptyFrameLayout = (View) holder.getView(R.id.ktv_relation_empty);
            final View itemBackground = (View) holder.getView(R.id.ktv_relation_item_bg);
            final ImageView bgImage = (ImageView) holder.getView(R.id.ktv_relation_bg_image);
            final TextView txtDesc = (TextView) holder.getView(R.id.ktv_relation_desc);
            final TextView txtTogetherDay = (TextView) holder.getView(R.id.ktv_relation_together_day);
            final TextView txtIntimacy = (TextView) holder.getView(R.id.ktv_relation_sweete_intimacy);
            final RoundBgLinearLayout sweeteLayout = (RoundBgLinearLayout) holder.getView(R.id.ktv_relation_sweete_layout);
            final DougeUserHeadLayout headImgLeft = (DougeUserHeadLayout) holder.getView(R.id.ktv_user_head_img_left);
            final DougeUserHeadLayout headImgRight = (DougeUserHeadLayout) holder.getView(R.id.ktv_user_head_img_right);
            final TextView txtLeftNickname = (TextView) holder.getView(R.id.ktv_relation_left_nick);
            final TextView txtRightNickname = (TextView) holder.getView(R.id.ktv_relation_right_nick);
            final ImageView imgLeftOnline = (ImageView) holder.getView(R.id.ktv_is_online_left);
            final ImageView imgRightOnline = (ImageView) holder.getView(R.id.ktv_is_online_right);
            final TextView txtLeftStar = (TextView) holder.getView(R.id.ktv_kingpk_level_left);
            final TextView txtRightStar = (TextView) holder.getView(R.id.ktv_kingpk_level_right);
            final ImageView sexLeftImg = (ImageView) holder.getView(R.id.ktv_relation_left_sex);
            final ImageView sexRightImg = (ImageView) holder.getView(R.id.ktv_relation_right_sex);
            final RoundRectTextView txtRelationLabel = (RoundRectTextView) holder.getView(R.id.ktv_relation_label);
            final View delete = (View) holder.getView(R.id.ktv_relation_delete);

            // Hidden first, and shown again only in edit mode for a full pair, so a recycled row
            // never keeps a stale delete button.
            delete.setVisibility(View.GONE);

            // handleClick casts these tags to RelationMainInfo when the empty area or the hire
            // button is tapped.
            mEmptyFrameLayout.setTag(info);
            btnHire.setTag(info);
            btnHire.setOnClickListener(this);
            mEmptyFrameLayout.setOnClickListener(this);

            // handleLongClick reads this row tag for long presses on the background and the middle
            // block.
            itemBackground.setTag(info);
            mCenterFrameLayout.setTag(info);
            mCenterFrameLayout.setOnClickListener(sweeteClickListener);
            mCenterFrameLayout.setOnLongClickListener(this);
            // The background view is stored under tag_key as the anchor where the action popup
            // appears.
            mCenterFrameLayout.setTag(R.id.tag_key, itemBackground);

            // getItemViewType sent only CP or master rows down this path, so one of these two
            // branches sets the empty text, button text and backgrounds.
            if (RelationConfigCache.isCpRelation(info.getfId())) {
                txtEmpty.setText("\u6682\u65f6\u6ca1\u6709CP");//暂时没有CP
                btnHire.setText("\u53bb\u8868\u767d"); //去表白
                itemBackground.setBackgroundResource(R.drawable.douge_relation_square_item_bg_pink);
                bgImage.setBackgroundResource(R.drawable.douge_relation_item_pink_texture_bg);
            } else if (RelationConfigCache.isMasterRelation(info.getfId())) {
                txtEmpty.setText("\u6682\u65f6\u6ca1\u6709\u5e08\u5085");//暂时没有师傅
                btnHire.setText(isOwnRelation ? "\u53bb\u62dc\u5e08" : "\u53bb\u7533\u8bf7");//去拜师//去申请
                itemBackground.setBackgroundResource(R.drawable.douge_relation_square_item_bg_blue);
                bgImage.setBackgroundResource(R.drawable.douge_relation_item_blue_texture_bg);
            }

            // A pair needs exactly two members; 0, 1 or 3 members all show the empty state. A CP
            // row with one member left after an unbind therefore shows the invite card.
            if (CollectionUtils.size(info.getMembers()) != 2) {
                mLeftFrameLayout.setVisibility(View.GONE);
                mRightFrameLayout.setVisibility(View.GONE);
                mCenterFrameLayout.setVisibility(View.GONE);
                mEmptyFrameLayout.setVisibility(View.VISIBLE);
                // Empty rows lose their long-click listener so a recycled row cannot open the
                // action popup.
                itemBackground.setOnLongClickListener(null);
            } else {

                mLeftFrameLayout.setVisibility(View.VISIBLE);
                mRightFrameLayout.setVisibility(View.VISIBLE);
                mCenterFrameLayout.setVisibility(View.VISIBLE);

                mEmptyFrameLayout.setVisibility(View.GONE);

                itemBackground.setTag(R.id.tag_key, itemBackground);
                itemBackground.setOnLongClickListener(this);

                // An empty description falls back to a fixed default text.
                txtDesc.setText(TextUtils.isEmpty(info.getfDesc()) ? "\u76f8\u5904" : info.getfDesc());//相处

                // The first member fills the left card and the second the right card.
                RelationMainInfoMember leftInfo = info.getMembers().get(0);
                RelationMainInfoMember rightInfo = info.getMembers().get(1);
                if (leftInfo != null && rightInfo != null) {

                    if (editMode) {
                        delete.setVisibility(View.VISIBLE);
                        // The delete button carries whichever member is not the logged-in user, so
                        // deleting always targets the partner.
                        if (leftInfo.getPlayerId() == GlobalUser.getUserId()) {
                            delete.setTag(rightInfo);
                        } else {
                            delete.setTag(leftInfo);
                        }
                        delete.setOnClickListener(deleteClickListener);
                    } else {
                        delete.setVisibility(View.GONE);
                    }

                    // The text is the day count, a space and a unit; the span starts after the
                    // digits, so for 12 days the text has length 4 and positions 2 to 4 (space and
                    // unit) are drawn at 10dip.
                    SpannableString inTogetherDay = new SpannableString(leftInfo.getsTogetherDayNum() + " \u5929");
                    inTogetherDay.setSpan(new AbsoluteSizeSpan(10, true), String.valueOf(leftInfo.getsTogetherDayNum()).length(), inTogetherDay.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txtTogetherDay.setText(inTogetherDay);

                    // The leading "p" is a placeholder; the span over position 0 to 1 draws the
                    // tinted icon in its place.
                    SpannableString intimacy = new SpannableString("p\u4eb2\u5bc6\u503c\uff1a" + FormatUtil.formatCountWan(leftInfo.getsSweeteIntimacy()));
                    PermissionRetainDialog.CenterAlignImageSpan imageSpan = new PermissionRetainDialog.CenterAlignImageSpan(RelationConfigCache.isCpRelation(info.getfId()) ? sweeteIconMauve : sweeteIconSlate);
                    intimacy.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txtIntimacy.setText(intimacy);

                    // INVISIBLE rather than GONE keeps the label's space on CP rows; its text
                    // comes from the right member's sId.
                    txtRelationLabel.setVisibility(RelationConfigCache.isCpRelation(info.getfId()) ? View.INVISIBLE : View.VISIBLE);
                    txtRelationLabel.setText(RelationConfigCache.getSecondName(rightInfo.getsId()));
                    txtRelationLabel.setFillColor(RelationConfigCache.colorSkyBlue, RelationConfigCache.colorBlue);

                    // CP rows use the pink set of colors and master rows the blue set, for text
                    // and the rounded layout alike.
                    txtDesc.setTextColor(RelationConfigCache.isCpRelation(info.getfId()) ? colorPink : colorBlue);
                    txtTogetherDay.setTextColor(RelationConfigCache.isCpRelation(info.getfId()) ? colorPink : colorBlue);
                    txtIntimacy.setTextColor(RelationConfigCache.isCpRelation(info.getfId()) ? colorMauve : colorSlate);

                    int loveIdColor = Color.parseColor(RelationConfigCache.isCpRelation(info.getfId()) ? "#FFD4DA" : "#C6DEFA");
                    sweeteLayout.setColor(loveIdColor, loveIdColor);

                    // The row title is written onto the member object itself, so it stays on the
                    // list data after this bind.
                    leftInfo.titleName = title;
                    PlayerBase leftPlayer = leftInfo.getPlayerBase();
                    // The head image keeps three tags: the anchor under tag_key, the long-press
                    // target under tab_view, and the member shown as the plain tag that
                    // handleClick uses.
                    ImageView imageView = (ImageView) headImgLeft.findViewById(R.id.ktv_head_img);
                    imageView.setOnClickListener(this);
                    imageView.setTag(R.id.tag_key, itemBackground);
                    // Both head images store the member who is not the logged-in user, so a long
                    // press on either head acts on the partner.
                    imageView.setTag(R.id.tab_view, leftInfo.getPlayerId() == GlobalUser.getUserId() ? rightInfo : leftInfo);
                    imageView.setOnLongClickListener(this);
                    imageView.setTag(leftInfo);
                    // The avatar is loaded through the image URL helper, cropped to a circle, with
                    // a default image while loading.
                    Glide.with(mContext).load(ImageUrlUtils.getImageUrl(leftPlayer.getHeadImg())).placeholder(R.drawable.icon_singer_image_default).transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)}).into(imageView);
                    txtLeftNickname.setText(leftPlayer.getNickname());

                    DecorationManager.getInstance().showHeadFrameOnView(headImgLeft, new UserIdentity(leftPlayer.getUserId()));

                    // Sex 1 uses the male icon and 0 the female icon at 12dp wide; any other value
                    // clears the image and sets the width to 0 so the icon takes no space.
                    if (leftPlayer.getSex() == 1 || leftPlayer.getSex() == 0) {
                        sexLeftImg.setImageResource(leftPlayer.getSex() == 1 ? R.drawable.ktv_male_icon : R.drawable.ktv_female_icon);
                        if (sexLeftImg.getLayoutParams() != null) {
                            sexLeftImg.getLayoutParams().width = CommonUtils.dpToPx(KGCommonApplication.getContext(), 12);
                            sexLeftImg.requestLayout();
                        }
                    } else {
                        sexLeftImg.setImageResource(0);
                        if (sexLeftImg.getLayoutParams() != null) {
                            sexLeftImg.getLayoutParams().width = 0;
                            sexLeftImg.requestLayout();
                        }
                    }

                    // Clickable is cleared after binding so the medal text does not take clicks
                    // for itself.
                    ktvListener.bindMedalView(txtLeftStar, leftPlayer);
                    txtLeftStar.setClickable(false);
                    // The indicator shows only when the online flag is 1; status 0 picks one icon
                    // and any other status the other, and offline members hide it.
                    if (leftInfo.getIsOnline() == 1) {
                        imgLeftOnline.setVisibility(View.VISIBLE);
                        if (leftInfo.getStatus() == 0) {
                            imgLeftOnline.setImageResource(com.zaltatro.common.R.drawable.ktv_douge_online_icon);
                        } else {
                            imgLeftOnline.setImageResource(R.drawable.ktv_douge_offline_icon2);
                        }
                    } else {
                        imgLeftOnline.setVisibility(View.GONE);
                    }

                    // The right card repeats the left card's steps for the second member.
                    rightInfo.titleName = title;
                    PlayerBase rightPlayer = rightInfo.getPlayerBase();
                    ImageView imageView2 = (ImageView) headImgRight.findViewById(R.id.ktv_head_img);
                    imageView2.setOnClickListener(this);
                    imageView2.setTag(R.id.tag_key, itemBackground);
                    imageView2.setTag(R.id.tab_view, leftInfo.getPlayerId() == GlobalUser.getUserId() ? rightInfo : leftInfo);
                    imageView2.setOnLongClickListener(this);
                    imageView2.setTag(rightInfo);
                    Glide.with(mContext).load(ImageUrlUtils.getImageUrl(rightPlayer.getHeadImg())).placeholder(R.drawable.icon_singer_image_default).transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)}).into(imageView2);
                    txtRightNickname.setText(rightPlayer.getNickname());

                    DecorationManager.getInstance().showHeadFrameOnView(headImgRight, new UserIdentity(rightPlayer.getUserId()));

                    if (rightPlayer.getSex() == 1 || rightPlayer.getSex() == 0) {
                        sexRightImg.setImageResource(rightPlayer.getSex() == 1 ? R.drawable.ktv_male_icon : R.drawable.ktv_female_icon);
                        if (sexRightImg.getLayoutParams() != null) {
                            sexRightImg.getLayoutParams().width = CommonUtils.dpToPx(KGCommonApplication.getContext(), 12);
                            sexRightImg.requestLayout();
                        }
                    } else {
                        sexRightImg.setImageResource(0);
                        if (sexRightImg.getLayoutParams() != null) {
                            sexRightImg.getLayoutParams().width = 0;
                            sexRightImg.requestLayout();
                        }
                    }

                    ktvListener.bindMedalView(txtRightStar, rightPlayer);
                    txtRightStar.setClickable(false);
                    if (rightInfo.getIsOnline() == 1) {
                        imgRightOnline.setVisibility(View.VISIBLE);
                        if (rightInfo.getStatus() == 0)
                            imgRightOnline.setImageResource(com.zaltatro.common.R.drawable.ktv_douge_online_icon);
                        else
                            imgRightOnline.setImageResource(R.drawable.ktv_douge_offline_icon2);
                    } else {
                        imgRightOnline.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private Drawable sweeteIconSlate, sweeteIconMauve, sweeteIconOchre;
    private int colorSlate, colorMauve, colorOchre, colorBlue, colorPink, colorCream;

    /**
     * At most three slots are filled; members past the third are not shown. With 0 members slot 1
     * is an invite card; with 1, slot 2 is the invite card and slot 3 hidden; with 2, slot 3 is
     * the invite card; with 3 or more, all three show members.
     */
    private void bindApprenticeViews(ViewHolder holder, final RelationMainInfo relationMainInfo, String title) {
        View layout1 = (View) holder.getView(R.id.ktv_relation_item_layout1);
        View layout2 = (View) holder.getView(R.id.ktv_relation_item_layout2);
        View layout3 = (View) holder.getView(R.id.ktv_relation_item_layout3);
        View delete1 = (View) holder.getView(R.id.ktv_relation_delete1);
        View delete2 = (View) holder.getView(R.id.ktv_relation_delete2);
        View delete3 = (View) holder.getView(R.id.ktv_relation_delete3);
        View[] layouts = new View[]{layout1, layout2, layout3};
        View[] deletes = new View[]{delete1, delete2, delete3};
        int membersCount = CollectionUtils.size(relationMainInfo.getMembers());
        if (membersCount > 0) {
            // Visibility is set to VISIBLE for each filled slot, because a recycled row may have
            // left it hidden.
            for (int i = 0; i < membersCount && i < layouts.length; i++) {
                layouts[i].setVisibility(View.VISIBLE);
                RelationMainInfoMember member = relationMainInfo.getMembers().get(i);
                member.titleName = title;
                bindMemberView(layouts[i], false, member, relationMainInfo);
            }
            if (membersCount == 1) {
                layout2.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the slot's space, so the visible slots keep their positions in
                // the row.
                layout3.setVisibility(View.INVISIBLE);
                bindMemberView(layout2, true, null, relationMainInfo);
            } else if (membersCount == 2) {
                layout3.setVisibility(View.VISIBLE);
                bindMemberView(layout3, true, null, relationMainInfo);
            }
        } else {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.INVISIBLE);
            layout3.setVisibility(View.INVISIBLE);
            bindMemberView(layout1, true, null, relationMainInfo);
        }

        // In edit mode each filled slot gets a delete button tagged with its member; with 2
        // members, delete1 and delete2 show and delete3 is gone, and outside edit mode all three
        // are gone.
        for (int i = 0; i < deletes.length; i++) {
            View delete = deletes[i];
            if (editMode && membersCount - 1 >= i) {
                delete.setVisibility(View.VISIBLE);
                RelationMainInfoMember member = relationMainInfo.getMembers().get(i);
                delete.setTag(member);

                delete.setOnClickListener(deleteClickListener);
            } else {
                delete.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An empty slot shows the invite card tagged with the row; a filled slot shows the member card
     * tagged with that member.
     */
    private void bindMemberView(View rootView, boolean isEmpty, RelationMainInfoMember effectiveMember, final RelationMainInfo relationMainInfo) {
        View itemBgLayout = rootView.findViewById(R.id.ktv_relation_bg_content);
        View itemEmptyLayout = rootView.findViewById(R.id.ktv_relation_bg_empty);
        DougeUserHeadLayout headLayout = (DougeUserHeadLayout) rootView.findViewById(R.id.ktv_user_head_img);
        ImageView isOnlineImg = (ImageView) rootView.findViewById(R.id.ktv_is_online);
        TextView relationNickTxt = (TextView) rootView.findViewById(R.id.ktv_relation_nick);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.ktv_relation_image_sex);
        TextView kingPKLevelTxt = (TextView) rootView.findViewById(R.id.ktv_kingpk_level);
        TextView textIntimate = (TextView) rootView.findViewById(R.id.ktv_relation_text);
        RoundBgLinearLayout sweeteLayout = (RoundBgLinearLayout) rootView.findViewById(R.id.ktv_relation_sweete_layout);

        View viewSex = rootView.findViewById(R.id.ktv_relation_sex);
        if (isEmpty) {
            itemEmptyLayout.setVisibility(View.VISIBLE);
            itemBgLayout.setVisibility(View.GONE);
            // Hidden content loses its long-click listener so a recycled slot cannot open the
            // action popup.
            itemBgLayout.setOnLongClickListener(null);
            itemEmptyLayout.setTag(relationMainInfo);
            itemEmptyLayout.setOnClickListener(this);
            TextView txtBtnHire = (TextView) itemEmptyLayout.findViewById(R.id.ktv_btn_hire);
            // The button text depends on ownership and, for the owner, on whether the row's fId
            // equals 3.
            if (isOwnRelation) {
                txtBtnHire.setText(relationMainInfo.getfId() == 3 ? "去招募" : "去邀请"); //去招募
            } else {
                txtBtnHire.setText("去申请");//去申请
            }
            txtBtnHire.setTag(relationMainInfo);
            txtBtnHire.setOnClickListener(this);
        } else {
            itemEmptyLayout.setVisibility(View.GONE);
            itemBgLayout.setVisibility(View.VISIBLE);
            //长按
            itemBgLayout.setTag(R.id.tag_key, itemBgLayout);
            // handleLongClick on this view needs the plain tag to be a member, which is set on the
            // next lines only when the member has a player base.
            itemBgLayout.setOnLongClickListener(this);

            if (effectiveMember != null && effectiveMember.getPlayerBase() != null) {
                itemBgLayout.setTag(effectiveMember);

                // Taps on the intimacy block and the sex area open the rule dialog.
                sweeteLayout.setOnClickListener(sweeteClickListener);
                viewSex.setOnClickListener(sweeteClickListener);

                PlayerBase member = effectiveMember.getPlayerBase();
                ImageView imageView2 = (ImageView) headLayout.findViewById(R.id.ktv_head_img);
                imageView2.setOnClickListener(this);
                imageView2.setTag(R.id.tag_key, itemBgLayout);
                // Unlike the two-person card, tab_view and the plain tag both hold this same
                // member, so a long press acts on the member tapped.
                imageView2.setTag(R.id.tab_view, effectiveMember);
                imageView2.setOnLongClickListener(this);
                imageView2.setTag(effectiveMember);

                Glide.with(mContext).load(ImageUrlUtils.getImageUrl(member.getHeadImg())).placeholder(R.drawable.icon_singer_image_default)
                        .transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)}).into(imageView2);

                DecorationManager.getInstance().showHeadFrameOnView(headLayout, new UserIdentity(effectiveMember.getUserId()));

                relationNickTxt.setText(member.getNickname());

                if (member.getSex() == 1 || member.getSex() == 0) {
                    imageView.setImageResource(member.getSex() == 1 ? R.drawable.ktv_male_icon : R.drawable.ktv_female_icon);
                    if (imageView.getLayoutParams() != null) {
                        imageView.getLayoutParams().width = CommonUtils.dpToPx(KGCommonApplication.getContext(), 12);
                        imageView.requestLayout();
                    }
                } else {
                    // Other sex values only collapse the width to 0, which hides the icon without
                    // clearing its image.
                    if (imageView.getLayoutParams() != null) {
                        imageView.getLayoutParams().width = 0;
                        imageView.requestLayout();
                    }
                }

                // The text is the sName, a separator, a "p" placeholder and the count; for sName
                // "A" the prefix "A | " has length 4, so the icon span covers position 4 to 5, the
                // "p".
                String intimateString = effectiveMember.getsName() + " | ";
                SpannableString spanText = new SpannableString(intimateString + "p " + FormatUtil.formatCountWan(effectiveMember.getsSweeteIntimacy()));
                spanText.setSpan(new PermissionRetainDialog.CenterAlignImageSpan(sweeteIconOchre), intimateString.length(), intimateString.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textIntimate.setText(spanText);

                ktvListener.bindMedalView(kingPKLevelTxt, member);
                kingPKLevelTxt.setClickable(false);
                // Same online rule as the two-person card: flag 1 shows the icon, status 0 chooses
                // which one.
                if (effectiveMember.getIsOnline() == 1) {
                    isOnlineImg.setVisibility(View.VISIBLE);
                    if (effectiveMember.getStatus() == 0) {
                        isOnlineImg.setImageResource(com.zaltatro.common.R.drawable.ktv_douge_online_icon);
                    } else {
                        isOnlineImg.setImageResource(R.drawable.ktv_douge_offline_icon2);
                    }
                } else {
                    isOnlineImg.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 开启空间
     */
    private void openZone(long playerId) {
        // Tapping one's own head opens the main container and posts an ActionInfo event; any other
        // id, including zero or negative, opens a new zone fragment for that player.
        if (playerId > 0 && playerId == GlobalUser.getUserId()) {
            FragmentLauncher.showFragment(MainFragmentContainer.class, null);
            EventBus.getDefault().post(new ActionInfo(4));
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("zone_player_id", playerId);
            bundle.putBoolean("flag_new_instance", true);
            FragmentLauncher.startFragment(ZoneHomeAppFragment.class, bundle);
        }
    }

    /**
     * Two layouts are used, matching TYPE_CP and TYPE_APPRENTICE.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * CP and master rows share the two-person layout; any other fId goes to the three-slot layout.
     */
    @Override
    public int getItemViewType(int position) {
        final RelationMainInfo info = getItemT(position);
        if (RelationConfigCache.isCpRelation(info.getfId()) ||
                RelationConfigCache.isMasterRelation(info.getfId())) {
            return TYPE_CP;
        } else {
            return TYPE_APPRENTICE;
        }
    }

    /**
     * A failing tracking call is swallowed so it never stops the click from being handled.
     */
    @Override
    public void onClick(View v) {
        try {
            com.zaltatro.common.datacollect.DataCollector.getInstance().trackClick(v);
        } catch (Throwable ex) {
        }
        handleClick(v);
    }

    /**
     * Empty areas and hire buttons carry a RelationMainInfo tag and go to the item listener; head
     * images carry a member tag and open that member's zone.
     */
    public void handleClick(View v) {
        if (v.getId() == R.id.ktv_relation_empty || v.getId() == R.id.ktv_relation_bg_empty
                || v.getId() == R.id.ktv_btn_hire) {
            // The last stat argument names the action: "1" invite, "2" head image, "3" rule
            // dialog, "4" long press.
            UmsAgent.onEvent(mContext, "ktv_singerpk_relation_main_click", isOwnRelation ? "1" : "2", "1");
            RelationMainInfo info = (RelationMainInfo) v.getTag();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(info);
            }
        } else if (v.getId() == R.id.ktv_head_img) {
            //点击头像开启空间
            UmsAgent.onEvent(mContext, "ktv_singerpk_relation_main_click", isOwnRelation ?"1": "2", "2");
            // Both layouts set the plain tag of a head image to its member last, so this cast
            // reads the member whose avatar was tapped.
            PlayerBase playerBase = ((RelationMainInfoMember) v.getTag()).getPlayerBase();
            if (playerBase != null) {
                openZone(playerBase.getPlayerId());
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Returns null for an empty list, otherwise every row's members flattened into one list in row
     * order; rows with no member list add nothing.
     */
    @Override
    public List getDougeData() {
        if (isEmpty()) {
            return null;
        }
        List<RelationMainInfoMember> memberList = new ArrayList<>();
        for (RelationMainInfo info : getItems()) {
            if (info.getMembers() != null) {
                memberList.addAll(info.getMembers());
            }
        }
        return memberList;
    }

    /**
     * A failing tracking call is swallowed so the long press is still handled.
     */
    @Override
    public boolean onLongClick(View v) {
        try {
            com.zaltatro.common.datacollect.DataCollector.getInstance().trackLongClick(v);
        } catch (Throwable ex) {
        }
        return handleLongClick(v);
    }

    /**
     * Long presses do nothing on another user's relations; on one's own, the stat event is sent
     * before the id check, so even presses that end up returning false are counted.
     */
    public boolean handleLongClick(View v) {
        if (!isOwnRelation) {
            return false;
        }
        UmsAgent.onEvent(mContext, "ktv_singerpk_relation_main_click", isOwnRelation ? "1" : "2", "4");
        // For a row-level press the first member who is not the logged-in user is the target; for
        // members [self, partner] that is the partner, and a row holding only the logged-in user
        // returns false.
        if (v.getId() == R.id.ktv_relation_item_bg || v.getId() == R.id.ktv_relation_mid_info) {
            if (v.getTag() != null && v.getTag() instanceof RelationMainInfo) {
                for (RelationMainInfoMember item : ((RelationMainInfo) v.getTag()).getMembers()) {
                    if (item.getPlayerId() != GlobalUser.getUserId()) {
                        showActionPopup((View) v.getTag(R.id.tag_key), item);
                        return true;
                    }
                }
            }
        } else if (v.getId() == R.id.ktv_relation_bg_content) {
            // Three-slot cards keep the member in the plain tag and the card itself as the anchor.
            if (v.getTag() != null && v.getTag() instanceof RelationMainInfoMember) {
                RelationMainInfoMember tag = (RelationMainInfoMember) v.getTag();
                showActionPopup((View) v.getTag(R.id.tag_key), tag);
                return true;
            }
        } else if (v.getId() == R.id.ktv_head_img) {
            // Head images keep the long-press target under tab_view, which differs from the tapped
            // member in the two-person card.
            if (v.getTag(R.id.tab_view) != null && v.getTag(R.id.tab_view) instanceof RelationMainInfoMember) {
                RelationMainInfoMember tag = (RelationMainInfoMember) v.getTag(R.id.tab_view);
                showActionPopup((View) v.getTag(R.id.tag_key), tag);
                return true;
            }
        }
        return false;
    }

    /**
     * One popup is reused, but its click listener is replaced each time so it captures the member
     * from this press, not an earlier one.
     */
    private void showActionPopup(View anchor, final RelationMainInfoMember member) {
        if (actionDialog == null) {
            actionDialog = new TerminatePopupWindow(mContext);
        }
        actionDialog.showAtAnchor(anchor);
        actionDialog.getPopupView().setOnClickListener(new View.OnClickListener() {
            // The popup is dismissed before the confirm dialog opens so the two are not shown
            // together.
            void onActionConfirmed(View v) {
                if (actionDialog != null) {
                    actionDialog.dismiss();
                }
                showUnbindConfirm(member);
            }

            @Override
            public void onClick(View v) {
                try {
                    com.zaltatro.common.datacollect.DataCollector.getInstance().trackClick(v);
                } catch (Throwable ex) {
                }
                onActionConfirmed(v);
            }
        });
    }

    /**
     * 显示解除关系提示框
     */
    private void showUnbindConfirm(final RelationMainInfoMember member) {
        // The message uses the member's nickname and title name; the confirm button sends the
        // request and the cancel button has no listener.
        if (member == null) {
            return;
        }
        DialogHelper.showConfirmDialog(mContext,
                "\u662f\u5426\u8981\u548c" + member.getPlayerBase().getNickname() + "\u89e3\u9664" + member.getTitleName() + "\u5173\u7cfb",
                "\u89e3\u9664", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PlayerRelationProtocol protocol = new PlayerRelationProtocol(mContext);
                        // The request carries the member's player id and sId, and the reply is
                        // read as JSON.
                        protocol.queryRelation(member.getPlayerId(), member.getsId(), new PlayerRelationProtocol.PlayerRelationCallback() {
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // optInt falls back to 0, so a reply without the field counts
                                    // as a failure.
                                    int success = jsonObject.optInt("success", 0);
                                    String msg = jsonObject.optString("msg");
                                    if (success == 1) {
                                        UmsAgent.onEvent(mContext, "ktv_singerpk_relation_main_unbind", "1", member.getTitleName());
                                        // The member leaves the list before the toast, with the
                                        // server message when there is one and a default text
                                        // otherwise.
                                        removeMemberById(member.getsId(), member.getPlayerId());

                                        ToastUtils.show(KGCommonApplication.getContext(), TextUtils.isEmpty(msg) ? "\u89e3\u9664\u6210\u529f" : msg);
                                    } else {
                                        ToastUtils.show(KGCommonApplication.getContext(), TextUtils.isEmpty(msg) ? "\u89e3\u9664\u5931\u8d25" : msg);
                                    }
                                } catch (Exception e) {
                                    // A reply that is not valid JSON is only logged; no toast
                                    // appears.
                                    LogUtils.error(e);
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
                                // A network failure shows a toast only when an error message came
                                // with it.
                                if (!TextUtils.isEmpty(errorMessage))
                                    ToastUtils.show(KGCommonApplication.getContext(), errorMessage);
                            }
                        });
                    }
                }, "\u4e0d\u89e3\u9664", null //不解除
        );
    }

    /**
     * This removes the first member in any row whose sId and player id match, then stops. The
     * listener is told only when something was removed, and only after the list is refreshed.
     */
    private void removeMemberById(int sId, long playerId) {
        // Returns at once when there are no rows, so the listener is not told.
        if (CollectionUtils.isEmpty((Collection) getItems())) {
            return;
        }
        RelationMainInfoMember removedMember = null;
        RelationMainInfo removerColl = null;
        for (RelationMainInfo item : getItems()) {
            if (CollectionUtils.isEmpty((Collection) item.getMembers())) {
                continue;
            }
            for (RelationMainInfoMember member : item.getMembers()) {
                if (member != null && member.getsId() == sId && member.getPlayerId() == playerId) {
                    removerColl = item;
                    removedMember = member;
                    break;
                }
            }
            if (removedMember != null) {
                // Removal happens after the inner loop has stopped and is followed by breaking the
                // outer loop, so neither loop keeps iterating a list that was changed. A pair row
                // left with one member shows its empty state after the refresh.
                removerColl.getMembers().remove(removedMember);
                notifyDataSetChanged();
                break;
            }
        }
        if (memberRemovedListener != null && removedMember != null) {
            memberRemovedListener.onMemberRemoved(removerColl, removedMember);
        }
    }

    /**
     * Delete buttons carry the member to unbind as their tag; any other tag is ignored.
     */
    private final View.OnClickListener deleteClickListener = new View.OnClickListener() {
        void onDeleteClicked(View v) {
            Object tag = v.getTag();
            if (tag instanceof RelationMainInfoMember) {
                RelationMainInfoMember member = (RelationMainInfoMember) tag;
                showUnbindConfirm(member);
            }
        }

        @Override
        public void onClick(View v) {
            try {
                com.zaltatro.common.datacollect.DataCollector.getInstance().trackClick(v);
            } catch (Throwable ex) {
            }
            onDeleteClicked(v);
        }
    };
    /**
     * Shows the intimacy rule dialog; nothing happens, and no stat is sent, while the config text
     * is empty.
     */
    private View.OnClickListener sweeteClickListener = new View.OnClickListener() {
        void onSweeteRuleClicked(View v) {
            if (TextUtils.isEmpty(RelationConfigCache.getSweetValueText())) {
                return;
            }
            UmsAgent.onEvent(mContext, "ktv_singerpk_relation_main_click", isOwnRelation ? "1" : "2", "3");
            if (sweeteRuleDialog == null) {
                // The URL-encoded rule text is decoded and loaded only when the dialog is first
                // made; later clicks show the same dialog without reloading the text.
                sweeteRuleDialog = new RelationSweeteRuleDialog(mContext);
                try {
                    sweeteRuleDialog.loadRule(URLDecoder.decode(RelationConfigCache.getSweetValueText(), "utf-8"));
                    sweeteRuleDialog.show();
                } catch (UnsupportedEncodingException e) {
                    sweeteRuleDialog = null;
                }
            } else {
                sweeteRuleDialog.show();
            }
        }

        @Override
        public void onClick(View v) {
            try {
                com.zaltatro.common.datacollect.DataCollector.getInstance().trackClick(v);
            } catch (Throwable ex) {
            }
            onSweeteRuleClicked(v);
        }
    };

    /**
     * A CP or master row counts 1 only with exactly two members, while any other row counts all
     * its members. A full CP row, a master row with one member and a three-member row give 1 + 0 +
     * 3 = 4.
     */
    public int countMembers() {
        int total = 0;
        List<RelationMainInfo> coll = getItems();
        if (coll != null) {
            for (RelationMainInfo item : coll) {
                if (item == null) {
                    continue;
                }
                List<RelationMainInfoMember> members = item.getMembers();
                if (CollectionUtils.isEmpty((Collection) members)) {
                    continue;
                }
                boolean isSingle = RelationConfigCache.isCpRelation(item.getfId()) || RelationConfigCache.isMasterRelation(item.getfId());
                if (isSingle) {
                    total += members.size() == 2 ? 1 : 0;
                } else {
                    total += members.size();
                }
            }
        }
        return total;
    }

    /**
     * Receives the row when its empty area or hire button is tapped.
     */
    public interface ItemClickListener {
        void onItemClick(RelationMainInfo memberItem);
    }

    /**
     * Receives the row and the member right after a confirmed unbind.
     */
    public interface MemberRemovedListener {
        void onMemberRemoved(RelationMainInfo memberItem, RelationMainInfoMember member);
    }
}
