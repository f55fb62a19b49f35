/*
 * Shows phone contacts as list rows, each either an invite action or a follow/followed state, plus
 * an optional latest-work link. The list comes in through the constructor or setContacts, and each
 * time it builds letterPositions, the map from a section key to its first row. getView reads that
 * list together with the opusInfos map, which updateOpusInfos replaces, keyed by the contact's
 * user id. Row taps are passed to the FriendFansListener set with setActionListener, and the
 * latest-work link is opened through playOpus. setRemarkInfo stores a pending remark that the next
 * bind of the matching user writes into that contact.
 */
package com.zaltatro.android.userCenter.ktvapp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.friend.remark.RemarkInfo;
import com.zaltatro.android.userCenter.util.WidgetDrawables;
import com.zaltatro.android.userCenter.ktvapp.friend.FriendFansListener;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.entity.MsgRecord;
import com.zaltatro.common.userCenter.wid.SkinSelectorTextView;
import com.zaltatro.common.utils.ViewUtils3;
import com.zaltatro.framework.database.contact.ContactDetail;
import com.zaltatro.framework.database.contact.ContactEntity;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.stat.UmsDispatcher;

import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public class ContactListAdapter extends BaseAdapter{

    private Context context;
    /**
     * Row data in display order; may be null, in which case getCount is 0 and the letter index
     * stays empty.
     */
    private List<ContactEntity> contacts;
    /**
     * Section key to first row index, kept in step with contacts by buildLetterIndex.
     */
    private HashMap<String, Integer> letterPositions = new HashMap<String, Integer>();
    private FriendFansListener actionListener;
    /**
     * User id to latest-work record; owned by this adapter and refilled only through
     * updateOpusInfos.
     */
    private HashMap<Long, MsgRecord> opusInfos = new HashMap<>();
    /**
     * Last remark change handed in; it is not cleared after use, so it is applied again on every
     * later bind of that user.
     */
    private RemarkInfo remarkInfo;

    public ContactListAdapter(List<ContactEntity> contacts, Context context) {
        this.contacts = contacts;
        this.context = context;
        buildLetterIndex();
    }

    public List<ContactEntity> getContacts() {
        return contacts;
    }

    public void setContacts(List<ContactEntity> contacts) {
        this.contacts = contacts;
        // The index is rebuilt before notifying so that getLetterPosition already matches the new
        // rows when the list redraws.
        buildLetterIndex();
        notifyDataSetChanged();
    }

    public void setActionListener(FriendFansListener actionListener) {
        this.actionListener = actionListener;
    }

    public void updateOpusInfos(HashMap<Long, MsgRecord> opusInfos) {
        // The incoming map's entries are copied rather than the map being kept, and a null or
        // empty argument leaves no records, which hides every latest-work link.
        this.opusInfos.clear();
        if (opusInfos != null && !opusInfos.isEmpty()) {
            this.opusInfos.putAll(opusInfos);
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps only the first index per key. For example, letters A, A, B give A→0 and B→2. Contacts
     * without a detail are keyed by their letter. All followed users share the single key "#".
     * Users who are not followed are never indexed. A null or empty list leaves the map empty.
     */
    private void buildLetterIndex() {
        letterPositions.clear();
        if (contacts == null || contacts.isEmpty()) {
            return;
        }
        for (int i = 0; i < contacts.size(); i++) {
            ContactEntity entity = contacts.get(i);
            if (entity.getDetail() == null) {
                if (letterPositions.get(entity.getLetter()) == null) {
                    letterPositions.put(entity.getLetter(), i);
                }
            } else if (entity.getDetail().isFollowed()) {
                if (letterPositions.get("#") == null) {
                    letterPositions.put("#", i);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    public ContactEntity getContact(int position) {
        // With a null list this returns null, and getView dereferences the contact, so getView is
        // only reached while getCount is above zero.
        return contacts == null ? null : contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ContactEntity contact = getContact(position);
        View view = convertView;
        if (view == null) {
            // The row is inflated only when there is nothing to recycle; every branch below sets
            // each view's visibility, drawables and listeners again so a reused row keeps nothing
            // from the contact it showed before.
            view = LayoutInflater.from(context).inflate(R.layout.ktvapp_item_view_invite_contact,parent, false);
        }
        View click = ViewUtils3.findView(view, R.id.ll_invite_item_click_area);
        TextView contactNameView = (TextView) ViewUtils3.findView(view, R.id.text_view_contact_name);
        TextView nickNameView = (TextView) ViewUtils3.findView(view, R.id.text_view_nick_name);
        LinearLayout inviteLayout = (LinearLayout) ViewUtils3.findView(view, R.id.linear_layout_follow);
        SkinSelectorTextView inviteButton = (SkinSelectorTextView) ViewUtils3.findView(view, R.id.btn_follow);
		TextView letterTextView = (TextView)ViewUtils3.findView(view, R.id.text_view_letter_title);
		View topLine = ViewUtils3.findView(view, R.id.view_top_line);
        View bottomLine = ViewUtils3.findView(view, R.id.view_bottom_line);
        View tvFollowed=ViewUtils3.findView(view, R.id.tv_followed);
        RelativeLayout remarkLayout = (RelativeLayout) ViewUtils3.findView(view, R.id.kg_remark_layout);
        TextView friendRemark = (TextView) ViewUtils3.findView(view, R.id.kg_tv_friend_remark);
        Button friendRemovedBtn = (Button) ViewUtils3.findView(view, R.id.kg_btn_friend_edit_remark);
        View opusLayout = (View) ViewUtils3.findView(view, R.id.linear_layout_ktv_opus_info);
        TextView opusTextView = (TextView)ViewUtils3.findView(view, R.id.text_view_ktv_latest_opus);

		friendRemovedBtn.setBackgroundDrawable(WidgetDrawables.createCommonDrawable(context));
        contactNameView.setText(contact.getContactName());
        // With no detail the row is an invite row. Otherwise the row shows the nickname and either
        // the followed label (if followed) or a follow button. The two button states use different
        // currType values and background selectors.
        if (contact.getDetail() == null) {
            nickNameView.setVisibility(View.GONE);
            inviteLayout.setVisibility(View.VISIBLE);
            inviteButton.setCurrType(4);
            inviteLayout.setBackgroundResource(R.drawable.skin_invite_contact_button_selector);
            tvFollowed.setVisibility(View.GONE);
        } else {
            ContactDetail detail = contact.getDetail();
            nickNameView.setVisibility(View.VISIBLE);
            nickNameView.setText("乐听昵称: " + detail.getKgName());
            if (detail.isFollowed()) {
                inviteLayout.setVisibility(View.GONE);
                tvFollowed.setVisibility(View.VISIBLE);
            } else {
                inviteLayout.setVisibility(View.VISIBLE);
                inviteButton.setCurrType(0);
                inviteLayout.setBackgroundResource(R.drawable.skin_follow_notice_button_selector);
                tvFollowed.setVisibility(View.GONE);
            }
        }

        // The trailing drawable is cleared explicitly in the else branch because recycled rows may
        // still carry the new mark.
        if (contact.getDetail() != null && contact.getDetail().isNew()) {
            contactNameView
                .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.kg_ic_audio_item_new_mark, 0);
        } else {
            contactNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        if (contact.isShowLetter()) {
            letterTextView.setVisibility(View.VISIBLE);
            if (contact.getDetail() == null) {
                letterTextView.setText(contact.getLetter());
            } else if (contact.getDetail().isFollowChanged() || !contact.getDetail().isFollowed()){
                letterTextView.setText("未关注的联系人");
            } else {
                letterTextView.setText("已关注的联系人");
            }
            topLine.setVisibility(View.GONE);
        } else {
            letterTextView.setVisibility(View.GONE);
            topLine.setVisibility(View.VISIBLE);
        }
        bottomLine.setVisibility(View.GONE);

        // Opus records are looked up by the detail's user id boxed to Long, matching the map's key
        // type.
        if (contact.getDetail() != null && opusInfos.get(Long.valueOf(contact.getDetail().getUserId())) != null) {
            final MsgRecord record = opusInfos.get(Long.valueOf(contact.getDetail().getUserId()));
            if (opusLayout != null) {
                opusLayout.setVisibility(View.VISIBLE);
                // The record's count picks the pronoun: 1 gives 他, anything else 她; with title X
                // the text reads 听听他唱的《X》.
                int gender = record.getCount();
                String singer = gender == 1 ? "他" : "她";
                String startPerson2 = "听听" + singer + "唱的";
                String userName2 = startPerson2 + ("《" + record.getTitle() + "》");
                opusTextView.setText((userName2));

                opusLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tracking failures are swallowed so that they never stop the click from
                        // being handled.
                        try {
                            DataCollector.getInstance().trackClick(v);
                        } catch (Throwable ignored) {
                        }
                        // The stats dispatcher is initialized on demand so that the event below
                        // can be recorded even if nothing earlier set it up.
                        if(!UmsDispatcher.isInitialized()){
                            UmsDispatcher.init(context);
                        }
                        UmsAgent.onEvent(context,"ktv_phonecontact_listen");
                        playOpus(record);
                    }
                });
            }
        } else {
            if (opusLayout != null) {
                opusLayout.setVisibility(View.GONE);
            }
        }

        // Listeners are set again on every bind so they capture this row's contact, not the one
        // the recycled view showed before.
        inviteLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                if (actionListener != null) {
                    long UserId = -1L;
                    // With no detail the getter call fails and is caught, leaving UserId at -1;
                    // the branch below then sends the fixed arguments "1", "2" and calls
                    // onLoadFailed. An unfollowed contact sends its id and "1" and calls
                    // onEntryLoaded. A followed contact does nothing.
                    try {
                        UserId = contact.getDetail().getUserId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (contact.getDetail() == null) {
                        UmsAgent.onEventWithArgs(KGCommonApplication.getContext(),"ktv_addresslistfriend_ktv_homepage_messagefollow_click",  "1", "2");
                        actionListener.onLoadFailed(contact);
                    } else if (!contact.getDetail().isFollowed()) {
                        UmsAgent.onEventWithArgs(KGCommonApplication.getContext(),"ktv_addresslistfriend_ktv_homepage_messagefollow_click",  String.valueOf(UserId), "1");
                        actionListener.onEntryLoaded(contact);
                    }
                }
            }
        });

        // Any tap on the row's main area goes to onEntryRemoved, whatever the contact's state.
        click.setOnClickListener(new View.OnClickListener() {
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

        friendRemovedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable ignored) {
                }
                if (actionListener != null) {
                    actionListener.onEntryUpdated(contact);
                }
            }
        });

        // A matching pending remark is written into the contact entity itself, so it stays in the
        // list data though the remark area below is hidden.
        if (remarkInfo != null && contact.getDetail() != null) {
            if (remarkInfo.userId == contact.getDetail().getUserId()) {
                // 该好友的备注信息有修改
                contact.setRemark(remarkInfo.remark);
            }
        }

        // 隐藏备注区域
        remarkLayout.setVisibility(View.GONE);
        friendRemark.setVisibility(View.GONE);
        friendRemovedBtn.setVisibility(View.GONE);

        // Contacts followed on this page (follow changed) show the followed label, not the
        // invite button. (The record fields are LatestOpusFetcher's: opus id in createTime, hash in url, player in msgId, sex in count.)
        if (contact.getDetail() != null && contact.getDetail().isFollowChanged() && contact.getDetail().isFollowed()){
            inviteLayout.setVisibility(View.GONE);
            tvFollowed.setVisibility(View.VISIBLE);
        }

        return view;
    }

	/**
	 * Returns the first row for a key, or -1 if absent; with letters A, A, B, "B" gives 2 and "C"
	 * gives -1.
	 */
	public int getLetterPosition(final String letter) {
	    if (letterPositions != null && letterPositions.containsKey(letter)) {
	        return letterPositions.get(letter);
	    }
	    return -1;
	}

    public String getLetterTitle(int position) {
        // Past the end of the list, or with no list, this falls back to "A" instead of failing.
        if (contacts == null || contacts.size() <= position) {
            return "A";
        }
        return String.valueOf(contacts.get(position).getLetter());
    }

    private void playOpus(final MsgRecord record) {
        // The module is loaded asynchronously; on success the provider opens the play screen, and
        // a load error goes to DexLoadErrorAction, so nothing opens.
        KtvModuleRouter.load("ContactListAdapter.java#startKtvPlayOpusFragment")
                .subscribe(new Action1<KtvComponentProvider>() {
                    @Override
                    public void call(KtvComponentProvider object) {
                        startPlayOpus(object);
                    }

                    private void startPlayOpus(KtvComponentProvider componentProvider) {
                        Bundle bundle = new Bundle();
                        // The play screen reads its inputs from these record fields: createTime as
                        // the work id, msgId as the owner id, title as the name and url as the
                        // hash; the from type is fixed at 10.
                        bundle.putLong("PLAY_OPUS_ID_KEY", record.getCreateTime());
                        bundle.putLong("PLAY_OWNER_ID_KEY", record.getMsgId());
                        bundle.putString("PLAY_OPUS_NAME_KEY", record.getTitle());
                        bundle.putString("PLAY_OPUS_HASH_KEY", record.getUrl());
                        bundle.putInt("PLAY_OPUS_FROM_TYPE", 10);
                        componentProvider.getKtvTarget().startFragment("PlayOpusFragment", bundle);
                    }
                }, new DexLoadErrorAction());
    }

    public void setRemarkInfo(RemarkInfo remarkInfo) {
        this.remarkInfo = remarkInfo;
    }

}
