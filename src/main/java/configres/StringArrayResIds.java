package configres;

import com.solsatra.android.ANMP.GloftDLCN.R;

/**
 * Array ids of the channel configuration.
 */
public abstract class StringArrayResIds {
    public static int productIds = R.array.config_product_ids;
    public static int features = R.array.config_features;
}
