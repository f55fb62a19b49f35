/*
 * Backs a ListView that mixes two kinds of rows: friend applications (view type 1), kept at the
 * top, and phone contacts (view type 0), appended below them. Callers feed data through
 * addAppliedFriends, addContacts and addOpusInfos, and can drop either group again as a whole.
 * getView sends each position to buildApplyView or buildContactView, which bind either a recycled
 * row or a freshly inflated one. Clicks are not acted on here but forwarded to the
 * FriendFansListener and ItemClickListener set by the owner. A single RemarkInfo, when its user id
 * matches a row, overwrites that row's remark before it is drawn.
 */
package com.zaltatro.android.userCenter.ktvapp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.common.widget.KGCircularImageViewWithLabel;
import com.zaltatro.android.friend.remark.RemarkInfo;
import com.zaltatro.android.userCenter.ktvapp.friend.FriendFansListener;
import com.zaltatro.android.userCenter.util.WidgetDrawables;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.activity.adapter.ItemListAdapter;
import com.zaltatro.common.msgcenter.entity.FriendFansEntity;
import com.zaltatro.common.msgcenter.entity.MsgRecord;
import com.zaltatro.common.statistics.core.StatisticsKeys;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.userCenter.wid.SkinSelectorTextView;
import com.zaltatro.common.utils.ViewUtils3;
import com.zaltatro.framework.database.contact.ContactEntity;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddFriendAdapter extends BaseAdapter {

    /**
     * Pairs a row's data with its view type: 0 means data is a ContactEntity, and getView casts
     * every other value to FriendFansEntity. It does not override equals, so removeAll in the
     * remove methods matches these wrappers by identity.
     */
    private class AdapterItem {
        private int viewType;
        private Object data;

        public AdapterItem(int viewType, Object data){
            this.viewType = viewType;
            this.data = data;
        }
    }

    /**
     * Latest-opus records keyed by user id. buildContactView looks up each contact's detail user
     * id here to decide whether to show the listen row. Entries are only added or replaced, never
     * removed.
     */
    private HashMap<Long,MsgRecord> opusInfos = new HashMap<>();

    private Context context = null;
    private Fragment fragment = null;

    /**
     * The rows in display order. appliedItems and contactItems remember which wrappers came from
     * each add method, so a group can be taken out again; both stay null until the first matching
     * add call.
     */
    private List<AdapterItem> items = new ArrayList<>();
    private List<AdapterItem> appliedItems = null;
    private List<AdapterItem> contactItems = null;
    private FriendFansListener actionListener = null;
    private ItemListAdapter.ItemClickListener clickListener = null;
    /**
     * A single remark override. When its userId equals a row's user id, the remark is written into
     * that row's entity during binding.
     */
    private com.zaltatro.android.friend.remark.RemarkInfo remarkInfo;

    /**
     * The fragment must already be attached, since its activity becomes the context used for
     * inflation, for Glide on contact rows and for statistics.
     */
    public AddFriendAdapter(Fragment fragment) {

        this.context = fragment.getActivity();
        this.fragment = fragment;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on the pairing set by the add methods: addContacts makes type-0 wrappers
        // holding ContactEntity, and addAppliedFriends makes type-1 wrappers holding
        // FriendFansEntity.
        AdapterItem adapterItem = items.get(position);
        if (adapterItem.viewType == 0) {
            return buildContactView((ContactEntity) adapterItem.data, convertView, parent);
        } else {
            return buildApplyView((FriendFansEntity) adapterItem.data, convertView, parent,position);
        }
    }

    /**
     * Wraps each non-null application as a type-1 item and inserts the batch at index 0, so
     * applications stay above contacts and a later batch lands above an earlier one: [A1, C1] plus
     * [A2] gives [A2, A1, C1]. A null list is ignored, and the list view is not notified here.
     */
    public void addAppliedFriends(List<FriendFansEntity> friendList) {
        if (friendList == null) {
            return;
        }

        List<AdapterItem> applyFriends = new ArrayList<>();

        for (FriendFansEntity friendApply : friendList) {

            if (friendApply != null) {
                applyFriends.add(new AdapterItem(1, friendApply));
            }
        }

        if (appliedItems == null) {
            appliedItems = new ArrayList<>();
        }
        appliedItems.addAll(applyFriends);
        items.addAll(0, applyFriends);
    }

    /**
     * Takes every wrapper ever added by addAppliedFriends out of the visible rows. appliedItems
     * itself is left as it is.
     */
    public void removeAppliedFriends() {
        if (appliedItems != null) {
            items.removeAll(appliedItems);
        }
    }


    /**
     * Appends each non-null contact as a type-0 item at the end of the rows, after any
     * applications. A null list is ignored, and no refresh is triggered.
     */
    public void addContacts(List<ContactEntity> contacts) {

        if (contacts == null) {
            return;
        }
        // This local list shadows the field, which is reached as this.items below.
        List<AdapterItem> items = new ArrayList<>();
        for (ContactEntity contact : contacts) {
            if (contact != null) {
                items.add(new AdapterItem(0, contact));
            }
        }
        if (contactItems == null) {
            contactItems = new ArrayList<>();
        }
        contactItems.addAll(items);
        this.items.addAll(items);
    }

    public void removeContacts() {

        if (contactItems != null) {
            // Removes, by identity, every wrapper addContacts ever created. contactItems keeps
            // them.
            items.removeAll(contactItems);
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position).data;
    }

    @Override
    public int getItemViewType(int position) {
        // The add methods only insert newly created wrappers, so the BaseAdapter fallback below is
        // reached only if the list somehow holds a null.
        AdapterItem adapterItem = items.get(position);
        if (adapterItem != null) {
            return adapterItem.viewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, matching view types 0 and 1, so ListView hands each builder only a
        // convertView inflated from its own layout.
        return 2;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Merges new records over existing keys. notifyDataSetChanged then runs even for a null or
     * empty map, which also brings in any rows added or removed since the last refresh.
     */
    public void addOpusInfos(HashMap<Long,MsgRecord> opusInfos){
        if(opusInfos != null && !opusInfos.isEmpty()){
            this.opusInfos.putAll(opusInfos);
        }
        notifyDataSetChanged();
    }


    /**
     * Binds one application row. Visibilities are set on every call because the row may be a
     * recycled view that last showed another application. position is captured for the state
     * button's ItemClickListener callback.
     */
    private View buildApplyView(final FriendFansEntity friendApply, View convertView, ViewGroup parent,final int position) {

        View convertView2 = convertView;
        if (convertView2 == null) {
            convertView2 = LayoutInflater.from(context).inflate(R.layout.ktvapp_item_view_msg_apply_friend_item, parent, false);
        }

        KGCircularImageViewWithLabel itemImageView = (KGCircularImageViewWithLabel) ViewUtils3.findView(convertView2, R.id.comm_apply_friend_pic);
        TextView itemTextViewName = (TextView) ViewUtils3.findView(convertView2, R.id.comm_apply_friend_name);
        TextView itemTextViewMsg = (TextView) ViewUtils3.findView(convertView2, R.id.comm_apply_friend_msg);

        Button stateBtn = (Button) ViewUtils3.findView(convertView2, R.id.comm_apply_friend_state);
        Button stateDown = (Button) ViewUtils3.findView(convertView2, R.id.comm_apply_friend_done);
        LinearLayout comm_apply_friend_layout = (LinearLayout) ViewUtils3.findView(convertView2, R.id.comm_apply_friend_layout);
        final ImageView image_view_star_vip = (ImageView) ViewUtils3.findView(convertView2, R.id.image_view_star_vip);

        // Hidden before the null check, so the star stays hidden even for a null entity.
        image_view_star_vip.setVisibility(View.GONE);


        // 联系人
        final LinearLayout text_view_contact_layout = (LinearLayout) ViewUtils3.findView(convertView2, R.id.text_view_contact_layout);
        final TextView text_view_contact_name = (TextView) ViewUtils3.findView(convertView2, R.id.text_view_contact_name);
        final TextView kgRemarkTextView = (TextView) ViewUtils3.findView(convertView2, R.id.kg_tv_friend_remark);
        final Button kgBtnEditRemark = (Button) ViewUtils3.findView(convertView2, R.id.kg_btn_friend_edit_remark);
        final TextView kgRemarkText = (TextView) ViewUtils3.findView(convertView2, R.id.kg_remark_text);

        stateBtn.setBackgroundDrawable(
                WidgetDrawables.createCommonDrawable(context)
        );

        kgBtnEditRemark.setBackgroundDrawable(
                WidgetDrawables.createCommonDrawable(context)
        );

        // With a null entity, the row keeps whatever text, visibilities and listeners a recycled
        // view already had, apart from the hidden star.
        if (friendApply != null) {
            Glide.with(fragment).load(friendApply.avatarUrl).placeholder(R.drawable.kg_login_user_avatar_failed).into(itemImageView);

            itemTextViewName.setText(friendApply.nickname + "");


            itemTextViewMsg.setText("好友申请 " + friendApply.applyMsg);

            // A handled application shows the done button in place of the state button. The state
            // button reports its click, with this row's position, to clickListener.
            if (friendApply.isMsgDone) {
                stateBtn.setVisibility(View.GONE);
                stateDown.setVisibility(View.VISIBLE);
            } else {
                stateBtn.setVisibility(View.VISIBLE);
                stateDown.setVisibility(View.GONE);
                stateBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Click tracking is wrapped so that any Throwable from it cannot keep the
                        // click from reaching the listener. The same pattern is repeated in every
                        // click handler below.
                        try {
                            DataCollector.getInstance().trackClick(view);
                        } catch (Throwable ignored) {
                        }
                        if (clickListener != null) {
                            clickListener.onItemClick(view, position);
                        }
                    }
                });
            }

            // The contact name shows only when it is non-empty. It may still be hidden below when
            // a remark exists.
            if (!TextUtils.isEmpty(friendApply.contactName)) {
                text_view_contact_layout.setVisibility(View.VISIBLE);
                text_view_contact_name.setText(friendApply.contactName);
            } else {
                text_view_contact_layout.setVisibility(View.GONE);
            }
            // Writes the override into the entity itself, so the remark stays on that object for
            // later binds even after remarkInfo is replaced.
            if (remarkInfo!=null&&remarkInfo.userId==friendApply.uid){
                friendApply.remarkName = remarkInfo.remark;
            }
            // A remark shows the remark label, a sentence naming it, and the edit button. The edit
            // button's click goes to actionListener.onReject with this application.
            if(!TextUtils.isEmpty(friendApply.remarkName)){
                kgRemarkText.setVisibility(View.VISIBLE);
                kgRemarkText.setText(friendApply.remarkName);
                //自定义备注名时，将通讯录名称隐藏
                text_view_contact_layout.setVisibility(View.GONE);
                kgRemarkTextView.setText("已将\""+friendApply.remarkName+"\"设为备注名");
                kgRemarkTextView.setVisibility(View.VISIBLE);
                kgBtnEditRemark.setVisibility(View.VISIBLE);
                kgBtnEditRemark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            DataCollector.getInstance().trackClick(view);
                        } catch (Throwable ignored) {
                        }
                        if (actionListener != null) {
                            actionListener.onReject(friendApply);
                        }
                    }
                });
            }else {
                kgRemarkText.setVisibility(View.GONE);
                kgRemarkTextView.setVisibility(View.GONE);
                kgBtnEditRemark.setVisibility(View.GONE);
            }


            // Tapping the row body reports a statistics event and then passes the application to
            // actionListener.onAccept.
            comm_apply_friend_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        DataCollector.getInstance().trackClick(view);
                    } catch (Throwable ignored) {
                    }
                    StatisticsReporter.report(new StatisticsCallback(context,
                            StatisticsKeys.CLICK_APPLY_FRIEND_ITEM));
                    if (actionListener != null) {
                        actionListener.onAccept(friendApply);
                    }
                }
            });


            image_view_star_vip.setVisibility(View.GONE);
        }

        return convertView2;
    }

    /**
     * Binds one contact row from the contact's detail, and assumes both the contact and its detail
     * are non-null. Follow state, the new mark and the listen row are each set in both branches,
     * so a recycled row never keeps another contact's state.
     */
    private View buildContactView(final ContactEntity contact, View convertView, ViewGroup parent) {

        View convertView2 = convertView;

        if (null == convertView2) {
            convertView2 = LayoutInflater.from(context).inflate(R.layout.ktvapp_item_view_recommend_follow_contact, parent, false);
        }
        KGCircularImageViewWithLabel kgCircleImageView = (KGCircularImageViewWithLabel) ViewUtils3.findView(convertView2, R.id.kg_circle_image_view);
        TextView text_view_contact_name = (TextView) ViewUtils3.findView(convertView2, R.id.text_view_contact_name);
        TextView text_view_nick_name = (TextView) ViewUtils3.findView(convertView2, R.id.text_view_nick_name);
        LinearLayout linear_layout_follow = (LinearLayout) ViewUtils3.findView(convertView2, R.id.linear_layout_follow);
        View tv_followed = ViewUtils3.findView(convertView2, R.id.tv_followed);
        SkinSelectorTextView btn_follow = (SkinSelectorTextView) ViewUtils3.findView(convertView2, R.id.btn_follow);
        final TextView kgRemarkTextView = (TextView) ViewUtils3.findView(convertView2, R.id.kg_tv_friend_remark);
        final Button kgBtnEditRemark = (Button) ViewUtils3.findView(convertView2, R.id.kg_btn_friend_edit_remark);
        final ImageView kgImageViewContactIcon = (ImageView) ViewUtils3.findView(convertView2, R.id.kg_imageview_contact_icon);
        final TextView kgRemarkText = (TextView) ViewUtils3.findView(convertView2, R.id.kg_remark_text);

        kgBtnEditRemark.setBackgroundDrawable(
                WidgetDrawables.createCommonDrawable(context)
        );

        text_view_contact_name.setText(contact.getContactName());
        text_view_nick_name.setText(contact.getDetail().getKgName());

        //ktv商里的图标  听TA唱的 相关
        View linear_layout_ktv_opus_info = ViewUtils3.findView(convertView2, R.id.linear_layout_ktv_opus_info);
        TextView text_view_ktv_latest_opus = (TextView) ViewUtils3.findView(convertView2, R.id.text_view_ktv_latest_opus);

        // A followed contact shows only the followed label. Otherwise the follow button is reset
        // to type 0 with the follow background and made visible.
        if (contact.getDetail().isFollowed()) {
            tv_followed.setVisibility(View.VISIBLE);
            linear_layout_follow.setVisibility(View.GONE);
        } else {
            btn_follow.setCurrType(0);
            linear_layout_follow.setBackgroundResource(R.drawable.skin_follow_notice_button_selector);
            tv_followed.setVisibility(View.GONE);
            linear_layout_follow.setVisibility(View.VISIBLE);
        }

        // A new contact gets a mark drawn at the right end of the nickname. Otherwise the
        // drawables are cleared, which a recycled row needs.
        if (contact.getDetail().isNew()) {
            text_view_nick_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.kg_ic_audio_item_new_mark, 0);
        } else {
            text_view_nick_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // The listen row shows only for contacts whose user id has a record in opusInfos.
        if(opusInfos.get(contact.getDetail().getUserId())!=null){
            final MsgRecord record = opusInfos.get(contact.getDetail().getUserId());
            // Skipped when the inflated layout has no listen row.
            if(linear_layout_ktv_opus_info!=null){
                linear_layout_ktv_opus_info.setVisibility(View.VISIBLE);
                // getCount picks the pronoun: 1 gives 他 and any other value gives 她. A record with
                // count 1 and title X therefore reads 听听他唱的《X》.
                int singerType = record.getCount();
                String singerTypeString = singerType == 1 ?"他":"她";
                text_view_ktv_latest_opus.setText("听听"+singerTypeString+"唱的"+"《"+record.getTitle()+"》");
                text_view_ktv_latest_opus.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            DataCollector.getInstance().trackClick(v);
                        } catch (Throwable ignored) {
                        }
                        // Initializes the dispatcher with this context when it reports it is not
                        // initialized, before the event is tracked and playback starts.
                        if(!com.zaltatro.ktv.stat.UmsDispatcher.ensureInitialized()){
                            com.zaltatro.ktv.stat.UmsDispatcher.init(context);
                        }
                        com.zaltatro.ktv.stat.UmsAgent.trackEvent(context,"ktv_phonecontact_listen");
                        startOpusPlayback(record);
                    }
                });
            }
        } else {
            if(linear_layout_ktv_opus_info!=null){
                linear_layout_ktv_opus_info.setVisibility(View.GONE);
            }
        }
        // Re-applied for every contact, whichever follow branch ran above.
        btn_follow.setCurrType(0);
        linear_layout_follow.setBackgroundResource(R.drawable.skin_follow_notice_button_selector);

        Glide.with(context).load(contact.getDetail().getKgPic()).placeholder(R.drawable.icon_user_image_default).into(kgCircleImageView);

        // Only an unfollowed contact is passed to actionListener.onEntryLoaded. Once the contact
        // is followed, a click does nothing beyond tracking.
        linear_layout_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }

                if (actionListener != null && !contact.getDetail().isFollowed()) {
                    actionListener.onEntryLoaded(contact);
                }
            }
        });
        // A click on the row outside its buttons passes the contact to
        // actionListener.onEntryRemoved.
        convertView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }

                if (actionListener != null) {
                    actionListener.onEntryRemoved(contact);
                }
            }
        });
        // As with applications, the matching remark is stored on the contact entity itself.
        if(remarkInfo!=null&&remarkInfo.userId==contact.getDetail().getUserId()){
            contact.setRemark(remarkInfo.remark);
        }
        // The edit button passes the contact to actionListener.onEntryUpdated.
        kgBtnEditRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                if (actionListener != null) {
                    actionListener.onEntryUpdated(contact);
                }
            }
        });
        // Every contact row ends with the contact icon and name shown and all three remark views
        // hidden, whatever was set earlier.
        kgImageViewContactIcon.setVisibility(View.VISIBLE);
        text_view_contact_name.setVisibility(View.VISIBLE);
        kgRemarkText.setVisibility(View.GONE);
        kgRemarkTextView.setVisibility(View.GONE);
        kgBtnEditRemark.setVisibility(View.GONE);
        return convertView2;
    }

    public void setActionListener(FriendFansListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setClickListener(ItemListAdapter.ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Takes effect on the next bind, since no refresh is triggered here.
     */
    public void setRemarkInfo(RemarkInfo remarkInfo) {
        this.remarkInfo = remarkInfo;
    }

    /**
     * Loads the KTV module through KtvModuleRouter under this tag. Once a provider is emitted,
     * PlayOpusFragment is opened with the record's fields, and load errors go to
     * DexLoadErrorAction.
     */
    private void startOpusPlayback(final MsgRecord record){
        KtvModuleRouter.load("AddFriendAdapter.java#startKtvPlayOpusFragment")
                .subscribe(new rx.functions.Action1<KtvComponentProvider>() {
                    @Override
                    public void call(KtvComponentProvider ktvProvider) {
                        openPlayOpusFragment(ktvProvider);
                    }

                    public void openPlayOpusFragment(KtvComponentProvider ktvProvider) {
                        // Maps the record onto the play keys: createTime as the opus id, msgId as
                        // the owner id, title as the name and url as the hash, with from-type 10.
                        Bundle bundle = new Bundle();
                        bundle.putLong("PLAY_OPUS_ID_KEY", record.getCreateTime());
                        bundle.putLong("PLAY_OWNER_ID_KEY", record.getMsgId());
                        bundle.putString("PLAY_OPUS_NAME_KEY", record.getTitle());
                        bundle.putString("PLAY_OPUS_HASH_KEY", record.getUrl());
                        bundle.putInt("PLAY_OPUS_FROM_TYPE", 10);
                        ktvProvider.getKtvTarget().startFragment("PlayOpusFragment", bundle);
                    }
                }, new DexLoadErrorAction());
    }
}
