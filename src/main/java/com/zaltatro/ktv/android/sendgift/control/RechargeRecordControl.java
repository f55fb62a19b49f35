/*
 * Loads four paged lists from the server: recharge records, withdraw exchanges, withdraw history
 * and coin exchange records. Each list reports to the caller's Handler with its own pair of
 * message codes: 1/2, 3/4, 5/6 and 7/8. The first code of a pair carries the result object. The
 * second carries a text: the error message, or a fixed text when a successful call returns
 * nothing. Three of the methods attach a description to the result before sending it.
 */
package com.zaltatro.ktv.android.sendgift.control;

import android.content.Context;
import android.os.Handler;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.dto.sing.recharge.KdChangeRecordList;
import com.zaltatro.dto.sing.recharge.RechargeRecord;
import com.zaltatro.dto.sing.recharge.RechargeRecordPage;
import com.zaltatro.dto.sing.withdraw.WithDrawExchangeList;
import com.zaltatro.dto.sing.withdraw.WithDrawList;
import com.zaltatro.ktv.android.common.messaging.MessageSender;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.recharge.RechargeRecordProtocol;
import com.zaltatro.ktv.android.protocol.withdraw.ChangeRecordListProtocol;
import com.zaltatro.ktv.android.protocol.withdraw.WithdrawExchangeListProtocol;
import com.zaltatro.ktv.android.protocol.withdraw.WithdrawListProtocol;

/**
 * 充值记录逻辑控制
 */
public class RechargeRecordControl extends MessageSender {
    public RechargeRecordControl(Handler handler, Context context) {
        super(handler, context);
    }

    /**
     * A null body and a failure both send message 2, one with a fixed text and one with the error
     * text. The page description is handed to RechargeRecord through a static setter, so it is
     * shared by all RechargeRecord objects rather than stored on the page. It is set before
     * message 1 goes out.
     */
    public void loadRechargeRecords(int pageSize, int pageNo) {
        new RechargeRecordProtocol(context).loadRechargeRecords(pageSize, pageNo,
                new RechargeRecordProtocol.RechargeRecordCallback() {
                    @Override
                    public void onSuccess(RechargeRecordPage response) {
                        if (response == null) {
                            sendMessage(2, "查询不到数据");
                        } else {
                            RechargeRecord.setComment(response.getDescription());
                            sendMessage(1, response);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage, ProtocolError protocolError) {
                        sendMessage(2, errorMessage);
                    }
                });
    }

    /**
     * Arguments pass straight through in the order currentPage, pageSize, pageNo. On success the
     * description is always replaced with a string resource, whatever the server sent.
     */
    public void loadWithdrawExchangeList(long currentPage, int pageSize, int pageNo) {
        new WithdrawExchangeListProtocol(context).getWithdrawExchangeList(currentPage, pageSize, pageNo,
                new WithdrawExchangeListProtocol.WithdrawExchangeListCallback() {
                    @Override
                    public void onSuccess(WithDrawExchangeList response) {
                        if (response == null) {
                            sendMessage(4, "查询不到数据");
                        } else {
                            response.setDescription(context.getString(R.string.ktv_withdraw_exchange_apply_tip));
                            sendMessage(3, response);
                        }

                    }


                    @Override
                    public void onFailure(int errorCode, String errorMessage, ProtocolError protocolError) {
                        sendMessage(4, errorMessage);
                    }
                });
    }

    /**
     * The argument order here is userId, then page, then pageSize. As with exchanges, the
     * description is always overwritten from a string resource before message 5.
     */
    public void loadWithdrawHistory(long userId, int page, int pageSize) {
        new WithdrawListProtocol(context).getWithdrawList(userId, page, pageSize, new WithdrawListProtocol.WithdrawListCallback() {
            @Override
            public void onSuccess(WithDrawList response) {
                if (response == null) {
                    sendMessage(6, "查询不到数据");
                } else {
                    response.setDescription(context.getString(R.string.ktv_withdraw_history_head_tip));
                    sendMessage(5, response);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError protocolError) {
                sendMessage(6, errorMessage);
            }
        });
    }

    /**
     * 查找兑换k豆的记录
     */
    public void loadKdChangeRecords(long currentPage, int pageSize, int pageNo) {
        // Unlike the two withdraw lists, a description sent by the server is kept here; only an
        // empty one is filled from the string resource. A null body sends message 8 with a fixed
        // text.
        new ChangeRecordListProtocol(context).getChangeRecordList(currentPage, pageSize, pageNo,
                new ChangeRecordListProtocol.ChangeRecordListCallback() {
                    @Override
                    public void onSuccess(KdChangeRecordList response) {
                        if (response == null) {
                            sendMessage(8, "查询不到数据");
                        } else {
                            if (StringUtils.isEmpty(response.getDescription()))
                                response.setDescription(
                                        context.getString(R.string.ktv_recharge_kd_history_help_tip));
                            sendMessage(7, response);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage, ProtocolError protocolError) {
                        sendMessage(8, errorMessage);
                    }
                });
    }
}
