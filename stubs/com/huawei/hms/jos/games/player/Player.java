package com.huawei.hms.jos.games.player;

/*
 * Stand-in for Huawei Mobile Services (HMS), which the project cannot have here: only the members
 * the game calls. Sign-in signs in one local player, the update check finds no update, and
 * in-app purchase answers unpaid unless a test sets it paid.
 */
/** The one local player. */
public class Player {
    public String getAccessToken() {
        return "local-access-token";
    }

    public String getDisplayName() {
        return "Local Player";
    }

    public String getPlayerId() {
        return "local-player";
    }

    public String getOpenId() {
        return "local-open-id";
    }
}
