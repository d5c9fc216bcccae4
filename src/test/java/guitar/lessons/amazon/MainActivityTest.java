/*
 * Robolectric tests that run the real activity and click its buttons. launch builds the activity
 * through its lifecycle, and click presses a view and then drains the main looper. shown reports
 * which fragment class occupies the container. The pad tests in the fragments package reuse launch
 * and click.
 */
package guitar.lessons.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

import guitar.lessons.amazon.fragments.RecordFragment;
import guitar.lessons.amazon.fragments.StartFragment;

import learn.advanced.guitar.chords.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    public static Activity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // commit() only schedules the fragment transaction. Idling the main looper runs it and any
        // work the click posted, so assertions made afterwards see the result.
        ShadowLooper.idleMainLooper();
    }

    static Class<?> shown(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.container).getClass();
    }

    @Test
    public void launchShowsTheStartScreen() {
        Activity activity = launch();
        assertEquals(StartFragment.class, shown(activity));
        assertTrue(activity.findViewById(R.id.start_btn).isShown());
        assertTrue(activity.findViewById(R.id.more_apps_btn).isShown());
    }

    @Test
    public void startOpensThePadAndBackReturnsToAWorkingStartScreen() {
        Activity activity = launch();
        click(activity, R.id.start_btn);
        assertEquals(RecordFragment.class, shown(activity));
        // The back button lives on the pad screen and is expected to bring the start screen back.
        click(activity, R.id.back_btn);
        assertEquals(StartFragment.class, shown(activity));
        // A second tap proves that the start screen restored by back still reacts to its button.
        click(activity, R.id.start_btn);
        assertEquals(RecordFragment.class, shown(activity));
    }

    @Test
    public void moreAppsShowsTheInterstitialAndRequestsTheNext() {
        Activity activity = launch();
        click(activity, R.id.more_apps_btn);
        click(activity, R.id.more_apps_btn);
        // InterstitialAd.show logs "showing" only while an ad is loaded and then clears that flag.
        // A count of two therefore means the app loaded a new ad after the first one was shown.
        assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").stream()
                .filter(log -> log.type == Log.INFO && log.msg.startsWith("showing the ad of ca-app-pub-")).count());
    }
}
