/*
 * Reports whether registration is required, answering true for every context without reading the
 * context or any of the stored constants.
 */
package com.lanrobex.office;

import android.content.Context;

public class RegistrationHelper {
    private static final short PROMPT_INTERVAL = 250;
    private static final short INITIAL_COUNT = 0;
    private static final short REMINDER_DAYS = 30;
    private static final short MIN_VERSION = 2;
    private static String REGISTRATION_SHOWN_KEY = "com.lanrobex.office.registration.shown";
    private static boolean shownThisSession = false;

    /**
     * @return always <code>true</code>
     */
    public static boolean isRegistrationRequired(Context context) {
        return true;
    }
}
