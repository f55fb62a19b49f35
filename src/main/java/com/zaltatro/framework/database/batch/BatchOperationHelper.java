package com.zaltatro.framework.database.batch;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;

import com.zaltatro.common.database.TableConstants;
import com.zaltatro.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 一批表操作交给应用的内容提供者（TableConstants.AUTHORITY）一起做；失败返回 null。
 */
public class BatchOperationHelper {

    public static ArrayList<ContentProviderResult> applyBatch(Context context, ArrayList<ContentProviderOperation> operations) {
        try {
            ContentProviderResult[] results = context.getContentResolver().applyBatch(TableConstants.AUTHORITY, operations);
            return new ArrayList<ContentProviderResult>(Arrays.asList(results));
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        }
    }
}
