/*
 * Describes one group for display: icon, name, background, id, style, member limit, description
 * and its member list. Every getter returns the stored value unchanged, so unset strings read as
 * null and unset numbers as 0. RelationMainInfoList.getDougeData reads getMembers from each group
 * and joins the results.
 */
package com.zaltatro.dto.sing.relation;

import java.util.List;

public class RelationMainInfo {

    /**
     * Accessors are named getfX and setfX, keeping the field name as written; renaming them would
     * change the bean property names.
     */
    private String fIcon;
    private String fName;
    private String fBgUrl;
    private int    fId;
    private int    fStyle;
    /**
     * An int that reads 0 when unset; nothing here checks members against it.
     */
    private int fLimitNum;
    private String fDesc;
    
    /**
     * setMembers stores the given list itself, while getDougeData copies its elements into a new
     * list rather than returning this one.
     */
    private List<RelationMainInfoMember> members;

    
    /**
     * May be null when the server sends no members; RelationMainInfoList.getDougeData then adds
     * none.
     */
    public List<RelationMainInfoMember> getMembers() {
        return members;
    }

    public void setMembers(List<RelationMainInfoMember> members) {
        this.members = members;
    }

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getfIcon() {
        return fIcon;
    }

    public void setfIcon(String fIcon) {
        this.fIcon = fIcon;
    }

    public int getfStyle() {
        return fStyle;
    }

    public void setfStyle(int fStyle) {
        this.fStyle = fStyle;
    }

    public String getfBgUrl() {
        return fBgUrl;
    }

    public void setfBgUrl(String fBgUrl) {
        this.fBgUrl = fBgUrl;
    }

    public int getfLimitNum() {
        return fLimitNum;
    }

    public void setfLimitNum(int fLimitNum) {
        this.fLimitNum = fLimitNum;
    }

    public String getfDesc() {
        return fDesc;
    }

    public void setfDesc(String fDesc) {
        this.fDesc = fDesc;
    }

    public int getfId() {
        return fId;
    }

    public void setfId(int fId) {
        this.fId = fId;
    }
}
