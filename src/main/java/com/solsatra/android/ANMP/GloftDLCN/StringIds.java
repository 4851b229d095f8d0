/*
 * Maps short names to ids from the generated R class: screen texts, two dimens and the channel
 * configuration strings. The fields are public static and not final, so any code can reassign one,
 * and every later reader then gets the new id.
 */
package com.solsatra.android.ANMP.GloftDLCN;

/**
 * String ids of the channel screens and the channel configuration. menuPadding and buttonStrokeWidth
 * are dimens.
 */
public abstract class StringIds {
    public static int notice_content = R.string.notice_content;
    public static int error_title = R.string.error_title;
    public static int start_failed_message = R.string.start_failed_message;
    public static int loading_failed_message = R.string.loading_failed_message;
    public static int deletionFailed = R.string.deletion_failed;
    public static int deletionInvalid = R.string.deletion_invalid;
    public static int deletionSucceeded = R.string.deletion_succeeded;
    /**
     * menuPadding and buttonStrokeWidth hold dimen ids, so read them with a dimension call such as
     * Resources.getDimensionPixelSize rather than as text.
     */
    public static int menuPadding = R.dimen.menu_padding;
    public static int buttonStrokeWidth = R.dimen.button_stroke_width;
    /**
     * From appId on, every id names a config_ string. The GameInfo fields debugMode,
     * trackingEnabled, loggingEnabled, gameUseChannelAccount and useAgeAppropriate are booleans,
     * so the text behind those five ids has to become a boolean before it reaches their setters.
     */
    public static int appId = R.string.config_app_id;
    public static int appKey = R.string.config_app_key;
    public static int cpId = R.string.config_cp_id;
    public static int gameName = R.string.config_game_name;
    public static int gameCode = R.string.config_game_code;
    public static int channelId = R.string.config_channel_id;
    public static int channelName = R.string.config_channel_name;
    public static int serverUrl = R.string.config_server_url;
    public static int serverRegion = R.string.config_server_region;
    public static int privacyUrl = R.string.config_privacy_url;
    public static int agreementUrl = R.string.config_agreement_url;
    public static int gameId = R.string.config_game_id;
    public static int debugMode = R.string.config_debug_mode;
    public static int trackingEnabled = R.string.config_tracking_enabled;
    public static int loggingEnabled = R.string.config_logging_enabled;
    /**
     * merchantId through currency, and shopVersion through billingProvider, line up with ShopInfo
     * setters of the same names; the ids between those two runs line up with GameInfo setters.
     */
    public static int merchantId = R.string.config_merchant_id;
    public static int merchantName = R.string.config_merchant_name;
    public static int publicKey = R.string.config_public_key;
    public static int payUrl = R.string.config_pay_url;
    public static int notifyUrl = R.string.config_notify_url;
    public static int currency = R.string.config_currency;
    public static int platform = R.string.config_platform;
    public static int transportType = R.string.config_transport_type;
    public static int portalCode = R.string.config_portal_code;
    public static int igp = R.string.config_igp;
    public static int namespace = R.string.config_namespace;
    public static int gameUseChannelAccount = R.string.config_game_use_channel_account;
    public static int useAgeAppropriate = R.string.config_use_age_appropriate;
    public static int shopVersion = R.string.config_shop_version;
    public static int shopCode = R.string.config_shop_code;
    public static int billingProvider = R.string.config_billing_provider;
}
