// Stand-in for UMeng common SDK OnGetOaidListener: plain replacement so the project's code runs.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
