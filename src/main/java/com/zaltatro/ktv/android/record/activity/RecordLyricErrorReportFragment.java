/*
 * Shows a feedback screen for a recorded song: the user picks one of up to eight option rows, may
 * type a short note, and submits it to a backend request. The comeFrom argument, stored in
 * extraCategory, selects the mode: 0 for lyric and song problems, 1 for tuning problems, 2 for PK
 * score feedback. The mode decides the title, the row labels, which rows show, which code table
 * fills errorType and which request runs. onViewCreated reads the arguments, binds the views and
 * then wires the listeners, in that order. A row tap goes through selectSeason, which marks that
 * row and sets errorType; a submit tap reads errorType and dispatches to the request for the
 * current mode.
 */
package com.zaltatro.ktv.android.record.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.kingpk.KingPkScoreFeedbackType;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.ColorUtils;
import com.zaltatro.ktv.android.common.helper.VoiceUploadHelper;
import com.zaltatro.ktv.android.common.log.LogUploader;
import com.zaltatro.ktv.android.kingpk.KingPkLoadListener;
import com.zaltatro.ktv.android.match.helper.KingPkFeedbackPreference;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.kugou.LyricErrorRequest;
import com.zaltatro.ktv.android.protocol.kugou.LyricFeedbackRequest;
import com.zaltatro.ktv.android.protocol.kugou.entity.FeedbackLyricEntity;
import com.zaltatro.ktv.android.protocol.song.SongReportRequest;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.framework.common.KtvModule;
import com.zaltatro.ktv.framework.common.KtvSecondModuleLoader;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Implements OnClickListener itself, so every option row and the submit button route through
 * onClick.
 */
public class RecordLyricErrorReportFragment extends KtvBaseTitleFragment implements View.OnClickListener {

