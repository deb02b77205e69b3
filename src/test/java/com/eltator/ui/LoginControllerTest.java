/*
 * Drives LoginController under Robolectric against StubServer and checks three things: what
 * reaches the SDK plugin result listener, what is stored in preferences, and which dialog
 * fragments remain. setUp starts the server, binds a fresh activity into TwConnectSDK and
 * TwBaseInfo, and records every plugin result string in logins. Each test triggers a login and
 * then waits with Await.until for the expected number of results. The view and find helpers locate
 * dialog widgets by resource name after flushing pending fragment work, because the dialogs appear
 * through fragment transactions and main-looper tasks.
 */
package com.eltator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.net.model.DialogDataTipsBean;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Await;
import standin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginControllerTest {

    /**
     * Each entry is one plugin result params string, later parsed as JSON, so its size is the
     * number of completed logins the tests wait for.
     */
    private final List<String> logins = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TwConnectSDK.getInstance().setActivity(activity);
        TwBaseInfo.gContext = activity.getApplicationContext();
        // Replaced before every test; the first test compares the plugin's sessionid with this
        // object's value.
        TwBaseInfo.gSessionObj = new TwBaseInfo.SessionObj();
        SDKPlugin.getInstance().setPluginResultListener((params, extraInfo) -> logins.add(params));
    }

    private View view(String tag) {
        // Both flushes are needed because the commit that adds the dialog may still be pending.
        // Without them findFragmentByTag gives null and the getView call throws
        // NullPointerException.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getView();
    }

    private <T extends View> T find(View root, String id) {
        // Views are found by resource name through TwUtils.addRInfo with type "id", not through R
        // constants.
        return root.findViewById(TwUtils.addRInfo(activity, "id", id));
    }

    @Test
    public void dialogLoginSavesAccountAndNextLoginIsAutomatic() throws Exception {
        // With no account saved yet, the test expects this call to show the dialog tagged
        // logindialog.
        LoginController.getInstance().login(activity, "");
        View dialog = view("logindialog");
        ((EditText) find(dialog, "eltator_et_first")).setText("alice");
        ((EditText) find(dialog, "eltator_et_second")).setText("pw1");
        find(dialog, "eltator_btn_submit").performClick();
        // StubServer stores the password of an account it has not seen before, so alice with pw1
        // always succeeds on the first login.
        Await.until(() -> logins.size() == 1);

        JSONObject params = new JSONObject(logins.get(0));
        assertEquals("alice", params.getString("openid"));
        assertEquals(TwBaseInfo.gSessionObj.getSessionid(), params.getString("sessionid"));
        // The stored password is what the second login below depends on.
        assertEquals("pw1", TwUtils.getStringKeyForValue(activity, "eltator_password"));
        // A successful submit must also dismiss the dialog.
        assertNull(activity.getFragmentManager().findFragmentByTag("logindialog"));

        LoginController.getInstance().login(activity, "");
        // With an account saved, the test expects a popup instead of the login dialog.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The second result is expected only after the main looper clock has moved on two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Await.until(() -> logins.size() == 2);
        assertEquals("alice", new JSONObject(logins.get(1)).getString("openid"));
    }

    @Test
    public void wrongPasswordToastsServerMessageAndSavesNothing() throws Exception {
        // The first call registers carol with pw1 in StubServer. The second call sends a different
        // password, so StubServer answers code 2 with the message 密码错误.
        LoginController.getInstance().loginByAccount2(activity, "carol", "pw1", true, "");
        Await.until(() -> logins.size() == 1);
        LoginController.getInstance().loginByAccount2(activity, "carol", "wrong", true, "");
        Await.until(() -> ShadowToast.showedToast("密码错误"));
        // A failed login must not overwrite the saved password or add a plugin result.
        assertEquals("pw1", TwUtils.getStringKeyForValue(activity, "eltator_password"));
        assertEquals(1, logins.size());
    }

    @Test
    public void loginWithoutSavingStillSucceedsAndNextLoginAsks() throws Exception {
        // The fourth argument false logs in without saving the account.
        LoginController.getInstance().loginByAccount2(activity, "dave", "pw1", false, "");
        Await.until(() -> logins.size() == 1);
        // The default true means the test passes only if isautologin was actually written as
        // false.
        assertFalse((Boolean) SPUtils.get(activity, "isautologin", true));
    }

    @Test
    public void tipsDialogShowsMessageAndClosesOnItsButton() {
        // The message text and the left button label come from msge and button.user_back in this
        // JSON.
        DialogDataTipsBean tips = new Gson().fromJson("{\"msge\":\"维护中\",\"button\":{\"user_back\":\"知道了\"}}", DialogDataTipsBean.class);
        LoginController.getInstance().showTipsDialog(activity, tips);
        View dialog = view("loginCommonDialog");
        assertEquals("维护中", ((TextView) find(dialog, "eltator_tv_content")).getText().toString());
        TextView button = find(dialog, "eltator_btn_left");
        assertEquals("知道了", button.getText().toString());
        button.performClick();
        // Dismissal is also committed through a transaction, so it has to be flushed before
        // checking that the fragment is gone.
        activity.getFragmentManager().executePendingTransactions();
        assertNull(activity.getFragmentManager().findFragmentByTag("loginCommonDialog"));
    }
}
