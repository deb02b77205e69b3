/*
 * Each press of the form's button posts the name, the ID number and the session id from
 * TwBaseInfo.gSessionObj to HOST + "realname" with encryption on. Every response toasts its
 * message. Code 0 sets the code of TwConnectSDK's authentication bean to 1 and dismisses the
 * dialog; any other code leaves the dialog open for another try. TwBaseInfo.gContext and
 * gSessionObj must be set before the button is pressed.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.net.http.BaseCallback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;

/**
 * Real-name check: the server verifies the name and ID number of the logged-in account.
 */
public class AuthenticationDialog extends BaseDialogFragment {

    /**
     * Stores the tips text in the fragment arguments, which Android restores when it recreates the
     * fragment; onCreateView does not read it.
     */
    public static AuthenticationDialog newInstance(String tips) {
        AuthenticationDialog dialog = new AuthenticationDialog();
        Bundle args = new Bundle();
        args.putString("tips", tips);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate(inflater, container, "eltator_dialog_form");
        final EditText name = find(view, "eltator_et_first");
        final EditText idcard = find(view, "eltator_et_second");
        Button submit = find(view, "eltator_btn_submit");
        name.setHint("姓名");
        idcard.setHint("身份证号");
        submit.setText("提交");
        // The request is built fresh on each click, so it always uses the session id current at
        // that moment.
        submit.setOnClickListener(v -> TwHttpUtils.getInstance().postV2().url(TwHttpUtils.HOST + "realname").setEncrypt(true)
                .addParams("sessionid", TwBaseInfo.gSessionObj.getSessionid())
                .addParams("name", name.getText().toString()).addParams("idcard", idcard.getText().toString()).build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int code, String message, String url, String body) {
                        // Uses the global TwBaseInfo.gContext rather than the dialog's own
                        // context, so that field must already be set.
                        ToastUtils.toastShow(TwBaseInfo.gContext, message);
                    }

                    @Override
                    public void onNext(BaseDataV2 data) {
                        ToastUtils.toastShow(TwBaseInfo.gContext, data.getMsg());
                        // Only code 0 counts as success; the message is shown either way.
                        if (data.getCode() == 0) {
                            TwConnectSDK.getInstance().getAuthenticationBean().setCode(1);
                            // dismissAllowingStateLoss avoids the exception a plain dismiss throws
                            // if the response arrives after the host activity has saved its state.
                            dismissAllowingStateLoss();
                        }
                    }
                }));
        return view;
    }
}
