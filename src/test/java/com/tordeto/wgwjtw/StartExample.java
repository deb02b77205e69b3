/*
 * Runs one whole start as a walkthrough. It builds WalnutActivity, accepts the agreement dialog,
 * takes the first native module of WalnutReactPackage, calls login with a Promise that keeps the
 * resolved value, fills and submits the login dialog, and waits for the result. Progress is
 * printed rather than asserted, so the run fails only on an exception or when Await times out.
 */
package com.tordeto.wgwjtw;

import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.eltator.gamesdk.utils.TwUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Await;
import standin.StubServer;

/**
 * The start example (README): the host's part of a start and the JS side's first call, under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    private String loginResult;

    @Test
    public void start() throws Exception {
        // start also sets the sdk.server system property to the printed address.
        System.out.println("stand-in server: " + StubServer.start());
        WalnutActivity activity = Robolectric.buildActivity(WalnutActivity.class).setup().get();
        find(activity, "agreementDialog", "eltator_btn_right").performClick();
        System.out.println("agreement accepted, SDK initialised: " + activity.isInited);

        WalnutReactModule module = (WalnutReactModule) new WalnutReactPackage()
                .createNativeModules(new ReactApplicationContext(activity.getApplication())).get(0);
        module.login(new Promise() {
            @Override
            public void resolve(Object value) {
                // The value is cast to String; a result of any other type would throw
                // ClassCastException inside resolve.
                loginResult = (String) value;
            }
        });
        ((EditText) find(activity, "logindialog", "eltator_et_first")).setText("player1");
        ((EditText) find(activity, "logindialog", "eltator_et_second")).setText("secret1");
        find(activity, "logindialog", "eltator_btn_submit").performClick();
        // Await.until idles the main looper while polling, which lets the submitted login
        // complete.
        Await.until(() -> loginResult != null);
        System.out.println(module.getName() + ".login resolved: " + loginResult);
    }

    private static View find(WalnutActivity activity, String tag, String id) {
        // The same flushes as in the other tests; without them the dialog fragment may not exist
        // yet and getView throws NullPointerException.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getView();
        return dialog.findViewById(TwUtils.addRInfo(activity, "id", id));
    }
}
