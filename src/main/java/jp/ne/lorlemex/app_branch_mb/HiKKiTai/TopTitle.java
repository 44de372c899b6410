/*
 * Shows the start screen: two buttons open other screens and a third opens a store page. An
 * interstitial ad is loaded in the background and shown once, just after either screen button is
 * tapped. isLoadLock skips a reload on the first onResume, because onCreate has just loaded an ad.
 * isAdLock is set when an ad is shown and blocks another show until onStop clears it.
 * interstitial1 is null until a load succeeds and is cleared after each show.
 */
package jp.ne.lorlemex.app_branch_mb.HiKKiTai;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class TopTitle extends Activity {

    private InterstitialAd interstitial1;

    /**
     * isAdLock is true from an ad being shown until the next onStop.
     */
    private boolean isAdLock = false;
    /**
     * isLoadLock is true only between onCreate and the first onResume.
     */
    private boolean isLoadLock = false;

    LinearLayout lay_1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.top);

        initAd();

        //初期化----------------------------------------------

        isLoadLock = true;

        lay_1 = findViewById(R.id.mainLay);

        lay_1.setVisibility(View.VISIBLE);

        //------------------------

        Button main_button = this.findViewById(R.id.main_1);
        main_button.setTag("tx_trans");
        main_button.setOnClickListener(new ButtonClickListener());
        //------------------------------------------------------
        Button main_button2 = this.findViewById(R.id.main_2);
        main_button2.setTag("tx_table");
        main_button2.setOnClickListener(new ButtonClickListener());

        Button main_button3 = this.findViewById(R.id.link_1);
        main_button3.setTag("web_lin");
        main_button3.setOnClickListener(new ButtonClickListener());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The operator & is not short-circuit, but with two plain booleans it gives the same
        // result as &&. Trace: a tap shows an ad and sets isAdLock, the screen stops and onStop
        // clears it, and when the screen returns this branch loads a new ad.
        if (isAdLock == false & isLoadLock == false) {
            initAd();//広告を新たにロードする。
        }
        // Only the first onResume after onCreate is skipped; every later resume may reload.
        isLoadLock = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen clears the lock, so the next onResume may load a fresh ad.
        isAdLock = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (interstitial1 != null) {
            interstitial1 = null;
        }

    }

    //[initAd のメソッド]--------------------------------------------------
    public void initAd() {

        // The completion callback is empty, and the load below starts without waiting for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // The load finishes asynchronously, so interstitial1 stays null until onAdLoaded runs.
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // interstitial1 stays null until an ad is loaded.
                interstitial1 = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                interstitial1 = null;
            }
        });


    }


    //ButtonClickListenerのクリック時処理--------------------------------------
    class ButtonClickListener implements View.OnClickListener {
        public void onClick(View v) {

            // The tag set in onCreate selects the action.
            String str = (String) v.getTag();

            if (str.equals("tx_table")) {
                Intent intent = new Intent(TopTitle.this, TextTableActivity.class);
                // The next screen is started first, and then any loaded ad is shown.
                startActivity(intent);

                // An ad is shown only if one has loaded and no ad has been shown since the last
                // onStop.
                if (isAdLock == false & interstitial1 != null) {
                    interstitial1.show(TopTitle.this);
                    interstitial1 = null;// an ad shows once; the next onResume loads another
                    isAdLock = true;
                }

            } else if (str.equals("tx_trans")) {
                Intent intent = new Intent(TopTitle.this, TransformActivity.class);
                startActivity(intent);

                if (isAdLock == false & interstitial1 != null) {
                    interstitial1.show(TopTitle.this);
                    interstitial1 = null;// an ad shows once; the next onResume loads another
                    isAdLock = true;
                }

            } else if (str.equals("web_lin")) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
                startActivity(intent);

            }


        }
    }


}
