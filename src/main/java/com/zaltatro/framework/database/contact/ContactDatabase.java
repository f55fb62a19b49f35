/*
 * Stores and reads the current account's matched registered contacts in a content provider table
 * at ContactRegisterUserTable.TABLE_URI. Each row links an owner (user_id) to an address-book
 * entry (contact_id, contact_name) and to that contact's account (kg_id, kg_name, kg_pic), with
 * is_new and follow_status flags. saveContactDetails turns in-memory contacts into rows and hands
 * them to insert. getContactDetails reads them back through queryByUserId and parseCursor and
 * turns them back into that in-memory shape. The update and delete methods select rows by owner id
 * (and, for single-contact updates, kg_id), log any exception and return nothing.
 */
package com.zaltatro.framework.database.contact;

import android.content.ContentValues;
import android.database.Cursor;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ProviderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 已注册联系人数据库
 */
public class ContactDatabase
{

    /**
     * 批量添加已注册联系人
     *
     * @param details 已注册联系人
     */
    public static int insert(List<ContactDetail> details)
    {
        // A null or empty list returns -1 without touching the provider; otherwise the result is
        // whatever ProviderHelper.bulkInsert returns.
        if (details == null || details.size() == 0)
        {
            return -1;
        }
        int num = details.size();
        // One ContentValues per detail, in list order, so user_id must already hold the owner's
        // id, which is how saveContactDetails prepares it.
        ContentValues[] registerContentValuesArray = new ContentValues[num];
        for (int i = 0; i < num; i++)
        {
            ContactDetail detail = details.get(i);
            registerContentValuesArray[i] = new ContentValues();
            registerContentValuesArray[i].put("user_id",
                    detail.getUserId());
            registerContentValuesArray[i].put("contact_id",
                    detail.getContactId());
            registerContentValuesArray[i].put("contact_name",
                    detail.getContactName());
            registerContentValuesArray[i].put("kg_id",
                    detail.getKgId());
            registerContentValuesArray[i].put("kg_name",
                    detail.getKgName());
            registerContentValuesArray[i].put("kg_pic",
                    detail.getKgPic());
            registerContentValuesArray[i].put("is_new",
                    detail.getIsNew());
            registerContentValuesArray[i].put("follow_status",
                    detail.getFollowStatus());
        }
        return ProviderHelper.bulkInsert(KGCommonApplication.getContext(),
                ContactRegisterUserTable.TABLE_URI,
                registerContentValuesArray);
    }


    /**
     * 根据用户id删除注册联系人信息
     */
    public static void deleteByUserId(long user_id)
    {
        try
        {
            // The owner id is bound as a selection argument, and every row owned by this user is
            // removed; a failing delete is only logged.
            String sel = "user_id=?";
            String[] arg = new String[]{String.valueOf(user_id)};
            KGCommonApplication.getContext().getContentResolver().delete(ContactRegisterUserTable.TABLE_URI, sel, arg);
        } catch (Exception e)
        {
            LogUtils.error(e);
        }
    }

    /**
     * Sets follow_status from a boolean for one contact account under one owner; the where clause
     * is built from the two longs, e.g. userId 42 and kgUserId 500 give "user_id = 42 and kg_id =
     * 500". Failures are logged and swallowed, so callers get no signal.
     */
    public static void updateFollowStatus(boolean isFollow, long kgUserId, long userId)
    {

        try
        {
            String where = "user_id = " + userId + " and kg_id = " + kgUserId;
            ContentValues contentValues = new ContentValues();
            contentValues.put("follow_status", isFollow);
            KGCommonApplication.getContext().getContentResolver().update(ContactRegisterUserTable.TABLE_URI, contentValues, where, null);
        } catch (Exception e)
        {
            LogUtils.error(e);
        }

    }

    /**
     * Takes the new follow_status and the kg_id from detail; a null detail throws inside the try
     * and is only logged.
     */
    public static void updateFollowStatus(ContactDetail detail, long user_id)
    {
        try
        {
            String where = "user_id = " + user_id + " and kg_id = " + detail.getKgId();
            ContentValues contentValues = new ContentValues();
            contentValues.put("follow_status", detail.getFollowStatus());
            KGCommonApplication.getContext().getContentResolver().update(ContactRegisterUserTable.TABLE_URI, contentValues, where, null);
        } catch (Exception e)
        {
            LogUtils.error(e);
        }

    }

