/*
 * Holds a server reply's status and error code, plus a payload of title, subtitle, icon URL and
 * action URL. hasValidData decides whether that payload is usable. The nested data class is a
 * non-static inner class, so each of its instances is tied to an enclosing MsgResult.
 */
package com.zaltatro.common.msgcenter.entity;

import android.text.TextUtils;

public class MsgResult
{
    private int status;
    private int errcode;
    private MsgResultData data;

    public boolean hasValidData()
    {
        // Valid only when status is 1, a payload exists and its subtitle is non-empty; a title on
        // its own does not count.
        return (this.status == 1) && (this.data != null) && (!TextUtils.isEmpty(this.data.getSubtitle()));
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getErrcode()
    {
        return this.errcode;
    }

    public void setErrcode(int errcode)
    {
        this.errcode = errcode;
    }

    /**
     * Creates an empty payload on first access. After any call here data is non-null, so
     * hasValidData then depends only on status and subtitle.
     */
    public MsgResultData getData()
    {
        if (this.data == null) {
            this.data = new MsgResultData();
        }
        return this.data;
    }

    public class MsgResultData
    {
        private String title;
        private String subtitle;
        private String iconUrl;
        private String actionUrl;

        public MsgResultData() {}

        public String getTitle()
        {
            return this.title;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public String getSubtitle()
        {
            return this.subtitle;
        }

        public void setSubtitle(String subtitle)
        {
            this.subtitle = subtitle;
        }

        public void setIconUrl(String iconUrl){
            this.iconUrl = iconUrl;
        }

        public void setActionUrl(String actionUrl){
            this.actionUrl = actionUrl;
        }
    }
}
