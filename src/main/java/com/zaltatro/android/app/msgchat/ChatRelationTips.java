package com.zaltatro.android.app.msgchat;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.entity.RelationshipEntity;
import com.zaltatro.common.utils.NetworkUtils;

/**
 * 陌生人聊天提示
 */
public class ChatRelationTips implements View.OnClickListener {
    private final int typeNone = 0;
    private final int typeOne = 1;
    private final int typeTwo = 2;
    private final int typeThree = 3;
    private final int typeFour = 4;

    private ViewGroup tipsContainer;
    private TextView tipsText;
    private Button addButton;
    private RelationshipEntity relationData;
    private ChatFragment fragment;

    private View rootView;
    private int chatType;
    private int currentState = 0;

    public ChatRelationTips(ChatFragment fragment, View root, int chatType) {
        this.fragment = fragment;
        rootView = root;
        this.chatType = chatType;
        bindViews(rootView);
    }

    private void bindViews(View root) {
        tipsContainer = root.findViewById(R.id.kg_relationship_tips_container);
        tipsText = root.findViewById(R.id.kg_relationship_tips);
        addButton = root.findViewById(R.id.kg_add_relationship_btn);
        addButton.setOnClickListener(this);
        setTipsVisible(false);
    }

    private void setTipsVisible(boolean visible) {
        if (!NetworkUtils.isNetworkAvailable()) {
            if (tipsContainer != null) {
                tipsContainer.setVisibility(View.GONE);
            }
            return;
        }
        if (tipsContainer != null) {
            tipsContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public RelationshipEntity getRelationData() {
        return relationData;
    }

    public void setRelationData(RelationshipEntity relationData) {
        this.relationData = relationData;
    }

    public void setChatType(int chatType) {
        RelationshipEntity relationshipEntity = this.relationData;
        relationshipEntity.relation = chatType;
        updateRelation(relationshipEntity);
    }

    public void updateRelation(RelationshipEntity relationData) {
        if (relationData.isSuccess()) {
            int newState = mapStateForType(relationData.relation);
            if (currentState == newState) return;
            currentState = newState;
            this.relationData = relationData;
            refreshTips();
        }
    }


    public void refresh() {
        setTipsVisible(false);
    }

    private int mapStateForType(int relation) {
        int type = 0;
        switch (relation) {
            case 0:
            case 4:
            case 5:
            case 6:
                switch (chatType) {
                    case 0:
                        type = 1;
                        break;
                    case 1:
                        type = 3;
                        break;
                    case 2:
                        type = 2;
                        break;
                    default:
                        type = 1;
                        break;
                }
                break;
            case 2:
                type = 4;
                break;
        }
        return type;
    }

    private void refreshTips() {
        if (!relationData.isSuccess()) {
            setTipsVisible(false);
            return;
        }
        if (relationData.relation == 1 || relationData.relation == 3) {
            setTipsVisible(false);
            return;
        }
        String tips = "";
        switch (relationData.relation) {
            case 0:
            case 4:
            case 5:
            case 6:
                switch (chatType) {
                    case 0:
                        tips = "";
                        break;
                    case 1:
                        tips = "";
                        break;
                    case 2:
                        tips = "";
                        break;
                }
                break;
            case 2:
                tips = "";
                break;
        }
        if (!TextUtils.isEmpty(tips)) {
            setTipsVisible(true);
            tipsText.setText(tips);
            addButton.setText("");
        }

    }

    public void onAddClick(View view) {
        switch (view.getId()) {
            case R.id.kg_add_relationship_btn:
                if ("".equals(addButton.getText())) {
                    fragment.requestRefresh();
                } else {
                    fragment.showVerifyDialog();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable t) {
        }
        onAddClick(v);
    }
}
