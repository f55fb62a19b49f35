/*
 * Reads the device's phone numbers from the contacts provider and keeps only those that normalize
 * to 11 digits starting with 1. Each kept number becomes a ContactEntity whose contact id is the
 * StringCipher encryption of that number. loadContacts and hasContacts both set the hasContacts
 * preference to true when they find contacts and never set it to false, so the flag only records
 * that contacts were seen at some point.
 */
package com.zaltatro.framework.database.contact;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.PkMatchHelper;
import com.zaltatro.common.utils.SecretAccess;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public final class PhoneContactLoader
{
    // 读到联系人时记录标记
    public static <T> void markChanged(List<T> list) {
        if (!CollectionUtils.isEmpty(list)) {
            AppPreferences.getInstance().setHasContacts(true);
        }
    }

    public static ArrayList<ContactEntity> loadContacts()
    {
        ArrayList<ContactEntity> entities = new ArrayList<ContactEntity>();
        Cursor phoneCursor = null;
        try {
            Uri uri = Phone.CONTENT_URI;
            // sort_key is requested and used to sort with a localized collation, so entities come
            // out in the provider's name-sort order.
            String []projection = new String []
                    {Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, "sort_key"};
            phoneCursor = SecretAccess.query(KGCommonApplication.getContext()
                            .getContentResolver(), uri, projection,
                    null, null, "sort_key COLLATE LOCALIZED asc");
            if (phoneCursor != null && phoneCursor.getCount() > 0) {
                phoneCursor.moveToFirst();
                for (int i = 0; i < phoneCursor.getCount(); i++) {
                    ContactEntity entity = new ContactEntity();
                    phoneCursor.moveToPosition(i);
                    // Columns 1 and 2 follow the projection order: DISPLAY_NAME, then NUMBER.
                    String contactName = phoneCursor.getString(1);
                    String phoneNumber = phoneCursor.getString(2);
                    if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(contactName)) { //手机号或姓名为空，跳过
                        continue;
                    }
                    // Only spaces and hyphens are stripped, then a leading +86 is dropped: e.g.
                    // "+86 131-2345-6789" becomes "+8613123456789" and then "13123456789", which
                    // passes the check below. Any other characters stay in the number.
                    phoneNumber = phoneNumber.replaceAll("[ \\-]", "");
                    if (phoneNumber.startsWith("+86")) {
                        phoneNumber = phoneNumber.substring(3);
                    }
                    // Numbers that are not exactly 11 characters long or do not start with 1 are
                    // skipped.
                    if (phoneNumber.length() != 11 ||//手机号非法
                            !phoneNumber.startsWith("1")) {
                        continue;
                    }
                    // A new StringCipher is made for each number; the encrypted number becomes the
                    // contact id, and the plain number is kept as the mobile number.
                    StringCipher stringCipher = new StringCipher();
                    String id = stringCipher.encrypt(phoneNumber);
                    entity.setContactId(id);
                    entity.setContactName(contactName);
                    entity.setMobileNumber(phoneNumber);
                    // Duplicates are dropped using ContactEntity's equals, with a linear scan of
                    // the list for each row.
                    if (!entities.contains(entity)) {
                        entities.add(entity);
                    }
                }
            }
            if (phoneCursor != null) {
                phoneCursor.close();
            }
        } catch (Throwable e) {
            // Any Throwable is logged only when LogUtils.isDebug is set, and the entities gathered
            // so far are still returned.
            if (LogUtils.isDebug) {
                LogUtils.debug(e);
            }
        } finally {
            PkMatchHelper.close(phoneCursor);
        }
        // Runs even after a failure, so a partial non-empty result still sets the flag.
        markChanged(entities);
        return entities;
    }

    public static boolean hasContacts()
    {
        Cursor cursor = null;
        try {
            Uri uri = Phone.CONTENT_URI;
            String []projection = new String []
                    {Phone._ID};
            // Ordering by _ID descending with LIMIT 1 asks for at most one row, which is enough to
            // tell whether any phone number exists.
            String order = Phone._ID + " DESC LIMIT 1";
            cursor = com.lannefen.qmethod.pandoraex.c.e_2.a(KGCommonApplication.getContext()
                            .getContentResolver(), uri, projection,
                    null, null, order);
            // Returns false on a null or empty cursor or on any Throwable; the preference is only
            // ever set to true here.
            if (cursor != null && cursor.getCount() > 0) {
                AppPreferences.getInstance().setHasContacts(true);
                return true;
            }
        } catch (Throwable e) {

            if (LogUtils.isDebug) {
                LogUtils.debug(e);
            }
        } finally {
            PkMatchHelper.close(cursor);
        }
        return false;
    }

}
