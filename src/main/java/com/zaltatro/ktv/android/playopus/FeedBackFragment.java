package com.zaltatro.ktv.android.playopus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.looplive.adapter.ReportReasonAdapter;
import com.zaltatro.ktv.android.live.protocol.ReportLiveRoomProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.ReportV2Protocol;
import com.zaltatro.ktv.android.protocol.relation.ReportTopicProtocol;

/**
 * 举报页，同 K 房举报页的样子：选一个原因、写下描述后提交。参数 report_cate 为举报类别（1 作品 PLAY_OPUS_ID_KEY，
 * 2 相册照片 albumId，4 房间 ROOM_ID，6 关系话题 topicId），按类别交给各自的举报请求；成功后关页，失败留在本页并提示服务器的话。
 */
public class FeedBackFragment extends KtvBaseTitleFragment implements View.OnClickListener {

    private ReportReasonAdapter reasonAdapter;
    private EditText contentEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_kroom_report_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        getTitleBar().setTitle("举报");
        contentEdit = (EditText) view.findViewById(R.id.ktv_kroom_report_content);
        // 每个原因都可写描述；这些举报请求不带图片
        view.findViewById(R.id.ktv_kroom_report_content_rl).setVisibility(View.VISIBLE);
        view.findViewById(R.id.ktv_kroom_report_add_img_rl).setVisibility(View.GONE);
        view.findViewById(R.id.ktv_kroom_report_ok).setOnClickListener(this);
        reasonAdapter = new ReportReasonAdapter(getActivity());
        ListView listView = (ListView) view.findViewById(R.id.ktv_kroom_list);
        listView.setAdapter(reasonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                reasonAdapter.setSelectedIndex(position);
                reasonAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int reason = reasonAdapter.getSelectedIndex();
        String words = contentEdit.getText().toString().trim();
        if (reason < 0) {
            ToastUtils.show(getActivity(), "请选择类型");
            return;
        }
        // 最后一个原因（其他原因）要写描述
        if (reason == reasonAdapter.getCount() - 1 && TextUtils.isEmpty(words)) {
            ToastUtils.show(getActivity(), "请输入举报描述");
            return;
        }
        if (!GlobalUser.isLoggedIn()) {
            ToastUtils.show(getActivity(), "游客需登录后才能举报");
            return;
        }
        String contents = TextUtils.isEmpty(words) ? reasonAdapter.getItem(reason).toString() : words;
        Answer answer = new Answer();
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        switch (args.getInt("report_cate")) {
            case 1:
                new ReportV2Protocol(getActivity()).report(KtvUrlConfigKeys.opusReportV2Url, "opusId",
                        args.getLong("PLAY_OPUS_ID_KEY"), contents, reason, answer);
                break;
            case 2:
                new ReportV2Protocol(getActivity()).report(KtvUrlConfigKeys.photoReportV2Url, "albumId",
                        args.getLong("albumId"), contents, reason, answer);
                break;
            case 4:
                new ReportLiveRoomProtocol(getActivity()).reportRoom(args.getLong("ROOM_ID"), contents, reason, null, answer);
                break;
            case 6:
                new ReportTopicProtocol(getActivity()).reportTopic(args.getLong("topicId"), contents, reason, null, answer);
                break;
            default:
                break;
        }
    }

    private class Answer implements ReportLiveRoomProtocol.Callback, ReportTopicProtocol.ReportTopicCallback {
        @Override
        public void onSuccess(Boolean result) {
            ToastUtils.show(getActivity(), "举报成功");
            finish();
        }

        @Override
        public void onFailure(int code, String reason, ProtocolError protocolErr) {
            ToastUtils.show(getActivity(), reason);
        }
    }
}
