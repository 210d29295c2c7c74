// Stand-in for Huawei's task library (com.huawei.hmf:tasks, not served by any registry here):
// the listener a Task calls with its exception when it fails.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
