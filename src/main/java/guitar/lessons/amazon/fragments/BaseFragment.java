/*
 * Gives fragments their host activity typed as MainActivity, returning null after printing the
 * stack trace if the cast throws.
 */
package guitar.lessons.amazon.fragments;

import android.app.Fragment;

import guitar.lessons.amazon.MainActivity;

public class BaseFragment extends Fragment {

    public MainActivity getBaseActivity( ) {
        try {
            return (MainActivity)getActivity();
        }
        catch (Exception e)
        { e.printStackTrace(); }
        return null;
    }
}
