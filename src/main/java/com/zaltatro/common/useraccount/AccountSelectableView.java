/*
 * A selectable account row that shows an avatar, account name, login-type label and a selection
 * indicator. All constructors inflate the same layout into this view. Setters fill the child
 * views, and the chosen flag only toggles the indicator.
 */
package com.zaltatro.common.useraccount;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.common.R;
import com.zaltatro.glide.GlideCircleTransform;

public class AccountSelectableView extends RelativeLayout {

    private ImageView avatarView;
    private ImageView indicatorView;
    private TextView nameView;
    private TextView loginTypeView;

    private boolean chosen;
    private String accountName;

    public AccountSelectableView(Context context) {
        super(context);
        initViews(context, null);
    }

    public AccountSelectableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public AccountSelectableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * The layout is attached to this view, so the child lookups below find its views and the
     * setters work right after construction.
     */
    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_account_selectable, this, true);

        avatarView = (ImageView) findViewById(R.id.round_avatar);
        nameView = (TextView) findViewById(R.id.name_tv);
        indicatorView = (ImageView) findViewById(R.id.select_indicator);
        loginTypeView = (TextView) findViewById(R.id.login_type_tv);
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
        nameView.setText(accountName);
    }

    /**
     * 1 is phone-number login, 2 WeChat, 3 QQ and 4 Weibo. Any other value shows a generic
     * account-login label.
     */
    public void setLoginType(int loginType) {
        String typeString;
        switch (loginType) {
            case 1:
                typeString = "手机号登录";
                break;
            case 2:
                typeString = "微信登录";
                break;
            case 3:
                typeString = "QQ登录";
                break;
            case 4:
                typeString = "微博登录";
                break;
            default:
                typeString = "账号登录";
        }

        loginTypeView.setText(typeString);
    }

    /**
     * Glide is bound to the fragment's lifecycle, so the request stops with the fragment. The
     * placeholder shows until the image loads, and the circle transform crops the avatar round.
     */
    public void loadAvatar(Fragment fragment, String avatarUrl) {
        com.bumptech.glide.Glide.with(fragment).load(avatarUrl).placeholder(R.drawable.kg_listen_slide_menu_logout_btn_noraml)
                .transform(new BitmapTransformation[]{new GlideCircleTransform(fragment.getContext())}).into(avatarView);
    }

    /**
     * GONE rather than INVISIBLE, so an unchosen row gives the indicator no space.
     */
    public void setChosen(boolean chosen) {
        this.chosen = chosen;
        indicatorView.setVisibility(chosen ? View.VISIBLE : View.GONE);
    }

    public boolean isChosen() {
        return chosen;
    }
}
