/*
 * Holds a tenant's name and its list of apps and looks up an app by name.
 */
package akamai.com.akamaimpulse.data.model;

import java.util.ArrayList;

/**
 * A tenant and the apps that belong to it
 */
public class Tenant {

    String name;
    ArrayList<App> apps;

    public Tenant(String name, ArrayList<App> apps) {
        this.name = name;
        this.apps = apps;
    }

    /**
     * Scans every app without stopping early, so with duplicate names the last match wins; no
     * match gives null, and a null apps list throws NullPointerException.
     */
    public App getAppByName(String appName) {
        App result = null;
        for (App app : apps) {
            if (app.getName().equals(appName)) {
                result = app;
            }
        }
        return result;
    }

    public ArrayList<App> getApps() {
        return apps;
    }

    public String getName() {
        return name;
    }

}
