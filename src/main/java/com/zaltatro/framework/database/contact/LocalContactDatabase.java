/*
 * Caches the phone's contacts (contact_id, mobile_number, contact_name) in a content provider
 * table at LocalContactTable.TABLE_URI. insert bulk-writes ContactEntity rows, query reads them
 * all back through parseCursor, clear deletes every row and isEmpty checks whether any row exists.
 * None of these methods filters by owner.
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
 * 本地手机联系人数据库
 *
 */
public class LocalContactDatabase
{
    /**
     * Moves to the first row only to test whether one exists, then closes the cursor; a null
     * cursor counts as empty. Unlike the other methods, an exception here is not caught.
     */
    public static boolean isEmpty()
    {
        boolean isEmpty = true;
        Cursor cursor = com.lannefen.qmethod.pandoraex.c.e_2.a(KGCommonApplication.getContext()
                        .getContentResolver(), LocalContactTable.TABLE_URI, null, null,
                null, null);
        if (cursor != null)
        {
            isEmpty = !cursor.moveToFirst();
            cursor.close();
        }
        return isEmpty;
    }

    /**
     * A null or empty list returns -1; otherwise each entity's contact id, phone number and name
     * become one row, and the result of ProviderHelper.bulkInsert is returned.
     */
    public static int insert(List<ContactEntity> entities)
    {
        if (entities == null || entities.size() == 0)
        {
            return -1;
        }
        int num = entities.size();
        ContentValues[] loaclContentValuesArray = new ContentValues[num];
        for (int i = 0; i < num; i++)
        {
            ContactEntity entity = entities.get(i);
            loaclContentValuesArray[i] = new ContentValues();
            loaclContentValuesArray[i].put("contact_id", entity.getContactId());
            loaclContentValuesArray[i].put("mobile_number", entity.getPhoneNumber());
            loaclContentValuesArray[i].put("contact_name", entity.getContactName());
        }
        return ProviderHelper.bulkInsert(KGCommonApplication.getContext(),
                LocalContactTable.TABLE_URI,
                loaclContentValuesArray);
    }

    public static void clear()
    {
        try
        {
            // A null selection with no arguments deletes every row; a failure is only logged.
            KGCommonApplication.getContext().getContentResolver().delete(LocalContactTable.TABLE_URI, null, null);
        } catch (Exception e)
        {
            LogUtils.error(e);
        }
    }

    public static List<ContactEntity> query()
    {
        // Never null: the empty list is returned if the query throws.
        List<ContactEntity> details = new ArrayList<ContactEntity>();
        try
        {
            Cursor cursor = com.lannefen.qmethod.pandoraex.c.e_2.a(KGCommonApplication.getContext()
                            .getContentResolver(), LocalContactTable.TABLE_URI, null, null,
                    null, null);
            details = parseCursor(cursor);
        } catch (Exception e)
        {
            LogUtils.error(e);
        }
        return details;
    }


    /**
     * A null or closed cursor gives an empty list, rows are read until isAfterLast, a failure
     * keeps the rows parsed so far, and the cursor is always closed.
     */
    private static List<ContactEntity> parseCursor(Cursor cursor)
    {
        List<ContactEntity> details = new ArrayList<ContactEntity>();
        if (cursor == null || cursor.isClosed())
            return details;
        try
        {
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                ContactEntity detail = new ContactEntity();
                detail.setContactId(cursor.getString(cursor
                        .getColumnIndex("contact_id")));
                detail.setMobileNumber(cursor.getString(cursor
                        .getColumnIndex("mobile_number")));
                detail.setContactName(cursor.getString(cursor
                        .getColumnIndex("contact_name")));
                details.add(detail);
                cursor.moveToNext();
            }
        } catch (Exception e)
        {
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
