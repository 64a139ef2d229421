// Stand-in for Huawei HMF tasks (com.huawei.hmf.tasks.OnSuccessListener): plain replacement so the project's code runs.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
