/*
 * Turns a button state into the label and look of the inherited state button and progress bar.
 * setState stores the state, sometimes replacing it with the normal download state, and redraws.
 * setProgress passes a value to the bar only while the stored state is downloading or uploading.
 * The option type, set beforehand, chooses among labels and decides whether in-progress download
 * states are kept. The state starts null, so until setState is first called, setProgress does
 * nothing and getState returns null.
 */
package com.zaltatro.ktv.android.common.widget.skinWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class KtvDownloadProgressButton extends AbsSkinDownloadButton {
    protected KtvProgressBtnState mState;
    /**
     * Defaults to 0. Values 0 to 3 pick a label set in getTextToShow, and 0 also makes setState
     * drop the in-progress download states.
     */
    private int mOptionType ;

    public KtvDownloadProgressButton(Context context) {
        super(context);
    }

    public KtvDownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KtvDownloadProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ignored in every other state, so callers must set the downloading or uploading state first.
     * With option type 0 the downloading state is never stored, so download progress never reaches
     * the bar.
     */
    public void setProgress(int progress){
        if(mState == KtvProgressBtnState.FILE_DOWNLOAD_STATE_DOWNLOADING
                || mState == KtvProgressBtnState.FILE_UPLOAD_STATE_UPLOADING){
            mProgressBar.setProgress(progress);
        }
    }

    public void setState(KtvProgressBtnState state){
        // A null state is ignored, and the previous state and view stay as they were.
        if(state == null){
            return;
        }
        // With option type 0, waiting, downloading, stopped and failed downloads all become the
        // normal state. For example, setState(FILE_DOWNLOAD_STATE_DOWNLOADING) with option type 0
        // shows the normal label and hides the bar.
        if(mOptionType == 0 && (state == KtvProgressBtnState.FILE_DOWNLOAD_STATE_WAITING
        || state == KtvProgressBtnState.FILE_DOWNLOAD_STATE_DOWNLOADING || state == KtvProgressBtnState.FILE_DOWNLOAD_STATE_STOP || state == KtvProgressBtnState.FILE_DOWNLOAD_STATE_FAILED)){
            mState = KtvProgressBtnState.FILE_DOWNLOAD_STATE_NORMAL;
        }else {
            mState = state;
        }


        // Redraws even when the new state equals the old one.
        updateViewForState();
    }



    /**
     * Takes effect on the next setState call; the label currently shown is not redrawn here.
     */
    public void setOptionType(int optionType){
        mOptionType = optionType;
    }

    public KtvProgressBtnState getState(){
        return mState;
    }

    /**
     * Relies on mState being non-null, which holds because setState returns before storing a null
     * state.
     */
    private void updateViewForState(){
        mStateButton.setText(getTextToShow(mState));
        // The bar is visible only in the two states where setProgress accepts values, so
        // visibility and progress updates stay in step.
        mProgressBar.setVisibility(
                (mState==KtvProgressBtnState.FILE_DOWNLOAD_STATE_DOWNLOADING
                        || mState == KtvProgressBtnState.FILE_UPLOAD_STATE_UPLOADING) ? View.VISIBLE : View.GONE
        );
        // Each group of states passes a fixed code to the state button. States not listed,
        // including the chorus normal, downloading and stopped states, take the default branch.
        switch (mState){
            case FILE_DOWNLOAD_STATE_SUCCEEDED://下载完成
            case FILE_DOWNLOAD_STATE_CHORUS_SUCCEEDED:
                mStateButton.setButtonState(6);
                break;
            case FILE_UPLOAD_STATE_UPLOADING:
                mStateButton.setButtonState(0);
                // falls through
            case FILE_DOWNLOAD_STATE_DOWNLOADING://下载中
                mStateButton.setButtonState(2);
                break;
            case FILE_LIVE_STATE_DISABLE:
            case FILE_UPLOAD_STATE_DISABLE:
            case FILE_UPLOAD_STATE_SCORE_DISABLE:
                mStateButton.setButtonState(4);
                break;
            default:
                mStateButton.setButtonState(5);
                break;
        }
    }

    public SkinProgressStateButton getSkinStateButton(){
        return mStateButton;
    }

    /**
     * For the plain download states the label depends on both the state and the option type. An
     * option type outside 0 to 3 breaks out of the inner switch and reaches the empty string at
     * the end, as does any state not listed.
     */
    private String getTextToShow(KtvProgressBtnState state){
        switch (state){
            case FILE_DOWNLOAD_STATE_DOWNLOADING://下载中
                switch (mOptionType) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        return "\u4e0b\u8f7d\u4e2d";
                    default:
                        break;
                }
                break;
            case FILE_DOWNLOAD_STATE_WAITING://下载等待中
                switch (mOptionType) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        return "\u7b49\u5f85\u4e0b\u8f7d";
                    default:
                        break;
                }

                break;
            case FILE_DOWNLOAD_STATE_STOP://下载暂停
            case FILE_DOWNLOAD_STATE_FAILED://下载失败
                switch (mOptionType) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        return "\u7ee7\u7eed\u4e0b\u8f7d";
                    default:
                        break;
                }
                break;
            // The normal and succeeded states map each option type to the same label, so a
            // finished download shows the same text as an untouched one.
            case FILE_DOWNLOAD_STATE_NORMAL://初始，没下载
                switch (mOptionType) {
                    case 0:
                        return "\u6f14\u5531";
                    case 1:
                        return "\u6392\u9ea6";
                    case 2:
                        return "\u70b9\u6b4c";
                    case 3:
                        return "\u9886\u5531";
                    default:
                        break;
                }
                break;
            case FILE_DOWNLOAD_STATE_SUCCEEDED://下载完成
                switch (mOptionType) {
                    case 0:
                        return "\u6f14\u5531";
                    case 1:
                        return "\u6392\u9ea6";
                    case 2:
                        return "\u70b9\u6b4c";
                    case 3:
                        return "\u9886\u5531";
                    default:
                        break;
                }
                break;
            // Chorus, live and upload labels ignore the option type.
            case FILE_DOWNLOAD_STATE_CHORUS_NORMAL:
                return "\u5408\u5531";
            case FILE_DOWNLOAD_STATE_CHORUS_DOWNLOADING:
                return "\u4e0b\u8f7d\u4e2d";
            case FILE_DOWNLOAD_STATE_CHORUS_STOP:
                return "\u7ee7\u7eed\u4e0b\u8f7d";
            case FILE_DOWNLOAD_STATE_CHORUS_SUCCEEDED:
                return "\u5408\u5531";
            case FILE_LIVE_STATE_NORMAL:
                return "\u6dfb\u52a0";
            case FILE_LIVE_STATE_DISABLE:
                return "\u5df2\u6dfb\u52a0";
            case FILE_UPLOAD_STATE_DISABLE:
                return "\u4e0a\u4f20";
            case FILE_UPLOAD_STATE_SCORE_DISABLE:
                return "\u4e0a\u4f20";
            case FILE_UPLOAD_STATE_NORMAL:
                return "\u4e0a\u4f20";
            case FILE_UPLOAD_STATE_WAITING:
                return "\u7b49\u5f85\u4e0a\u4f20";
            case FILE_UPLOAD_STATE_UPLOADING:
                return "\u6b63\u5728\u4e0a\u4f20";
            case FILE_UPLOAD_STATE_STOP:
                return "\u7ee7\u7eed\u4e0a\u4f20";
            default:
                break;
        }
        return "";
    }
}
