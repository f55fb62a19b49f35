/*
 * Privacy settings screen built from the st_private preference XML. After binding the preferences
 * it fetches the two social privacy flags on a background executor and applies them on the main
 * thread. It also asks the newbie-chat service whether to show that checkbox and which label to
 * give the second whisper option. Toggling the two match checkboxes only records pending values,
 * which onPause sends when syncing is allowed; the newbie checkbox calls its service at once.
 * refreshChatOptions derives the whisper list's selection from a stored integer.
 */
package com.zaltatro.android.setting.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;

import com.zaltatro.android.R;
import com.zaltatro.android.recentweek.util.RecentWeekUtils;
import com.zaltatro.android.setting.entity.ChatWithNewbieInfo;
import com.zaltatro.android.setting.protocol.ChatWithNewbieProtocol;
import com.zaltatro.android.setting.protocol.NewbieWelcomeProtocol;
import com.zaltatro.android.userCenter.BlackListActivity;
import com.zaltatro.android.userCenter.privacy2.SocialPrivacyProtocol;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.db.ChatListDao;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.setting.preference.KGCheckBoxPreference;
import com.zaltatro.framework.setting.preference.KGListPreference;
import com.zaltatro.framework.setting.preference.KGPreference;
import android.preference.Preference;
import com.zaltatro.framework.setting.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import com.zaltatro.framework.setting.preferences.SettingPreferences;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.stat.UmsAgent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 隐私设置界面
 */
