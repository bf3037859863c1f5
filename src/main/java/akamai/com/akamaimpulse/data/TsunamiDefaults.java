/*
 * Holds tunable default values: refresh intervals, the hero metric and timer names for web and
 * app, progress targets, page-view and page-load thresholds, and a default percentile. None of the
 * fields are final, so other code can change them at run time.
 */
package akamai.com.akamaimpulse.data;

public class TsunamiDefaults {

  /**
   * 60 * 1000 = 60,000, and the next line gives 5 * 60 * 1000 = 300,000.
   */
  public static long SHORT_REFRESH_INTERVAL = 60 * 1000;
  public static long MEDIUM_REFRESH_INTERVAL = 5 * 60 * 1000;

  public static String DEMO_API_TOKEN = "DEMO_API_TOKEN";

  public static String HERO_METRIC_WEB = "BounceRate";
  public static String HERO_METRIC_APP = "Sessions";
  public static String HERO_TIMER_WEB = "PageLoad";
  public static String HERO_TIMER_APP = "PageLoad";

  public static int PROGRESS_TARGET_REVENUE = 8000;
  public static int PROGRESS_TARGET_SESSIONS = 8000;
  /**
   * 20000 * 6 = 120,000.
   */
  public static int PROGRESS_TARGET_BEACONS = 20000 * 6;

  public static float PAGEVIEW_HI_THRESHOLD = 5000;
  public static float PAGEVIEW_LO_THRESHOLD = 1000;
  public static int PAGELOAD_HI_THRESHOLD = 5000;
  public static int PAGELOAD_LO_THRESHOLD = 3000;

  public static int DEFAULT_PERCENTILE = 50;
}
