/*
 * Sends tenant analytics to the mPulse library's shared instance. setTenantName cleans the tenant
 * name and records it both as the "Tenant Name" dimension and as the view group. trackEvent sends
 * each event as a metric named after its enum constant, with a value of 1.
 */
package akamai.com.akamaimpulse.util;

import com.dalnonex.mpulse.android.MPulse;

public class TsunamiMPulse {
    /**
     * Stays null until setTenantName runs, so setViewGroup must be called after it.
     */
    String tenantName;
    String tenantNameDimension = "Tenant Name";
    public TsunamiMPulse() {

    }

    public void setViewGroup(TsunamiMPulse.mPulseViewGroup viewGroup) {
        MPulse.sharedInstance().setDimension(tenantNameDimension, tenantName);
        MPulse.sharedInstance().setViewGroup(tenantName);
    }

    public enum mPulseViewGroup {
        Login,
        TimersMetrics,
        PageViews,
        PageGroupValues,
        BrowserFamilyValues,
        CountryValue,
        TenantNames,
        AppNames,
        Unknown
    }

    public void setTenantName(String name) {
        // The exact name "CoolSite" is recorded as "DemoData" rather than cleaned.
        if (name.equals("CoolSite")) {
           tenantName = "DemoData";
        } else {
            StringBuilder s = new StringBuilder(name);
            // Each of . , ' and & is swapped for one underscore, so the length never changes and
            // the index stays valid; "A.B&C" becomes "A_B_C".
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == '.' || s.charAt(i) == ',' || s.charAt(i) == '\''
                        || s.charAt(i) == '&')
                    s.replace(i, i + 1, "_");
            }
            tenantName = s.toString();
        }
        MPulse.sharedInstance().setDimension(tenantNameDimension, tenantName);
        MPulse.sharedInstance().setViewGroup(tenantName);

    }

    public enum mPulseEvent {
        TenantLogin,
        DemoDataRequest,
    }

    public void trackEvent(TsunamiMPulse.mPulseEvent event) {
        // The metric name is the constant's name, so TenantLogin is sent as "TenantLogin" with a
        // count of 1.
        MPulse.sharedInstance().sendMetric(event.name(), 1);
    }
}
