// Stand-in for Huawei's task library (com.huawei.hmf:tasks, not served by any registry here):
// TaskCompletionSource, the producer side of a Task (used by the other HMS stand-ins).
package com.huawei.hmf.tasks;

public final class TaskCompletionSource<TResult> {

    private final Task<TResult> mTask = new Task<>();

    public Task<TResult> getTask() {
        return mTask;
    }

    public void setResult(TResult result) {
        mTask.complete(result, null);
    }

    public void setException(Exception exception) {
        mTask.complete(null, exception);
    }
}
