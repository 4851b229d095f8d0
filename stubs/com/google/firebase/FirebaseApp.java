package com.google.firebase;

import android.content.Context;

/*
 * Plain stand-in for Firebase, which the project cannot have here: only the members the game
 * calls. It keeps nothing beyond the process.
 */
public class FirebaseApp {
    private static FirebaseApp instance;

    public static FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
