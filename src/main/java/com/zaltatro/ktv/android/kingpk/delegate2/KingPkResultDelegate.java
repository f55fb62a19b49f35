/*
 * Runs a singing evaluation result screen: it plays a scoring animation, submits the score and
 * then shows a panel with win rate, score and description. startEvaluation records the request
 * start time. Its callback loads the level image and then hands off to showResultDelayed, which
 * keeps the animation on screen for at least minDisplayMillis before renderResult swaps in the
 * panel. Clicking the description sends the request again without the animation, and the go button
 * opens the main container and posts an ActionInfo event. The shared alive flag stops late
 * callbacks from touching views after the delegate has ended.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.kingpk.EvalResult;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.KtvLocalSVGAImageView;
import com.zaltatro.ktv.android.events.ActionInfo;
import com.zaltatro.ktv.android.kingpk.request.EvalResultRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

import de.greenrobot.event.EventBus;

public class KingPkResultDelegate extends KtvBaseDelegate implements View.OnClickListener {
  private View goKingPkButton;
  private View resultInfo;
  private TextView tipText;
  private TextView scoreText;
  private TextView descText;
  private ImageView levelImage;
  private KtvLocalSVGAImageView svgaView;
  private View svgaArea;
  private View resultArea;
  /**
   * Minimum time in milliseconds that the animation stays visible, counted from requestStartTime.
   */
  private final int minDisplayMillis = 2000;
  private int channelId;
  private int singerId;
  private long requestStartTime;
  /**
   * Set only by retryEvaluation and cleared in both of its callbacks, so repeated clicks during a
   * retry send one request; startEvaluation does not check it.
   */
  private boolean requesting;

  public KingPkResultDelegate(KtvBaseFragment fragment) {
    super(fragment);
  }

  @Override
  public void setView(View view) {
    super.setView(view);
    goKingPkButton = view.findViewById(R.id.ktv_go_kingpk_btn);
    resultInfo = view.findViewById(R.id.ktv_kingpk_result_info);
    // 鼓励语
    tipText = view.findViewById(R.id.ktv_kingpk_result_tip);
    // 得分
    scoreText = view.findViewById(R.id.ktv_kingpk_result_score);
    // 文案
    descText = view.findViewById(R.id.ktv_kingpk_result_desc);
    // 等级图标
    levelImage = view.findViewById(R.id.ktv_kingpk_result_level_img);
    // 评分动画
    svgaView = view.findViewById(R.id.ktv_pk_result_score_svga);
    // 包含动画的容器
    svgaArea = view.findViewById(R.id.ktv_kingpk_svga_area);
    resultArea = view.findViewById(R.id.ktv_kingpk_result_area);
    // 背景
    ImageView bgImage = view.findViewById(R.id.ktv_kingpk_result_bg_img);
    Glide.with(activity).load("http://s3.img.example/v2/sing_img/20200619182318250022.png").into(bgImage);
    // 设置等级的图标
    Glide.with(activity).load("http://s3.img.example/v2/sing_img/20200630175909187518.png").into(levelImage);
    goKingPkButton.setOnClickListener(this);
    descText.setOnClickListener(this);
    // On special screens the same MarginLayoutParams object is given to both svgaArea and
    // resultArea, so the animation and the result panel share one top margin and height.
    ViewGroup.LayoutParams layoutParams = svgaArea.getLayoutParams();
    if (DeviceUtils.isSpecialScreen() && layoutParams instanceof ViewGroup.MarginLayoutParams) {
      ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) layoutParams;
      layoutParams1.topMargin = CommonUtils.dpToPx(activity, 52.5f);
      layoutParams1.height = CommonUtils.dpToPx(activity, 368.0f);
      svgaArea.setLayoutParams(layoutParams1);
      resultArea.setLayoutParams(layoutParams1);
    }
  }

  public void startEvaluation(int channelId, int singerId) {
    KtvBaseFragment.reportRecordStatus(0, getActivity2());
    this.channelId = channelId;
    this.singerId = singerId;
    // Puts the screen into its waiting state: animation visible, result panel and go button hidden
    // until renderResult runs.
    resultInfo.setVisibility(View.VISIBLE);
    svgaArea.setVisibility(View.VISIBLE);
    resultArea.setVisibility(View.GONE);
    goKingPkButton.setVisibility(View.GONE);
    svgaView.stopSVGAAnimation();
    svgaView.setRepeatStartAndEndFrame(36, 60);
    svgaView.loadFile("ktv_svga_kingpk_score_new", true, 1);
    // Start point for the minimum display time checked in showResultDelayed.
    requestStartTime = System.currentTimeMillis();
    new EvalResultRequest(activity).submitScore(channelId, singerId, new EvalResultRequest.EvalCallback() {
      @Override
      public void onSuccess(final EvalResult result) {
        // With a null result a toast is shown, and the panel with its buttons replaces the
        // animation.
        if (result == null) {
          showError(null);
          return;
        }
        // With a level image, the panel waits until the bitmap is loaded. A failed load still
        // shows the result, with the level image set in setView.
        if (!TextUtils.isEmpty(result.getLevelImg())) {
          Glide.with((Activity) activity).load(ImageUrlUtils.getFullUrl(result.getLevelImg())).asBitmap()
              .into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
              // The bitmap can arrive after the delegate has ended; in that case nothing is drawn.
              if (!alive) {
                return;
              }

              showResultDelayed(result);
              if (levelImage != null) {
                levelImage.setImageBitmap(bitmap);
              }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable drawable) {
              // No alive check is needed here, because renderResult does its own check.
              showResultDelayed(result);
            }
          });
        } else {
          showResultDelayed(result);
        }
      }

      @Override
      public void onFailure(int error, String msg, ProtocolError protocolError) {
        showError(msg);
      }
    });
  }

  /**
   * Renders a null result, so the panel and go button appear with whatever text they already held,
   * then toasts the server message or a generic data error.
   */
  private void showError(String msg) {
    renderResult(null);
    if (!TextUtils.isEmpty(msg)) {
      ToastUtils.show(KGCommonApplication.getContext(), msg);
    } else {
      showDataError();
    }
  }

  private void showDataError() {
    ToastUtils.show(KGCommonApplication.getContext(), "数据异常");
  }


  /**
   * 延迟展示结果面板
   */
  private void showResultDelayed(final EvalResult result) {
    // Example: a reply after 500 ms posts the render 1500 ms later, while a reply after 2500 ms
    // renders at once.
    long costTime = System.currentTimeMillis() - requestStartTime;
    if (costTime >= minDisplayMillis) {
      // 大于最小展示时间，直接渲染
      renderResult(result);
      return;
    }

    if (getHandler() != null) {
      getHandler().postDelayed(new Runnable() {
        @Override
        public void run() {
          renderResult(result);
        }
      }, minDisplayMillis - costTime);
    } else {
      // Without a handler the result is shown at once, and the minimum display time is skipped.
      renderResult(result);
    }
  }

  private void renderResult(EvalResult result) {
    // Also guards the delayed runnable, which can fire after the delegate has ended.
    if (!alive) {
      return;
    }
    svgaView.stopSVGAAnimation();
    svgaArea.setVisibility(View.GONE);
    resultArea.setVisibility(View.VISIBLE);
    goKingPkButton.setVisibility(View.VISIBLE);
    if (result != null) {
      // For example, a win rate of 80 reads "击败了80%的K歌选手".
      tipText.setText("击败了" + result.getWinRate() + "%的K歌选手");
      scoreText.setText(String.valueOf(result.getScore()));
      descText.setText(result.getDesc());
    }
  }


  /**
   * 再来一次
   */
  private void retryEvaluation() {
    // The network check comes before the requesting flag, so an offline click toasts and leaves
    // the flag untouched.
    if (!CommonUtils.isNetworkConnected(activity)) {
      ToastUtils.show(activity, R.string.ktv_no_network);
      return;
    }
    if (requesting) {
      return;
    }
    requesting = true;
    // The retry shows no animation and no minimum delay. The level image loads into the view
    // separately, and the result renders right away.
    new EvalResultRequest(activity).submitScore(channelId, singerId, new EvalResultRequest.EvalCallback() {
      @Override
      public void onSuccess(EvalResult result) {
        requesting = false;
        if (result != null) {
          if (!TextUtils.isEmpty(result.getLevelImg())) {
            Glide.with((Activity) activity).load(ImageUrlUtils.getFullUrl(result.getLevelImg())).into(levelImage);
          }
          renderResult(result);
        } else {
          // Unlike startEvaluation, a null result here only toasts and leaves the panel as it was.
          showDataError();
        }
      }

      @Override
      public void onFailure(int error, String msg, ProtocolError protocolError) {
        requesting = false;
        showError(msg);
      }
    });
  }

  /**
   * 点击事件处理
   */
  public void handleClick(View view) {
    int id = view.getId();
    // Clicks the helper reports as repeated within 500 ms are dropped.
    if (AppStatHelper.isRepeatWithin(500)) {
      return;
    }

    if (id == R.id.ktv_kingpk_result_desc) {
      // 重新评测
      retryEvaluation();
    } else if (id == R.id.ktv_go_kingpk_btn) {
      UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_singerpk_newuser_test_singpage_topk_click");
      FragmentLauncher.startFragment(MainFragmentContainer.class, null, false);
      Bundle bundle = new Bundle();
      bundle.putInt("jumpType", 1);
      EventBus.getDefault().post(new ActionInfo(0, 0, bundle));
    }
  }

  @Override
  public void onClick(View v) {
    // Any tracking failure is swallowed, so the click is still handled.
    try {
      DataCollector.getInstance().trackClick(v);
    } catch (Throwable e) {
      // ignore
    }

    handleClick(v);
  }
}
