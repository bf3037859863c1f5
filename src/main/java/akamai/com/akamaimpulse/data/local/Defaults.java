/*
 * Package-private fallback constants; ApplicationContext uses the duration and the hero order when
 * preferences provide none.
 */
package akamai.com.akamaimpulse.data.local;

import akamai.com.akamaimpulse.data.model.DataModels;
import akamai.com.akamaimpulse.data.model.KPIs;

public class Defaults {
    static final DataModels.DurationFilter
            defaultDuration = DataModels.DurationFilter.LASTSIXTYMINUTES;

    /**
     * ApplicationContext.getPercentile does not use this value; its own fallback is 99.
     */
    static final int defaultPercentile = 50;

    //Default Hero order
    static final DataModels.HeroType[] heroKPIOrder = new DataModels.HeroType[] { DataModels.HeroType.TIMER, DataModels.HeroType.TRAFFIC, DataModels.HeroType.METRIC };

    //Defaults Hero Metric ids
    static final String webHeroMetric = "BounceRate";
    /**
     * The app hero ids come from KPIs constants, while the web ones are literal strings.
     */
    static final String appHeroMetric = KPIs.appSessions;

    //Default Hero Timer ids
    static final String webHeroTimer =  "PageLoad";
    static final String appHeroTimer =  KPIs.appRequestTime;

    static final double shortRefreshInterval = 60.0;
    static final double mediumRefreshInterval = 300.0;

    static final int progressTargetBeacons = 120000;
    static final int progressTargetSessions = 8000;
    static final int progressTargetRevenue = 8000;

}
