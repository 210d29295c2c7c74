// Stand-in for Huawei's task library (com.huawei.hmf:tasks, not served by any registry here):
// Task, the result of an asynchronous HMS call. It is completed once, through its
// TaskCompletionSource; listeners run on the main thread, after completion (at once posted, if
// the task is already complete when they are added).
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class Task<TResult> {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> mWaiting = new ArrayList<>();
    private boolean mComplete;
    private TResult mResult;
    private Exception mException;

    Task() {
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<TResult> listener) {
        whenComplete(new Runnable() {
            @Override
            public void run() {
                if (mException == null) {
                    listener.onSuccess(mResult);
                }
            }
        });
        return this;
    }

    public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
        whenComplete(new Runnable() {
            @Override
            public void run() {
                if (mException != null) {
                    listener.onFailure(mException);
                }
            }
        });
        return this;
    }

    private void whenComplete(Runnable action) {
        synchronized (this) {
            if (!mComplete) {
                mWaiting.add(action);
                return;
            }
        }
        mMainHandler.post(action);
    }

    void complete(TResult result, Exception exception) {
        List<Runnable> waiting;
        synchronized (this) {
            if (mComplete) {
                throw new IllegalStateException("Task is already complete");
            }
            mComplete = true;
            mResult = result;
            mException = exception;
            waiting = new ArrayList<>(mWaiting);
            mWaiting.clear();
        }
        for (Runnable action : waiting) {
            mMainHandler.post(action);
        }
    }
}