public class KtvSettingPrivateFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

    private PreferenceGroup categoryGroup;

    private KGListPreference whisperPref;

    private KGPreference blacklistPref;

    /**
     * Entries and values of the whisper list; index 1 can be replaced by server text in
     * loadChatWithNewbie, which is why refreshChatOptions reads chatOptions[1] instead of a
     * literal for the second choice.
     */
    private String[] chatOptions = new String[]{"所有人",
            "我关注的人", "不接收所有聊天"};

    /**
     * Taken out of categoryGroup at start and added back only when the server reports a type other
     * than -1.
     */
    private KGCheckBoxPreference chatWithNewbiePref;

    private KGCheckBoxPreference matchFriendPref;
    private KGCheckBoxPreference notMatchMePref;

    /**
     * Dirty flags set by the checkbox callbacks and cleared in onPause when the value is sent, so
     * only settings the user touched are uploaded.
     */
    private boolean matchFriendChanged = false;
    private boolean notMatchChanged = false;

    /**
     * Latest known values, from the server load or a user toggle; onPause sends them as 1 or 0.
     */
    private boolean matchFriendValue = false;
    private boolean notMatchValue = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_private);
        setRootView(findViewById(R.id.contentview));
        addPreferencesFromResource(R.xml.st_private);
        enableTitleDelegate();
        initDelegates();
        // 标题
        getTitleDelegate().setTitle((CharSequence) "隐私设置");
        getTitleDelegate().setBackVisible(false);
        getTitleDelegate().setRightVisible(false);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        sp.registerOnSharedPreferenceChangeListener(this);
        // Must follow addPreferencesFromResource, since findPreference needs the inflated
        // hierarchy.
        initPreferences();
    }

    private void initPreferences() {
        categoryGroup = (PreferenceGroup) findPreference("CATEGORY_KEY_4");
        whisperPref = (KGListPreference) findPreference("WHISPER_KEY");

        blacklistPref = (KGPreference) findPreference(getString(R.string.st_message_blacklist_key));
        blacklistPref.setOnPreferenceClickListener(this);
        ViewCompat.setOverScrollMode(findViewById(android.R.id.list), ViewCompat.OVER_SCROLL_NEVER);
        //聊天帮助新手
        chatWithNewbiePref = (KGCheckBoxPreference) findPreference("CHAT_WITH_NEWBIE_TASK_KEY");
        matchFriendPref = (KGCheckBoxPreference) findPreference("MATCH_FRIEND_PRIVATE_KEY");
        notMatchMePref = (KGCheckBoxPreference) findPreference("DNOT_MATCH_ME_PRIVATE_KEY");

        // Hidden until loadChatWithNewbie learns whether the feature applies to this user.
        categoryGroup.removePreference(chatWithNewbiePref);
        chatWithNewbiePref.setOnCheckChangedCallback(new KGCheckBoxPreference.OnCheckChangedCallback() {
            @Override
            public void onCheckChangedClick(boolean checked) {
                // The checkbox's check sign is not changed here; updateChatWithNewbie sets it only
                // when the server accepts the change, and on error only a toast is shown.
                updateChatWithNewbie(checked);
            }
        });
        matchFriendPref.setOnCheckChangedCallback(new KGCheckBoxPreference.OnCheckChangedCallback() {
            @Override
            public void onCheckChangedClick(boolean checked) {
                // Records the change for onPause, updates the shown check and logs an analytics
                // event with "1" or "0"; nothing is sent to the server yet.
                matchFriendChanged = true;
                matchFriendValue = checked;
                matchFriendPref.setCheckSign(checked);
                UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_relationshipsetting_findfriend_click", matchFriendValue ? "1" : "0");
            }
        });

        notMatchMePref.setOnCheckChangedCallback(new KGCheckBoxPreference.OnCheckChangedCallback() {
            @Override
            public void onCheckChangedClick(boolean checked) {
                notMatchChanged = true;
                notMatchValue = checked;
                notMatchMePref.setCheckSign(checked);
                UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_relationshipsetting_foundbyother_click", notMatchValue ? "1" : "0");
            }
        });

        // The fetch is started on BackgroundExecutor, and observeOn moves the result onto the main
        // thread so the preferences can be updated there.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //获取状态
                new SocialPrivacyProtocol().getSocialPrivacyInfo(UserEnvironment.getUserId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                onPrivacyDataLoaded((SocialPrivacyProtocol.GetDataResult) o);
                            }

                            public void onPrivacyDataLoaded(SocialPrivacyProtocol.GetDataResult getDataResult) {
                                // A server value of 1 means checked and any other number
                                // unchecked, e.g. recommend 1 checks matchFriendPref and lookForMe
                                // 0 unchecks notMatchMePref. The dirty flags are left alone, so
                                // loaded values are not sent back on pause.
                                if (getDataResult != null && getDataResult.getData() != null && getDataResult.getData().getInfo() != null) {
                                    KtvSettingPrivateFragment.this.matchFriendValue = getDataResult.getData().getInfo().getRecommend() == 1;
                                    matchFriendPref.setCheckSign(matchFriendValue);
                                    KtvSettingPrivateFragment.this.notMatchValue = getDataResult.getData().getInfo().getLookForMe() == 1;
                                    notMatchMePref.setCheckSign(notMatchValue);
                                    notMatchMePref.notifyChanged();
                                } else {
                                    // A null or incomplete result is only logged and the
                                    // checkboxes keep their current state.
                                    LogUtils.debug("", "" + getDataResult);
                                }
                            }
                        }, new Action1() {
                            @Override
                            public void call(Object o) {
                                onPrivacyError((Throwable) o);
                            }

                            public void onPrivacyError(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        })
                ;
            }
        });

        // Started independently of the privacy fetch; each updates its own preferences when it
        // finishes.
        loadChatWithNewbie();
    }

    public boolean onPreferenceClick(Preference preference) {
        if (getString(R.string.st_message_blacklist_key).equals(preference.getKey())) {
            startActivity(new Intent(this, BlackListActivity.class));
        }
        // Returns false for every key, including the blacklist one.
        return false;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When syncing is not allowed the dirty flags stay set, so a later pause sends the pending
        // values.
        if(RecentWeekUtils.canSyncPrivacy(this, false)) {
            if (matchFriendChanged) {
                matchFriendChanged = false;
                // Type 1 carries the match-friend flag and type 2 the not-match-me flag.
                setSocialPrivacyInfo(UserEnvironment.getUserId(), matchFriendValue ? 1 : 0, 1);
            }
            if (notMatchChanged) {
                notMatchChanged = false;
                setSocialPrivacyInfo(UserEnvironment.getUserId(), notMatchValue ? 1 : 0, 2);
            }
        }
    }

    /**
     * Subscribes on the io scheduler; the result is only logged and errors are printed, with no UI
     * feedback and no retry, since the caller has already cleared its dirty flag.
     */
    public void setSocialPrivacyInfo(long kugouId, int result, int type) {
        new SocialPrivacyProtocol().setSocialPrivacyInfo(kugouId, result, type)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onSetPrivacyResult((SocialPrivacyProtocol.SetDataResult) o);
                    }

                    public void onSetPrivacyResult(SocialPrivacyProtocol.SetDataResult setDataResult) {
                        LogUtils.debug("", "" + setDataResult);
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onPrivacyError((Throwable) o);
                    }

                    public void onPrivacyError(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                })
        ;
    }

    private void loadChatWithNewbie() {
        ChatWithNewbieProtocol protocol = new ChatWithNewbieProtocol(getActivity());
        protocol.request(new ChatWithNewbieProtocol.Callback() {
            @Override
            public void onSuccess(ChatWithNewbieInfo chatInfo) {
                // type -1 keeps the checkbox hidden; 1 shows it checked and any other value shows
                // it unchecked.
                if (chatInfo.type != -1) {
                    chatWithNewbiePref.setCheckSign(chatInfo.type == 1 ? true : false);
                    categoryGroup.addPreference(chatWithNewbiePref);
                }

                if (chatInfo.chatOption != null) {
                    // A non-empty option_3 replaces the label of the second whisper choice; null
                    // or empty keeps "我关注的人".
                    if (!TextUtils.isEmpty(chatInfo.chatOption.option_3)) {
                        chatOptions[1] = chatInfo.chatOption.option_3;
                    }
                }
                refreshChatOptions();
            }

            @Override
            public void onError(int type, String msg, ProtocolError error) {
                // Refreshing on error too means the whisper list always gets its entries and
                // selection.
                refreshChatOptions();
            }
        });
    }


    private void updateChatWithNewbie(final boolean enabled) {
        NewbieWelcomeProtocol protocol = new NewbieWelcomeProtocol(getActivity());
        protocol.request((enabled ? 1 : 0), new NewbieWelcomeProtocol.Callback() {
            @Override
            public void onSuccess(String msg) {
                chatWithNewbiePref.setCheckSign(enabled);
                chatWithNewbiePref.notifyChanged();
            }

            @Override
            public void onError(int code, String msg, ProtocolError error) {
                ToastUtils.show(KtvSettingPrivateFragment.this.getActivity(), msg);
            }
        });
    }

    private void refreshChatOptions() {
        // Entries and values are the same strings, so the stored whisper setting is the display
        // text, and they are set before setValue so the value matches an entry.
        whisperPref.setEntries(chatOptions);
        whisperPref.setEntryValues(chatOptions);

        // Mapping: 1 is everyone, 2 and 3 the second choice, 4 no chat; any other value gives the
        // second choice to star users and everyone otherwise. Each branch writes both AppConfig
        // and the list so they agree.
        int openType = ChatListDao.getIntValue("__CHAT:SETTING:TYPE__");
        switch (openType) {
            case 1:
                AppConfig.getInstance().setWhisperSetting("所有人");
                whisperPref.setValue("所有人");
                break;
            case 2:
                // Stored type 2 is rewritten to 3 before applying, so later loads take case 3;
                // e.g. with option_3 "X", type 2 becomes 3 and the list shows "X".
                ChatListDao.setIntValue("__CHAT:SETTING:TYPE__", 3);
                AppConfig.getInstance().setWhisperSetting(chatOptions[1]);
                whisperPref.setValue(chatOptions[1]);
                break;
            case 3:
                AppConfig.getInstance().setWhisperSetting(chatOptions[1]);
                whisperPref.setValue(chatOptions[1]);
                break;
            case 4:
                AppConfig.getInstance().setWhisperSetting("不接收所有聊天");
                whisperPref.setValue("不接收所有聊天");
                break;
            default:
                if (SettingPreferences.getInstance().isUserStar()) {
                    AppConfig.getInstance().setWhisperSetting(chatOptions[1]);
                    whisperPref.setValue(chatOptions[1]);
                } else {
                    AppConfig.getInstance().setWhisperSetting("所有人");
                    whisperPref.setValue("所有人");
                }
                break;
        }
        whisperPref.notifyChanged();
    }
}
