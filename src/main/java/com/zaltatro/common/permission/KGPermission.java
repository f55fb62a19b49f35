package com.zaltatro.common.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限申请：
 * <pre>
 * KGPermission.with(activity).runtime().permission(perms).rationale(r).onGranted(a).onDenied(b).start();
 * KGPermission.with(activity).runtime().setting().start();   // 打开本应用的系统设置页
 * </pre>
 * 全部已授予时直接回调 onGranted；否则（有 rationale 且系统建议说明时先展示说明）向系统申请，
 * 结果全部授予回调 onGranted(全部权限)，否则回调 onDenied(被拒的权限)。
 */
public class KGPermission {

    /** 是否按隐私协议状态启用权限检查，由启动流程设置。 */
    public static boolean enableChecker = true;

    private final Context mContext;

    private KGPermission(Context context) {
        mContext = context;
    }

    public static KGPermission with(Context context) {
        return new KGPermission(context);
    }

    public static KGPermission with(Activity activity) {
        return new KGPermission(activity);
    }

    public static KGPermission with(android.support.v4.app.Fragment fragment) {
        return new KGPermission(fragment.getActivity());
    }

    public static KGPermission with(Fragment fragment) {
        return new KGPermission(fragment.getActivity());
    }

    public Runtime runtime() {
        return new Runtime(mContext);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermissions(android.support.v4.app.Fragment fragment, String... permissions) {
        return hasPermissions(fragment.getActivity(), permissions);
    }

    public static boolean hasPermissions(Context context, List<String> permissions) {
        return permissions != null && hasPermissions(context, permissions.toArray(new String[0]));
    }

    /** 被拒且系统不再弹申请框（勾了“不再询问”）的权限是否存在。 */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        Activity activity = findActivity(context);
        if (activity == null || deniedPermissions == null) {
            return false;
        }
        for (String p : deniedPermissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasFloatWindowPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    /**
     * 文件的 Uri（交给本应用的页面读写，如裁剪页）
     */
    public static android.net.Uri getFileUri(Context context, java.io.File file) {
        return android.net.Uri.fromFile(file);
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static class Runtime {
        private final Context mContext;

        Runtime(Context context) {
            mContext = context;
        }

        public PermissionRequest permission(String... permissions) {
            return new PermissionRequest(mContext, permissions);
        }

        public PermissionRequest permission(List<String> permissions) {
            return new PermissionRequest(mContext, permissions.toArray(new String[0]));
        }

        public SettingPage setting() {
            return new SettingPage(mContext);
        }
    }

    /** 本应用在系统设置里的详情页。 */
    public static class SettingPage {
        private final Context mContext;

        SettingPage(Context context) {
            mContext = context;
        }

        public void start() {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", mContext.getPackageName(), null));
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
    }

    public static class PermissionRequest implements RequestExecutor {
        private final Context mContext;
        private final String[] mPermissions;
        private Rationale<List<String>> mRationale;
        private Action<List<String>> mGranted;
        private Action<List<String>> mDenied;
        private Runnable mOnRequest;

        PermissionRequest(Context context, String[] permissions) {
            mContext = context;
            mPermissions = permissions == null ? new String[0] : permissions;
        }

        public PermissionRequest rationale(Rationale<List<String>> rationale) {
            mRationale = rationale;
            return this;
        }

        public PermissionRequest onGranted(Action<List<String>> granted) {
            mGranted = granted;
            return this;
        }

        public PermissionRequest onDenied(Action<List<String>> denied) {
            mDenied = denied;
            return this;
        }

        /** 真正向系统发起申请时执行（用于统计）。 */
        public PermissionRequest onRequest(Runnable onRequest) {
            mOnRequest = onRequest;
            return this;
        }

        public void start() {
            List<String> denied = deniedPermissions();
            if (denied.isEmpty()) {
                dispatchGranted();
                return;
            }
            Activity activity = findActivity(mContext);
            if (mRationale != null && activity != null) {
                for (String p : denied) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                        mRationale.showRationale(mContext, denied, this);
                        return;
                    }
                }
            }
            execute();
        }

        private List<String> deniedPermissions() {
            List<String> denied = new ArrayList<>();
            for (String p : mPermissions) {
                if (ContextCompat.checkSelfPermission(mContext, p) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(p);
                }
            }
            return denied;
        }

        @Override
        public void execute() {
            Activity activity = findActivity(mContext);
            if (activity == null || activity.isFinishing() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                onResult();
                return;
            }
            if (mOnRequest != null) {
                mOnRequest.run();
            }
            RequestFragment.request(activity, mPermissions, this);
        }

        @Override
        public void cancel() {
            onResult();
        }

        /** 按当前授权状态回调。 */
        void onResult() {
            if (mRationale != null) {
                mRationale.dismissRationale();
            }
            List<String> denied = deniedPermissions();
            if (denied.isEmpty()) {
                dispatchGranted();
            } else if (mDenied != null) {
                mDenied.onAction(denied);
            }
        }

        private void dispatchGranted() {
            if (mGranted != null) {
                mGranted.onAction(Arrays.asList(mPermissions));
            }
        }
    }

    /** 无界面的 Fragment，代为向系统申请并接收结果。 */
    @TargetApi(Build.VERSION_CODES.M)
    public static class RequestFragment extends Fragment {
        private static final String TAG = "kg_permission_request";
        private static final int REQUEST_CODE = 0x4B47;
        private PermissionRequest mRequest;
        private String[] mPermissions;

        static void request(Activity activity, String[] permissions, PermissionRequest request) {
            FragmentManager fm = activity.getFragmentManager();
            RequestFragment fragment = new RequestFragment();
            fragment.mRequest = request;
            fragment.mPermissions = permissions;
            fm.beginTransaction().add(fragment, TAG + System.nanoTime()).commitAllowingStateLoss();
        }

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mRequest == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(mPermissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            PermissionRequest request = mRequest;
            mRequest = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (request != null) {
                request.onResult();
            }
        }
    }
}
