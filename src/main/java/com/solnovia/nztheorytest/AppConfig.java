package com.solnovia.nztheorytest;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

/**
 * This class contains top-level configuration settings for the app.
 */
public class AppConfig
{
    // Mode the app runs in ('demo' or 'live'):
    public static GameMode mode = GameMode.eGM_DEMO;

    // Billing licence key:
    public static String licenseKey = "YOUR_LICENSE_KEY";

    public static String salt = "YOUR_SALT";

    // User preferences:
    public static Boolean autoMoveNext = false;

    // Indicates if all adverts are hidden:
    public static Boolean hideAdverts = false;

    /**
     * Returns the free data storage remaining in megabytes:
     *
     * @return free space
     */
    public static long freeDiskSpaceMb()
    {
        // Integer division truncates. For example, 1,572,864 free bytes gives 1.
        return Environment.getDataDirectory().getFreeSpace() / (1024 * 1024);
    }

    /**
     * Simply maps an error code to a human readable message:
     *
     * @param response resultCode from an error response
     * @return human-readable error message
     */
    public static String billingErrorMessage(int response)
    {
        // Codes 1, 2, 7 and 8 return this empty string. Callers should handle an empty message.
        String message = "";

        switch (response)
        {
            case 1:
            case 2:
                // No message for these codes.
                break;

            case 3:
                message = "Billing is unavailable";
                break;

            case 4:
                message = "Item is unavailable";
                break;

            case 5:
                message = "Google developer error";
                break;

            case 6:
                message = "Timeout or connection error occurred during billing processing";
                break;

            case 7:
            case 8:
                // No message for these codes.
                break;

            // Code 110 and every unlisted code share the same generic text.
            case 110:
                message = "Error occurred during billing processing";
                break;

            case 100:
                message = "Error loading purchases";
                break;

            case 101:
                message = "Error initializing purchases";
                break;

            case 102:
                message = "Error signature is invalid";
                break;

            case 103:
                message = "Error lost purchase context";
                break;

            case 104:
                message = "Error merchant ID is invalid";
                break;

            case 111:
                message = "Error consuming purchase";
                break;

            case 112:
                message = "Error retrieving purchase details";
                break;

            default:
                // Unknown or unexpected error code encountered.
                message = "Error occurred during billing processing";
                break;
        }

        return message;
    }

    /**
     * Missing keys default to false. The key names must match those in savePreferences.
     */
    public static void loadPreferences(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences("DTEPreferences", Context.MODE_PRIVATE);
        AppConfig.autoMoveNext = preferences.getBoolean("AutoMoveNext", false);
        AppConfig.hideAdverts = preferences.getBoolean("HideAllAdverts", false);
    }

    /**
     * apply() writes to disk asynchronously. The static fields are updated at once, so the new
     * values take effect immediately.
     */
    public static void savePreferences(Context context,
            Boolean autoMoveNext,
            Boolean hideAdverts) {

        SharedPreferences preferences =
                context.getSharedPreferences("DTEPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("AutoMoveNext", autoMoveNext);
        editor.putBoolean("HideAllAdverts", hideAdverts);
        editor.apply();

        AppConfig.autoMoveNext = autoMoveNext;
        AppConfig.hideAdverts = hideAdverts;
    }
}
