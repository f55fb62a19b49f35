/*
 * Removes messages from the message center in three layers: unread state through
 * MsgCenterApi.clearMsgTag, local storage through MsgStorage, and the server through MsgApi on the
 * BackgroundExecutor. Most delete paths send the "local_broadcasr_action" intent after changing
 * state, so listeners can refresh. For tags that isSpecialTag accepts, a background task deletes
 * on the server and then removes locally; other tags are removed only locally. One lazily created
 * instance owns the three Runnable tasks.
 */
package com.zaltatro.common.msgcenter.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgTags;
import com.zaltatro.common.msgcenter.protocol.MsgApi;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MsgDeleteHelper
{
    private static volatile MsgDeleteHelper instance;
    private final String logTag = "MsgDeleteHelper";

    private MsgDeleteHelper() {}

    public static MsgDeleteHelper getInstance()
    {
        if (instance == null) {
            instance = new MsgDeleteHelper();
        }
        return instance;
    }

    /**
     * Clears the tag's unread state without telling the server and removes the message locally;
     * special tags still get a background server delete.
     */
    public boolean deleteMsg(Context context, MsgEntity entity)
    {
        return deleteMsgInternal(context, entity, false, true);
    }

    /**
     * Passes updateLocal as false, so a non-special tag is only cleared from the unread state and
     * stays in MsgStorage.
     */
    public boolean deleteMsgLocal(Context context, MsgEntity entity)
    {
        return deleteMsgInternal(context, entity, false, false);
    }

    /**
     * Builds a minimal entity from tag and msgid. An empty tag, or a msgid of 0 or below, returns
     * false without touching anything.
     */
    public boolean deleteMsgByTag(Context context, String tag, long msgid, boolean updateServer, boolean updateLocal)
    {
        if ((TextUtils.isEmpty(tag)) || (msgid <= 0L)) {
            return false;
        }
        MsgEntity entity = new MsgEntity();
        entity.tag = tag;
        entity.msgid = msgid;
        return deleteMsgInternal(context, entity, updateServer, updateLocal);
    }

    /**
     * Acts only for a positive group id that belongs to the signed-in user; the tag "gfm:<id>"
     * matches MsgTags.buildGfmTag. The broadcast goes out only when clearing succeeds; every other
     * path returns false.
     */
    public boolean deleteGfmMsg(int gfmId, long userId)
    {
        if ((gfmId > 0) && (userId > 0L) && (UserEnvironment.getUserId() == userId))
        {
            boolean result = MsgCenterApi.clearMsgTag("gfm:" + gfmId);
            if (result)
            {
                Intent intent = new Intent();
                intent.setAction("local_broadcasr_action");
                IntentBroadcaster.sendBroadcast(intent);
                return result;
            }
        }
        return false;
    }

    /**
     * Returns only the clearMsgTag result, and the storage and server deletes that follow do not
     * change it. updateServer goes only to clearMsgTag; special tags reach the server through
     * SingleDeleteTask whatever its value.
     */
    public boolean deleteMsgInternal(Context context, MsgEntity entity, boolean updateServer, boolean updateLocal)
    {
        if (entity == null) {
            return false;
        }
        boolean result = MsgCenterApi.clearMsgTag(entity.tag, updateServer);

        // The broadcast goes out before the storage removal below, whether or not clearing
        // succeeded.
        Intent intent = new Intent();
        intent.setAction("local_broadcasr_action");
        IntentBroadcaster.sendBroadcast(intent);
        // Special tags skip the synchronous removal. The background task removes them after the
        // server replies, even when updateLocal is false.
        if (MsgTags.isSpecialTag(entity.tag))
        {
            SingleDeleteTask task = new SingleDeleteTask(entity);
            BackgroundExecutor.getInstance().execute(task);
        }
        else if (updateLocal)
        {
            MsgStorage.removeMsg(UserEnvironment.getUserId(), entity, false);
        }
        return result;
    }

    /**
     * An empty or missing unread list returns true with no broadcast and no server call. Otherwise
     * each tag is cleared locally only and removed from MsgStorage. Special tags are also
     * collected for one batched server delete, and true is returned before that delete finishes.
     */
    public boolean deleteAllMsgs(Context context)
    {
        List unreadList = MsgCenterApi.getUnreadPairs();
        if ((unreadList == null) || (unreadList.size() <= 0)) {
            return true;
        }
        ArrayList deleteMsgs = new ArrayList();
        for (int i = 0; i < unreadList.size(); i++)
        {
            MsgCenterApi.clearMsgTag(((MsgEntity)((Pair)unreadList.get(i)).first).tag, false);
            if (MsgTags.isSpecialTag(((MsgEntity)((Pair)unreadList.get(i)).first).tag))
            {
                deleteMsgs.add(((Pair)unreadList.get(i)).first);
                MsgStorage.removeMsg(UserEnvironment.getUserId(), (MsgEntity)((Pair)unreadList.get(i)).first, false);
            }
            else
            {
                MsgStorage.removeMsg(UserEnvironment.getUserId(), (MsgEntity)((Pair)unreadList.get(i)).first, false);
            }
        }
        Intent intent = new Intent();
        intent.setAction("local_broadcasr_action");
        IntentBroadcaster.sendBroadcast(intent);
        BatchDeleteTask task = new BatchDeleteTask(deleteMsgs);
        BackgroundExecutor.getInstance().execute(task);
        return true;
    }

    /**
     * Queues DeleteRemoteTask, which sends the stored comment and star ids to the server; nothing
     * is broadcast.
     */
    public void scheduleRemoteCleanup()
    {
        DeleteRemoteTask task = new DeleteRemoteTask();
        BackgroundExecutor.getInstance().execute(task);
    }

    /**
     * Holds the entity list passed in by deleteAllMsgs and reads it later on the executor's
     * thread.
     */
    private class BatchDeleteTask
            implements Runnable
    {
        private ArrayList<MsgEntity> entities;

        public BatchDeleteTask(ArrayList<MsgEntity> deleteMsgs)
        {
            this.entities = deleteMsgs;
        }

        @Override
        public void run()
        {
            runBatchDelete();
        }

        public void runBatchDelete()
        {
            int itemsCount = this.entities.size();
            MsgApi.DeleteItem[] items = new MsgApi.DeleteItem[itemsCount];
            for (int i = 0; i < itemsCount; i++)
            {
                MsgApi.DeleteItem item = new MsgApi.DeleteItem();
                item.tag = ((MsgEntity)this.entities.get(i)).tag;
                item.msgid = ((MsgEntity)this.entities.get(i)).msgid;
                items[i] = item;
            }
            MsgApi.ApiResult result = MsgApi.deleteItems(items);
            // On success the current user's whole MsgStorage is cleared, not just the listed
            // items; on failure nothing local changes.
            if ((result != null) && (result.status == 1)) {
                MsgStorage.clearAll(UserEnvironment.getUserId());
            }
        }
    }

    private class SingleDeleteTask
            implements Runnable
    {
        private MsgEntity entity;

        public SingleDeleteTask(MsgEntity entity)
        {
            this.entity = entity;
        }

        @Override
        public void run()
        {
            runSingleDelete();
        }

        public void runSingleDelete()
        {
            // The entity is removed from storage either way. The third argument is false after a
            // status-1 reply and true otherwise.
            MsgApi.ApiResult result = MsgApi.deleteById(this.entity.tag, this.entity.msgid);
            if ((result != null) && (result.status == 1)) {
                MsgStorage.removeMsg(UserEnvironment.getUserId(), this.entity, false);
            } else {
                MsgStorage.removeMsg(UserEnvironment.getUserId(), this.entity, true);
            }
        }
    }

    private class DeleteRemoteTask
            implements Runnable
    {
        private boolean isAll = true;
        private MsgEntity entity;

        public DeleteRemoteTask() {}

        @Override
        public void run()
        {
            if (!this.isAll) {
                deleteSingleRemote();
            } else {
                deleteByType("comments");
                deleteByType("star");
            }
        }

        public void deleteSingleRemote()
        {
            MsgApi.ApiResult result = MsgApi.deleteByIds(this.entity.tag, new long[] { this.entity.msgid });
            if ((result != null) && (result.status == 1)) {
                return;
            }
            MsgStorage.removeMsg(UserEnvironment.getUserId(), this.entity);
        }

        // Sends the stored ids of a tag to the server in batches of 50
        public void deleteByType(String tag)
        {
            // Stored ids come back as one comma-separated string; an empty string means nothing is
            // pending for this tag.
            String messageIds = MsgStorage.loadIds(UserEnvironment.getUserId(), tag);
            if (TextUtils.isEmpty(messageIds)) {
                return;
            }
            String[] idArr = messageIds.split(",");
            int batchSize = 50;
            // Up to 50 ids go in one call flagged as all, so a success drops the whole tag from
            // storage.
            if (idArr.length <= batchSize)
            {
                long[] msgIds = new long[idArr.length];
                for (int i = 0; i < idArr.length; i++) {
                    try
                    {
                        msgIds[i] = Long.parseLong(idArr[i]);
                    }
                    catch (NumberFormatException e)
                    {
                        LogUtils.error(e);
                    }
                }
                deleteIdBatch(tag, msgIds, true);
            }
            else
            {
                // For 120 ids totalBatch is 3: two full batches cover indexes 0 to 99, and the
                // last takes 120 % 50 = 20 ids, indexes 100 to 119.
                int totalBatch = idArr.length / 50 + 1;
                for (int i = 0; i < totalBatch; i++) {
                    if (i < totalBatch - 1)
                    {
                        long[] msgIds = new long[batchSize];
                        for (int j = 0; j < batchSize; j++) {
                            try
                            {
                                msgIds[j] = Long.parseLong(idArr[(i * batchSize + j)]);
                            }
                            catch (NumberFormatException e)
                            {
                                LogUtils.error(e);
                            }
                        }
                        // Batched calls pass all as false, so each success removes only that
                        // batch's ids and the rest stay pending if a later batch fails.
                        deleteIdBatch(tag, msgIds, false);
                    }
                    else
                    {
                        long[] msgIds = new long[idArr.length % 50];
                        for (int j = 0; j < msgIds.length; j++) {
                            try
                            {
                                msgIds[j] = Long.parseLong(idArr[(i * batchSize + j)]);
                            }
                            catch (NumberFormatException e)
                            {
                                LogUtils.error(e);
                            }
                        }
                        deleteIdBatch(tag, msgIds, false);
                    }
                }
            }
        }

        /**
         * A null or failed reply leaves storage untouched, so those ids are sent again on the next
         * cleanup run.
         */
        public void deleteIdBatch(String msgTag, long[] msgIds, boolean all)
        {
            MsgApi.ApiResult result = MsgApi.deleteByIds(msgTag, msgIds);
            if ((result != null) && (result.status == 1)) {
                if (all) {
                    MsgStorage.removeTag(UserEnvironment.getUserId(), msgTag);
                } else {
                    MsgStorage.removeIds(UserEnvironment.getUserId(), msgTag, msgIds);
                }
            }
        }
    }
}
