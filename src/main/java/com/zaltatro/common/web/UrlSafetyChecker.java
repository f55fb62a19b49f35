package com.zaltatro.common.web;

import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.exceptionreport.ExceptionReporter;
import com.zaltatro.common.utils.LogUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public final class UrlSafetyChecker {

    /**
     * Returns true when the URL may be loaded.
     */
    interface UrlChecker {
        boolean isUrlAllowed(String url);
    }

    /**
     * Read when the class initialises and built into the package-specific prefix and pattern
     * below.
     */
    public static final String appPackageName = KGCommonApplication.getAppPackageName();

    /**
     * @param url
     * @return {@code null} if url is allowed, and  empty response is returned if  url is not allowed to fetch
     */
    public static WebResourceResponse interceptRequest(String url) {

        if (LogUtils.isDebug) {
            LogUtils.debug("web_url_safe", "req: " + url);
        }
        UrlChecker checker = null;

        switch (getSchemeType(url)) {
            case 1: {
                /* file://...*/
                checker = FileUrlWhitelist.getInstance();
                break;
            }
            case 2: {
                /* content://...*/
                checker = ContentUrlWhitelist.getInstance();
                break;
            }
            // other app scheme
            default: {
                checker = null;
                break;
            }
        }

        // Returning null lets the web view load normally; the empty WebResourceResponse takes the
        // place of the content.
        if (checker == null || checker.isUrlAllowed(url)) {
            //continue
        } else {
            ExceptionReporter.getInstance().report(11440077, url);
            return new WebResourceResponse();
        }
        return null;
    }

    private static boolean hasParentSegment(String url) {
        List<String> segments = Uri.parse(url).getPathSegments();
        for (final String segment : segments) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 1 for file, 2 for content, -1 otherwise; the parameter receives a whole URL, not
     * just a scheme.
     */
    private static int getSchemeType(String scheme) {
        if (scheme.startsWith("file://")) {
            return 1;
        }
        if (scheme.startsWith("content://")) {
            return 2;
        }
        return -1;
    }

    /**
     * @param schemeType 1 for file://, 2 for content://, other types are not checked
     * @param url        target url trying to navigate to
     * @return true if url should be blocked
     */
    public static boolean checkOverride(int schemeType, String url) {
        if (LogUtils.isDebug) {
            LogUtils.debug("web_url_safe", "ovr: " + url);
        }
        UrlChecker checker = null;
        switch (schemeType) {
            case 1: {
                checker = FileUrlWhitelist.getInstance();
                break;
            }
            case 2: {
                checker = ContentUrlWhitelist.getInstance();
                break;
            }
            // other app scheme
            default: {
                checker = null;
                break;
            }
        }
        // False lets navigation go ahead, for unknown schemes or allowed URLs.
        if (checker == null ||
                checker.isUrlAllowed(url)) {
            return false;
        }
        ExceptionReporter.getInstance().report(
                11440077,
                url);

        return true;
    }

    private static class ContentUrlWhitelist implements UrlChecker {

        /**
         * Single built-in content prefix, tied to this app's package name.
         */
        private static final List<String> contentPrefixes = new ArrayList<String>(1) {{
            add("content://" + appPackageName + ".file.path.share/file_path/miniapp/");
        }};

        /**
         * Filled from config in the constructor; the same config array also feeds the file
         * whitelist.
         */
        private static final List<String> allowedPatterns = new ArrayList<>(0);

        private ContentUrlWhitelist() {
            String[] addUrl = MainConfigManager.getInstance().getStringArray(AppConfigKey.WEB_URL_WHITELIST);
            if (addUrl != null) {
                allowedPatterns.addAll(Arrays.asList(addUrl));
            }
        }

        /**
         * The holder defers construction, and with it the config read, to the first getInstance
         * call; config changes after that are not seen.
         */
        static class InstanceHolder {
            static ContentUrlWhitelist instance = new ContentUrlWhitelist();
        }

        static UrlChecker getInstance() {
            return InstanceHolder.instance;
        }

        @Override
        public boolean isUrlAllowed(String url) {
            // Order is parent-segment check, then prefixes, then regexes; Pattern.matches needs
            // the whole URL to match, not a substring.
            if (hasParentSegment(url)) {
                return false;
            }
            for (final String prefix : contentPrefixes) {
                if (!TextUtils.isEmpty(prefix) &&
                        url.startsWith(prefix)) {
                    return true;
                }
            }

            for (final String pattern : allowedPatterns) {
                if (!TextUtils.isEmpty(pattern)
                        && Pattern.matches(pattern, url)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * file://... 白名单
     */
    private static class FileUrlWhitelist implements UrlChecker {

        /**
         * Asset folder and Glide's photo cache directory, whose path is resolved when the class
         * initialises.
         */
        private static final List<String> builtinPrefixes = new ArrayList<String>(2) {
            {
                add("file:///android_asset/");
                add("file://" + Glide.getPhotoCacheDir(KGCommonApplication.getContext()).getAbsolutePath());
            }
        };

        private static final List<String> allowedPatterns = new ArrayList<String>(1) {
            {
                add("file:///.*/" + appPackageName + "/files/miniapp/.*");
            }
        };

        private FileUrlWhitelist() {
            // Configured entries are treated as regular expressions and added after the built-in
            // one.
            String[] addSet = MainConfigManager.getInstance().getStringArray(AppConfigKey.WEB_URL_WHITELIST);
            if (addSet != null) {
                allowedPatterns.addAll(Arrays.asList(addSet));
            }
        }

        static class InstanceHolder {
            static FileUrlWhitelist instance = new FileUrlWhitelist();
        }

        static UrlChecker getInstance() {
            return InstanceHolder.instance;
        }

        @Override
        public boolean isUrlAllowed(String url) {
            if (hasParentSegment(url)) {
                return false;
            }
            for (final String prefix : builtinPrefixes) {
                if (!TextUtils.isEmpty(prefix) &&
                        url.startsWith(prefix)) {
                    return true;
                }
            }

            for (final String pattern : allowedPatterns) {
                if (!TextUtils.isEmpty(pattern)
                        && Pattern.matches(pattern, url)) {
                    return true;
                }
            }
            return false;
        }
    }
}
