/*
 * Shows a purchase prompt for a song that cannot go on to the next step, and picks its text and
 * buy action from the song's getUnableNextStep value: 2 for the album case and 3 for the
 * single-song case. The constructor wires the close and buy buttons through initViews, and
 * setSongInfo must be called before the buy button is pressed. A click is first reported to
 * DataCollector and then routed to handleClick. handleClick checks that the main app is installed,
 * then opens a topic URL (case 2) or sends a JSON command through MainAppLauncher (case 3). Both
 * paths post BusEvent 320 and dismiss the dialog.
 */
package com.zaltatro.ktv.android.record.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.helper.MainAppLauncher;
import com.zaltatro.ktv.android.record.event.BusEvent;
import com.zaltatro.ktv.framework.common.entity.SingleSongBuyTranPram;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 不同业务，文案文本显示不一样：单曲购买、专辑购买
 */
public class KtvBuySongDialog extends BaseKtvDialog implements View.OnClickListener {

    /**
     * Stays null until setSongInfo is called; a buy click while it is null, or while its member
     * extension is null, shows an error toast and dismisses the dialog.
     */
    private SongInfo songInfo;
    private TextView tipView;

    public KtvBuySongDialog(Context context) {
        // initViews looks views up by id, so it runs only after the base constructor has built the
        // dialog.
        super(context);
        initViews();
    }

    /**
     * Needs a non-null argument because getUnableNextStep is read at once. Any value other than 2
     * or 3 leaves the tip text as the layout set it.
     */
    public void setSongInfo(SongInfo songInfo) {
        this.songInfo = songInfo;
        if (songInfo.getUnableNextStep() == 2) {
            tipView.setText(mContext.getString(R.string.ktv_record_buy_album_tip));
        } else if (songInfo.getUnableNextStep() == 3) {
            tipView.setText(mContext.getString(R.string.ktv_record_buy_song_tip));
        }
    }

	@Override
    protected View getContentView(LayoutInflater inflater) {
	    View mainView = inflater.inflate(R.layout.ktv_record_buy_song_dialog, null);
	    return mainView;
    }
	
	private void initViews() {
		findViewById(R.id.ktv_member_dialog_close).setOnClickListener(this);
		findViewById(R.id.ktv_dialog_btn_buy).setOnClickListener(this);
		tipView = (TextView) findViewById(R.id.ktv_member_dialog_txt_tip);		
	}
	
	public void handleClick(View v) {
		if (v.getId() == R.id.ktv_member_dialog_close) {
			this.dismiss();
		} else if (v.getId() == R.id.ktv_dialog_btn_buy){
			// If the main app is missing, the user is guided to install it and the dialog stays
			// open without dismissing.
			if(!DeviceUtils.isAppInstalled(KGCommonApplication.getContext(), "com.zaltatro.android")){
		        DeviceUtils.guideToInstall(KGCommonApplication.getContext(), "com.zaltatro.android");
		        return;
		    }
			if(songInfo != null && songInfo.getSongInfoMemberExt() != null){
			    if(songInfo.getUnableNextStep() == 2){
                    // In case 2 an empty topic URL does nothing at all, so the dialog stays open.
                    if(!TextUtils.isEmpty(songInfo.getSongInfoMemberExt().getTopicUrl())){
                        // Clearing the dismiss listener first means the dismiss() below does not
                        // run whatever listener the caller registered. The error paths keep the
                        // listener, so it still fires on those dismissals.
                        setOnDismissListener(null);
                        UmsAgent.trackEvent(mContext, "ktv_record_original_popup_tobuy_click");
                        MainAppLauncher.getInstance().openSplashWithUrl(KGCommonApplication.getContext(), songInfo.getSongInfoMemberExt().getTopicUrl());
                        // Posted through the default EventBus after the launch, so subscribers
                        // learn that a purchase flow was started.
                        EventBus.getDefault().post(new BusEvent(320, true));
                        dismiss();
                    }
                }else if(songInfo.getUnableNextStep() == 3){
                    // Without purchase parameters, case 3 shows the error toast and dismisses with
                    // the caller's dismiss listener still in place.
                    if(songInfo.getSongInfoMemberExt().getSingleSongBuyTranPram() == null){
                        ToastUtils.show(KGCommonApplication.getContext(), "参数异常");
                        dismiss();
                        return;
                    }

                    try {
                        SingleSongBuyTranPram temp = songInfo.getSongInfoMemberExt().getSingleSongBuyTranPram();
                        // Copies the purchase fields into JSON keys and adds a fixed
                        // funnel_source_id of 199 and a fixed dialog_text.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("coin_price", temp.getPrice());
                        jsonObject.put("good_id", temp.getId());
                        jsonObject.put("hash", temp.getHash());
                        jsonObject.put("funnel_source_id", 199);
                        jsonObject.put("song_name", temp.getSongName());
                        jsonObject.put("mix_song_id", temp.getAlbumAudiId());
                        jsonObject.put("album_id", temp.getAlbumId());
                        jsonObject.put("dialog_text", "单曲购买");
                        // Embeds the object as a JSON value, not as a quoted string. For example,
                        // with price 2 and id 7 this gives
                        // {"cmd":9999,"jsonStr":{"coin_price":2,"good_id":7,...}}.
                        String json = "{\"cmd\":9999,\"jsonStr\":" + jsonObject.toString() + "}";
                        setOnDismissListener(null);
                        UmsAgent.trackEvent(mContext, "ktv_record_original_popup_tobuy_click");
                        MainAppLauncher.getInstance().openSplashWithWeixin(mContext, json);
                        EventBus.getDefault().post(new BusEvent(320, true));
                        dismiss();
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }
			}else{
			    ToastUtils.show(KGCommonApplication.getContext(), "参数异常");
                dismiss();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Click tracking is wrapped so that any Throwable it raises is swallowed and never stops
		// handleClick from running.
		try {
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable e) {
		}
		handleClick(v);
	}
	
}
