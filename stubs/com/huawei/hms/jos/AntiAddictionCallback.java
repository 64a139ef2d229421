// Stand-in for Huawei HMS JOS (com.huawei.hms.jos.AntiAddictionCallback): plain replacement so the project's code runs.
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
