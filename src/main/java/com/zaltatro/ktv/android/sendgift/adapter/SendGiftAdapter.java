/*
 * Binds each Gift to a cell of the send-gift list, showing its image, name, a price or label, a
 * free-count or coupon badge, a validity time, a tag image and a progress view for a pending big
 * gift. A cell counts as selected only when its position equals selectedPosition and the static
 * SendGiftDialog.currentPage and pageOffset equal this adapter's fromType and fromSource. For a
 * selected paid gift on page type 0 or 3, a hot-value label is shown. Its background is cropped
 * from bgBitmap at the label's screen position, or scaled from the skin dialog background.
 * updateFreeGiftNums supplies per-gift free counts, shown only on price-zero gifts.
 */
package com.zaltatro.ktv.android.sendgift.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.attrs.SkinBgType;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.ImageUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.gift.FreeGiftNum;
import com.zaltatro.dto.sing.gift.FreeGiftNumList;
import com.zaltatro.dto.sing.gift.Gift;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.sendgift.help.SendGiftDialog;
import com.zaltatro.ktv.android.sendgift.widget.KtvGiftProgressView;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.Collection;

public class SendGiftAdapter extends BaseListAdapter2<Gift> {

    /**
     * -1 matches no position, so no cell draws as selected until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    /**
     * Compared with SendGiftDialog.currentPage, and fromSource with SendGiftDialog.pageOffset, so
     * only the adapter of the visible page shows a selection.
     */
    private int fromType = 0;
    private int fromSource = 0;
    /**
     * Allows one delayed redraw while the hot label is still unmeasured. setSelectedPosition sets
     * it true and the refresh task sets it false, so a label that stays at width 0 cannot cause
     * endless redraws.
     */
    private boolean needRefresh = true;
    /**
     * Created once and returned by every buildStrokeDrawable call, so all selected cells share
     * this same drawable instance.
     */
    private GradientDrawable strokeDrawable;
    private Bitmap bgBitmap;
    /**
     * Keyed by gift id; stays null until updateFreeGiftNums receives a non-empty list.
     */
    private SparseIntArray freeGiftCounts;
	/**
	 * Page types 0 and 3 enable the hot label; the value is also passed to
	 * SendGiftDialog.isBigGiftPending.
	 */
	private int pageType;

    public void setBgBitmap(Bitmap bitmap) {
        bgBitmap = bitmap;
    }