    /**
     * Parameter order is contact account, flag, owner; getContactDetails treats only is_new 1 as
     * new.
     */
    public static void updateIsNew(long kgUserId, int isNew, long userId)
    {
        try
        {
            String where = "user_id = " + userId + " and kg_id = " + kgUserId;
            ContentValues contentValues = new ContentValues();
            contentValues.put("is_new", isNew);
            KGCommonApplication.getContext().getContentResolver().update(ContactRegisterUserTable.TABLE_URI, contentValues, where, null);
        } catch (Exception e)
        {
            LogUtils.error(e);
        }
    }

    /**
     * getContactDetails reads only follow_status 1 as followed, so any other int here means not
     * followed.
     */
    public static void updateFollowStatus(long kgUserId, int followStatus, long userId)
    {

        try
        {
            String where = "user_id = " + userId + " and kg_id = " + kgUserId;
            ContentValues contentValues = new ContentValues();
            contentValues.put("follow_status", followStatus);
            KGCommonApplication.getContext().getContentResolver().update(ContactRegisterUserTable.TABLE_URI, contentValues, where, null);
        } catch (Exception e)
        {
            LogUtils.error(e);
        }

    }

    /**
     * Copies detail's is_new into the row matching user_id and detail's kg_id.
     */
    public static void updateIsNew(ContactDetail detail, long user_id)
    {

        try
        {
            String where = "user_id = " + user_id + " and kg_id = " + detail.getKgId();
            ContentValues contentValues = new ContentValues();
            contentValues.put("is_new", detail.getIsNew());
            KGCommonApplication.getContext().getContentResolver().update(ContactRegisterUserTable.TABLE_URI, contentValues, where, null);
        } catch (Exception e)
        {
            LogUtils.error(e);
        }

    }

    /**
     * Resets is_new to 0 on every row of this owner, so getContactDetails then reports no new
     * contacts for them.
     */
    public static void clearIsNew(long user_id)
    {

        try
        {
            String where = "user_id = " + user_id;
            ContentValues contentValues = new ContentValues();
            contentValues.put("is_new", 0);
            KGCommonApplication.getContext().getContentResolver().update(ContactRegisterUserTable.TABLE_URI, contentValues, where, null);
        } catch (Exception e)
        {
            LogUtils.error(e);
        }

    }

    /**
     * 根据用户id发获取已注册联系人列表
     */
    public static List<ContactDetail> queryByUserId(long user_id)
    {
        // Only ever replaced by parseCursor's list, so this never returns null; if the query
        // throws, the empty list is returned.
        List<ContactDetail> details = new ArrayList<ContactDetail>();
        try
        {
            String sel = "user_id=?";
            String[] arg = new String[]{String.valueOf(user_id)};
            Cursor cursor = com.lannefen.qmethod.pandoraex.c.e_2.a(KGCommonApplication.getContext().getContentResolver(),
                    ContactRegisterUserTable.TABLE_URI, null, sel, arg, null);
            details = parseCursor(cursor);
        } catch (Exception e)
        {
            LogUtils.error(e);
        }
        return details;
    }

    public static String queryContactName(long user_id, long kg_user_id)
    {
        // Stays empty when no row matches or the lookup fails; with several matches only the first
        // row's name is used.
        String name = "";
        try
        {
            String sel = "user_id=? AND kg_id = ?";
            String[] arg = new String[]{String.valueOf(user_id), String.valueOf(kg_user_id)};
            Cursor cursor = com.lannefen.qmethod.pandoraex.c.e_2.a(KGCommonApplication.getContext().getContentResolver(),
                    ContactRegisterUserTable.TABLE_URI, null, sel, arg, null);
            List<ContactDetail> details = parseCursor(cursor);
            if (details != null && details.size() > 0)
                name = details.get(0).getContactName();
        } catch (Exception e)
        {
            LogUtils.error(e);
        }
        return name;
    }

