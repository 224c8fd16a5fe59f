// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdActivity: a plain screen presenting the
// full-screen ad being shown. Tapping the ad text counts as a click; Close (or leaving the screen)
// ends the ad and fires its dismiss callback. It must be declared in the app's manifest.
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdActivity extends Activity {
    private StandInAds.FullScreen ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = StandInAds.takeShowing();
        if (ad == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        TextView text = new TextView(this);
        text.setText("Ad");
        text.setTextColor(Color.BLACK);
        text.setTextSize(24);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.onClicked();
            }
        });
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(text);
        root.addView(close);
        setContentView(root);
        ad.onShown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            ad.onClosed();
            ad = null;
        }
    }
}
