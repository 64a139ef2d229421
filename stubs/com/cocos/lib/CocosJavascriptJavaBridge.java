// Stand-in for the Cocos engine's CocosJavascriptJavaBridge: plain replacement so the project's
// code runs. Keeps every script in SCRIPTS and prints it as "evalString: <script>".
package com.cocos.lib;

import java.util.ArrayList;
import java.util.List;

public class CocosJavascriptJavaBridge {
    public static final List<String> SCRIPTS = new ArrayList<>();

    public static synchronized void evalString(String script) {
        SCRIPTS.add(script);
        System.out.println("evalString: " + script);
    }
}
