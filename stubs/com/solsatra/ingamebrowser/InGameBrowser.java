package com.solsatra.ingamebrowser;

/*
 * Plain stand-in for the publisher's SDK of this name, which is not part of the project: only the
 * members the game calls.
 */
/** The in-game browser SDK; here the browser is never open. */
public class InGameBrowser {
    public static boolean IsIGBDisplayed() {
        return false;
    }

    public static void forceExit() {
    }
}
