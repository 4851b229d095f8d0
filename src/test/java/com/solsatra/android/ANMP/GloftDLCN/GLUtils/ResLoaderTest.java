/*
 * Checks that ResLoader finds an asset whether its name starts with "./" or ".//", giving the same
 * length for both. A missing asset gives null bytes and length 0. Raw resources are read by id,
 * and id 0 gives null.
 */
package com.solsatra.android.ANMP.GloftDLCN.GLUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.ANMP.GloftDLCN.DrawableIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResLoaderTest {
    @Test
    public void assetsAreReadWithOrWithoutTheirDotSlashPrefixAndRawResourcesById() {
        byte[] config = ResLoader.getBytes("./privacy_policy_config.json");
        assertTrue(new String(config).contains("shop_name"));
        assertEquals(config.length, ResLoader.getLength(".//privacy_policy_config.json"));
        assertNull(ResLoader.getBytes("missing.bin"));
        assertEquals(0, ResLoader.getLength("missing.bin"));
        assertTrue(ResLoader.getBytes(DrawableIds.noSupportIcon).length > 0);
        assertNull(ResLoader.getBytes(0));
    }
}
