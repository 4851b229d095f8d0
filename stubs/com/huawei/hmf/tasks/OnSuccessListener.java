package com.huawei.hmf.tasks;

/*
 * Stand-in for Huawei Mobile Services (HMS), which the project cannot have here: only the members
 * the game calls. Sign-in signs in one local player, the update check finds no update, and
 * in-app purchase answers unpaid unless a test sets it paid.
 */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
