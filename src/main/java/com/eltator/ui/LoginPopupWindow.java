/*
 * Top-anchored popup that shows the saved account. show posts a 2000 ms delayed auto-login on the
 * main-thread handler. Pressing switch account cancels that post, dismisses and calls
 * onSwitchAccount; otherwise the runnable dismisses and calls onAutoLogin. setCallback must be
 * called before show, since both paths use the callback.
 */
package com.eltator.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltator.gamesdk.utils.TwUtils;

/**
 * Shows the saved account and logs it in after a short wait, unless the player switches account first.
 */
public class LoginPopupWindow extends PopupWindow {

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LoginPopupCallback callback;
    /**
     * Kept as one field so removeCallbacks can cancel exactly this posted instance.
     */
    private final Runnable autoLogin = () -> {
        dismiss();
        callback.onAutoLogin();
    };

    public LoginPopupWindow(Activity activity) {
        // Inflates the layout by resource name via addRInfo, with no parent, and sizes the window
        // to wrap its content.
        super(LayoutInflater.from(activity).inflate(TwUtils.addRInfo(activity, "layout", "eltator_dialog_common"), null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        Button switchAccount = getContentView().findViewById(TwUtils.addRInfo(activity, "id", "eltator_btn_left"));
        switchAccount.setText("切换账号");
        switchAccount.setOnClickListener(v -> {
            // Cancels the pending auto-login first, so it cannot fire after the player chose to
            // switch.
            handler.removeCallbacks(autoLogin);
            dismiss();
            callback.onSwitchAccount();
        });
        // Hides the right button so switch account is the only choice.
        getContentView().findViewById(TwUtils.addRInfo(activity, "id", "eltator_btn_right")).setVisibility(View.GONE);
    }

    public void setCallback(LoginPopupCallback callback) {
        this.callback = callback;
    }

    public void show() {
        TextView account = getContentView().findViewById(TwUtils.addRInfo(activity, "id", "eltator_tv_content"));
        // Appends a fixed status text to the saved account; with no saved account, only that text
        // appears.
        account.setText(TwUtils.getStringKeyForValue(activity, "eltator_account") + " 正在登录…");
        showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        // Only the switch button cancels this post, so a dismiss by any other route still leads to
        // the login after 2000 ms.
        handler.postDelayed(autoLogin, 2000);
    }
}
