/*
 * Static helpers for an analytics layer: package, device and network queries that support event
 * reports, styled-text building for TextViews, and once-per-day event reporting through UmsAgent.
 * Click events enter at trackClick, which filters by event type, network state and view path. It
 * then resolves a page name from the fragment or from tagged ancestor views via findTaggedParent,
 * maps it to a code in recordDauPage and sends it through recordEventOnce. recordEventOnce and
 * markEventRecorded share the static eventCache, keyed by event id plus value. Text styling flows
 * from setClickableText or setSpannableText into buildSpannable, which layers clickable, image,
 * color and size spans over the joined pieces.
 */
package com.zaltatro.ktv.analytics;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.bean.DataCollectEvent.DataCollectEventType;
import com.zaltatro.common.datacollect.page.PageCollectInfo;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.stat.OnlineTimeStat;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;
import com.lannefen.qmethod.pandoraex.c.h;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppStatHelper
{
	
	/**
	 * Returns whether the app holds sPermission; a null context falls back to the application
	 * context, and a null PackageManager yields false.
	 */
	public static boolean hasPermission(final Context context, final String sPermission) {

		Context mContext = context;
		if (context == null) {
			mContext = KGCommonApplication.getContext();
		}

		final PackageManager packageManager = mContext.getPackageManager();

		if (packageManager != null) {
			try {
				return packageManager.checkPermission(sPermission, mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED;
			} catch (Exception e) {
				LogUtils.error(e);
				// 检查失败时视为已授权
				return true;
			}

		}

		return false;
	}

	/**
	 * A null context yields an empty string, while any exception during the lookup yields "0", so
	 * callers can see two different fallbacks.
	 */
	public static String getVersionCode(final Context context) {
		try {

			if (context == null) {
				return "";
			}

			return String.valueOf(h.a(
					context.getPackageManager(), context.getPackageName(), 0).versionCode);

		} catch (final Exception e) {
			LogUtils.error( e);
			return "0";
		}


	}
	
	/**
	 * Returns true only when the INTERNET permission is held and the active network exists and
	 * reports itself available. Any exception, including one from a null context or a missing
	 * ConnectivityManager, is swallowed and yields false.
	 */
	public static boolean isNetworkAvailable(Context context){
		
		final boolean bHasInternet = AppStatHelper.hasPermission(
				context,  Manifest.permission.INTERNET);
		if (bHasInternet) {
			try {
				final ConnectivityManager con = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				final NetworkInfo net = con.getActiveNetworkInfo();
				if ((net != null) && (net.isAvailable() == true)) {
					return true;
				}
			} catch (final Exception e) {

			}
		}else{
			
			final String msgTag = " lost  permission";
			
			logWarning(msgTag, "lost----> android.permission.INTERNET");
			
		}
		return false;
		
		
		
	}
	
	/**
	 * The context is ignored; the value comes straight from the platform build constants.
	 */
	public static String getOsVersion(Context context) {
			
			return Build.VERSION.RELEASE;

		}
	
	public static String getDeviceId(final Context context) {
		
		if (context == null) {
			return "";
		}

		return DeviceUtils.getDeviceId(context);
	}
	
	/**
	 * Reads the integer meta-data KTV_UMS_PRODUCT_ID from the manifest. A missing key and an
	 * explicit value of 0 both return 0. A missing meta-data bundle throws inside the try, is
	 * logged and also returns 0.
	 */
	public static int getUmsProductId(final Context context) {
		
		if (context == null) {

			return 0;
		}
		try {
			
			final ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			
			if (appInfo != null) {
				
				int value = appInfo.metaData.getInt("KTV_UMS_PRODUCT_ID",
						0);
				if(value != 0) {
					return value;
				}else {
					final String msgTag = "UmsAgent";
					String msg = "Could not read KTV_UMS_PRODUCT_ID meta-data from AndroidManifest.xml.";
					logWarning(msgTag, msg);
				}
				
			}

		} catch (final Exception e) {

			LogUtils.error( e);
		}
		

		return 0;
	}
	/**
	 * Same lookup as getUmsProductId, but for the string key KTV_UMS_PRODUCT_KEY. The string "0",
	 * not null or empty, is the fallback for a null context, an empty value or a failure.
	 */
	public static String getUmsProductKey(final Context context) {

		if (context == null) {

			return "0";
		}
		try {
			final ApplicationInfo appInfo = 
					context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

			if (appInfo != null) {

				String value = appInfo.metaData.getString("KTV_UMS_PRODUCT_KEY");

				if (!TextUtils.isEmpty(value)) {

					return value;
				} else {
					final String msgTag = "UmsAgent";
					String msg = "Could not read KTV_UMS_PRODUCT_KEY meta-data from AndroidManifest.xml.";
					logWarning(msgTag, msg);
				}
			}

		} catch (final Exception e) {

			LogUtils.error( e);
		}
		

		return "0";
	}
	/**
	 * A new formatter is built on each call, and the locale is fixed so the digits and layout do
	 * not depend on device settings; the default time zone applies.
	 */
	public static String getCurrentTime(){
		
		 Date date = new Date();
		 SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
		 
		return simp.format(date);
	}
	
	/**
	 * Wall-clock time of the last call to isRepeatWithin that was not treated as a repeat; one
	 * value is shared by every caller.
	 */
	private static long lastCallTime;
	/**
	 * Lazily created map shared by recordEventOnce and markEventRecorded. It holds a count under
	 * eventId+value and a timestamp under eventId+value+"date".
	 */
	private static Map<String, Long> eventCache;

	public static boolean isRapidRepeat() {

		return AppStatHelper.isRepeatWithin(1000);

	}

	/**
	 * lastCallTime moves only on non-repeats, so a burst is measured from its first call. With
	 * threshold 1000 and last 5000: a call at 5600 returns true and last stays 5000; a call at
	 * 6200 returns false and sets last to 6200. A gap of zero or less counts as a non-repeat.
	 */
	public static boolean isRepeatWithin(final int millisecondsThreshold) {

		final long curT = System.currentTimeMillis();

		boolean bWithin = false;

		final long t = curT - AppStatHelper.lastCallTime;

		if ((0 < t && t < millisecondsThreshold)) {

			bWithin = true;

		} else {

			AppStatHelper.lastCallTime = curT;

		}

		return bWithin;

	}

	/**
	 * position is the index of the clicked piece within the colorTexts list passed to
	 * buildSpannable.
	 */
	public static interface OnSpanClickListener {

		public void onItemClick(View v, int position);

	}
	
	/**
	 * Span that colours its text white, removes the underline and forwards clicks with its stored
	 * index.
	 */
	static class ClickableTextSpan extends ClickableSpan {
		
		private final OnSpanClickListener listener;
		private int position;

		public ClickableTextSpan(OnSpanClickListener listener,int position) {
			this.listener = listener;
			this.position = position;
		}
		
		public void dispatchClick(View v){
			if(listener != null){
				listener.onItemClick(v, position);
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(0xffffffff);
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View view) {
			// 数据采集代码，与业务无关
			try
			  {
			    DataCollector.getInstance().trackClick(view);
			  }
			  catch (Throwable e)
			  {}
			 dispatchClick(view);
		}
	}
	
	/**
	 * Treats the whole text as a single piece coloured with the label's current text color.
	 * clickPosition is passed through as the drawable list for "%i$" image placeholders, not as
	 * click indices.
	 */
	public static void  setClickableText(Context context,TextView label,String text, List<Integer> clickPosition, OnSpanClickListener listener) {
		 if(label == null) {
			return;
		}
		 
	    ArrayList<String> colorTexts = new  ArrayList<String>();
	    
	    
	    colorTexts.add(text);
	    
	    int color = label.getCurrentTextColor();
	   
	    ArrayList<Integer> colors = new  ArrayList<Integer>();
	   
	    colors.add(color);
	    
		setSpannableText(context,label,colorTexts, colors, null, clickPosition, false,listener);
	
	}
	
	/**
	 * A transparent highlight hides the tap background, and LinkMovementMethod is what routes
	 * touches to the ClickableSpans. No color filters are passed, so images keep their own
	 * colours.
	 */
	public static void setSpannableText(Context context,TextView label,ArrayList<String> colorTexts,
			ArrayList<Integer> colors,ArrayList<Float> sizes,List<Integer> clickPosition,boolean sp,OnSpanClickListener listener)
	{
		SpannableString spannable = buildSpannable(context, colorTexts, colors, sizes,clickPosition,null,sp,listener);
		label.setHighlightColor(Color.TRANSPARENT);
		label.setClickable(true);
		label.setMovementMethod(LinkMovementMethod.getInstance());
		label.setText(spannable);
	}

	/**
	 * Joins all pieces into one string, then adds spans in order: clickable, image, color, size.
	 * Each piece's range is found with indexOf on the joined text, so a duplicated piece maps to
	 * its first occurrence; for ["ab","ab"] every span lands on 0..2.
	 */
	public static SpannableString buildSpannable(Context context,
												 ArrayList<String> colorTexts, ArrayList<Integer> colors,ArrayList<Float> sizes,
												 List<Integer> clickPosition ,List<ColorFilter> colorFilters,
												 boolean sp,
												 OnSpanClickListener listener) {
		
			StringBuffer sb = new StringBuffer();

		if (colorTexts != null && colorTexts.size() > 0) {
			for (int i = 0; i < colorTexts.size(); i++) {
				sb.append(colorTexts.get(i));
			}
		}

		SpannableString spannable = new SpannableString(sb.toString());

		// Clickable spans are added only when a listener exists, and each carries its piece index.
		if (colorTexts != null && colorTexts.size() > 0 && listener != null) {

			for (int i = 0; i < colorTexts.size(); i++) {
		
				int start = sb.toString().indexOf(colorTexts.get(i));
				
				int end = start + colorTexts.get(i).length();
				spannable.setSpan(new  ClickableTextSpan(listener,i), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		//设置图片
		if(clickPosition != null && clickPosition.size() > 0) {
			for(int i=0; i<clickPosition.size(); i++) {
			
				 // For entry i the placeholder is the literal "%i$" and clickPosition.get(i) is
				 // decoded as a drawable resource. For "Tap %0$ now", index is 4, and the image
				 // covers the three characters 4..7. Only the first occurrence is replaced.
				 String key = "%"+i+"$";
				
				 int index = sb.indexOf(key);
			     
				 if(index > -1) {
					 Bitmap bm = BitmapFactory.decodeResource(context.getResources(),clickPosition.get(i));
					 ColorFilter cf = null;
					 if(colorFilters!=null && colorFilters.size()>i){
						 cf = colorFilters.get(i);
					 }
					 FilteredImageSpan span = new FilteredImageSpan(context, bm,cf);
 					 spannable.setSpan(span, index, index + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				 }
			}
		}

		ArrayList<ForegroundColorSpan> colorSpans = new  ArrayList<ForegroundColorSpan>();
		if (colors != null && colors.size() > 0) {
			for (int i = 0; i < colors.size(); i++) {
				colorSpans.add(new ForegroundColorSpan(colors.get(i)));
			}
		}
		// Color i applies to piece i only when a color exists at that index; surplus pieces keep
		// the default color.
		if (colorTexts != null && colorTexts.size() > 0 && colors != null) {
			for (int i = 0; i < colorTexts.size(); i++) {
				int start = sb.toString().indexOf(colorTexts.get(i));
				int end = start + colorTexts.get(i).length();
				if (colorSpans.size() > i)
					spannable.setSpan(colorSpans.get(i), start, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

		}

		ArrayList<AbsoluteSizeSpan> widthSpans = new  ArrayList<AbsoluteSizeSpan>();
		if (sizes != null) {
			for (int i = 0; i < sizes.size(); i++) {
				float size = sizes.get(i);
				// With sp true, each size goes through spToPx; otherwise it is truncated to whole
				// pixels as given.
				if(sp) size=spToPx(context,sizes.get(i));
				widthSpans.add(new  AbsoluteSizeSpan((int)  size));
			}
		}

		if (colorTexts != null) {

			for (int i = 0; i < colorTexts.size(); i++) {
				int start = sb.toString().indexOf(colorTexts.get(i));
				int end = start + colorTexts.get(i).length();
				if (widthSpans.size() > i)
					spannable.setSpan(widthSpans.get(i), start, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
	
	/**
	 * ImageSpan that reuses its drawable through a weak reference, applies an optional color
	 * filter, and centres the image vertically on the text line.
	 */
	static class FilteredImageSpan extends ImageSpan{
		private WeakReference<Drawable> drawableRef;
		private ColorFilter colorFilter;
		
		public FilteredImageSpan(Context context, Bitmap bitmap,ColorFilter colorFilter) {
			super(context, bitmap);
			this.colorFilter = colorFilter;
		}
		
		private Drawable loadDrawable(){
			Drawable d = null;
	        if (drawableRef != null) {
	            d = drawableRef.get();
	        }
	        if(d == null){
	        	d = getDrawable();
	        	drawableRef = new WeakReference<Drawable>(d);
	        }
	        
	        return d;
		}
		
		/**
		 * Width is taken from the drawable's right bound. The text paint's font metrics are copied
		 * so the image does not change the line height.
		 */
		@Override
	    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
			Drawable d = loadDrawable();
	        Rect rect = d.getBounds();
	        if (fm != null) {
	            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
	            fm.ascent = fmPaint.ascent;
	            fm.descent = fmPaint.descent;
	            fm.top = fmPaint.top;
	            fm.bottom = fmPaint.bottom;
	        }
	        return rect.right;
	    }
	 
	    @Override
	    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
	    	Drawable d = loadDrawable();
	        if (d == null) {
	            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
	            return;
	        }
	        if(colorFilter != null){
	       		d.setColorFilter(colorFilter);
	       	}
	        
	        canvas.save();
	        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
	        float transy = fm.bottom - fm.top;
	        float oldFilterText = d.getBounds().bottom - d.getBounds().top;
	        canvas.translate(x, y + fm.bottom - transy / 2 - oldFilterText / 2);
	        d.draw(canvas);
	        canvas.restore();
	    }
	}

	/**
	 * Convenience overload with no image placeholders.
	 */
	public static void setSpannableText(Context context,TextView label,ArrayList<String> colorTexts,
			ArrayList<Integer> colors,ArrayList<Float> sizes,boolean sp,OnSpanClickListener listener)
	{
		setSpannableText(context, label, colorTexts, colors, sizes, null, sp,listener);
	}
	
	/**
	 * Rounds half up. For 14sp at a scaledDensity of 2.0, 28.5 is truncated to 28.
	 */
	public static int spToPx(Context ctx, float sp) {
		float scaledDensity = ctx.getResources().getDisplayMetrics().scaledDensity;
		return (int) (sp * scaledDensity + 0.5f);
    } 

	/**
	 * Only Click, ItemClick and OnLongClick are counted. When online, with pageInfo present and a
	 * viewPath containing neither "dialog" nor "TabAnimationView", the page name is the fragment.
	 * Failing that, it comes from the nearest tagged ancestor of the path view, then from one more
	 * tagged ancestor above it. When offline, code "1" is sent. viewPath must not be null.
	 */
	public static void trackClick(DataCollectEventType eventType,
			PageCollectInfo pageInfo , String viewPath , View view) {
		if(LogUtils.isDebug()){
			if (pageInfo != null && eventType != null) {
				LogUtils.debug("PostKTVClick", "eventtype:" + eventType.name() + "\nfragment:" + pageInfo.getFragment() + "\npath:" + pageInfo.getPathView() + "\nviewPath:" + viewPath);
			}

		}
		if (eventType == DataCollectEventType.Click ||
				eventType == DataCollectEventType.ItemClick ||
				eventType == DataCollectEventType.OnLongClick) {
			if (pageInfo != null && NetworkUtils.isNetworkAvailable()
					&& !viewPath.contains("dialog") && !viewPath.contains("TabAnimationView")) {
				String fragment = pageInfo.getFragment();
				boolean recorded = false;
				if (fragment.contains("ktv") || fragment.contains("KTV")) {
					// A String view tag containing "not4event" opts the view out of counting, both
					// online and offline.
					if (view.getTag() instanceof String && ((String) view.getTag()).contains("not4event")) {
						return;
					}
					recorded = recordDauPage(fragment, viewPath.hashCode());
					if (!recorded && pageInfo.getPathView() != null && pageInfo.getPathView().getParent() instanceof View) {
						View v = AppStatHelper.findTaggedParent((View) pageInfo.getPathView().getParent());
						if (v == null) {
							return;
						}
						recorded = recordDauPage((String) v.getTag(805306113), viewPath.hashCode());
						if (!recorded && v.getParent() instanceof View) {
							v = AppStatHelper.findTaggedParent((View) v.getParent());
							if (v == null) {
								return;
							}
							recorded = recordDauPage((String) v.getTag(805306113), viewPath.hashCode());
						}
					}
				}
			} else if (!NetworkUtils.isNetworkAvailable() && !(view.getTag() instanceof String && ((String) view.getTag()).contains("not4event"))) {
				recordEventOnce(KGCommonApplication.getContext(), "ktv_dau_valid", "1", viewPath.hashCode() + "");
			}
		}

	}

	/**
	 * Maps a page name to codes 1-6 by substring and returns whether any matched.
	 * LoopLiveRoomFragment must be tested before LiveRoomFragment; otherwise its name, which
	 * contains the latter, would get code 6 instead of 5.
	 */
	private static boolean recordDauPage(String fragment, int hasCode) {
		if (fragment.contains("KtvXMainFragment") || fragment.contains("KtvMainFragment")) {
			AppStatHelper.recordEventOnce(KGCommonApplication.getContext(), "ktv_dau_valid", "1", hasCode + "");
			return true;
		} else if (fragment.contains("CoverPageSongDetailFragment")) {
			AppStatHelper.recordEventOnce(KGCommonApplication.getContext(), "ktv_dau_valid", "2", hasCode + "");
			return true;
		} else if (fragment.contains("DynamicTabKTVFragment")) {
			AppStatHelper.recordEventOnce(KGCommonApplication.getContext(), "ktv_dau_valid", "3", hasCode + "");
			return true;
		} else if (fragment.contains("PlayOpusFragment")) {
			AppStatHelper.recordEventOnce(KGCommonApplication.getContext(), "ktv_dau_valid", "4", hasCode + "");
			return true;
		} else if (fragment.contains("LoopLiveRoomFragment")) {
			AppStatHelper.recordEventOnce(KGCommonApplication.getContext(), "ktv_dau_valid", "5", hasCode + "");
			return true;
		} else if (fragment.contains("LiveRoomFragment") || fragment.contains("LiveEndFragment")) {
			AppStatHelper.recordEventOnce(KGCommonApplication.getContext(), "ktv_dau_valid", "6", hasCode + "");
			return true;
		}
		return false;

	}
	/**
	 * Sends without a second parameter, using the same once-per-day check as recordEventOnce.
	 */
	public static void recordEvent(Context context, String eventId, String value){
		recordEventOnce(context,eventId,value,null);
	}
	/**
	 * Reports when the stored count is below 1 or the stored timestamp is not the same day by
	 * DateUtils2.isSameDay. value2, here the view-path hash, is not part of the key. On a new day
	 * the count resets to 0 and the timestamp is refreshed. This method never raises the count.
	 */
	private static void recordEventOnce(Context context, String eventId, String value, String value2){
		if (eventCache == null) {
			eventCache = new HashMap<String, Long>();
		}
		String key = eventId +  value;
		String keyDate = key + "date";
		Long count = eventCache.get(key);
		if (count == null) {
			count = 0L;
		}

		Long lastDate = eventCache.get(keyDate);

		if (lastDate == null) {
			lastDate = System.currentTimeMillis();
		}

		boolean isSameDay = DateUtils2.isSameDay(lastDate);
		if (count < 1 || !isSameDay) {
			if (!isSameDay) {
				eventCache.put(key, 0l);
			}
			eventCache.put(keyDate, System.currentTimeMillis());
			if (value2 != null) {
				UmsAgent.trackEventWithOneParam(context, eventId, value, value2);
			} else {
				UmsAgent.trackEventWithValue(context, eventId, value);
			}
		}
	}

	/**
	 * Setting the count to 1 suppresses recordEventOnce for this key until its stored date is no
	 * longer the same day.
	 */
	public static void markEventRecorded(String eventId, String value){
		if (eventCache == null) {
			eventCache = new HashMap<String, Long>();
		}
		String key = eventId +  value;
		eventCache.put(key, 1l);
	}

	/**
	 * Walks up from view and returns the first view whose tag under key 805306113 is a String,
	 * starting with view itself. It returns null when a view has no parent, even if that view is
	 * tagged, or when a parent is not a View.
	 */
	public static View findTaggedParent(View view) {
		View result = null;

		while (view != null) {
			ViewParent parent = view.getParent();
			if (parent == null) {
				return null;
			}
			result = view;
			if (view.getTag(805306113) instanceof String) {
				break;
			} else {
				result = view;
				if (parent instanceof View) {
					view = (View) parent;
				} else {
					result = null;
					break;
				}
			}
		}

		return result;
	}


	// 记录在线时长数据
	public static void recordOnlineTime(Context context) {
		// The gap is measured on the elapsed-since-boot clock, so
		// KtvConfig.switchApiCancelCallback only gives a meaningful diff when it holds a reading
		// from that same clock. A value of 0 means there is nothing to report.
		long curTime = SystemClock.elapsedRealtime();
		long diff;
		if(KtvConfig.switchApiCancelCallback>0){
			diff = curTime - KtvConfig.switchApiCancelCallback;
			// 在线是否埋点
			if (NetworkUtils.isNetworkAvailable(context)) {
				// The value format is "1#" followed by the duration in milliseconds.
				UmsAgent.trackEventWithValue(context, "ktv_online_time", "1#" + diff);
			} else {
				if(OnlineTimeStat.onlineTimeMs == 0){ // 只存一次 永远存在首次不在线时长
					OnlineTimeStat.onlineTimeMs = diff;
					KtvPreferences.putLong("KEY_KTV_ONLINE_NOT_MS", OnlineTimeStat.onlineTimeMs);
				}
			}
		}
		// 重新开始计时
		KtvConfig.opusDelComment = curTime;
		// 上报结束，更新状态
		KtvConfig.switchApiCancelCallback = 0;
	}

	/**
	 * 获取switch情况
	 */
	public static int getSwitchValue(){
		// 1 is the fallback passed to MainConfigManager when the key is absent.
		return MainConfigManager.getInstance().getInt(KtvConfigKeys.commonSwitchparamEncrypt, 1);
	}

	// 根据旧状态、类型和伴奏id计算新状态
	public static int resolveState(int oldState, int techType, int tagAccompId) {
		// A tagAccompId of 0 or less forces base state 3, whatever the old state. Base 0 goes to 1
		// or 3, base 3 to 2 or 4, and any other value to 5 or 0, depending on whether techType is
		// 1. With old 0, id 7 and type 1 the result is 1; with old 2 and type 2 it is 0.
		int mState;
		if(tagAccompId <= 0){
			mState = 3;
		}else {
			mState = oldState;
		}
		if (mState == 0) {
			if (techType == 1) {
				mState = 1;
			} else {
				mState = 3;
			}
		} else if (mState == 3) {
			if (techType == 1) {
				mState = 2;
			} else {
				mState = 4;
			}
		} else {
			if (techType == 1) {
				mState = 5;
			} else {
				mState = 0;
			}
		}
		return mState;
	}

	// 不输出日志
	public static void logWarning(String tag, String msg) {}

	/**
	 * The context is ignored; the same fixed name is always returned.
	 */
	public static String getActivityName(Context context) {
		return "MediaActivity";
	}
}
