package com.bytedance.sdk.openadsdk.core.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.bytedance.JProtect;
import com.bytedance.sdk.component.text.codec.KeyDecoder;
import com.bytedance.sdk.component.text.codec.StringTable;
import com.bytedance.sdk.component.text.codec.TextDecoder;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.CoreContext;
import com.bytedance.sdk.openadsdk.core.DeviceIds;
import com.bytedance.sdk.openadsdk.core.GlobalState;
import com.bytedance.sdk.openadsdk.core.RuntimeState;
import com.bytedance.sdk.openadsdk.core.SdkGlobals;
import com.bytedance.sdk.openadsdk.core.SdkStore;
import com.bytedance.sdk.openadsdk.core.app.AppInfo2;
import com.bytedance.sdk.openadsdk.core.dynamic.dynamicview.DynamicTimeOuterSkip;
import com.ss.android.lib.base.text.StringCodec;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

  private static long lastScreenCheckTime = 0;
  private static volatile boolean screenInteractive = true;
  private static volatile boolean pendingFlag = false;
  private static volatile boolean initializedFlag = false;
  private static String cachedId;
  private static int signalStrength = Integer.MIN_VALUE;

  public static String getSignalStrength(Context context, int classType) {
    int networkType = NetworkUtils.getNetworkType(CoreContext.get());
    if (networkType == 4) {
      try {
        if (classType != 0 || (SdkGlobals.customController != null && !SdkGlobals.customController.canUseWifiState())) {
          return TextDecoder.decode("");
        }
        WifiManager wifi = (WifiManager) context.getSystemService(TextDecoder.decode(""));
        WifiInfo info = com.lannefen.qmethod.pandoraex.c.i.a(wifi);
        return info == null ? TextDecoder.decode("") : info.getRssi() + TextDecoder.decode("");
      } catch (Throwable t) {
        return TextDecoder.decode("");
      }
    } else if (!ProgressCallback.isEnabled()) {
      return TextDecoder.decode("");
    } else {
      listenSignalStrength(context);
      if (classType != 1) {
        return TextDecoder.decode("");
      } else if (Integer.MIN_VALUE == signalStrength) {
        return TextDecoder.decode("");
      } else {
        switch (networkType) {
          case 2:
            return 2 * signalStrength - 113 + TextDecoder.decode("");
          case 3:
          case 5:
          case 6:
            return signalStrength - 140 + TextDecoder.decode("");
          case 1:
            return signalStrength - 140 + TextDecoder.decode("");
          default:
            return TextDecoder.decode("");
        }
      }
    }
  }

  @JProtect
  @SuppressLint("NewApi")
    private static String getMacAddress(final String interfaceName) {
        try {
            for (NetworkInterface intf : Collections.list(com.lannefen.qmethod.pandoraex.c.k.b())) {
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
                }
                byte[] mac = com.lannefen.qmethod.pandoraex.c.k.a(intf);
                if (mac==null) return "";
                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac) buf.append(String.format(TextDecoder.decode(""), aMac));
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Throwable ex) {
        }
        return "";
    }

  @JProtect
  public static String getIpAddress(boolean useIPv4) {
    try {
      List<NetworkInterface> interfaces = Collections.list(com.lannefen.qmethod.pandoraex.c.k.b());

      for (NetworkInterface intf : interfaces) {
        List<InetAddress> addrs = Collections.list(com.lannefen.qmethod.pandoraex.c.k.b(intf));
        for (InetAddress addr : addrs) {
          if (!addr.isLoopbackAddress()) {
            boolean isIPv4 = addr instanceof Inet4Address;

            String sAddr = addr.getHostAddress().toUpperCase();
            if (useIPv4) {
              if (isIPv4) {
                return sAddr;
              }
            } else {
              if (!isIPv4) {
                int delim = sAddr.indexOf('%');
                // 去掉后面%wlan0这样的东西  只保留IPv6部分
                return delim >= 0 ? sAddr.substring(0, delim) : sAddr;
              }
            }
          }
        }
      }
    } catch (Throwable ex) {
      return "";
    }
    return "";
  }


  public static void putDeviceInfo(JSONObject jsonObject) throws JSONException {
    if (PartyPlayer.isAvailable()) {
      jsonObject.putOpt(StringCodec.decode(""), StringCodec.decode(""));
      jsonObject.putOpt(StringCodec.decode(""), PartyPlayer.getName());
      jsonObject.putOpt(StringCodec.decode(""), PartyPlayer.getVersion());
      jsonObject.putOpt(StringCodec.decode(""), PartyPlayer.getVersionCode());
      jsonObject.putOpt(StringCodec.decode(""), PartyPlayer.getBuildId());
      jsonObject.putOpt(StringCodec.decode(""), PartyPlayer.isActive(CoreContext.get()) ? 1 : 2);
    } else {
      jsonObject.putOpt(StringCodec.decode(""), StringCodec.decode(""));
    }
    jsonObject.putOpt(StringCodec.decode(""), Build.BRAND);
  }

  public static boolean isScreenOn() {
    if (screenInteractive) {
      return true;
    }
    if ((SystemClock.elapsedRealtime() - lastScreenCheckTime) >= 10000) {
      lastScreenCheckTime = SystemClock.elapsedRealtime();
      try {
        PowerManager pm = (PowerManager) CoreContext.get().getSystemService(DynamicTimeOuterSkip.decode(""));
        if (pm != null) {
          if (Build.VERSION.SDK_INT >= 20) {
            screenInteractive = pm.isInteractive();
          } else {
            //noinspection deprecation
            screenInteractive = pm.isScreenOn();
          }
        }
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
    return screenInteractive;
  }

  public static boolean isLargeScreen(Context context) {
    try {
      int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
      return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    } catch (Throwable e) {
      return false;
    }
  }
  @JProtect
  public static String getCachedId() {
    if (TextUtils.isEmpty(cachedId)) {
      cachedId = SdkStore.getCached(StringTable.Decoder.decode(""), 172800000L);
      if (TextUtils.isEmpty(cachedId)) {
        cachedId = StringTable.Decoder.decode("");
        com.bytedance.sdk.openadsdk.DeviceConfig config = SdkStore.getSettings().getDeviceConfig();
        if (config != null && config.isEnabled() && config.isMacAllowed()) {
          cachedId=getMacAddress(StringTable.Decoder.decode(""));
          if(TextUtils.isEmpty(cachedId)){
                cachedId=getMacAddress(StringTable.Decoder.decode(""));
          }
        }
        if (TextUtils.isEmpty(cachedId)) {
          cachedId = StringTable.Decoder.decode("");
        }
        SdkStore.putCached(StringTable.Decoder.decode(""), cachedId);
      }
    }
    return cachedId;
  }

  public static boolean isTelevision(Context context) {
    try {
      int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
      return uiMode == Configuration.UI_MODE_TYPE_TELEVISION;
    } catch (Throwable e) {
      return false;
    }
  }  public static int getDeviceType(Context context) {
    if(isTelevision(context)){
      return 3;
    }else if(isLargeScreen(context)){
      return 2;
    }else{
      return 1;
    }
  }

  /**
   * e.g. "zh-CN"
   */
  public static String getLanguageTag() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      String tag = Locale.getDefault().toLanguageTag();
      return !TextUtils.isEmpty(tag) ? tag : "";
    } else {
      return Locale.getDefault().getLanguage();
    }
  }


  public static float getScreenBrightness() {
    int brightness = -1;
    try {
      Context context = CoreContext.get();
      if (context != null) {
        brightness = android.provider.Settings.System.getInt(
                context.getContentResolver(),CoreContext.decode(""), -1);
      }
    } catch (Throwable e) {
      Logger.warn(CoreContext.decode(""),e.getMessage());
    }
    if (brightness < 0) {
      return -1;
    }
    return Math.round((brightness / 255f) * 10) / 10f;
  }

  @JProtect
  public static JSONObject getDeviceInfo(Context context) {
    JSONObject deviceInfo = new JSONObject();
    try {
      deviceInfo.put(DynamicTimeOuterSkip.decode(""), DeviceIds.getDeviceId(context));
      deviceInfo.put(DynamicTimeOuterSkip.decode(""), DeviceIds.getAndroidId(context));
      deviceInfo.put(DynamicTimeOuterSkip.decode(""), DeviceIds.getSimId(context));
      deviceInfo.put(DynamicTimeOuterSkip.decode(""), DeviceIds.getCarrierId(context));
      deviceInfo.put(DynamicTimeOuterSkip.decode(""), DeviceIds.getHardwareId(context));
      deviceInfo.put(DynamicTimeOuterSkip.decode(""), DeviceIds.getAdvertisingId(context));
      deviceInfo.put(DynamicTimeOuterSkip.decode(""), System.currentTimeMillis() - SystemClock.elapsedRealtime() + "");
      deviceInfo.put(DynamicTimeOuterSkip.decode(""), SystemClock.elapsedRealtime() + "");
      deviceInfo.put(DynamicTimeOuterSkip.decode(""), SystemProperty.getValue());
      deviceInfo.put(DynamicTimeOuterSkip.decode(""), DeviceIds.getDisplayInfo(context));
      deviceInfo.put(DynamicTimeOuterSkip.decode(""),getDeviceType(context));//设备类型
      deviceInfo.put(DynamicTimeOuterSkip.decode(""), 1);
      deviceInfo.put(DynamicTimeOuterSkip.decode(""), Build.VERSION.SDK_INT);
      deviceInfo.put(DynamicTimeOuterSkip.decode(""), Build.VERSION.RELEASE + "");
      deviceInfo.put(DynamicTimeOuterSkip.decode(""), Build.MANUFACTURER);
      deviceInfo.put(DynamicTimeOuterSkip.decode(""), com.lannefen.qmethod.pandoraex.c.f_2.d());
      deviceInfo.put(DynamicTimeOuterSkip.decode(""), Locale.getDefault().getLanguage());
      deviceInfo.put(DynamicTimeOuterSkip.decode(""), NetworkUtils.getNetworkName(context));
      deviceInfo.put(DynamicTimeOuterSkip.decode(""), getCachedId());
      deviceInfo.put(DynamicTimeOuterSkip.decode(""), Listener.getState(context));
      deviceInfo.put(DynamicTimeOuterSkip.decode(""), Listener.getLevel(context));
      deviceInfo.put(DynamicTimeOuterSkip.decode(""), RegionInfo.getRegion());
      deviceInfo.put(DynamicTimeOuterSkip.decode(""), SdkInfo.version);
      deviceInfo.put(DynamicTimeOuterSkip.decode(""), RuntimeState.getInstance().getValue());
      deviceInfo.put(DynamicTimeOuterSkip.decode(""), GlobalState.getInstance().getValue());
      deviceInfo.put(DynamicTimeOuterSkip.decode(""), getLanguageTag());
      float brightness = getScreenBrightness();
      deviceInfo.put(DynamicTimeOuterSkip.decode(""), Math.ceil(brightness * 10) / 10d);
      deviceInfo.put(DynamicTimeOuterSkip.decode(""), isScreenOn() ? 0 : 1);
      deviceInfo.put(DynamicTimeOuterSkip.decode(""), HardwareInfo.getCpuCores(context));
      deviceInfo.put(DynamicTimeOuterSkip.decode(""), HardwareInfo.getCpuFrequency(context));
      deviceInfo.put(DynamicTimeOuterSkip.decode(""), HardwareInfo.getCpuModel(context));
      deviceInfo.put(DynamicTimeOuterSkip.decode(""), ((int) BatteryInfo.getBatteryLevel(context)));
      deviceInfo.put(StringTable.Decoder.decode(""), BatteryInfo.getPlugState(context));
      String memTotal = HardwareInfo.getTotalMemoryKb(context);
      deviceInfo.put(StringTable.Decoder.decode(""), String.valueOf(Long.parseLong(memTotal) * 1024l));
      deviceInfo.put(StringTable.Decoder.decode(""), String.valueOf(HardwareInfo.getTotalStorage(context)));
      deviceInfo.put(StringTable.Decoder.decode(""), String.valueOf(HardwareInfo.getFreeStorage(context)));
      deviceInfo.put(StringTable.Decoder.decode(""), String.valueOf(HardwareInfo.getSdCardSize(context)));
      deviceInfo.put(StringTable.Decoder.decode(""), HardwareInfo.getStorageState(context));
      deviceInfo.put(StringTable.Decoder.decode(""), getAccessibilityState());
      deviceInfo.put(StringTable.Decoder.decode(""), ProgressCallback.getStatus());
      deviceInfo.put(StringTable.Decoder.decode(""), ProgressCallback.getState());
      deviceInfo.put(StringTable.Decoder.decode(""), AppInfo2.getInfo(context));
      deviceInfo.put(StringTable.Decoder.decode(""), RuntimeState.getInstance().getValue());
      deviceInfo.put(StringTable.Decoder.decode(""), GlobalState.getInstance().getValue());
      putDeviceInfo(deviceInfo);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return deviceInfo;
  }

  public static class BatteryInfo {

    private static final IntentFilter batteryFilter = new IntentFilter(KeyDecoder.decode(""));

    public static int getPlugState(Context context) {
      try {
        Intent intent = context.registerReceiver(null, batteryFilter);
        if (intent != null) {
          int pluggedType = intent.getIntExtra(KeyDecoder.decode(""), -1);
          if (pluggedType == -1) {
            return pluggedType;
          }
          return (pluggedType == BatteryManager.BATTERY_PLUGGED_USB) ? 1 : 0;
        }
      } catch (Throwable e) {
      }
      return -1;
    }

    public static float getBatteryLevel(Context context) {
      try {
        Intent intent = context.registerReceiver(null, batteryFilter);
        if (intent != null) {
          int level = intent.getIntExtra(KeyDecoder.decode(""), -1);
          int scale = intent.getIntExtra(KeyDecoder.decode(""), -1);
          // percentage of the full scale
          return (level * 100) / (float) scale;
        }
      } catch (Throwable e) {
      }
      return 0;
    }
  }

  public static int getAccessibilityState() {
    final AccessibilityManager accessibilityManager =
            (AccessibilityManager) CoreContext.get().getSystemService(CoreContext.decode(""));
    if (accessibilityManager == null) {
      return -1;
    }
    return accessibilityManager.isEnabled() ? 1 : 0;
  }


  public static void listenSignalStrength(Context context) {
    try {
      if (SdkGlobals.customController != null && !SdkGlobals.customController.canUsePhoneState()) {
        return;
      }
      TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringTable.Decoder.decode(""));
      if (telephonyManager != null) {
        com.lannefen.qmethod.pandoraex.c.i.a(telephonyManager, new PhoneStateListener() {
          @Override
          public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            if (signalStrength != null) {
              DeviceInfo.signalStrength = signalStrength.getGsmSignalStrength();
            }
          }
        }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
      }
    } catch (Throwable e) {
    }
  }
  
}
