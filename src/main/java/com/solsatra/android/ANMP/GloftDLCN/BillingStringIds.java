/*
 * Maps names to the Android string resources of the permission, alert and billing dialogs, plus
 * four plain numbers. Every field is a static, non-final int, set when the class loads and open to
 * reassignment by any caller. Callers read a field and pass the id on, so changing a value here
 * changes which text a dialog shows.
 */
package com.solsatra.android.ANMP.GloftDLCN;

/**
 * String ids of the permission and billing messages. The four upper-case fields are not
 * resources: they number hidden strings that StringEncrypter asks the engine for.
 */
public abstract class BillingStringIds {
    /**
     * The one title shared by the permission dialogs that have no title of their own below.
     */
    public static int permissionTitle = R.string.permission_title;
    public static int locationRationale = R.string.location_rationale;
    public static int locationNeverAsk = R.string.location_never_ask;
    public static int locationExplanation = R.string.location_explanation;
    /**
     * Each permission kind has three texts: a rationale before asking, a never-ask text for when
     * the system will no longer show its prompt, and an explanation.
     */
    public static int storageRationale = R.string.storage_rationale;
    public static int storageNeverAsk = R.string.storage_never_ask;
    public static int storageExplanation = R.string.storage_explanation;
    public static int microphoneRationale = R.string.microphone_rationale;
    public static int microphoneNeverAsk = R.string.microphone_never_ask;
    public static int microphoneExplanation = R.string.microphone_explanation;
    public static int contactsRationale = R.string.contacts_rationale;
    public static int contactsNeverAsk = R.string.contacts_never_ask;
    public static int contactsExplanation = R.string.contacts_explanation;
    public static int cameraRationale = R.string.camera_rationale;
    public static int cameraNeverAsk = R.string.camera_never_ask;
    public static int cameraExplanation = R.string.camera_explanation;
    public static int smsRationale = R.string.sms_rationale;
    public static int smsNeverAsk = R.string.sms_never_ask;
    public static int smsExplanation = R.string.sms_explanation;
    public static int phoneRationale = R.string.phone_rationale;
    public static int phoneNeverAsk = R.string.phone_never_ask;
    public static int phoneExplanation = R.string.phone_explanation;
    /**
     * Notification texts follow the same three-part pattern as the other permissions.
     */
    public static int notificationRationale = R.string.notification_rationale;
    public static int notificationNeverAsk = R.string.notification_never_ask;
    public static int notificationExplanation = R.string.notification_explanation;
    /**
     * Own titles exist for microphone, camera, SMS, phone and notification only; location,
     * contacts and storage have async titles instead.
     */
    public static int microphoneTitle = R.string.microphone_title;
    public static int cameraTitle = R.string.camera_title;
    public static int smsTitle = R.string.sms_title;
    public static int phoneTitle = R.string.phone_title;
    public static int notificationTitle = R.string.notification_title;
    /**
     * The async set covers location, contacts and storage; only storage also has async rationale,
     * never-ask and explanation texts.
     */
    public static int locationAsyncTitle = R.string.location_async_title;
    public static int contactsAsyncTitle = R.string.contacts_async_title;
    public static int storageAsyncTitle = R.string.storage_async_title;
    public static int storageAsyncRationale = R.string.storage_async_rationale;
    public static int storageAsyncNeverAsk = R.string.storage_async_never_ask;
    public static int storageAsyncExplanation = R.string.storage_async_explanation;
    /**
     * A single text, with no matching rationale or title among these fields.
     */
    public static int exactAlarmExplanation = R.string.exact_alarm_explanation;
    /**
     * Button labels shared by the dialogs above.
     */
    public static int okButton = R.string.ok_button;
    public static int settingsButton = R.string.settings_button;
    public static int exitButton = R.string.exit_button;
    public static int cancelButton = R.string.cancel_button;
    public static int retryButton = R.string.retry_button;
    public static int explanationOkButton = R.string.explanation_ok_button;
    public static int explanationNextButton = R.string.explanation_next_button;
    /**
     * Title, message and details of the message shown when something is not supported.
     */
    public static int noSupportTitle = R.string.no_support_title;
    public static int noSupportMessage = R.string.no_support_message;
    public static int noSupportDetails = R.string.no_support_details;
    /**
     * Unlike the fields above, these are literals fixed in this file and do not follow the
     * generated R values, which can change whenever resources are rebuilt.
     */
    public static int ENCRYPTER_PASSWORD = 150;
    public static int ENCRYPTER_SALT = 151;
    public static int LAST_BILL_PREF_KEY = 152;
    public static int PREFERENCES_NAME = 153;
}
