/*
 * Shows the start screen: it inflates its layout, and on view creation it wires a start button and
 * a more-apps button. The start button asks the host activity to switch to the record screen. The
 * more-apps button shows an interstitial ad. The ad is created and requested in initViews, and
 * each show is followed by a fresh load so that a later tap can show a new one.
 */
package guitar.lessons.amazon.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import guitar.lessons.amazon.InteractiveImageView;

import learn.advanced.guitar.chords.R;

public class StartFragment extends BaseFragment {
    public static final String ID = "StartFragment";
    private InterstitialAd mInterstitialAd;
    private InteractiveImageView moreAppsBtn, startBtn;

    public void initViews(View view) {

        // The ad is tied to the host activity, which getActivity returns here because initViews
        // runs from onViewCreated while the fragment is attached.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        this.startBtn = view.findViewById(R.id.start_btn);
        this.startBtn.setOnClickListener(new InteractiveImageView.OnClickListener( ) {
            public void onClick(View v) {
                getBaseActivity().setFragment(RecordFragment.ID, true);
            }
        });

        this.moreAppsBtn = view.findViewById(R.id.more_apps_btn);
             moreAppsBtn.setOnClickListener(new InteractiveImageView.OnClickListener(){
                 public void onClick(View v){
                     // show is followed at once by loadAd, so the same InterstitialAd object is
                     // reused for the next tap.
                     mInterstitialAd.show();
                     mInterstitialAd.loadAd(new AdRequest.Builder().build());
                 }

             });
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_start, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
