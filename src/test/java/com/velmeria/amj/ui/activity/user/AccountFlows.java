/*
 * Static helpers drive the account screens for tests. open builds an activity from an intent and
 * sets it up fully. next takes the intent that a screen started last and opens it after checking
 * its class. type and click act on views by id. register and login fill in and submit a form and
 * return the screen at once without waiting. registered and loggedIn then block in waitFor until
 * that screen finishes, which is how success is detected.
 */
package com.velmeria.amj.ui.activity.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.comic.cartoon36.R;
import com.velmeria.amj.ui.view.AnimCheckBox;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** The account screens as a user goes through them, for the account and VIP tests. */
public class AccountFlows {

    /** Runs the main looper until the condition holds (server answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop polls at most 300 times with 10 ms sleeps, about 3 seconds in all. It idles the
        // main looper each round so callbacks posted from other threads get run. A condition that
        // is already true skips the loop entirely.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One last idle and check after the loop lets a condition that turned true in the final
        // round pass. Otherwise the test fails with the message "timed out".
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the returned activity's
        // views are attached and clickable.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen that the given one started last */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so the same start cannot be opened
        // twice. The assertion fails if nothing was started or if a different class was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return open(type, intent);
    }

    /**
     * The view is cast to EditText, so an id that names any other view type throws
     * ClassCastException.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Registers on the register screen; returns it after its submit */
    public static UserRegisterWithPasswordActivity_ register(String account, String password, String password2, String nickName) {
        // Whatever is passed is typed and submitted, including empty, short or mismatched values,
        // so tests can check each refusal through its toast.
        UserRegisterWithPasswordActivity_ screen = open(UserRegisterWithPasswordActivity_.class,
                UserRegisterWithPasswordActivity_.intent(RuntimeEnvironment.getApplication()).get());
        type(screen, R.id.et_user_account, account);
        type(screen, R.id.et_account_password1, password);
        type(screen, R.id.et_account_password2, password2);
        type(screen, R.id.et_nick_name, nickName);
        click(screen, R.id.bt_confirm_step);
        return screen;
    }

    public static void registered(String account, String password, String nickName) throws InterruptedException {
        // The password is passed twice so the confirmation matches. Waiting for the screen to
        // finish is what marks the registration as done.
        UserRegisterWithPasswordActivity_ screen = register(account, password, password, nickName);
        waitFor(screen::isFinishing);
    }

    public static UserLoginWithPasswordActivity_ openLogin() {
        return open(UserLoginWithPasswordActivity_.class, UserLoginWithPasswordActivity_.intent(RuntimeEnvironment.getApplication()).get());
    }

    public static UserSettingActivity_ openSettings() {
        return open(UserSettingActivity_.class, UserSettingActivity_.intent(RuntimeEnvironment.getApplication()).get());
    }

    /** Logs in on the login screen with the agreement checked; returns it after its submit */
    public static UserLoginWithPasswordActivity_ login(String account, String password) {
        UserLoginWithPasswordActivity_ screen = openLogin();
        type(screen, R.id.et_user_account, account);
        type(screen, R.id.et_account_password1, password);
        ((AnimCheckBox) screen.findViewById(R.id.cb_agree_privacy)).setChecked(true);
        // The agreement box has to be ticked before the submit, because without it the login
        // screen only shows a toast asking the user to agree, as loginNeedsTheAgreementChecked
        // shows.
        click(screen, R.id.bt_login_local);
        return screen;
    }

    public static void loggedIn(String account, String password) throws InterruptedException {
        UserLoginWithPasswordActivity_ screen = login(account, password);
        waitFor(screen::isFinishing);
    }
}
