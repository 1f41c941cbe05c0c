package com.landevex.mathfun;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.android.billingclient.api.PlayStore;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * Starts the app from MainActivity and drives it as a user would: clicks, the back key, time.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The four answer buttons in screen order; pick and options walk them in this order.
     */
    static final int[] OPTIONS = {R.id.btn_option1Sub, R.id.btn_option2Sub, R.id.btn_option3Sub, R.id.btn_option4Sub};

    MainActivity activity;

    @Before
    public void setUpHost() {
        // The host's set-up: Robolectric plays the raw sounds once it is told they exist.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        // Clears packs listed by an earlier test, so each test lists its own where needed.
        PlayStore.clear();
    }

    MainActivity start() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForLoading();
        return activity;
    }

    /** Waits until the "Please wait" dialog that the main menu shows while it writes is gone. */
    void waitForLoading() throws InterruptedException {
        Dialog loading = ShadowDialog.getLatestDialog();
        // Bounded at 2000 passes of 5 ms, about ten seconds of sleep, before the assertion below
        // fails.
        for (int i = 0; i < 2000 && loading != null && loading.isShowing(); i++) {
            Thread.sleep(5);
            shadowOf(getMainLooper()).idle();
        }
        assertFalse("still loading", loading != null && loading.isShowing());
    }

    void openShop() throws InterruptedException {
        click(R.id.pb_store);
        waitForLoading();
        assertEquals(R.id.shop, destination());
    }

    /** The help button shows the help panel and its close button hides it. */
    void assertHelpPanel(int helpButton) {
        click(helpButton);
        assertEquals(View.VISIBLE, view(R.id.cl_help).getVisibility());
        click(R.id.btn_hideHelp);
        assertEquals(View.INVISIBLE, view(R.id.cl_help).getVisibility());
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void click(int id) {
        view(id).performClick();
        // Idling runs what the click posted, such as a navigation, before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    void back() {
        // The activity treats back as a press only on an up that follows a down, so both are sent.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();
    }

    void elapse(int millis) {
        // Moves the looper's clock forward, so delayed timers fire without real waiting.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    int destination() {
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    /** The answer to the question shown, worked out from its two numbers and its sign. */
    int answer() {
        int a = Integer.parseInt(text(R.id.lbl_subNum1));
        int b = Integer.parseInt(text(R.id.lbl_subNum2));
        switch (text(R.id.lbl_OverallOperation)) {
            case "+": return a + b;
            case "-": return a - b;
            case "x": return a * b;
            // Any other sign is taken as division, in whole numbers.
            default: return a / b;
        }
    }

    /**
     * A set, so equal options collapse; a size of 4 shows that all four differ.
     */
    Set<Integer> options() {
        Set<Integer> options = new HashSet<>();
        for (int id : OPTIONS) {
            options.add(Integer.parseInt(text(id)));
        }
        return options;
    }

    /**
     * Clicks the option that holds the right answer, or, when right is false, one that doesn't, and
     * returns its id.
     */
    int pick(boolean right) {
        int answer = answer();
        for (int id : OPTIONS) {
            // True when the option's match with the answer equals right: true picks the right one,
            // false the first wrong one.
            if ((Integer.parseInt(text(id)) == answer) == right) {
                click(id);
                return id;
            }
        }
        // Reached when no option fits, e.g. a wrong one is wanted but all four equal the answer.
        throw new AssertionError("no such option");
    }

    /** Whether the view's background is the given drawable. */
    boolean shows(int viewId, int drawableId) {
        // Each getDrawable call gives a new object, so the shared constant state is what is
        // compared.
        return view(viewId).getBackground().getConstantState() == activity.getDrawable(drawableId).getConstantState();
    }

    int coins() {
        Cursor cursor = new coinsSystem(activity).getCoins();
        cursor.moveToFirst();
        // Column 1 of the coins table's first row holds the balance.
        int coins = cursor.getInt(1);
        cursor.close();
        return coins;
    }

    static int count(Cursor cursor) {
        int n = cursor.getCount();
        cursor.close();
        return n;
    }
}
