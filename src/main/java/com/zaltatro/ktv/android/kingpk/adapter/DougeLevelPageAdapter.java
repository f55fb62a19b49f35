/*
 * Shows one page per level config, each with a medal image and text, and marks one selected page
 * with a star rating bar while dimming the others. setConfigs and setSelected store their state
 * and call notifyDataSetChanged. getItemPosition then makes every existing page count as changed,
 * so each page is rebuilt and bound again from the current fields.
 */
package com.zaltatro.ktv.android.kingpk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;
import com.zaltatro.ktv.android.common.adapter.ReusePagerAdapter;
import com.zaltatro.ktv.android.common.widget.seekbar.KtvRatingBar;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;

import java.util.List;

/**
 * 斗歌等级页的adapter
 */
public class DougeLevelPageAdapter extends ReusePagerAdapter {

  private List<KingPkLevelConfig> configs;
  /**
   * Defaults to 0, so the first page is the selected one until setSelected is called.
   */
  private int selectedPosition;
  private float starRating;
  private int starCountOverride;

  /**
   * One page per level config; a null list shows no pages.
   */
  public void setConfigs(List<KingPkLevelConfig> configs) {
    this.configs = configs;
    notifyDataSetChanged();
  }

  /**
   * Selects the page that shows the rating bar. The star count is the tenths digit of starRating
   * (a level of 5.3 gives 3 stars) unless starCountOverride is not 0.
   */
  public void setSelected(int position, float starRating, int starCountOverride) {
    this.selectedPosition = position;
    this.starRating = starRating;
    this.starCountOverride = starCountOverride;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return configs != null ? configs.size() : 0;
  }

  @Override
  public Holder createViewHolder(ViewGroup parent, int position) {
    // Inflating with a null parent means the layout params on the item's root element are not
    // applied.
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.douge_main_head_level_item, null);

    return new ViewHolder(view,
        view.findViewById(R.id.ktv_my_level_item),
        (ImageView) view.findViewById(R.id.ktv_my_level_medal),
        (TextView) view.findViewById(R.id.ktv_my_level_medal_text),
        (KtvRatingBar) view.findViewById(R.id.ktv_my_player_level_rating_bar));
  }

  @Override
  public void bindViewHolder(Holder holder, int position) {
    // Guards against a position left over from a longer, earlier list.
    if (configs == null || position >= configs.size()) {
      return;
    }

    KingPkLevelConfig config = configs.get(position);
    if (config == null) {
      return;
    }

    ViewHolder vh = null;
    if (holder instanceof ViewHolder) {
      vh = (ViewHolder) holder;
    }

    if (vh == null) {
      return;
    }

    View levelItem = vh.levelItem;

    // Clears any alpha or scale from an earlier bind, so a reused view starts in the full,
    // selected look before the checks below.
    levelItem.setAlpha(1);
    levelItem.setScaleX(1);
    levelItem.setScaleY(1);

    KingPkHelper.bindLevelViews(config, vh.medalImage, vh.medalText);
    if (position == selectedPosition) {
      vh.ratingBar.setVisibility(View.VISIBLE);
      // The override wins whenever it is non-zero: an override of 4 gives 4 stars whatever
      // starRating holds.
      int starCount = starCountOverride == 0 ? KingPkHelper.fractionToTenths(starRating) : starCountOverride;
      vh.ratingBar.setStarTotalCount(starCount);
    } else {
      // Non-selected pages are drawn at 70% opacity and lose the rating bar.
      levelItem.setAlpha(0.7f);
      vh.ratingBar.setVisibility(View.GONE);
    }
  }

  /**
   * Returning POSITION_NONE for every object makes the pager treat all pages as removed after
   * notifyDataSetChanged, so each one is recreated and rebound.
   */
  @Override
  public int getItemPosition(Object object) {
    // always refresh
    return POSITION_NONE;
  }

  public static class ViewHolder extends Holder {
    private View levelItem;
    ImageView medalImage;
    TextView medalText;
    private KtvRatingBar ratingBar;

    public ViewHolder(View view, View levelItem, ImageView medalImage, TextView medalText,
        KtvRatingBar ratingBar) {
      super(view);
      this.levelItem = levelItem;
      this.medalImage = medalImage;
      this.medalText = medalText;
      this.ratingBar = ratingBar;
    }
  }
}
