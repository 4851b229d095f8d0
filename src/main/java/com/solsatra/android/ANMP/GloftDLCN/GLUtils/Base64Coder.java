package com.solsatra.android.ANMP.GloftDLCN.GLUtils;

import com.solsatra.android.hpk.shop.Base64Util;

/**
 * The Base64 coder of the shop layer, under the name the game's helpers use.
 */
public class Base64Coder extends Base64Util {
}
