// Stand-in for Huawei's task library (com.huawei.hmf:tasks, not served by any registry here):
// the listener a Task calls with its result when it succeeds.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
