/*
 * Declares an empty abstract type with no fields or methods.
 */
package com.solsatra.android.ANMP.GloftDLCN;

public abstract class BaseHelper {
}
