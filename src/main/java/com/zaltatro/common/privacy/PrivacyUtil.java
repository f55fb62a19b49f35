/*
 * Helpers for privacy screens: opening the detail activities, showing the notice dialog with a
 * built-in default notice, turning HTML notice text into clickable spans, and reading the stored
 * agreement flag. The dialog relies on buildPrivacyText, which swaps every plain link for a
 * PrivacyLinkSpan carrying a title and the two flags.
 */
package com.zaltatro.common.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;

public class PrivacyUtil {
    /**
     * Fallback notice with version 10000 and type 1, so both agree and disagree appear. Read is
     * set to true, so the dialog sends no trace events, and the disagree text is empty.
     */
    private static final PrivacyInfo defaultPrivacyInfo =
            new PrivacyInfo(10000, "欢迎使用示例K歌", 1,
                    "&nbsp;&nbsp;&nbsp;&nbsp;感谢您信任并使用示例K歌！示例K歌由示例网络科技有限公司（以下简称“我们”）研发和运营，我们将通过" +
                            "<a href=https://agreement.example/rule/service.html>《示例K歌用户服务协议》</a>和<a href=https://agreement.example/rule/privacy.html>《示例K歌隐私政策》</a>帮助您了解我们" +
                            "收集、使用、存储和共享个人信息的情况，以及您所享有的相关权利。" +
                            "在使用过程中，请您特别关注：\n" +
                            "1.为向您提供音视频的播放、推荐、在线K歌、评论互动、用户注册等相关服务，我们会根据您使用服务的具体功能需要，收集必要的用户个人信息；" +
                            "您可以通过<a href=https://agreement.example/rule/personal-info-list.html>《示例K歌APP个人信息收集清单》</a>，" +
                            "了解我们个人信息收集的情况。\n" +
                            "2.基于您对系统权限的授权同意，我们可能会获取您的设备信息（以保障您账号与交易安全）、麦克风权限（在线K歌）等，" +
                            "您有权拒绝或取消授权；您可以通过<a href=https://agreement.example/rule/app-permissions.html>《应用权限说明》</a>查看我们调用应用权限的情况。\n" +
                            "3.我们会采取业界先进的安全措施保护您的信息安全。\n" +
                            "4.未经您同意，我们不会主动与第三方共享或对外提供您的个人信息。您可以通过<a href=https://agreement.example/rule/third-party-sdk.html>《示例K歌第三方共享信息清单》</a>" +
                            "了解我们接入第三方SDK及与第三方共享个人信息的情况。\n" +
                            "5.您可以查询、更正、删除您的个人信息，我们也提供账号注销的渠道。\n" +
                            "您可以通过阅读完整版<a href=https://agreement.example/rule/service.html>《示例K歌用户服务协议》</a>和<a href=https://agreement.example/rule/privacy.html>" +
                            "《示例K歌隐私政策》</a>了解详细信息。如果您是14周岁以下的未成年人，您需要和您的监护人一起仔细阅读" +
                            "<a href=https://agreement.example/rule/children.html>《示例K歌儿童隐私政策》</a>，并在征得您的监护人同意后，使用我们的产品、服务或向我们提供个人信息。\n" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;请您务必在使用本软件前仔细阅读上述文件，如您同意，请点击“同意”后开始使用我们的服务。\n", "", true);

    /**
     * Both detail openers pass the same url and title extras and differ only in the target
     * activity.
     */
    public static void openDetailTextPage(Context context, String title, String url) {
        Intent intent = new Intent(context, PrivacyDetailTextActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void openDetailPage(Context context, String title, String url) {
        Intent intent = new Intent(context, PrivacyDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void showNoticeDialog(Activity activity, Runnable onAgreeCallback) {
        // Passes showLinks as false and forceShow as true. The dialog is created even when the
        // activity is finishing, but it is only shown otherwise.
        PrivacyNoticeDialog _dialog =
                new PrivacyNoticeDialog(activity, defaultPrivacyInfo, onAgreeCallback, false, true);
        if (!activity.isFinishing()) {
            _dialog.show();
        }
    }

    public static Spanned buildPrivacyText(Context context,
      String orgdText, boolean useInternalHandler, boolean showLinks) {
    	Spanned orginalText;
        // API 24 and later require an explicit mode, and legacy mode gives the same parsing as the
        // older single-argument call.
        if (Build.VERSION.SDK_INT >= 24) {
        	orginalText = Html.fromHtml(orgdText,
                    Html.FROM_HTML_MODE_LEGACY);
        } else {
        	orginalText = Html.fromHtml(orgdText);
        }

        SpannableStringBuilder spannable = new SpannableStringBuilder(orginalText);
        URLSpan[] spans =
                spannable.getSpans(0, orginalText.length(), URLSpan.class);

        for (URLSpan span : spans) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            int flags = spannable.getSpanFlags(span);

            if (LogUtils.isDebug) {
                LogUtils.debug("PrivacyUtil", "start: " + start + ", end: " + end + ", flags: " + flags);
            }

            // Start, end and flags are read before removal because they cannot be queried once the
            // span is gone, and the new span reuses all three.
            spannable.removeSpan(span);
            String url = span.getURL();
            //获取a标签的title
            String titleTemp = "";
            try {
            	titleTemp = spannable.subSequence(start, end).toString();
            	// The title is the link's visible text with the book-title brackets removed; for
            	// example, a link reading 《Policy》 gives Policy.
            	titleTemp = titleTemp.replace("《", "").replace("》","");
			} catch (Exception e) {
				// 取不到标题时保持为空
			}
            if(LogUtils.isDebug()) {
            	LogUtils.debug("abc titleTemp" + titleTemp + " url:"+url);
            }
            // A fixed title replaces the link text whenever the internal handler is used or no
            // text was found.
            if(useInternalHandler || StringUtils.isEmpty(titleTemp)){
            	titleTemp = "示例K歌协议与政策";
            }
            spannable.setSpan(new PrivacyLinkSpan(context, titleTemp, url,
                    useInternalHandler, showLinks), start, end, flags);
        }
        return spannable;
    }

    public static boolean isAgreed() {
        // Returns the stored new-install flag, which the dialog sets to false on agree and to true
        // on disagree for read notices. When nothing has been stored, it returns true.
        boolean prevAgreed =
                PrivacyPrefs.getInstance().isNewInstallAgreed(true);
        return prevAgreed;
    }

    public static boolean isNotAgreed() {
        return !isAgreed();
    }
}
