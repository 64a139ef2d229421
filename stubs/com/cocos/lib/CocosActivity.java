// Stand-in for the Cocos engine's CocosActivity: plain replacement so the project's code runs.
// The engine host; its content is an empty FrameLayout standing for the game's surface.
package com.cocos.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class CocosActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
