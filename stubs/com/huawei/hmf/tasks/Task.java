package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;


/*
 * Stand-in for Huawei Mobile Services (HMS), which the project cannot have here: only the members
 * the game calls. Sign-in signs in one local player, the update check finds no update, and
 * in-app purchase answers unpaid unless a test sets it paid.
 */
/** A finished task: its listeners are called later on the main thread, as HMS does. */
public class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> succeeded(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> failed(Exception exception) {
        return new Task<>(null, exception);
    }

    public Task<T> addOnSuccessListener(final OnSuccessListener<T> listener) {
        if (exception == null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        }
        return this;
    }

    public Task<T> addOnFailureListener(final OnFailureListener listener) {
        if (exception != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(exception));
        }
        return this;
    }
}
