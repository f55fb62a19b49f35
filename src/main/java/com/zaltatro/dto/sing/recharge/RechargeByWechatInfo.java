package com.zaltatro.dto.sing.recharge;

public class RechargeByWechatInfo {
}
