package com.zaltatro.ktv.avatar;

import android.view.View;

/**
 * Long-click menu of a comment: its items depend on the opus owner and the comment author, and a
 * click on an item goes to the listener.
 */
public interface CommentMenu {

    void setOffset(int yOffset);

    void setOnItemClickListener(View.OnClickListener listener);

    void setPlayerIds(long ownerId, long authorId);

    void show(View anchor);
}
