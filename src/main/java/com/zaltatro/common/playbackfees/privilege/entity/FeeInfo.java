package com.zaltatro.common.playbackfees.privilege.entity;

import java.util.List;

/**
 * 一次权限请求的结果：status 为 1 时成功，atoms 按请求的顺序给出每首歌（或节目）的权限原子
 */
public class FeeInfo {
    private int status;
    private List<FeeAtom> atoms;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<FeeAtom> getAtoms() {
        return atoms;
    }

    public void setAtoms(List<FeeAtom> atoms) {
        this.atoms = atoms;
    }
}
