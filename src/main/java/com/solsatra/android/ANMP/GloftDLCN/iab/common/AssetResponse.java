package com.solsatra.android.ANMP.GloftDLCN.iab.common;

/**
 * The base of the data a transaction is built on.
 */
public class AssetResponse {
}
