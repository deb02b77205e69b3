/*
 * Reuses the generic two-field form layout as an account login dialog. The first field takes the
 * account, the second is masked for the password, and the submit button hands both to
 * LoginController.loginByAccount2.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;

public class AccountLoginDialog extends BaseDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate(inflater, container, "eltator_dialog_form");
        final EditText account = find(view, "eltator_et_first");
        final EditText password = find(view, "eltator_et_second");
        Button login = find(view, "eltator_btn_submit");
        account.setHint("账号");
        password.setHint("密码");
        // Combining TYPE_CLASS_TEXT with the password variation masks the input; the variation
        // alone would set no input class.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        login.setText("登录");
        // Field text is read when the button is clicked, not when the view is built; the trailing
        // empty string is the extra-info argument.
        login.setOnClickListener(v -> LoginController.getInstance().loginByAccount2(getActivity(),
                account.getText().toString(), password.getText().toString(), true, ""));
        return view;
    }
}
