// Stand-in for Huawei HMF tasks (com.huawei.hmf.tasks.OnFailureListener): plain replacement so the project's code runs.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
