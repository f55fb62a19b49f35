/*
 * Validates a license file with the native authentication library and keeps the resulting
 * activation code in private SharedPreferences. checkLicense reads the whole file as text and
 * first tries the stored code against it. Only when that check fails does it ask the native side
 * for a new code, online or offline depending on the static flag below. A newly generated code is
 * written back, so later checks take the validation path.
 */
package com.zaltatro.shortvideo.media.detect.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sensetime.stmobile.STMobileAuthentificationNative;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class STLicenseUtils {

	private static final String PREF_ACTIVATE_CODE = "activate_code";
	private static final String PREF_ACTIVATE_CODE_FILE = "activate_code_file";
	private static final String LICENSE_NAME = "SenseME.lic";
	private static final String LICENSE_ONLINE_NAME = "SenseME_Online.lic";
	private static final String TAG = "STLicenseUtils";
	/**
	 * Chooses the online generator on the regeneration path; it is read on every call, so changing
	 * it affects only later checks.
	 */
	public static boolean mIsOnlineLinsense = false;
	
	/**检测是否有license使用权限*/
	public static boolean checkLicense(Context context, String licensePath) {
		boolean isSuccessful = false;

		//读取授权文件内容到content
		StringBuilder result = new StringBuilder();
		BufferedReader bufferedReader = null;
		InputStreamReader inputStreamReader = null;
		try {
			// A missing or unreadable file throws IOException, which is caught below, so the
			// method continues with whatever was read; an empty result ends in the logged error
			// and a false return.
			FileInputStream fis  = new FileInputStream(licensePath);
			inputStreamReader = new InputStreamReader(fis);
			bufferedReader = new BufferedReader(inputStreamReader);
			String line = "";
			while ((line = bufferedReader.readLine()) != null) {
					// Each line gets its newline back, so the content and the length passed to the
					// native calls include those newlines.
					result.append(line).append("\n");
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}finally {
			if (inputStreamReader != null){
				try {
					inputStreamReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bufferedReader != null){
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		String content = result.toString();
		
		if (0 == content.length()) {
           LogUtils.e(TAG, "read license data error");
		} else {
	        Integer authority = new Integer(-1);
	        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREF_ACTIVATE_CODE_FILE, Context.MODE_PRIVATE);
            String currentActiveCode = sp.getString(PREF_ACTIVATE_CODE, null);
	
	        // The null check short-circuits before the native call; a return of 0 means the stored
	        // code still matches this license content.
	        if (currentActiveCode != null && 0 == STMobileAuthentificationNative.checkActiveCodeFromBuffer(context, content, content.length(), currentActiveCode, currentActiveCode.length())) {
		        LogUtils.e(TAG, "activeCode: valid");
		        isSuccessful = true;
	        }else {
                LogUtils.e(TAG, "activeCode: " + (currentActiveCode == null));
		        //failed, generate a new active code
		        String activeCode = null;
		        //请集成方修改此处以获得授权
		        if(mIsOnlineLinsense){
		            activeCode = STMobileAuthentificationNative.generateActiveCodeFromBufferOnline(context, content, content.length());
		        }else{
		            activeCode = STMobileAuthentificationNative.generateActiveCodeFromBuffer(context, content, content.length());
		        }
		        // Only a non-empty code counts as success; commit writes synchronously, so the
		        // code is stored before true is returned.
		        if (activeCode != null && activeCode.length() > 0){
		            SharedPreferences.Editor editor = sp.edit();
		            editor.putString(PREF_ACTIVATE_CODE, activeCode);
		            editor.commit();
		            isSuccessful = true;
		        } else {
		            LogUtils.e(TAG, "generate license error: " + authority);
		        }
	        }
		}
		
		return isSuccessful;
	}
	
}
