/*
 * Defines a fixed set of demo users keyed by id, each with tenant, app and page group counts, a
 * custom-metrics flag and network delay settings derived from its id. The TestUser constructor
 * registers all six users. setTestUser stores the chosen one in a static field that every later
 * lookup reads. Page group data and simulated request delays come from methods on the chosen user.
 * Page group values for some users depend on a counter that lives on the enclosing TestUser, so
 * repeated calls give different results.
 */
package akamai.com.akamaimpulse.data.model;

import akamai.com.akamaimpulse.data.dataservice.mPulseDataService;

import java.util.HashMap;

/**
 * Class to support test users for Demo Mode
 */

public class TestUser {
    int TEST_minNetworkDelay = 500;
    /**
     * A counter shared by every TEST_USER built by this TestUser, because the inner class reads
     * the enclosing instance's field; it is never reset.
     */
    int incrementingValue = 0;
    /**
     * Static, so the chosen user is shared across all TestUser instances; it is null until
     * setTestUser runs.
     */
    public static TEST_USER TEST_user;

    public class TEST_USER {
        String id;
        int tenantCount;
        int defaultTenant = 1;
        int appCnt = 9;
        boolean hasCustomMetrics = false;
        int minNetworkDelay = 500;
        int pageGroupCount = 5;
        boolean relativeNetworkDelays = false;

        /**
         * The page group count and both flags come from the id: 111 gets 20 page groups, 311 gets
         * 50 and all others 5; only 115 uses relative delays and only 211 has custom metrics. A
         * null id throws NullPointerException at the switch.
         */
        TEST_USER(String id, int tenantCount, int minNetworkDelay) {
            this.id = id;
            this.tenantCount = tenantCount;
            this.minNetworkDelay = minNetworkDelay;
            switch (this.id) {
                case "111":
                    this.pageGroupCount = 20;
                    break;
                case "311":
                    this.pageGroupCount = 50;
                    break;
                default:
                    this.pageGroupCount = 5;
                    break;
            }

            this.relativeNetworkDelays = (this.id.equals("115")) ? true : false;
            this.hasCustomMetrics = this.id.equals("211") ? true : false;

        }

        public String getId() {
            return id;
        }

        public int getTenantCount(){
            return this.tenantCount;
        }

        public int getDefaultTenant(){
            return this.defaultTenant;
        }

        public int getAppCnt(){
            return this.appCnt;
        }

        public boolean getHasCustomMetrics(){
            return this.hasCustomMetrics;
        }

        public int getMinNetworkDelay(){
            return this.minNetworkDelay;
        }

        public int getPageGroupCount() {
            return this.pageGroupCount;
        }

        public boolean getRelativeNetworkDelays() {
            return this.relativeNetworkDelays;
        }

        /**
         * Builds keys from PageGroup0 to PageGroup(count - 1), with each value normally equal to
         * its index; for example, user 111 gives PageGroup0=0 through PageGroup19=19. For user
         * 415, with a count of 5, the first call gives 1 to 5 and the second gives 6 to 10.
         */
        public HashMap<String, Long> pageGroupData() {
            HashMap<String, Long> pageGroups = new HashMap<>();
            long value = 0L;
            for (int i = 0; i < this.pageGroupCount; i++) {
                String pg = "PageGroup" + Integer.toString(i);
                value = i;
                // users whose id starts with "4" get values that keep growing across calls
                if (id.startsWith("4")) {
                    incrementingValue++;
                    value = incrementingValue;
                }
                pageGroups.put(pg, value);
            }

            return pageGroups;
        }

        /**
         * Only user 115 with TIMERS_METRICS requests gets a delay that depends on the window: 0
         * for five minutes, 20000 for thirty days and 500 for every other window. All other cases
         * return the user's minNetworkDelay, and a null duration on the relative path throws
         * NullPointerException at the switch.
         */
        int networkDelay(mPulseDataService.ApiRequestType type, DataModels.DurationFilter duration) {
            if (!relativeNetworkDelays || type != mPulseDataService.ApiRequestType.TIMERS_METRICS) {
                return minNetworkDelay;
            }
            else {
                switch (duration) {
                    case LASTFIVEMINUTES:
                        return 0;
                    case LASTTHREEHOURS:
                        return 500;
                    case LASTTHIRTYDAYS:
                        return 20000;
                    default:
                        return 500;
                }
            }
        }

    }

    HashMap<String, TEST_USER> USERS = new HashMap<String, TEST_USER>();

    /**
     * Registers the six demo users under keys equal to their ids, with the tenant count and
     * minimum delay taken from the constructor arguments.
     */
    public TestUser() {
        USERS.put("111", new TEST_USER("111", 1, 0));
        USERS.put("115", new TEST_USER("115", 1, 500));
        USERS.put("119", new TEST_USER("119", 1, 5000));
        USERS.put("211", new TEST_USER("211", 2, 500));
        USERS.put("311", new TEST_USER("311", 2, 500));
        USERS.put("415", new TEST_USER("415", 2, 1500));

    }

    /**
     * Returns the live map, so callers can add or replace users.
     */
    public HashMap<String, TEST_USER> getUSERS() {
        return this.USERS;
    }

    public void setTestUser(TEST_USER user) {
        TEST_user = user;
    }

    public TEST_USER getTestUser() {
        return TEST_user;
    }


}
