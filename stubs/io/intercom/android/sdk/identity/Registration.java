/*
 * Stand-in for the Intercom messenger SDK (io.intercom.android.sdk), an outside service: its AAR's
 * dependencies aren't served and it needs Intercom's servers. The identity a user is registered
 * with: their user id.
 */
package io.intercom.android.sdk.identity;

public class Registration {

    private String userId;

    public static Registration create() {
        return new Registration();
    }

    public Registration withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserId() {
        return userId;
    }
}
