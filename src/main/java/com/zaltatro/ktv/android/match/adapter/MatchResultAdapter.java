package com.zaltatro.ktv.android.match.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.dto.sing.match.MyCompetitionResultEntity;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 擂台战绩的行: 每月第一行(isFirst)带月份(当月写"本月"), 结果(1 胜、2 负, 其余为平)与之后的星数;
 * 看自己的战绩时称"我", 看别人时称"TA"。
 */
public class MatchResultAdapter extends BaseListAdapter2<MyCompetitionResultEntity> {
    private boolean self;
    private long currentTime;
    private int textColor;

    public MatchResultAdapter(Context context) {
        super(context);
        updateSkin();
    }

    public void setFragment(Fragment fragment) {
        // 行里没有图片要加载, 不需要页面
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void updateSkin() {
        textColor = SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT);
        notifyDataSetChanged();
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_match_mvp_item, null);
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_mvp_item_rank, R.id.ktv_mvp_item_title, R.id.ktv_mvp_item_nickname,
                R.id.ktv_mvp_item_value};
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {
        MyCompetitionResultEntity item = getItemT(position);
        if (item == null) {
            return;
        }
        TextView month = holder.getView(R.id.ktv_mvp_item_rank);
        String thisMonth = new SimpleDateFormat("yyyyMM", Locale.getDefault()).format(new Date(currentTime));
        month.setText(!item.isFirst ? "" : (thisMonth.equals(item.getYearMonth()) ? "本月" : item.getYearMonth()));
        TextView result = holder.getView(R.id.ktv_mvp_item_title);
        String who = self ? "我" : "TA";
        result.setText(item.getResult() == 1 ? who + "胜" : (item.getResult() == 2 ? who + "负" : who + "平"));
        result.setTextColor(textColor);
        ((TextView) holder.getView(R.id.ktv_mvp_item_nickname)).setText("");
        ((TextView) holder.getView(R.id.ktv_mvp_item_value)).setText(item.getStarNum() + "星");
    }
}
