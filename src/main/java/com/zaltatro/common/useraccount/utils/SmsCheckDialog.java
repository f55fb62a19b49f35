package com.zaltatro.common.useraccount.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.dialog8.PopDialog;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 发短信验证码前的图形校验：显示帐号服务按校验key生成的图片，用户输入图上的字符后，
 * 连同校验key一起随发送请求提交。点图片换一张。
 */
public class SmsCheckDialog extends PopDialog {
    /**
     * 校验图片的地址，请求带type（校验类型）和key（本次校验的key）
     */
    public static final ConfigKey CHECK_CODE_URL = new ConfigKey("useraccount.url.check_code");
    private static final String DEFAULT_URL = "http://login.user.example/v1/check_code";

    private final ImageView codeImage;
    private final EditText codeInput;
    private final TextView errorText;
    private String checkType = "";
    private String checkKey;
    private Subscription loadSubscription;

    public SmsCheckDialog(Context context) {
        super(context);
        setTitle("请输入图中的字符");
        setButtonMode(2);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        codeImage = new ImageView(context);
        codeInput = new EditText(context);
        errorText = new TextView(context);
        errorText.setVisibility(View.GONE);
        body.addView(codeImage);
        body.addView(codeInput);
        body.addView(errorText);
        setBodyView(body);
        codeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshCode();
            }
        });
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    @Override
    public void show() {
        super.show();
        if (checkKey == null) {
            refreshCode();
        }
    }

    /**
     * 换一个校验key，清空输入，加载新图片
     */
    public void refreshCode() {
        checkKey = UUID.randomUUID().toString();
        codeInput.setText("");
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        loadSubscription = Observable.just(checkKey).map(new Func1<String, Bitmap>() {
            @Override
            public Bitmap call(String key) {
                String url = MainConfigManager.getInstance().getString(CHECK_CODE_URL);
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("type", checkType);
                params.put("key", key);
                KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(true, CHECK_CODE_URL,
                        TextUtils.isEmpty(url) ? DEFAULT_URL : url, params);
                byte[] bytes = response == null ? null : response.getResponseBytes();
                return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                if (bitmap == null) {
                    showError("图片加载失败，点击重试");
                } else {
                    codeImage.setImageBitmap(bitmap);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showError("图片加载失败，点击重试");
            }
        });
    }

    /**
     * 输入为空时提示并返回false
     */
    public boolean checkInput() {
        if (TextUtils.isEmpty(getInputCode())) {
            showError("请输入图中的字符");
            return false;
        }
        errorText.setVisibility(View.GONE);
        return true;
    }

    public String getInputCode() {
        return codeInput.getText().toString().trim();
    }

    public String getCheckKey() {
        return checkKey;
    }

    public void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    public void release() {
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        if (isShowing()) {
            dismiss();
        }
    }
}
