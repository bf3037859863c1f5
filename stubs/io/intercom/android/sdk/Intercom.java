/*
 * Stand-in for the Intercom messenger SDK (io.intercom.android.sdk), an outside service: its AAR's
 * dependencies aren't served and it needs Intercom's servers. The client keeps its state on this
 * device only: the registered user (null when unidentified) and whether the messenger has been
 * opened. No launcher button is drawn and no conversation takes place.
 */
package io.intercom.android.sdk;

import android.app.Application;

import io.intercom.android.sdk.identity.Registration;

public class Intercom {

    public enum Visibility { VISIBLE, GONE }

    private static Intercom client;

    private String userId;
    private boolean messengerVisible;

    /** Starts a new client for this application; it replaces any earlier one. */
    public static synchronized void initialize(Application application, String apiKey, String appId) {
        client = new Intercom();
    }

    public static synchronized Intercom client() {
        if (client == null) {
            throw new IllegalStateException("Intercom.initialize must be called before client()");
        }
        return client;
    }

    /** The launcher button isn't drawn here, so its visibility changes nothing. */
    public void setLauncherVisibility(Visibility visibility) {
    }

    public void registerIdentifiedUser(Registration registration) {
        userId = registration.getUserId();
    }

    public void registerUnidentifiedUser() {
        userId = null;
    }

    public void displayMessenger() {
        messengerVisible = true;
    }

    public boolean isMessengerVisible() {
        return messengerVisible;
    }

    public String getUserId() {
        return userId;
    }
}
