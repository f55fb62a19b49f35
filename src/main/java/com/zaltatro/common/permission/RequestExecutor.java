package com.zaltatro.common.permission;

/**
 * 交给 Rationale 的执行器：说明弹窗上用户同意后 execute 继续申请，拒绝则 cancel。
 */
public interface RequestExecutor {

    void execute();

    void cancel();
}
