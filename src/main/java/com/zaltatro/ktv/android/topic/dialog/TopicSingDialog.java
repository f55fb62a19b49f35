/*
 * Shows a cancelable dialog naming a topic, with a button that dismisses it and opens the song
 * main page, and a close control that only dismisses it; the views are wired once in the
 * constructor.
 */
package com.zaltatro.ktv.android.topic.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.song.activity.SongMainFragment;

/**
 * 话题详情，去演唱按钮
 */

public class TopicSingDialog extends BaseKtvDialog {

	private String topicName = "";

	public TopicSingDialog(Context context, String topicName) {
		super(context);
		this.topicName = topicName;
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		// Called last so topicName is already assigned when it is written into the name view.
		bindViews();
	}

	@Override
	protected View getContentView(final LayoutInflater inflater) {
		return inflater.inflate(R.layout.ktv_topic_detail_sing_dialog_layout, null);
	}

	private void bindViews() {
		ImageViewCompat closeView = (ImageViewCompat) findViewById(R.id.ktv_topic_close);
		TextView goSingView = (TextView) findViewById(R.id.ktv_topic_dialog_go_sing);
		TextView topicNameView = (TextView) findViewById(R.id.ktv_topic_detail_name);

		topicNameView.setText(topicName);

		goSingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Click tracking is wrapped so any error it throws cannot stop the dialog from
				// reacting to the click.
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
				}
				openSingPage(v);
			}

			public void openSingPage(View v) {
				// Dismisses before launching, so the dialog does not stay over the song page; no
				// arguments are passed to the new page.
				dismiss();
				FragmentLauncher.startFragment(SongMainFragment.class, null);
			}
		});

		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
				}
				dismissDialog(v);
			}

			public void dismissDialog(View v) {
				dismiss();
			}
		});
	}
}
