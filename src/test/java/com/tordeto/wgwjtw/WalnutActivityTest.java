/*
 * Tests WalnutReactModule's JS-facing methods end to end on a WalnutActivity, with StubServer as
 * the backend. setUp starts the server, builds the activity, records isInited before accepting the
 * agreement, clicks accept, and creates the module from WalnutReactPackage. Results come back
 * through JsPromise objects: for event-style methods a promise is first registered with a
 * ...CallBack method and then the action is called. The view helper flushes fragment transactions
 * and the main looper before every lookup because dialogs are shown asynchronously.
 */
package com.tordeto.wgwjtw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.eltator.adv.realize.FloorAdvShowVideoActivity;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import standin.Await;
import standin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WalnutActivityTest {

    /**
     * Keeps the last resolved value. Null means "not yet resolved", so a method that resolved with
     * null would only end in Await's timeout.
     */
    static class JsPromise implements Promise {
        Object value;

        @Override
        public void resolve(Object value) {
            this.value = value;
        }
    }

    private WalnutActivity activity;
    private WalnutReactModule module;
    /**
     * Captured between building the activity and clicking accept.
     */
    private boolean initedBeforeAccept;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        activity = Robolectric.buildActivity(WalnutActivity.class).setup().get();
        initedBeforeAccept = activity.isInited;
        // Accepting the agreement happens in every setUp, so each test starts with the SDK
        // initialised.
        view("agreementDialog", "eltator_btn_right").performClick();
        module = (WalnutReactModule) new WalnutReactPackage()
                .createNativeModules(new ReactApplicationContext(activity.getApplication())).get(0);
    }

    private View view(String tag, String id) {
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return dialog.getView().findViewById(TwUtils.addRInfo(activity, "id", id));
    }

    /**
     * Registers the promise first, then fills and submits the dialog that login opens, then blocks
     * until the promise is resolved.
     */
    private Object login(String account, String password) throws Exception {
        JsPromise promise = new JsPromise();
        module.login(promise);
        ((EditText) view("logindialog", "eltator_et_first")).setText(account);
        ((EditText) view("logindialog", "eltator_et_second")).setText(password);
        view("logindialog", "eltator_btn_submit").performClick();
        Await.until(() -> promise.value != null);
        return promise.value;
    }

    private Object await(JsPromise promise) throws Exception {
        Await.until(() -> promise.value != null);
        return promise.value;
    }

    /**
     * Builds a purchase request. Tests derive incomplete orders by deleting a field from this
     * string, so the productId entry has to stay exactly as written.
     */
    private static String order(String orderId) {
        return "{\"extra\":\"x\",\"productPrice\":\"6\",\"productId\":\"gem6\",\"productName\":\"60 gems\",\"productDesc\":\"gems\","
                + "\"role_id\":7,\"role_level\":\"3\",\"role_name\":\"Ann\",\"server_id\":1,\"server_name\":\"S1\",\"orderId\":\"" + orderId + "\"}";
    }

    @Test
    public void startShowsAgreementOnceAndAcceptingInitialisesTheSdk() {
        assertFalse(initedBeforeAccept);
        assertTrue(activity.isInited);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // A second activity is expected to be initialised straight after setup, without the
        // agreement being clicked again.
        assertTrue(Robolectric.buildActivity(WalnutActivity.class).setup().get().isInited);
    }

    @Test
    public void loginResolvesUserAndTokenThenLogoutResolves() throws Exception {
        // The result has the form "uid##token"; part 0 must equal activity.userID.
        String[] user = ((String) login("erin", "pw1")).split("##");
        assertEquals(String.valueOf(activity.userID), user[0]);
        assertFalse(user[1].isEmpty());
        // The token must not appear in any logcat message.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(user[1])));

        JsPromise logout = new JsPromise();
        module.logoutCallBack(logout);
        // The logout result arrives on the promise registered with logoutCallBack; the promise
        // passed to logout is not checked.
        module.logout(new JsPromise());
        assertEquals("logout success", await(logout));
        // A default of true makes this pass only if logout wrote isautologin as false.
        assertFalse((Boolean) SPUtils.get(activity, "isautologin", true));
    }

    @Test
    public void backKeyAndConfirmationResolveExit() throws Exception {
        JsPromise exit = new JsPromise();
        module.exitCallBack(exit);
        // The back key is expected to open the dialog tagged exitDialog; its right button confirms
        // the exit.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view("exitDialog", "eltator_btn_right").performClick();
        // Read without waiting, so the exit callback must resolve during the click.
        assertEquals("exit success", exit.value);
    }

    @Test
    public void purchaseResolvesUnpaidThenPaidAndFailsIncompleteOrders() throws Exception {
        JsPromise unpaid = new JsPromise();
        module.purchaseCallBack(unpaid);
        module.purchase(order("o1"));
        // StubServer's pay endpoint answers code 1 for every order not marked paid, and the module
        // is expected to pass that on as 1.
        assertEquals(1, await(unpaid));

        // Marking o2 paid makes StubServer reply with code 0, which the promise should carry.
        StubServer.markPaid("o2");
        JsPromise paid = new JsPromise();
        module.purchaseCallBack(paid);
        module.purchase(order("o2"));
        assertEquals(0, await(paid));

        // Counts pay requests before the incomplete order, so the test can prove that none is
        // sent.
        int sent = StubServer.received("pay").size();
        JsPromise none = new JsPromise();
        module.purchaseCallBack(none);
        module.purchase(order("o3").replace("\"productId\":\"gem6\",", ""));
        // Checked without waiting: an order without productId must resolve 1 during the purchase
        // call and must not reach the server.
        assertEquals(1, none.value);
        assertEquals(sent, StubServer.received("pay").size());
    }

    @Test
    public void playerReportSendsRoleFieldsAndDuration() throws Exception {
        // A live CopyOnWriteArrayList from StubServer, so it grows while the test waits.
        List<Map<String, String>> reports = StubServer.received("role_report");
        int before = reports.size();
        module.player_report("{\"report_type\":5,\"server_id\":1,\"server_name\":\"S1\",\"role_name\":\"Ann\",\"role_level\":12,"
                + "\"role_id\":77,\"role_diamond\":5,\"role_create_time\":1700000000,\"role_grade_ut_time\":1700000100,\"role_online_time\":360}");
        Await.until(() -> reports.size() > before);
        Map<String, String> report = reports.get(before);
        assertEquals("5", report.get("data_type"));
        // role_online_time 360 is expected as additional_parameters "game_duration:360", and
        // report_type 5 as data_type "5".
        assertEquals("game_duration:360", report.get("additional_parameters"));
        assertEquals("Ann", report.get("role_name"));
        assertEquals("77", report.get("role_id"));
        assertEquals("12", report.get("role_level"));
    }

    @Test
    public void deletedAccountLogsInAgainAsNew() throws Exception {
        login("dora", "pw1");
        int firstUid = activity.userID;
        // StubServer's delete_account drops the session, password, uid and verified age of the
        // logged-in account.
        module.delAccountUser();
        Await.until(() -> !(Boolean) SPUtils.get(activity, "isautologin", true));
        // With the old password forgotten, pw2 registers dora again, and StubServer gives her the
        // next uid from its counter.
        login("dora", "pw2");
        assertNotEquals(firstUid, activity.userID);
    }

    @Test
    public void seeAdvertResolvesOneWithoutVideoAndZeroAfterReward() throws Exception {
        JsPromise noVideo = new JsPromise();
        module.seeAdvertCallBack(noVideo);
        module.seeAdvert("{\"ad_id\":\"pos1\"}");
        // No video is cached yet, so the callback must resolve 1 during the seeAdvert call.
        assertEquals(1, noVideo.value);

        // The ad video is expected in gamesdk/adVideo beside the files directory, non-empty, as a
        // download started by the first seeAdvert.
        File dir = new File(activity.getFilesDir().getParent() + "/gamesdk/adVideo");
        Await.until(() -> dir.listFiles() != null && dir.listFiles().length == 1 && dir.listFiles()[0].length() > 0);
        Thread.sleep(100);
        JsPromise rewarded = new JsPromise();
        module.seeAdvertCallBack(rewarded);
        module.seeAdvert("{\"ad_id\":\"pos1\"}");
        // The second seeAdvert must start FloorAdvShowVideoActivity, which is then built from the
        // same intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        FloorAdvShowVideoActivity player = Robolectric.buildActivity(FloorAdvShowVideoActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(TwUtils.addRInfo(player, "id", "eltator_video_view")));
        // The prepared and completion callbacks are fired by hand because Robolectric's VideoView
        // plays nothing; completion followed by close is expected to count as a reward and resolve
        // 0.
        video.getOnPreparedListener().onPrepared(null);
        video.getOnCompletionListener().onCompletion(null);
        player.findViewById(TwUtils.addRInfo(player, "id", "eltator_btn_close")).performClick();
        assertEquals(0, rewarded.value);
    }

    @Test
    public void openUrlStartsViewIntent() {
        // openUrl takes a JSON string and is expected to start an ACTION_VIEW intent with that url
        // as its data.
        module.openUrl("{\"url\":\"https://example.com/news\"}");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/news", intent.getDataString());
    }

    @Test
    public void showAgreementDialogShowsTheAgreementAgain() {
        module.showAgreementDialog();
        TextView content = (TextView) view("agreementDialog", "eltator_tv_content");
        // The shown text must equal the eltator_agreement string resource, resolved by name.
        assertEquals(activity.getString(TwUtils.addRInfo(activity, "string", "eltator_agreement")), content.getText().toString());
    }
}
