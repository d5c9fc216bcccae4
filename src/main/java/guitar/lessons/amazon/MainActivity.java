/*
 * Hosts every screen in one container view. onCreate inflates the layout and places the start
 * screen on a first launch only. setFragment then replaces whatever the container holds and, on
 * request, records the switch so the back key can undo it.
 */
package guitar.lessons.amazon;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import guitar.lessons.amazon.fragments.RecordFragment;
import guitar.lessons.amazon.fragments.StartFragment;

import learn.advanced.guitar.chords.R;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The bundle is null only on a first creation. After recreation the fragment manager
        // restores the container's fragment itself, so adding one here would show a second copy.
        if (savedInstanceState == null) {
            setFragment(StartFragment.ID, false);
        }
    }

    /**
     * Shows the fragment with the given ID in the container; with addToBackStack the switch can be
     * undone with the back key.
     */
    public void setFragment(String id, boolean addToBackStack) {
        // Any id other than RecordFragment.ID, null included, yields the start screen.
        Fragment fragment = RecordFragment.ID.equals(id) ? new RecordFragment() : new StartFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, id);
        if (addToBackStack) {
            // The id also names the back-stack entry and tags the fragment through replace.
            transaction.addToBackStack(id);
        }
        transaction.commit();
    }
}
