/*
 * Robolectric tests for the pad screen. Before each test, openPad launches the app, taps start and
 * reads the fragment's private soundPool through reflection. It wraps that pool in its shadow so
 * the tests can ask which raw sounds were played. The touch helper builds synthetic multi-finger
 * events, and band gives the y that falls in the middle of a string's strip.
 */
package guitar.lessons.amazon.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.AudioPlaybackConfiguration;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import guitar.lessons.amazon.MainActivityTest;

import java.lang.reflect.Field;
import java.time.Duration;

import learn.advanced.guitar.chords.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class RecordFragmentTest {
    /**
     * The two arrays are in the same order, so index i pairs the i-th chord button with the i-th
     * string view.
     */
    private static final int[] BTNS = { R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6 };
    private static final int[] STRINGS = { R.id.string1, R.id.string2, R.id.string3, R.id.string4, R.id.string5, R.id.string6 };

    private Activity activity;
    private SoundPool sounds;
    private ShadowSoundPool pool;
    private View touch;

    @Before
    public void openPad() throws Exception {
        activity = MainActivityTest.launch();
        MainActivityTest.click(activity, R.id.start_btn);
        // Reading the field by name ties the setup to the fragment's field being called soundPool.
        Field soundPool = RecordFragment.class.getDeclaredField("soundPool");
        soundPool.setAccessible(true);
        sounds = (SoundPool) soundPool.get(activity.getFragmentManager().findFragmentById(R.id.container));
        pool = shadowOf(sounds);
        touch = activity.findViewById(R.id.touch);
    }

    /** Sends one event with a finger at each of the given heights. */
    private void touch(int action, float... ys) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ys.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ys.length];
        for (int i = 0; i < ys.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Each finger gets the pointer id equal to its index and the same x. Only the heights
            // differ between fingers.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 10;
            coords[i].y = ys[i];
        }
        // The fourteen arguments are: down and event times 0, the action, the finger count, the
        // properties, the coordinates, meta and button state 0, x and y precision 1, and device,
        // edge flags, source and flags 0.
        touch.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, ys.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private float band(int string) {
        // The pad's height is split into six equal strips, and this returns a strip's centre. For
        // a height of 600, band(4) = 4.5 * 600 / 6 = 450.
        return (string + 0.5f) * touch.getHeight() / 6;
    }

    private int image(int btn) {
        return shadowOf(((ImageView) activity.findViewById(btn)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void chordButtonSelectsItsRowAndASecondTapReleasesIt() {
        MainActivityTest.click(activity, R.id.btn3);
        for (int btn : BTNS) {
            assertEquals(btn == R.id.btn3 ? R.drawable.button_press : R.drawable.button, image(btn));
        }
        // The fifth string is expected to play c2 while row three is selected, and a1 once it is
        // released.
        touch(MotionEvent.ACTION_DOWN, band(4));
        assertTrue(pool.wasResourcePlayed(R.raw.c2));

        MainActivityTest.click(activity, R.id.btn3);
        assertEquals(R.drawable.button, image(R.id.btn3));
        touch(MotionEvent.ACTION_DOWN, band(4));
        assertTrue(pool.wasResourcePlayed(R.raw.a1));
    }

    @Test
    public void eachFingerDownPlucksTheStringUnderIt() {
        touch(MotionEvent.ACTION_DOWN, band(0));
        assertTrue(pool.wasResourcePlayed(R.raw.e3));
        assertNotNull(activity.findViewById(R.id.string1).getAnimation());

        // Pointer index 1, shifted into the action's index bits, marks the second finger as the
        // new one. Only that finger, on the sixth string, should pluck and give e1.
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, band(0), band(5));
        assertTrue(pool.wasResourcePlayed(R.raw.e1));
        assertNotNull(activity.findViewById(R.id.string6).getAnimation());
    }

    @Test
    public void strumPlaysEachStringItEntersOnce() {
        touch(MotionEvent.ACTION_DOWN, band(0));
        touch(MotionEvent.ACTION_MOVE, band(1));
        // A move of one pixel inside the same strip must not replay the string, so each sound is
        // counted once.
        touch(MotionEvent.ACTION_MOVE, band(1) + 1);
        touch(MotionEvent.ACTION_MOVE, band(2));
        assertEquals(1, pool.getResourcePlaybacks(R.raw.e3).size());
        assertEquals(1, pool.getResourcePlaybacks(R.raw.b2).size());
        assertEquals(1, pool.getResourcePlaybacks(R.raw.g2).size());
    }

    @Test
    public void mutedStringsAndTouchesPastTheBottomPlayNothing() throws Exception {
        MainActivityTest.click(activity, R.id.btn1);
        // The sixth string is expected to stay silent while the first row is selected.
        touch(MotionEvent.ACTION_DOWN, band(5));
        MainActivityTest.click(activity, R.id.btn1);
        // A y equal to the full height lies past the last strip, so it matches no string.
        touch(MotionEvent.ACTION_DOWN, touch.getHeight());
        // Every constant in R.raw is checked by reflection, so this proves that no sound at all
        // was played.
        for (Field raw : R.raw.class.getFields()) {
            assertFalse(raw.getName(), pool.wasResourcePlayed(raw.getInt(null)));
        }
        for (int string : STRINGS) {
            assertNull(activity.findViewById(string).getAnimation());
        }
    }

    @Test
    public void leavingThePadReleasesItsSoundPool() throws Exception {
        // The player state is a field of SoundPool's superclass. Reading it after back shows that
        // the pool was released.
        Field state = SoundPool.class.getSuperclass().getDeclaredField("mState");
        state.setAccessible(true);
        MainActivityTest.click(activity, R.id.back_btn);
        assertEquals(AudioPlaybackConfiguration.PLAYER_STATE_RELEASED, state.getInt(sounds));
    }

    @Test
    public void padShowsTheInterstitialAfterTwoSeconds() {
        ShadowLog.clear();
        // Nothing may be logged at 1999 ms, while one more millisecond must show the ad, which
        // pins the delay at exactly two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("showing the ad of ca-app-pub-0000000000000000/0000000000",
                ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
    }
}
