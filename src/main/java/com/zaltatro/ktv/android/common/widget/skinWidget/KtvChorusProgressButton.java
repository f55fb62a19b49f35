package com.zaltatro.ktv.android.common.widget.skinWidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;

/**
 * Description:合唱专用button
 */

public class KtvChorusProgressButton extends KtvDownloadProgressButton {
    private KtvDownloadInfo ktvDownloadInfo;
    private ChorusOpusInfo chorusOpusInfo;

    public KtvChorusProgressButton(Context context) {
        super(context);
        init();
    }

    public KtvChorusProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public KtvChorusProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The tag is the opus info's string form, or null when cleared. isSongHash reads the opus info
     * to place a file's progress in the bar's first or second half.
     */
    public void setChorusOpusInfo(ChorusOpusInfo opusInfo){
        this.chorusOpusInfo = opusInfo;

        if(opusInfo==null){
            setTag(null);
        }else {
            setTag(opusInfo.toString());
        }
    }

    private void init(){
        setState(KtvProgressBtnState.FILE_DOWNLOAD_STATE_CHORUS_NORMAL);
    }

    /**
     * A null info or a null status resets the button to the chorus normal state and leaves
     * progress untouched.
     */
    public void refreshProgress(KtvDownloadInfo info) {
        this.ktvDownloadInfo = info;
        if(info==null || info.getDownloadingInfo()==null){
            setState(KtvProgressBtnState.FILE_DOWNLOAD_STATE_CHORUS_NORMAL);
        }else {
            setState(getChorusState(info));
            setProgress(getProgress(info.getDownloadingInfo()));
        }
    }


    /**
     * Waiting and downloading share one look, and stopped and failed share another. Any unlisted
     * status falls back to chorus normal.
     */
    private KtvProgressBtnState getChorusState(KtvDownloadInfo info){
        switch (info.getDownloadingInfo().getDownloadState()){
            case FILE_DOWNLOAD_STATE_WAITING://等待下载
            case FILE_DOWNLOAD_STATE_DOWNLOADING://下载中
                return KtvProgressBtnState.FILE_DOWNLOAD_STATE_CHORUS_DOWNLOADING;
            case FILE_DOWNLOAD_STATE_STOP://下载暂停
            case FILE_DOWNLOAD_STATE_FAILED://下载失败
                return KtvProgressBtnState.FILE_DOWNLOAD_STATE_CHORUS_STOP;
            case FILE_DOWNLOAD_STATE_SUCCEEDED://下载完成
                return KtvProgressBtnState.FILE_DOWNLOAD_STATE_CHORUS_SUCCEEDED;
            default:
                return KtvProgressBtnState.FILE_DOWNLOAD_STATE_CHORUS_NORMAL;
        }
    }

    // The song file fills the first half of the bar, the other file the second half
    private int getProgress(KGFileDownloadInfo kgInfo){
        // A file size of 0 gives NaN or infinity here, which the int cast turns into 0 or
        // Integer.MAX_VALUE. For example, 30 of 60 bytes gives 0.5: the song file maps to 25 and
        // the other file to 75.
        float ratio = ((float)kgInfo.getDownloadedSize()) / ((float) kgInfo.getFileSize());
        if(isSongHash(kgInfo.getHash())){
            ratio = ratio / 2;
        }else {
            ratio = ratio / 2 + (float)0.5;
        }
        return (int) (ratio*100);
    }


    private boolean isSongHash(String hash){
        // TextUtils.equals treats two nulls as equal, so a null hash counts as the song file.
        // Without an opus info no file counts as the song file.
        return chorusOpusInfo != null && TextUtils.equals(hash, chorusOpusInfo.getSongHash());
    }


}
