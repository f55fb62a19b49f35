/*
 * Shows lyric lines, drawing only those with highlightStart <= position <= highlightEnd in full
 * white and dimming the rest. An optional score sits beside each line, looked up by position plus
 * offset. This lets the list show a slice of the song while the score map keeps the song's own
 * line indices. A null map hides every score. A non-null map shows a zero score by default,
 * replaced when the map has an entry with a non-negative score.
 */
package com.zaltatro.ktv.android.record.a;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.record.entity.SongScoreEntity;

import java.util.Map;

public class LyricScoreAdapter extends BaseListAdapter2<String> {
    /**
     * Song index of this list's first line; added to each position to form the score-map key.
     */
    private int offset;
    private Map<Integer, SongScoreEntity> scores;
    /**
     * With both at -1, no position satisfies start <= position <= end, so nothing is highlighted
     * until both are set.
     */
    private int highlightStart = -1;
    private int highlightEnd = -1;

    public void setScores(Map<Integer, SongScoreEntity> scores) {
        this.scores = scores;
    }

    public LyricScoreAdapter(Context mContext) {
        super(mContext);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_record_lyric_txt, R.id.ktv_record_lyric_root_layout, R.id.ktv_record_score};
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_record_part_lyric_item, null);
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder viewHolder) {
        TextView lyricTextView = viewHolder.getView(R.id.ktv_record_lyric_txt);
        TextView scoreView = viewHolder.getView(R.id.ktv_record_score);
        ViewGroup root = viewHolder.getView(R.id.ktv_record_lyric_root_layout);
        TextView scoreTextView = viewHolder.getView(R.id.ktv_record_score);
        // Inclusive range: start 3 and end 5 highlight positions 3, 4 and 5.
        if ((highlightStart <= position) && (position <= highlightEnd)) {
            lyricTextView.setTextColor(Color.parseColor("#ffffff"));
            scoreTextView.setTextColor(Color.parseColor("#ffffff"));
        } else {
            lyricTextView.setTextColor(Color.parseColor("#33ffffff"));
            scoreTextView.setTextColor(Color.parseColor("#33ffffff"));
        }
        if (scores == null) {
            scoreView.setVisibility(View.GONE);
        } else {
            // The default text formats 0 into the score string, so a line with no map entry shows
            // zero.
            String text = this.mContext.getString(com.zaltatro.android.R.string.ktv_score_value, 0);
            SpannableStringBuilder scoreSpanStr = new SpannableStringBuilder(text);
            AbsoluteSizeSpan scoreSpan = new AbsoluteSizeSpan(9, true);
            //控制字体样式
            scoreSpanStr.setSpan(scoreSpan, scoreSpanStr.length() - 1, scoreSpanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            scoreTextView.setText(scoreSpanStr);
            // Set back to VISIBLE on every bind, since an earlier binding of this reused view may
            // have hidden it.
            scoreView.setVisibility(View.VISIBLE);
        }
        lyricTextView.setText(getItems().get(position));
        // Example: with offset 10, position 2 reads the map entry for key 12.
        int originalSegmentIndex = position + offset;
        if (scores != null && scores.containsKey(originalSegmentIndex)) {
            SongScoreEntity songScoreEntity = scores.get(originalSegmentIndex);
            if (songScoreEntity != null) {
                int score = songScoreEntity.getScore();
                // A negative score hides the score view; a key mapped to null keeps the default
                // zero.
                if (score > -1) {
                    String text2 = this.mContext.getString(com.zaltatro.android.R.string.ktv_score_value, score);
                    SpannableStringBuilder scoreSpanStr2 = new SpannableStringBuilder(text2);
                    AbsoluteSizeSpan scoreSpan2 = new AbsoluteSizeSpan(9, true);
                    //控制字体样式
                    scoreSpanStr2.setSpan(scoreSpan2, scoreSpanStr2.length() - 1, scoreSpanStr2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    scoreTextView.setText(scoreSpanStr2);
                } else {
                    scoreView.setVisibility(View.GONE);
                }
            }
        }
        // Tags each row root with "tag" plus its position, for example "tag4" for position 4.
        root.setTag("tag" + position);
    }

    public void setHighlightEnd(int highlightEnd) {
        this.highlightEnd = highlightEnd;
    }

    public void setHighlightStart(int highlightStart) {
        this.highlightStart = highlightStart;
    }
}