    /**
     * Code of the chosen option; -1 means nothing has been picked, and every submit path returns
     * early on -1.
     */
    private int errorType = -1;
    /**
     * Codes for mode 0, indexed by row position 0–7; the fourth row maps to 0, the free-text
     * "other" case, and rows five to eight map to 21–24.
     */
    private int[] seasonErrorTypes = {1, 2, 3, 0, 21, 22, 23, 24};
    /**
     * Codes for mode 1, also indexed by row position; seven entries for the seven rows left
     * visible in that mode, with the fourth row mapping to 100, the only code whose typed note is
     * sent.
     */
    private int[] legacyErrorTypes = {101, 102, 103, 100, 104, 105, 106};
    /**
     * Mode from the comeFrom argument: 0 lyric and song problems, 1 tuning problems, 2 PK score
     * feedback; it is set before any view work.
     */
    private int extraCategory = 0;
    private String fileName;
    private String hash;
    private int duration;
    private int krcId;
    private int songId;
    private String filePath;
    private LinearLayout season1Layout, season2Layout, season3Layout, season4Layout;
    private LinearLayout season5Layout, season6Layout, season7Layout, season8Layout;
    private ImageView season1Icon, season2Icon, season3Icon, season4Icon;
    private ImageView season5Icon, season6Icon, season7Icon, season8Icon;
    private TextView season1Info, season2Info, season3Info;
    private TextView season5Info, season6Info, season7Info;
    private EditText additionalEditText;
    /**
     * Check icons in row order, so index i here is the same i that handleSeasonClick passes to
     * selectSeason.
     */
    private View[] seasonViews;
    private TextView warningText;
    private Button submitButton;
    private TextView reportSubtext;
    private TextView uploadAccompanyView;
    /**
     * Filled only in mode 2; selectSeason reads an entry's type by row index.
     */
    private List<KingPkScoreFeedbackType> feedbackTypes;
    private long pkId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_record_lyric_error_report_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Arguments must be read first because initViews branches on extraCategory, and listeners
        // are attached last because getPosition7 uses the views that initViews looks up.
        super.onViewCreated(view, savedInstanceState);
        getArguments2();
        initViews(view);
        getPosition7();
    }

    @Override
    public void onInitSoftInputMode() {
        // KitKat and later pan the window when the note field gets focus; older versions resize
        // the window instead.
        if (CommonUtils.getSdkVersion() >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } else {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    private void getArguments2() {
        // Expects the fragment to be created with an arguments bundle; missing int keys read as 0,
        // so a missing comeFrom selects mode 0 and a missing pkId is 0.
        Bundle arguments = getArguments();
        fileName = arguments.getString("fileName");
        hash = arguments.getString("hash");
        duration = arguments.getInt("duration");
        krcId = arguments.getInt("krcid");
        songId = arguments.getInt("songId");
        extraCategory = arguments.getInt("comeFrom");
        filePath = arguments.getString("filePath");
        pkId = arguments.getLong("pkId",0);

    }

    private void initViews(View view) {
        initTitleDelegate();
        // Modes 0 and 2 share the generic title; mode 1 gets the tuning title.
        if (extraCategory == 0 || extraCategory == 2) {
            getTitleBar().setTitle("问题反馈");
        } else {
            getTitleBar().setTitle("修音问题反馈");
        }

        getTitleBar().applyTheme(true);
        season1Layout = (LinearLayout) view.findViewById(R.id.ktv_lyric_report_season1);
        season2Layout = (LinearLayout) view.findViewById(R.id.ktv_lyric_report_season2);
        season3Layout = (LinearLayout) view.findViewById(R.id.ktv_lyric_report_season3);
        season4Layout = (LinearLayout) view.findViewById(R.id.ktv_lyric_report_season4);

        season5Layout = (LinearLayout) view.findViewById(R.id.ktv_lyric_report_season5);
        season6Layout = (LinearLayout) view.findViewById(R.id.ktv_lyric_report_season6);
        season7Layout = (LinearLayout) view.findViewById(R.id.ktv_lyric_report_season7);
        season8Layout = (LinearLayout) view.findViewById(R.id.ktv_lyric_report_season8);

        season1Icon = (ImageView) view.findViewById(R.id.ktv_season1_selected_icon);
        season2Icon = (ImageView) view.findViewById(R.id.ktv_season2_selected_icon);
        season3Icon = (ImageView) view.findViewById(R.id.ktv_season3_selected_icon);
        season4Icon = (ImageView) view.findViewById(R.id.ktv_season4_selected_icon);

        season5Icon = (ImageView) view.findViewById(R.id.ktv_season5_selected_icon);
        season6Icon = (ImageView) view.findViewById(R.id.ktv_season6_selected_icon);
        season7Icon = (ImageView) view.findViewById(R.id.ktv_season7_selected_icon);
        season8Icon = (ImageView) view.findViewById(R.id.ktv_season8_selected_icon);

        season1Info = (TextView) view.findViewById(R.id.ktv_season1_info);
        season2Info = (TextView) view.findViewById(R.id.ktv_season2_info);
        season3Info = (TextView) view.findViewById(R.id.ktv_season3_info);

        season5Info = (TextView) view.findViewById(R.id.ktv_season5_info);
        season6Info = (TextView) view.findViewById(R.id.ktv_season6_info);
        season7Info = (TextView) view.findViewById(R.id.ktv_season7_info);

        reportSubtext = (TextView) view.findViewById(R.id.ktv_report_subtext);
        uploadAccompanyView = (TextView) view.findViewById(R.id.ktv_upload_accompany);

        // Row relabelling for mode 1 and the type list for mode 2 cover different modes, so at
        // most one of them changes the rows.
        findApmDelegate();
        if (extraCategory == 2) {
            showFeedbackTypes(view);
        }

        // Order here must match the positions handleSeasonClick maps each row id to, or a tap
        // would mark the wrong icon and code.
        seasonViews = new View[]{season1Icon, season2Icon, season3Icon, season4Icon, season5Icon, season6Icon, season7Icon, season8Icon};
        additionalEditText = (EditText) view.findViewById(R.id.ktv_et_additional_season);
        warningText = (TextView) view.findViewById(R.id.ktv_report_warningText);
        submitButton = (Button) view.findViewById(R.id.ktv_btn_report_submit);
        // In mode 2 the note field is shown up front, and selectSeason never hides it in that
        // mode.
        if (extraCategory == 2) {
            additionalEditText.setVisibility(View.VISIBLE);
        }
        additionalEditText.setBackgroundDrawable(ColorUtils.createInputBackground(activity,
                SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET)));
        // The accompaniment upload hint appears only when a songUgcUrl is stored, with the URL
        // formatted into the string resource; mode 2 hides it again below regardless.
        String songUgcUrl = KtvPreferences.getString("songUgcUrl", "");
        if (FormatUtil.isEmpty(songUgcUrl)) {
            uploadAccompanyView.setVisibility(View.GONE);
        } else {
            uploadAccompanyView.setVisibility(View.VISIBLE);
            uploadAccompanyView.setText(getContext().getResources().getString(R.string.ktv_accompany_upload_tips, songUgcUrl));
        }

        if (extraCategory == 2) {
            uploadAccompanyView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the mode-2 choices: replaces the subtitle, hides the unused rows and labels up to
     * three rows with type names.
     */
    private void showFeedbackTypes(View view) {
        feedbackTypes = new ArrayList<>();
        // Uses the stored type list when it has entries, otherwise three built-in types with codes
        // 1, 2 and 3.
        List<KingPkScoreFeedbackType> feedbackList = KingPkFeedbackPreference.getInstance().getFeedbackTypeList();
        if (CollectionUtils.isEmpty(feedbackList)) {
            feedbackTypes.add(new KingPkScoreFeedbackType("觉得自己唱的很好，但分数低",1));
            feedbackTypes.add(new KingPkScoreFeedbackType("觉得对手唱的不好，但对方分数高",2));
            feedbackTypes.add(new KingPkScoreFeedbackType("对手和我的评分都有问题",3));
        } else {
            feedbackTypes.addAll(feedbackList);
        }

        reportSubtext.setText("请选择反馈类型");
        int feedbackTypeSize = feedbackTypes.size();
        // Mode 2 offers at most three choices, so rows five to eight and their divider lines are
        // hidden.
        season5Layout.setVisibility(View.GONE);
        season6Layout.setVisibility(View.GONE);
        season7Layout.setVisibility(View.GONE);
        season8Layout.setVisibility(View.GONE);

        View season5LineView = view.findViewById(R.id.ktv_lyric_report_season5_line);
        View season6LineView = view.findViewById(R.id.ktv_lyric_report_season6_line);
        View season7LineView = view.findViewById(R.id.ktv_lyric_report_season7_line);
        View season8LineView = view.findViewById(R.id.ktv_lyric_report_season8_line);

        season5LineView.setVisibility(View.GONE);
        season6LineView.setVisibility(View.GONE);
        season7LineView.setVisibility(View.GONE);
        season8LineView.setVisibility(View.GONE);

        List<TextView> infoViews = new ArrayList<>();
        infoViews.add(season1Info);
        infoViews.add(season2Info);
        infoViews.add(season3Info);
        List<LinearLayout> seasonLayouts = new ArrayList<>();
        seasonLayouts.add(season1Layout);
        seasonLayouts.add(season2Layout);
        seasonLayouts.add(season3Layout);

        // Only the first three types get a row, since infoViews and seasonLayouts hold three each;
        // with five stored types, entries four and five are never shown. A null entry leaves its
        // row as the layout defines it.
        for (int i = 0; i < feedbackTypeSize; i++) {
            if (feedbackTypes.get(i) != null && i < infoViews.size() && infoViews.get(i) != null
                    && i < seasonLayouts.size() && seasonLayouts.get(i) != null) {
                seasonLayouts.get(i).setVisibility(View.VISIBLE);
                infoViews.get(i).setText(feedbackTypes.get(i).getName());
            }
        }
    }

    private void findApmDelegate() {
        // Only mode 1 relabels rows for tuning problems; row four keeps its layout text and row
        // eight is hidden, leaving seven rows to match legacyErrorTypes.
        if (extraCategory == 1) {
            season1Info.setText("全程佩戴耳机但无法修音");
            season2Info.setText("修音后无人声");
            season3Info.setText("修音有杂音");
            season5Info.setText("修音后有明显颤音");
            season6Info.setText("修音后无明显提升");
            season7Info.setText("修音后效果生硬");
            season8Layout.setVisibility(View.GONE);
        }
    }

    //设置点击事件
    private void getPosition7() {
        // Every row and the submit button share this fragment as listener; the focus listener and
        // TextWatcher below handle the note field.
        season1Layout.setOnClickListener(this);
        season2Layout.setOnClickListener(this);
        season3Layout.setOnClickListener(this);
        season4Layout.setOnClickListener(this);

        season5Layout.setOnClickListener(this);
        season6Layout.setOnClickListener(this);
        season7Layout.setOnClickListener(this);
        season8Layout.setOnClickListener(this);

        submitButton.setOnClickListener(this);
        // The CommonUtils soft-input calls follow the note field's focus, showing on gain and
        // hiding on loss.
        additionalEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    CommonUtils.showSoftInput(activity, additionalEditText);
                } else {
                    CommonUtils.hideSoftInputFromActivity(activity);
                }
            }
        });
        additionalEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the note at 30 characters by truncating and resetting the text; the nested
                // onTextChanged that setText fires sees exactly 30 and does nothing, so there is
                // no loop.
                Editable editable = additionalEditText.getText();
                int len = editable.length();
                if (len > 30) {
                    // The cursor position is saved before setText resets it. Example: pasting up
                    // to 35 characters with the cursor at 35 leaves 30 characters and the cursor
                    // clamped to 30; a cursor at 10 stays at 10.
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String text = editable.toString();
                    //截取新字符串
                    String newStr = text.substring(0, 30);
                    additionalEditText.setText(newStr);
                    editable = additionalEditText.getText();
                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);

                    ToastUtils.show(activity, "文字长度不超过30字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void onClick(View view) {
        // Tracking errors are swallowed so a failing collector never stops the click from being
        // handled.
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }

        handleSeasonClick(view);
    }

    public void handleSeasonClick(View view) {
        // Maps each row id to its zero-based position for selectSeason; the submit id falls
        // through to the mode-specific submission.
        int id = view.getId();
        if (id == R.id.ktv_lyric_report_season1) {
            selectSeason(0);
        } else if (id == R.id.ktv_lyric_report_season2) {
            selectSeason(1);
        } else if (id == R.id.ktv_lyric_report_season3) {
            selectSeason(2);
        } else if (id == R.id.ktv_lyric_report_season4) {
            selectSeason(3);
        } else if (id == R.id.ktv_lyric_report_season5) {
            selectSeason(4);
        } else if (id == R.id.ktv_lyric_report_season6) {
            selectSeason(5);
        } else if (id == R.id.ktv_lyric_report_season7) {
            selectSeason(6);
        } else if (id == R.id.ktv_lyric_report_season8) {
            selectSeason(7);
        } else if (id == R.id.ktv_btn_report_submit) {
            // A tap for which AppStatHelper.isRapidRepeat() returns true is dropped, so no second
            // request goes out.
            if (AppStatHelper.isRapidRepeat()) {
                return;
            }
            if (extraCategory == 0) {//歌词
                if (errorType == -1) {
                    return;
                } else if (errorType < 4) {
                    isSpecialFragment();
                }
                submitKtvFeedback();
                // Builds a readable label for the analytics event sent as hash#krcId#label, e.g. a
                // sync problem on krcId 7 logs <hash>#7#歌词不同步; only the "other" case appends the
                // typed note.
                String errorTypeStr = "";
                if (errorType == 0) {
                    errorTypeStr = "其他：" + this.additionalEditText.getText().toString();
                } else if (errorType == 1) {
                    errorTypeStr = "词曲不符";
                } else if (errorType == 2) {
                    errorTypeStr = "歌词不同步";
                } else if (errorType == 3) {
                    errorTypeStr = "无歌词";
                } else if (errorType == 21) {
                    errorTypeStr = "打分不准确或打分错误";
                } else if (errorType == 22) {
                    errorTypeStr = "伴奏音质差、有杂音";
                } else if (errorType == 23) {
                    errorTypeStr = "伴奏人声消除不干净";
                } else if (errorType == 24) {
                    errorTypeStr = "伴奏与原唱不齐";
                }

                UmsAgent.onEvent(activity, "ktv_click_record_krc_error", new StringBuffer().append(hash)
                        .append("#").append(krcId)
                        .append("#").append(errorTypeStr).toString());

            } else if (extraCategory == 1) {//修音
                if (errorType == -1) {
                    return;
                }
                // fileName is split as singer-title: "A-B" gives singer "A" and title "B", "A-B-C"
                // drops "C", "A-" gives an empty title, and a name without "-" sends both as empty
                // strings.
                String filename = "";
                String singername = "";
                if (fileName != null) {
                    if (fileName.contains("-")) {
                        singername = fileName.split("-", -1)[0];
                        filename = fileName.split("-", -1)[1];
                    }
                }
                submitLegacyFeedback(filename, singername);
            } else if (extraCategory == 2) {
                // Mode 2 is the only mode that tells the user to choose a type instead of
                // returning silently.
                if (errorType == -1) {
                    ToastUtils.show(activity, "请选择反馈类型");
                    return;
                }
                submitKingPkFeedback();
            }
        }
    }

    private void submitKingPkFeedback() {
        if (LogUtils.isDebug()) {
            LogUtils.debug("dev 来自定段赛的打分反馈 reportErrType:" + errorType);
        }
        // The list is empty here; it is handed to LogUploader and then passed on to the feedback
        // call.
        List<String> feedbackList = new ArrayList<>();
        // The submission runs as the action given to runOnList, so it happens only when
        // LogUploader.uploadLogs invokes it.
        runOnList(feedbackList, new Runnable() {
            @Override
            public void run() {
                // The PK feedback call is reached through a separately loaded module; load errors
                // go to DexLoadErrorAction and nothing is submitted.
                KtvSecondModuleLoader.loadSecondPluginWithContext("RecordLyricErrorReportFragment:start", activity)
                        .subscribe(new Action1<KtvModule>() {
                            @Override
                            public void call(KtvModule ktvModule) {
                                // An empty note is sent as an empty string.
                                String descText = "";
                                if (!TextUtils.isEmpty(additionalEditText.getText().toString())) {
                                    descText = additionalEditText.getText().toString();
                                }
                                ktvModule.getKtvTarget().kingPkScoreQuestionFeedback(activity, pkId, errorType, descText, feedbackList, new KingPkLoadListener() {
                                    @Override
                                    public void onSuccess() {
                                        // Code 0, set when a row has no matching type entry, is
                                        // reported to analytics as "4"; other codes are sent as
                                        // they are.
                                        String typeNum = errorType != 0 ? String.valueOf(errorType) : "4";
                                        ToastUtils.show(activity, "提交成功");
                                        UmsAgent.onEvent(activity, "ktv_singerpk_score_feedback_success", typeNum);
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(int error, String msg) {
                                        // Failure shows the server message and keeps the screen
                                        // open, so the user can submit again.
                                        ToastUtils.show(activity, msg);
                                    }
                                });
                            }
                        }, new DexLoadErrorAction());
            }
        });
    }

    /**
     * 切换反馈页面按钮状态
     * @param season
     */
    private void selectSeason(int season) {
        // Hides every check icon and shows only the tapped one, so exactly one option is marked,
        // and sets errorType from the current mode's table.
        for (int i = 0; i < 8; i++) {
            seasonViews[i].setVisibility(View.GONE);
            if (season == i) {
                seasonViews[i].setVisibility(View.VISIBLE);
                if (extraCategory == 1) {
                    errorType = legacyErrorTypes[season];
                } else if (extraCategory == 2) {
                    // In mode 2 the code comes from the type list; it stays 0 when the row index
                    // has no entry or the entry is null.
                    errorType = 0;
                    if (feedbackTypes != null && season < feedbackTypes.size()) {
                        KingPkScoreFeedbackType kingPkScoreFeedbackType = feedbackTypes.get(season);
                        if (kingPkScoreFeedbackType != null) {
                            errorType = kingPkScoreFeedbackType.getType();
                        }
                    }
                } else {
                    errorType = seasonErrorTypes[season];
                }
            }
        }
        // The fourth row (position 3) is the free-text option in modes 0 and 1, so it reveals the
        // note field; any other row hides the field, except in mode 2, and hides the soft input.
        if (season == 3) {
            additionalEditText.setVisibility(View.VISIBLE);
        } else {
            if (extraCategory != 2) {
                additionalEditText.setVisibility(View.GONE);
            }
            CommonUtils.hideSoftInputFromActivity(activity);
        }
    }

    /**
     * 提交歌词错误记录
     */
    private void isSpecialFragment() {
        // Fills the lyric feedback entity from the arguments; errorType is 0 to 3 here because
        // submit calls this only for codes below 4.
        FeedbackLyricEntity feedbackLyricEntity = new FeedbackLyricEntity();
        feedbackLyricEntity.setFilename(fileName);
        feedbackLyricEntity.setHash(hash);
        feedbackLyricEntity.setDuration(duration);
        feedbackLyricEntity.setKrcid(krcId);
        feedbackLyricEntity.setErrtype(errorType);
        String explainStr = additionalEditText.getText().toString();
        // The note is kept only for code 0; other codes send an empty explanation even when text
        // was typed.
        if (errorType == 0 && !TextUtils.isEmpty(explainStr)) {
            feedbackLyricEntity.setExplain(additionalEditText.getText().toString());
        } else {
            feedbackLyricEntity.setExplain("");
        }
        long playerId = GlobalUser.getPlayerId();
        // A non-positive player id is treated as a guest and sent as user id 0 with an empty name.
        if (playerId > 0) {
            feedbackLyricEntity.setUserid(playerId);
            feedbackLyricEntity.setUsername(GlobalUser.getPlayerInfo().nickname);
        } else {
            feedbackLyricEntity.setUserid(0);
            feedbackLyricEntity.setUsername("");
        }
        feedbackLyricEntity.setPlatform(6);
        feedbackLyricEntity.setVersion(DeviceUtils.getAppVersion(activity));
        // Time is sent in whole seconds since the epoch, cast to int.
        feedbackLyricEntity.setAddtime((int) (System.currentTimeMillis() / 1000));
        sendFeedbackEntity(feedbackLyricEntity);
    }

    /**
     * 提交歌曲问题反馈
     */
    private void submitKtvFeedback() {
        String explainStr = additionalEditText.getText().toString();
        // Same rule as isSpecialFragment: only code 0 carries the note.
        if (errorType == 0 && !TextUtils.isEmpty(explainStr)) {
            explainStr = additionalEditText.getText().toString();
        } else {
            explainStr = "";
        }
        LyricErrorRequest request = new LyricErrorRequest(activity);
        // The code is sent as a decimal string, e.g. 22 becomes "22".
        request.submit(songId, fileName, hash, errorType + "", explainStr
                , GlobalUser.getUserId(), 0, new LyricErrorRequest.LyricErrorCallback() {
                    @Override
                    public void onSuccess(Boolean co) {
                        // The toast depends on the returned flag, but finish(true) runs on every
                        // successful reply; a failure only shows the message.
                        if (co) {
                            ToastUtils.show(activity, "提交成功");
                        }
                        finish(true);
                    }

                    @Override
                    public void onFail(int cmd, String errorMsg, ProtocolError error) {
                        ToastUtils.show(activity, errorMsg);
                    }
                });
    }

    /**
     * 记录反馈信息
     */
    private void sendFeedbackEntity(FeedbackLyricEntity feedbackLyricEntity) {
        LyricFeedbackRequest controller = new LyricFeedbackRequest(activity);
        controller.submit(feedbackLyricEntity, new LyricFeedbackRequest.LyricFeedbackCallback() {
            @Override
            public void onResult(int cmd) {
                // Only cmd 1 counts as success and calls finish; any other value leaves the screen
                // open without a message.
                if (cmd == 1) {
                    ToastUtils.show(activity, "提交成功");
                    finish();
                }
            }

            @Override
            public void onFail(String errorMsg, ProtocolError error) {
                ToastUtils.show(activity, errorMsg);
            }
        });
    }

    /**
     * 提交修音相关的反馈
     * @param fileName
     * @param singername
     */
    private void submitLegacyFeedback(String fileName, String singername) {
        String explain = "";
        // In mode 1 only code 100, the fourth row, carries the typed note.
        if (errorType == 100 && !TextUtils.isEmpty(additionalEditText.getText().toString())) {
            explain = additionalEditText.getText().toString();
        } else {
            explain = "";
        }
        // Tags the explanation with the tuning variant from the feedbackExt argument, e.g. note
        // "noise" with feedbackExt true becomes "noise(新版修音)", and no note gives just "(新版修音)".
        if (extraCategory == 1 && getArguments() != null) {
            if (getArguments().getBoolean("feedbackExt", false)) {
                explain += "(新版修音)";
            } else {
                explain += "(旧版修音)";
            }
        }
        SongReportRequest controller = new SongReportRequest(activity);
        controller.reportSong(fileName, singername, errorType + "", explain,
                GlobalUser.getUserId(),
                new SongReportRequest.SongReportCallback() {
                    @Override
                    public void onSuccess(String message) {
                        // The toast and the voice upload run only for a non-empty reply, but
                        // finish(true) runs on every success.
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.show(activity, "提交成功");
                            //修音的专属逻辑
                            if (extraCategory == 1) {
                                // flag stays 0 when the reply is not JSON or lacks the key; it is
                                // passed with filePath to VoiceUploadHelper.
                                int flag = 0;
                                try {
                                    JSONObject jsonObject = new JSONObject(message);
                                    flag = jsonObject.optInt("flag", 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                VoiceUploadHelper.uploadVoiceFile(flag, filePath);
                            }

                        }
                        finish(true);
                    }

                    @Override
                    public void onFailure(int code, String errorMsg, ProtocolError error) {
                        ToastUtils.show(activity, errorMsg);
                    }
                });
    }

    private void runOnList(List<String> list, Runnable action) {
        // Whether and when action runs is decided by LogUploader.uploadLogs, not here.
        LogUploader.uploadLogs(list, action);
    }
}
