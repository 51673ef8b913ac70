/*
 * Offers an update only when the server's version code is strictly greater than the installed one;
 * equal codes mean no update.
 */
package com.lanrobex.update;

public class NewerVersionPolicy implements UpdatePolicy {

    public static NewerVersionPolicy create()
    {
        return new NewerVersionPolicy();
    }

    @Override
    public boolean isUpdateNeeded(UpdateInfo update, AppInfo current) {
        if (update.getVersionCode() > current.getVersionCode()) {
            return true;
        }
        
        return false;
    }
}
