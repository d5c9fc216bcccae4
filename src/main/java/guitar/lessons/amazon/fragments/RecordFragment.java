/*
 * Plays guitar strings from touch: the touch area is cut into six horizontal bands, and touching a
 * band, or sliding a finger into a new one, plays that string's sample and animates its string
 * view. onCreateView loads each note sample once into a SoundPool and maps the sound ids into a
 * per-chord table. initViews then wires the touch area and six chord buttons. updateChord copies
 * the checked chord's row, or the open row when none is checked, into soundIds, which pickString
 * reads. An interstitial ad is requested on view setup and shown two seconds later.
 */
package guitar.lessons.amazon.fragments;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import guitar.lessons.amazon.InteractiveImageView;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import learn.advanced.guitar.chords.R;

public class RecordFragment extends BaseFragment {

    public static final int N_FINGERS = 10;
    public static final Random random = new Random(System.currentTimeMillis());
    public static final String ID = "RecordFragment";
    private static int[][] CHORDS;
    public static final String LOG_TAG = RecordFragment.class.getSimpleName();
    private static int[] OPEN_CHORD = {
            R.raw.e3, R.raw.b2, R.raw.g2, R.raw.d2, R.raw.a1, R.raw.e1
    };
    static int nRun = 0;
    private InteractiveImageView backBtn;
    private ImageView[] btns = new ImageView[6],
            strings = new ImageView[6];
    /**
     * Each note resource is listed once, so each sample is loaded into the pool only once even
     * when several chords share it.
     */
    private int[] raws;
    /**
     * SoundPool ids indexed by chord row, then string; -1 marks a string that chord leaves silent.
     */
    private int[][] chordsSounds;
    /**
     * Index of the pressed chord button, or -1 for none, which selects the open chord in row 6.
     */
    private int checkedBtn;
    private SoundPool soundPool;
    /**
     * Sound ids for the six strings of the current chord, refreshed by updateChord; pickString
     * skips entries of -1.
     */
    int[] soundIds;
    private View touch;
    /**
     * Last y for each pointer id, for up to ten fingers. It starts at -1 before any touch.
     */
    public float[] yTouch;

    private InterstitialAd mInterstitialAd;
    // One row per chord button; the last row is the open chord used when no button is checked.
    static {
        // Rows built with new int[6] leave unassigned slots at 0: A minor leaves slot 5, D minor
        // slots 4 and 5, C major slot 5. No loaded resource matches 0 in onCreateView, so those
        // strings keep -1 and stay muted.
        CHORDS = new int[7][];
        int[] aMinor = new int[6];
        aMinor[0] = R.raw.e3;
        aMinor[1] = R.raw.c3;
        aMinor[2] = R.raw.a2;
        aMinor[3] = R.raw.e2;
        aMinor[4] = R.raw.a1;
        CHORDS[0] = aMinor;
        int[] dMinor = new int[6];
        dMinor[0] = R.raw.f3;
        dMinor[1] = R.raw.d3;
        dMinor[2] = R.raw.a2;
        dMinor[3] = R.raw.d2;
        CHORDS[1] = dMinor;
        int[] cMajor = new int[6];
        cMajor[0] = R.raw.e3;
        cMajor[1] = R.raw.c3;
        cMajor[2] = R.raw.g2;
        cMajor[3] = R.raw.e2;
        cMajor[4] = R.raw.c2;
        CHORDS[2] = cMajor;
        CHORDS[3] = new int[]{ R.raw.g3, R.raw.b2, R.raw.g2, R.raw.d2, R.raw.b1, R.raw.g1 };
        CHORDS[4] = new int[]{ R.raw.e3, R.raw.b2, R.raw.g2_sharp, R.raw.e2, R.raw.b1, R.raw.e1 };
        CHORDS[5] = new int[]{ R.raw.f3, R.raw.c3, R.raw.a2, R.raw.f2, R.raw.c2,R.raw.f1 };
        // Row 6 must stay the open chord, since updateChord falls back to it when checkedBtn is
        // -1.
        CHORDS[6] = new int[]{ R.raw.e3, R.raw.b2, R.raw.g2, R.raw.d2, R.raw.a1, R.raw.e1 };
    }

