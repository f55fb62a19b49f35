/*
 * Shows a dialog with a grid of twelve preset gift counts, each a GiftNum with a label, icon and
 * number, fed to GiftNumAdapter. A caller hears taps through setOnItemClickListener and reads the
 * count for a tapped position with getNum. refreshHits copies the public hitFlag into the first
 * two entries and redraws the grid.
 */
package com.zaltatro.ktv.android.sendgift.help;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.gift.GiftNum;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.sendgift.adapter.GiftNumAdapter;

import java.util.ArrayList;
import java.util.List;

public class GiftNumDialog extends BaseKtvDialog {
	private GridView gridView;
	private List<GiftNum> giftNums;
	private GiftNumAdapter giftAdapter;

	/**
	 * Read when the first two entries are built and again by refreshHits. The field starts false,
	 * so those two entries begin with isHit false until a caller sets it and calls refreshHits.
	 */
	public boolean hitFlag = false;

	public GiftNumDialog(Context context) {
		super(context);
		giftAdapter = new GiftNumAdapter(context);
		giftNums = new ArrayList<GiftNum>();
		giftNums.clear();
		giftNums.add(new GiftNum("1", R.drawable.ktv_icon_goftnm_pic1, 1,
				hitFlag));
		giftNums.add(new GiftNum("10", R.drawable.ktv_icon_goftnm_pic2, 10,
				hitFlag));
		giftNums.add(new GiftNum("50V", R.drawable.ktv_icon_goftnm_pic3, 50,
				true));
		giftNums.add(new GiftNum("100 心", R.drawable.ktv_icon_goftnm_pic4, 100,
				true));
		giftNums.add(new GiftNum("300 爱", R.drawable.ktv_icon_goftnm_pic5, 300,
				true));
		giftNums.add(new GiftNum("520 爱之箭", R.drawable.ktv_icon_goftnm_pic6,
				520, true));
		giftNums.add(new GiftNum("1314 一生一世", R.drawable.ktv_icon_goftnm_pic7,
				1314, true));
		giftNums.add(new GiftNum("3344 生生世世", R.drawable.ktv_icon_goftnm_pic8,
				3344, true));
		giftNums.add(new GiftNum("6666 心心相印", R.drawable.ktv_icon_goftnm_pic9,
				6666, true));
		giftNums.add(new GiftNum("9999 长长久久", R.drawable.ktv_icon_goftnm_pic10,
				9999, true));
		giftNums.add(new GiftNum("All in", R.drawable.ktv_icon_goftnm_pic11,
				Integer.MAX_VALUE, false));
		giftNums.add(new GiftNum("自定义数量", R.drawable.ktv_icon_goftnm_pic12, 0,
				false));
		giftAdapter.setList(giftNums);
		gridView = (GridView) findViewById(R.id.ktv_gift_grid);
		// A fully transparent selector, so a pressed cell shows no highlight of its own.
		gridView.setSelector(new ColorDrawable(0));
		gridView.setAdapter(giftAdapter);

		findViewById(R.id.ktv_gift_layout).setBackgroundDrawable(
				createCornerBackground());
		findViewById(R.id.ktv_gift_txt_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							DataCollector.getInstance().trackClick(v);
						} catch (Throwable e) {
							// click tracking must not block dismissing
						}
						dismiss();
					}
				});

	}

	@Override
	protected View getContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.ktv_gift_real_grid_dialog, null);
	}

	public void refreshHits() {
		// The size check keeps a short list from throwing on get(0) or get(1); the grid is redrawn
		// either way.
		if (giftNums != null && giftNums.size() >= 2) {
			giftNums.get(0).isHit = hitFlag;
			giftNums.get(1).isHit = hitFlag;
		}
		giftAdapter.notifyDataSetChanged();
	}

	/**
	 * Maps a grid position to its count: index 5 gives 520 and index 10 gives Integer.MAX_VALUE.
	 * The custom entry at index 11 and any out-of-range index both return 0, so 0 alone does not
	 * tell them apart.
	 */
	public int getNum(int index) {
		if (index >= 0 && index < giftNums.size()) {
			return giftNums.get(index).num;
		} else {
			return 0;
		}

	}

	private Drawable createCornerBackground() {
		int cornerRadius = CommonUtils.dpToPx(KGCommonApplication.getContext(), 5);
		GradientDrawable drawable = new GradientDrawable();
		// GradientDrawable reads these as x/y radius pairs for the top-left, top-right,
		// bottom-right and bottom-left corners. Only the top corners are rounded by 5 dp, and the
		// fill is opaque white.
		drawable.setCornerRadii(new float[] { cornerRadius, cornerRadius,
				cornerRadius, cornerRadius, 0, 0, 0, 0 });
		drawable.setColor(0xffffffff);
		return drawable;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener itemListener) {
		gridView.setOnItemClickListener(itemListener);
	}

}
