/*
 * Empty abstract base class with no fields or methods.
 */
package com.solsatra.android.ANMP.GloftDLCN.GLUtils;

public abstract class GLUtilsBaseA
{
}