    public static ContactDetail queryContact(long user_id, long kg_user_id)
    {
        // Null when no row matches or the lookup throws; otherwise the first match, whose userId
        // still holds the owner rather than the contact.
        ContactDetail detail = null;
        try
        {
            String sel = "user_id=? AND kg_id = ?";
            String[] arg = new String[]{String.valueOf(user_id), String.valueOf(kg_user_id)};
            Cursor cursor = com.lannefen.qmethod.pandoraex.c.e_2.a(KGCommonApplication.getContext().getContentResolver(),
                    ContactRegisterUserTable.TABLE_URI, null, sel, arg, null);
            List<ContactDetail> details = parseCursor(cursor);
            if (details != null && details.size() > 0)
                detail = details.get(0);
        } catch (Exception e)
        {
            LogUtils.error(e);
        }
        return detail;
    }

    /**
     * 当前用户匹配到的注册联系人：表里 user_id 是通讯录的主人、kg_id 是联系人的账号，
     * 读出的 ContactDetail 的 userId 为联系人的账号，friend/newContact 取自 follow_status/is_new。
     */
    public static List<ContactDetail> getContactDetails(long ownerId)
    {
        // Each detail is rewritten in place: e.g. a row with user_id 42, kg_id 500, follow_status
        // 1, is_new 0 becomes userId 500, friend true, newContact false.
        List<ContactDetail> details = queryByUserId(ownerId);
        for (ContactDetail detail : details)
        {
            detail.setUserId(detail.getKgId());
            detail.setFriend(detail.getFollowStatus() == 1);
            detail.setNewContact(detail.getIsNew() == 1);
        }
        return details;
    }

    /**
     * 以当前用户为主人存下匹配到的注册联系人（每个 user 的 userId 是联系人的账号）。
     */
    public static int saveContactDetails(List<ContactDetail> users)
    {
        // The owner comes from UserEnvironment, not from the list; users must be non-null, and an
        // empty list makes insert return -1.
        long ownerId = com.zaltatro.common.environment.UserEnvironment.getUserId();
        List<ContactDetail> rows = new ArrayList<ContactDetail>();
        for (ContactDetail user : users)
        {
            ContactDetail row = new ContactDetail();
            row.setUserId(ownerId);
            // Inverse of getContactDetails: saving a contact with userId 500 under owner 42 stores
            // user_id 42 and kg_id 500.
            row.setKgId(user.getUserId());
            row.setContactId(user.getContactId());
            row.setContactName(user.getContactName());
            row.setKgName(user.getKgName());
            row.setKgPic(user.getKgPic());
            // Booleans become the 1/0 flags that getContactDetails compares against 1.
            row.setIsNew(user.isNew() ? 1 : 0);
            row.setFollowStatus(user.isFriend() ? 1 : 0);
            rows.add(row);
        }
        return insert(rows);
    }

    /**
     * Builds a new list from every row of cursor and closes the cursor in all cases; a null or
     * already closed cursor gives an empty list.
     */
    private static List<ContactDetail> parseCursor(Cursor cursor)
    {
        List<ContactDetail> details = new ArrayList<ContactDetail>();
        if (cursor == null || cursor.isClosed())
            return details;
        try
        {
            // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop is
            // skipped.
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                ContactDetail detail = new ContactDetail();
                detail.setUserId(cursor.getLong(cursor
                        .getColumnIndex("user_id")));
                detail.setContactId(cursor.getString(cursor
                        .getColumnIndex("contact_id")));
                detail.setContactName(cursor.getString(cursor
                        .getColumnIndex("contact_name")));
                detail.setKgId(cursor.getLong(cursor
                        .getColumnIndex("kg_id")));
                detail.setKgName(cursor.getString(cursor
                        .getColumnIndex("kg_name")));
                detail.setKgPic(cursor.getString(cursor
                        .getColumnIndex("kg_pic")));
                detail.setIsNew(cursor.getInt(cursor
                        .getColumnIndex("is_new")));
                detail.setFollowStatus(cursor.getInt(cursor
                        .getColumnIndex("follow_status")));
                details.add(detail);
                cursor.moveToNext();
            }
        } catch (Exception e)
        {
            // A failure mid-read is logged, and the rows parsed so far are still returned.
            LogUtils.error(e);
        } finally
        {
            try
            {
                cursor.close();
            } catch (Exception e)
            {
                LogUtils.error(e);
            }
        }
        return details;
    }

}
