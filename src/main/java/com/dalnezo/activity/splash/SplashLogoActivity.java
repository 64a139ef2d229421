package com.dalnezo.activity.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnezo.Config;
import com.dalnezo.activity.GameActivity;

/**
 * Shows the age rating tip and the copyright lines, then opens the game.
 */
public class SplashLogoActivity extends Activity {
    /**
     * Bound to the main looper so the delayed Runnable runs on the UI thread, where startActivity
     * and finish must be called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        TextView ageIcon = new TextView(this);
        ageIcon.setText(Config.UnionParam.AGE_ICON + "+");
        ageIcon.setTextSize(28);
        ageIcon.setTextColor(Color.WHITE);
        ageIcon.setBackgroundColor(Color.rgb(40, 140, 60));
        ageIcon.setPadding(24, 12, 24, 12);
        layout.addView(ageIcon);
        addLine(layout, Config.UnionParam.COPYRIGHT);
        addLine(layout, Config.UnionParam.COPYRIGHT_SR);
        setContentView(layout);
        // The delay is in milliseconds. Calling finish() after startActivity removes the splash
        // from the back stack, so Back from the game does not return here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashLogoActivity.this, GameActivity.class));
                finish();
            }
        }, 2000);
    }

    /**
     * Each line is a dark grey TextView with 16 px top padding, stacked under the badge in the
     * order of the calls.
     */
    private void addLine(LinearLayout layout, String text) {
        TextView line = new TextView(this);
        line.setText(text);
        line.setTextColor(Color.DKGRAY);
        line.setPadding(0, 16, 0, 0);
        layout.addView(line);
    }

    @Override
    protected void onDestroy() {
        // Passing null clears every callback and message on this handler, including the pending
        // game start.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