    public SendGiftAdapter(Activity context, int type,int fromSource, int pageType) {
        super(context);
		this.pageType = pageType;
        fromType = type;
        this.fromSource = fromSource;
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_gift_image, R.id.ktv_gift_name, R.id.ktv_gift_price,
                R.id.ktv_gift_free_badge, R.id.ktv_hot_add, R.id.ktv_gift_content, R.id.ktv_gift_price_layout,R.id.ktv_gift_time,
                R.id.ktv_gift_tag, R.id.ktv_gift_price_icon,R.id.ktv_big_gift_progress};
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_send_gift_item, null);
    }

    @Override
    public void renderData(int position, View view, ViewHolder holder) {
        ImageView image = (ImageView) holder.getView(R.id.ktv_gift_image);
        TextView name = (TextView) holder.getView(R.id.ktv_gift_name);
        TextView price = (TextView) holder.getView(R.id.ktv_gift_price);
        final TextView freeBadge = (TextView) holder.getView(R.id.ktv_gift_free_badge);
        final TextView hotAdd = (TextView) holder.getView(R.id.ktv_hot_add);
        View content = (View) holder.getView(R.id.ktv_gift_content);
        TextView time = (TextView) holder.getView(R.id.ktv_gift_time);
        View priceLayout = (View) holder.getView(R.id.ktv_gift_price_layout);
        ImageView tagImage = (ImageView) holder.getView(R.id.ktv_gift_tag);
		
		View priceIcon = (View) holder.getView(R.id.ktv_gift_price_icon);
        
        KtvGiftProgressView progressView= (KtvGiftProgressView) holder.getView(R.id.ktv_big_gift_progress);
        
        // Cells are rebound, so the badge is reset here and shown again only by the free-count or
        // coupon branches below.
        freeBadge.setVisibility(View.GONE);

        // The price icon may be any View, and the coin icon is loaded only when it is an
        // ImageView.
        if (priceIcon instanceof ImageView) {
			Glide.with(mContext).load(CoinBeanResolver.getIconUrl(33))
				.into((ImageView) priceIcon);
		}

        Gift data = getItemT(position);

        // A null item returns early, leaving the other views with whatever the cell showed before.
        if (data == null) return;

        boolean isSelect = false;
        if (position == selectedPosition && SendGiftDialog.currentPage == fromType && fromSource == SendGiftDialog.pageOffset) {
            tagImage.setVisibility(View.GONE);
            isSelect = true;

            // Price-zero gifts never get the hot label, even when selected.
            if (data.getPrice() != 0) {
            	if (pageType == 0 || pageType == 3) {
                    hotAdd.setText("热度+" + data.getHot());
                    hotAdd.setVisibility(View.VISIBLE);

                    applyHotAddBackground(hotAdd, position);

                    // Not laid out yet: redraw once shortly so the background can use the real size
                    if (hotAdd.getWidth() == 0 && needRefresh) {
                        if (refreshTask == null) {
                            refreshTask = new Runnable() {
                                @Override
                                public void run() {
                                    notifyDataSetChanged();
                                    needRefresh = false;
                                }
                            };
                        }
                        // Removing before posting keeps at most one pending refresh. The same
                        // Runnable is reused across binds.
                        hotAdd.removeCallbacks(refreshTask);
                        hotAdd.postDelayed(refreshTask, 100);
                    }
                } else {
                    hotAdd.setVisibility(View.GONE);
                }
            } else {
                hotAdd.setVisibility(View.GONE);
            }

            content.setBackgroundDrawable(buildStrokeDrawable(true));
        } else {
            hotAdd.setVisibility(View.GONE);
            content.setBackgroundDrawable(null);
        }

        try {
            Glide.with(mContext).load(ImageUrlUtils.getImageUrl(data.getImg()))
                    .placeholder(R.drawable.ktv_gift_default_icon_160).into(image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        name.setText(data.getName());
        if (data.getIsFree() == 0) {

            // The tag image is hidden while the cell is selected, because the selected branch
            // above already hid it.
            if (!TextUtils.isEmpty(data.getTagImg()) && !isSelect) {
                Glide.with(mContext).load(ImageUrlUtils.getImageUrl(data.getTagImg())).into(tagImage);
                tagImage.setVisibility(View.VISIBLE);
            } else {
                tagImage.setVisibility(View.GONE);
            }

            if (data.getPrice() == 0) {
                // SparseIntArray.get returns 0 for an absent id, so the > 0 test also covers gifts
                // missing from the map. A count of 12000, for example, is shown as "9999+".
                if (freeGiftCounts != null && freeGiftCounts.size() != 0 && freeGiftCounts.get(data.getId()) > 0) {
                    int freeNum = freeGiftCounts.get(data.getId());
                    freeBadge.setText(freeNum > 9999 ? "9999+" : String.valueOf(freeNum));
                    freeBadge.setVisibility(View.VISIBLE);
                }
            }

            if (data.getPrice() == 0) {
                price.setText("免费");
                // Gift id 1 overrides the free label set on the line above.
                if (data.getId() == 1) price.setText("签到礼物");
				// 免费礼物隐藏价格图标
				priceIcon.setVisibility(View.GONE);
				
            } else {
                price.setText("" + data.getPrice());
				priceIcon.setVisibility(View.VISIBLE);
            }
            time.setText("");
			// INVISIBLE rather than GONE keeps the row's space, so cells stay the same height.
			time.setVisibility(View.INVISIBLE);
            priceLayout.setVisibility(View.VISIBLE);
        } else {
            tagImage.setVisibility(View.GONE);
            int priceValue = data.getPrice();
            priceLayout.setVisibility(View.VISIBLE);
            if (priceValue == 0) {
                price.setText("道具");
				priceIcon.setVisibility(View.GONE);
            } else {
                // The unit text is passed through replaceCoinName before being appended to the
                // number. The price icon stays hidden in this branch.
                price.setText(data.getPrice() + CoinBeanResolver.replaceCoinName("唱币/个"));
				priceIcon.setVisibility(View.GONE);
            }

            // A non-zero coupon count reuses the free badge.
            if (data.getCouponNum() != 0) {
                freeBadge.setText(String.valueOf(data.getCouponNum()));
                freeBadge.setVisibility(View.VISIBLE);
            }

            // A warehouse duration of 0 shows a permanent-validity label; any other value shows
            // the remaining time from getLeftHours.
            if (data.getWarehouseDuration() == 0) {
                time.setText("永久有效");
				time.setVisibility(View.VISIBLE);
            } else {
                int hours = data.getLeftHours();
                if (hours >= 24) {
                    // The day count is rounded up. For example, 25 hours gives ceil(1.04) = 2 days
                    // and 48 hours gives 2 days. Both branches below format the same string.
                    int days = (int) Math.ceil(hours / 24f);
                    if (days > 1 && days <= 3) {
                        time.setText(mContext.getString(R.string.ktv_gift_stroage_over_day, days));
                    } else {
                        time.setText(mContext.getString(R.string.ktv_gift_stroage_over_day, days));
                    }
                } else {
                    // Under 24 hours the remaining hours are shown directly, so 0 hours shows 0.
                    time.setText(mContext.getString(R.string.ktv_gift_stroage_over_hour, hours));
                }
                time.setVisibility(View.VISIBLE);
            }
        }
        
        if(SendGiftDialog.isBigGiftPending(pageType,data)){
        	progressView.setVisibility(View.VISIBLE);
            progressView.setBigGiftId(data.getBigGiftId());
            progressView.startProgressAnimation();
        }else{
            // INVISIBLE keeps the progress view's space when no big gift is pending.
            progressView.setVisibility(View.INVISIBLE);
        }

    }

    public void updateFreeGiftNums(FreeGiftNumList numList) {
        // A null or empty list returns before freeGiftCounts is replaced, so the previous counts
        // stay in place.
        if (numList == null || CollectionUtils.isEmpty((Collection) numList.getList())) return;

        // A fresh map replaces the old one, so ids missing from the new list fall back to no
        // badge.
        freeGiftCounts = new SparseIntArray();
        for (FreeGiftNum num : numList.getList()) {
            freeGiftCounts.put((int) num.getGiftId(), num.getNum());
        }
        if (getCount() > 0) {
            notifyDataSetChanged();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // A new selection re-arms the one-time delayed refresh for the hot label, then redraws
        // every cell.
        needRefresh = true;
        notifyDataSetChanged();
    }

    /**
     * Created lazily in renderData on the first unmeasured hot label.
     */
    private Runnable refreshTask;

    private void applyHotAddBackground(TextView target, int position) {
        Object tag = null;
        // The tag records the position whose real-size background was applied. Rebinding the same
        // position with a background still present skips the bitmap work.
        if (target.getTag(R.id.ktv_hot_add) != null) {
            tag = target.getTag(R.id.ktv_hot_add);
            if (position == (Integer) tag && target.getBackground() != null) return;
        }

        int locations[] = new int[2];
        target.getLocationOnScreen(locations);
        int width = target.getWidth();
        int height = target.getHeight();
        int defWidth = CommonUtils.dpToPx(mContext, 40);
        int defHeight = CommonUtils.dpToPx(mContext, 12);

        // The measured size is used only when it is at least 40x12 dp and the label has a nonzero
        // screen y. Only then is the position cached. Otherwise the default size is used and no
        // tag is set, so the next bind computes again.
        if (width >= defWidth && height >= defHeight && locations[1] != 0) {
            target.setTag(R.id.ktv_hot_add, position);
        } else {
            width = defWidth;
            height = defHeight;
        }

        Bitmap background = null;
        if (bgBitmap != null) {
            if (locations[1] != 0) {
                // Converts screen y into bgBitmap coordinates as if the bitmap's bottom met the
                // screen's bottom, then adds 50 dp. For example, with bitmap height 800, screen
                // height 1920 and label y 1500, the result is 800 - 420 = 380, plus 50 dp.
                locations[1] = (bgBitmap.getHeight() - (CommonUtils.getScreenHeight(mContext) -
                        locations[1])) + CommonUtils.dpToPx(mContext, 50);
            }
            background = ImageUtils.createBitmap(bgBitmap, locations[0], locations[1], width, height, null, false);
        } else {
            // Without bgBitmap, the skin's dialog background is used: first as a bitmap, then
            // converted from its drawable if no bitmap exists, and finally scaled to the label
            // size.
            background = SkinManager2.getInstance().getBitmap(SkinBgType.DIALOG);
            if (background == null) {
                background = BitmapUtils.drawableToBitmap(SkinManager2.getInstance().getDrawable(SkinBgType.DIALOG));
            }
            background = BitmapUtils.scaleBitmap(background, width, height);
        }

        // Setting the bitmap density to the display's density keeps BitmapDrawable from rescaling
        // the crop.
        background.setDensity(mContext.getResources().getDisplayMetrics().densityDpi);
        Drawable drawable = new BitmapDrawable(mContext.getResources(),
                background);
        target.setBackgroundDrawable(drawable);
    }

    private Drawable buildStrokeDrawable(boolean isSelect) {

        if (strokeDrawable == null) strokeDrawable = new GradientDrawable();

        // The fill is transparent, so only the 1 dp outline shows over the cell content.
        int color = 0x00000000;
        strokeDrawable.setColor(color);
        // renderData only passes true, so the skin widget color is the one used. The false branch
        // reads the static color resource instead.
        if (isSelect) {
            strokeDrawable.setStroke(CommonUtils.dpToPx(mContext, 1),
                            SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET));
        } else {
            strokeDrawable.setStroke(CommonUtils.dpToPx(mContext, 1),
                            mContext.getResources().getColor(R.color.skin_common_widget));
        }

        strokeDrawable.setCornerRadius(CommonUtils.dpToPx(mContext, 5));

        return strokeDrawable;
    }
}