    public RecordFragment() {
        this.chordsSounds = new int[7][6];
        this.raws = new int[]{
                R.raw.a1, R.raw.a2, R.raw.b1, R.raw.b2, R.raw.c2, R.raw.c3, R.raw.d2, R.raw.d3, R.raw.e1, R.raw.e2, R.raw.e3, R.raw.f1, R.raw.f2, R.raw.f3, R.raw.g1, R.raw.g2, R.raw.g2_sharp, R.raw.g3 };
        this.checkedBtn = -1;
        this.soundIds = new int[6];
        this.yTouch = new float[N_FINGERS];
    }

    public void initViews(View view){


        // The Handler below is bound to the calling thread's looper, so the show runs on that
        // thread after 2000 ms, and a new ad is then requested.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        Handler handler = new Handler( );
        handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mInterstitialAd.show();
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }
                , 2000L);
        this.backBtn = view.findViewById(R.id.back_btn);
        this.backBtn.setOnClickListener(new InteractiveImageView.OnClickListener( ) {
            public void onClick(View v) { getBaseActivity().setFragment(StartFragment.ID, false); }
        });
        int i = 0;
        // The loop first resets every yTouch entry to -1; on the pass where i reaches its length,
        // it wires the views and returns.
        while (true)
        {
            if (i >= this.yTouch.length) {
                this.touch = view.findViewById(R.id.touch);
                // The touch area is split into six horizontal bands, one per string.
                this.touch.setOnTouchListener(new View.OnTouchListener( ) {
                    public boolean onTouch(View v, MotionEvent event) {
                        int index = event.getActionIndex( );
                        switch (event.getActionMasked( ))
                        {
                            // Up, cancel and other actions are consumed without playing anything.
                            default:
                                return true;
                            // For each pointer, the band of its new y is compared with the band of
                            // its last stored y, and a sound plays only when the band changes, so
                            // moving within one string does not retrigger it. With height 600, a
                            // finger stored at y=90 (0.9, band 0) moving to y=110 (1.1, band 1)
                            // plays string 1.
                            case MotionEvent.ACTION_MOVE:
                                int pointerCount = event.getPointerCount( );
                                for (int j = 0; j < pointerCount; j++) {
                                    float y = event.getY(j);
                                    if ((int)(y * 6.0F / RecordFragment.this.touch.getHeight( )) != (int)(RecordFragment.this.yTouch[event.getPointerId(j)] * 6.0F / RecordFragment.this.touch.getHeight( )))
                                    { pickString((int)(y * 6.0F / RecordFragment.this.touch.getHeight( )));
                                    // yTouch is written only on a band change, so it keeps a y
                                    // inside the last band played.
                                    RecordFragment.this.yTouch[event.getPointerId(j)] = y; }
                                }
                                return true;
                            // A new finger plays its band at once, e.g. y=250 in a 600-high area
                            // gives 2.5, so string 2, and stores its y under its pointer id for
                            // later MOVE events.
                            case MotionEvent.ACTION_POINTER_DOWN:
                            case MotionEvent.ACTION_DOWN:
                                float y = event.getY(index);
                                pickString((int)(y * 6.0F / RecordFragment.this.touch.getHeight( )));
                                RecordFragment.this.yTouch[event.getPointerId(index)] = y;
                                return true;
                        }
                    }
                });
                for (int btnIndex = 0;btnIndex<this.btns.length; btnIndex++)
                {
                    System.out.println("btnIndex " +btnIndex);
                    System.out.println("this.btns.length " + btns.length );
                    // Views are found by name, btn1..btn6 and string1..string6, so index i maps to
                    // the views numbered i+1.
                    int btnId = getActivity().getResources().getIdentifier("btn" + (btnIndex + 1), "id", getActivity().getPackageName());
                    int stringId = getActivity( ).getResources().getIdentifier("string" + (btnIndex + 1), "id", getActivity( ).getPackageName());
                    this.strings[btnIndex] = view.findViewById(stringId);
                    this.btns[btnIndex] = view.findViewById(btnId);
                    final int finalI = btnIndex;
                    this.btns[btnIndex].setOnClickListener(new View.OnClickListener( ) {
                        public void onClick(View v) {
                            // Tapping the checked button unchecks it and returns to the open
                            // chord; tapping another checks it, and updateChord then redraws all
                            // six buttons so the previous one shows unpressed.
                            if (RecordFragment.this.checkedBtn == finalI)
                            {
                                RecordFragment.this.btns[finalI].setImageResource(R.drawable.button);
                                RecordFragment.this.checkedBtn = -1;
                            }
                            else
                            {
                                System.out.println("btnIndex " +finalI);
                                System.out.println("this.btns.length " + btns.length);
                                RecordFragment.this.btns[finalI].setImageResource(R.drawable.button_press);
                                RecordFragment.this.checkedBtn = finalI;
                            }
                            RecordFragment.this.updateChord();
                        }
                    });

                }
                // Runs once so soundIds holds the open chord before any touch; until then its
                // entries are 0.
                updateChord();
                return;
            }
            this.yTouch[i] = -1.0F;
            i++;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int i = 0;

        while (true)
        {

            // The first loop sets all seven rows of chordsSounds to -1; once i passes the last
            // row, the pool is built and the samples are loaded.
            if (i>= this.CHORDS.length)
            {
                // Up to six streams, one per string.
                this.soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 1);
                i = 0;
                while (true)
                {
                    if (i >= this.raws.length)
                    {
                        // The layout is inflated only after the pool and table exist, since
                        // initViews and pickString use them.
                        return inflater.inflate(R.layout.fragment_record, container, false);
                    }
                    // Each loaded id is written into every chord cell naming that resource; for
                    // example, e3 fills string 0 of rows 0, 2, 4 and 6.
                    int soundId = this.soundPool.load(getActivity( ), this.raws[i], 1);
                    for (int j = 0; j < this.CHORDS.length; j++)
                        for (int k = 0; k < this.CHORDS[0].length; k++)
                            if (this.CHORDS[j][k] == this.raws[i])
                                this.chordsSounds[j][k] = soundId;
                    i++;
                }

            }
            for (int j = 0; j<this.CHORDS[0].length; j++)
                this.chordsSounds[i][j] = -1;
            i++;
        }

    }

    public void onDestroyView() {
        // The pool made in onCreateView is freed here, as the next view creation makes a new one.
        this.soundPool.release();
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // nRun is static, so it counts view creations across all instances of this fragment.
        this.nRun = 1 + this.nRun;
        TimerTask task = new TimerTask( ) {
            public void run( ) {
                try
                {

                    getBaseActivity( ).runOnUiThread(new Runnable( ) {
                        public void run( ) {
                            new Random(System.currentTimeMillis());
                            int nRun = RecordFragment.nRun;
                        }
                    });
                }
                catch (Exception e) {
                    return;
                }

            }
        };
        new Timer().schedule(task, 3000L);
    }
    public void pickString(int string) {
        // Bands outside 0..5 are ignored, such as 6 from a finger dragged below the area, and so
        // are muted strings.
        if ((string < 0) || (string >= 6) || (this.soundIds[string] == -1))
            return;
        // Plays once at full volume on both channels, with priority 1, no loop and normal rate.
        this.soundPool.play(this.soundIds[string], 1.0F, 1.0F, 1, 0, 1.0F);
        this.strings[string].startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.string_anim));
    }

    public void updateChord()
    {
        // Redraws each button as pressed or not from checkedBtn, then copies that chord's row, or
        // row 6 when checkedBtn is -1, into soundIds.
        for (int i = 0;; i++)
        {
            if (i >= this.btns.length)
            {
                int j = 0;
                while (true)
                {
                    if (j >= this.chordsSounds[0].length)
                        return;
                    int row;
                    if (this.checkedBtn == -1)
                        row = 6;
                    else
                        row = this.checkedBtn;
                    this.soundIds[j] = this.chordsSounds[row][j];
                    j++;
                }
            }
            int image;
            if (i == this.checkedBtn) {
                image = R.drawable.button_press;
            } else {
                image = R.drawable.button;
            }
            this.btns[i].setImageResource(image);
        }
    }

}
