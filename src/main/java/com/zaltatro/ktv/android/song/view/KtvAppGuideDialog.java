/*
 * Guide dialog promoting the K-song app, with an image carousel, a go-to-app area, a go-record
 * button, a close button and a don't-show-again checkbox. The constructor picks the images (the
 * caller's list, or two default URLs when that list is null or empty), builds the pager and
 * indicator, then binds the clicks. Callers set installStatus and guideType before show(), because
 * refreshViews reads them on every show to set labels and visibility. Each click is handled
 * internally first (the checkbox writes a timestamp preference, close dismisses) and then
 * forwarded to extraClickListener. That forwarding is the only effect of the go-app and record
 * taps.
 */
package com.zaltatro.ktv.android.song.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.useraccount.widget.SkinBasicIconCheckbox;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.widget.CircleFlowIndicator;
import com.zaltatro.common.widget.ViewPagerFixed;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.RoundImageView2;
import com.zaltatro.ktv.android.song.adapter.ImagePagerAdapter;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * K歌App引导弹框
 */
public class KtvAppGuideDialog extends BaseKtvDialog implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPagerFixed pager;
    private View goKtvappView;//去K歌App视图
    private TextView goKtvappGoButton;//下载/安装/打开按钮
    private TextView goKtvappSingButton;//kingPk时显示"匹配"
    private TextView goRecordButton;//"去录音"按钮
    private SkinBasicIconCheckbox checkBox;//不再提示checkbox
    private View closeView;//关闭按钮
    private View tipsArea;//不再提示文案
    private int guideType;//弹框样式 1时隐藏去录音按钮和不再提示区域
    private int installStatus;//安装状态 3显示打开 2显示安装 其他显示下载

    private CircleFlowIndicator pageIndicator;
    /**
     * Distinct image count used to fold pager positions; initViews sets it to 0 when there is only
     * one image.
     */
    private int pageCount = 2;
    /**
     * When the caller's list is non-empty, that same list object is kept here, so later changes to
     * it are seen by this field.
     */
    public List<String> imageUrls = new ArrayList<>();
    private int style = 1;//弹出方式，默认为1
    private View.OnClickListener extraClickListener;
    /**
     * Selects the kingPk labels in refreshViews and the preference key the checkbox writes.
     */
    private boolean kingPk;

    public void setInstallStatus(int installStatus) {
        this.installStatus = installStatus;
    }

    public void setGuideType(int guideType) {
        this.guideType = guideType;
    }

    /**
     * 点击事件在内部处理后再回调该extraClickListener
     */
    public void setExtraClickListener(View.OnClickListener listener) {
        this.extraClickListener = listener;
    }

    public int getStyle() {
        return style;
    }

    /**
     * 是否是kingPk场景的弹框
     */
    public boolean isKingPk() {
        return kingPk;
    }

    public KtvAppGuideDialog(Context context) {
        this(context, false, null);
    }

    public KtvAppGuideDialog(Context context, boolean isKingPk, List<String> imgList) {
        super(context);
        this.kingPk = isKingPk;
        // Caller images are used only when the list has at least one entry; otherwise the field's
        // own list is cleared and refilled with two URLs, giving pageCount 2.
        if (imgList != null && imgList.size() > 0) {
            imageUrls = imgList;
        } else {
            imageUrls.clear();
            imageUrls.add("http://images.example/v2/sing_img/20190312184205426446.png");
            imageUrls.add("http://images.example/v2/sing_img/20190312184137206637.png");
        }
        initViews();
        bindClickListeners();
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * 用户是否选择不再提示
     */
    public boolean isTipChecked() {
        if (checkBox != null)
            return checkBox.isChecked();
        return false;
    }

    private void initViews() {
        tipsArea = findViewById(R.id.ktv_ktvapp_guide_tips_area);
        checkBox = (SkinBasicIconCheckbox) findViewById(R.id.ktv_ktvapp_guide_tips_area_checkbox);
        Drawable mDrawableChecked = mContext.getResources().getDrawable(R.drawable.kg_modify_pwd_checked);
        Drawable mDrawableUnChecked = mContext.getResources().getDrawable(R.drawable.kg_modify_pwd_normal);
        int skinBgColor = mContext.getResources().getColor(R.color.skin_basic_widget);
        int csl = mContext.getResources().getColor(R.color.skin_common_widget);
        checkBox.setIcons(mDrawableUnChecked, mDrawableChecked, skinBgColor, csl);
        goKtvappView = findViewById(R.id.ktv_ktvapp_guide_go_ktvapp);
        goRecordButton = (TextView) findViewById(R.id.ktv_ktvapp_guide_go_record);
        closeView = findViewById(R.id.ktv_ktvapp_guide_head_close);
        pager = (ViewPagerFixed) findViewById(R.id.ktv_viewpager);
        goKtvappGoButton = (TextView) findViewById(R.id.ktv_ktvapp_guide_go_ktvapp_go);
        goKtvappSingButton = (TextView) findViewById(R.id.ktv_ktvapp_guide_go_ktvapp_sing);

        pager.addOnPageChangeListener(this);
        pageIndicator = (CircleFlowIndicator) findViewById(R.id.ktv_indicator);
        List<View> views = new ArrayList<>();
        for (String imgUrl : imageUrls) {
            View view = View.inflate(mContext, R.layout.ktv_cover_dialog_item, null);
            RoundImageView2 imageView2 = (RoundImageView2) view.findViewById(R.id.ktv_img);
            Glide.with(this.getContext()).load(ImageUrlUtils.getImageUrl(imgUrl)).
                    placeholder(R.drawable.ktv_guide_default_pic).error(R.drawable.ktv_guide_default_pic).
                    into(imageView2);
            // The first default URL gets one fixed description; every other URL, including
            // caller-supplied ones, gets the second text.
            if(imgUrl.equals("http://images.example/v2/sing_img/20190312184205426446.png")){
                imageView2.setContentDescription("斗歌一键修音");
            }else {
                imageView2.setContentDescription("\u6597\u6b4c\u8770\u86c7\u97f3\u6548\u89e3\u9501\u5531\u6b4c\u65b0\u59ff\u52bf");
            }

            views.add(view);
        }

        pageCount = views.size();
        if (pageCount > 1) {
            // Two or three images are inflated again, doubling the adapter's views while the
            // indicator still shows pageCount dots; e.g. the two defaults give 4 views and 2 dots.
            if (pageCount < 4) {
                for (String imgUrl : imageUrls) {
                    View view = View.inflate(mContext, R.layout.ktv_cover_dialog_item, null);
                    RoundImageView2 imageView2 = (RoundImageView2) view.findViewById(R.id.ktv_img);
                    Glide.with(this.getContext()).load(ImageUrlUtils.getImageUrl(imgUrl)).
                            placeholder(R.drawable.ktv_guide_default_pic).error(R.drawable.ktv_guide_default_pic).
                            into(imageView2);
                    views.add(view);
                }
            }
            pageIndicator.setActiveType(1);
            pageIndicator.setInactiveType(1);
            pageIndicator.setFillColor(Color.parseColor("#66000000"));
            pageIndicator.setStrokeColor(Color.parseColor("#1A000000"));
            pageIndicator.setCount(pageCount);
            pageIndicator.setIndicatorPadding(CommonUtils.dpToPx(mContext, 9.0F));
            pageIndicator.requestLayout();
            pageIndicator.setVisibility(View.VISIBLE);
        } else {
            // A single image sets pageCount to 0, so the start position pageCount * 10 is 0 and
            // onPageSelected never folds positions.
            pageCount = 0;
            pageIndicator.setCount(pageCount);
            pageIndicator.setVisibility(View.GONE);
        }


        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(views);
        pager.setAdapter(pagerAdapter);
        pager.setOffscreenPageLimit(1);
        // With two images, this starts at 20, and 20 % 2 = 0 selects the first dot.
        pager.setCurrentItem(pageCount * 10);
    }

    private void bindClickListeners() {
        checkBox.setOnClickListener(this);
        closeView.setOnClickListener(this);
        goKtvappView.setOnClickListener(this);
        goRecordButton.setOnClickListener(this);
    }


    public void setStyleAndShow(int style) {
        // style is only stored for getStyle(); it does not change how show() displays the dialog.
        this.style = style;
        this.show();
    }

    @Override
    public void show() {
        // refreshViews shows the dialog itself when it is not already showing, so tracking runs
        // after the dialog is visible.
        refreshViews();
		try{
			com.zaltatro.common.datacollect.DataCollector.getInstance().trackShow(this);
		}catch(Throwable t){
		}
    }

    public void refreshViews() {
        // kingPk relabels the buttons and makes the record button visible, but the guideType check
        // below sets its final visibility either way.
        if (kingPk) {
            goRecordButton.setVisibility(View.VISIBLE);

            goKtvappSingButton.setText("匹配");
            if (installStatus == 3) {
                goKtvappGoButton.setText("打开");
            } else if (installStatus == 2) {
                goKtvappGoButton.setText("安装");
            } else {
                goKtvappGoButton.setText("下载");
            }

            goRecordButton.setText("继续匹配");
            goRecordButton.setEnabled(true);
        }

        if (guideType == 1) {
            goRecordButton.setVisibility(View.GONE);

            tipsArea.setVisibility(View.GONE);
        } else {
            goRecordButton.setVisibility(View.VISIBLE);

            tipsArea.setVisibility(View.VISIBLE);
        }
        // Lets refreshViews be called on a dialog that is already showing, to relabel it without
        // showing it a second time.
        if (!isShowing()) {
            super.show();
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_ktvapp_guide_dialog_layout, null);
    }


    public void handleButtonClick(View v) {
        int id = v.getId();
        if (id == R.id.ktv_ktvapp_guide_tips_area_checkbox) {
                // Checking stores the current time and unchecking stores 0, both under the key
                // that kingPk selects, so the two scenarios keep separate values.
                if (checkBox.isChecked()) {
                    if (!kingPk) {
                        KtvPreferences.putLong("ktvapp_guide_dialog_show_last_time", System.currentTimeMillis());
                    } else {
                        KtvPreferences.putLong("ktvapp_kingpk_guide_dialog_show_last_time", System.currentTimeMillis());
                    }
                } else {
                    if (!kingPk) {
                        KtvPreferences.putLong("ktvapp_guide_dialog_show_last_time", 0L);
                    } else {
                        KtvPreferences.putLong("ktvapp_kingpk_guide_dialog_show_last_time", 0L);
                    }
                }
        } else if (id == R.id.ktv_ktvapp_guide_head_close) {
                this.dismiss();
        }
        // Runs for every click, including the checkbox and close, after the internal handling
        // above.
        if (extraClickListener != null) {
            extraClickListener.onClick(v);
        }
    }

    @Override
    public void onClick(View v) {
		try{
			com.zaltatro.common.datacollect.DataCollector.getInstance().trackClick(v);
		}catch(Throwable t){
		}
        handleButtonClick(v);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Folds the raw position into 0..pageCount-1; e.g. position 21 with 2 images gives 1, the
        // second dot.
        if (pageCount > 1) {
            position = position % pageCount;
        }

        if (pageIndicator != null) {
            pageIndicator.setIndicatorOffset(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
