/*
 * Holds shared string and number constants: preference names, UI labels, error messages, API path
 * segments, placeholder tokens, demo filter lists and the set of filter categories. The path
 * constants are built from each other, so changing a base segment also changes the paths derived
 * from it.
 */
package akamai.com.akamaimpulse.data;

public class TsunamiConstants {
  public static final String APP_ID = "akamai.com.akamaimpulse";

  /**
   * Name of the preferences store that other code opens to read and write app settings.
   */
  public static final String TSUNAMI_PREFS = "TsunamiPrefs";

  //STRINGS

  public static final String SELECT_ALL = "Select All";
  public static final String REMOVE_FILTER = "Remove Filter";
  /**
   * These are short keys, not display text. Only the name says what they select; the code here
   * gives them no meaning.
   */
  public static final String FORCE_UPDATE = "forceUpdate";
  public static final String MODIFY_RECORD = "modify";
  public static final String CREATE_RECORD = "create";
  public static final String PROGRESS_MESSAGE = "Requesting Data";

  //VALUES

  public static final int PADDING = 20;

  //TITLES

  public static final String OBJECTS = "Objects";
  public static final String ALERT = "alert";
  public static final String BROWSERS = "browsers";
  public static final String GEOGRAPHY = "geography";
  public static final String TIMERMETRICS = "timers-metrics";

  //MODELS

  public static final String PAGE_GROUP = "page-groups";

  //TYPE

  public static final String APPLICATION_JSON = "application/json";

  //ERRORS

  public static final String ACCESS_DENIED = "Access Denied";
  public static final String NOT_CONNECTED = "You are not connected to the internet";
  public static final String NETWORK_TIMED_OUT = "Network connection timed out";
  public static final String REQUEST_TIMED_OUT = "The request timed out";
  public static final String INVALID_CREDENTIALS = "Invalid Credentials";
  /**
   * Longer form of INVALID_CREDENTIALS that adds a note that credentials are case-sensitive.
   */
  public static final String INVALID_CREDENTIALS_CASE = "Invalid Credentials - Tsunami credentials are case-sensitive";
  public static final String INVALID_TOKEN = "Invalid Token";
  public static final String MIN_TOKEN_RENEWAL = "Too many token renewals";

  // API References

  public static final String BASE_MPULSE_URL = "https://mpulse.dalnonex.com/";

  public static final String REPO_ENDPOINT = "concerto/services/rest/RepositoryService/v1";
  /**
   * REPO_ENDPOINT has no trailing slash, so the derived path gets one from the "/Tokens" suffix,
   * giving "concerto/services/rest/RepositoryService/v1/Tokens".
   */
  public static final String REPO_TOKENS_ENDPOINT = REPO_ENDPOINT + "/Tokens";

  public static final String DATABASE_ENDPOINT = "tsunami-mp/production/modify";
  public static final String RECORD_TYPE = "UserDevice";

  public static final String API_ENDPOINT = "concerto/mpulse/api/v2/";
  /**
   * API_ENDPOINT already ends in a slash, so simple concatenation gives
   * "concerto/mpulse/api/v2/{apiKey}/{queryType}". The two brace segments must be filled in before
   * the path is requested.
   */
  public static final String DATA_SERVICE_ENDPOINT = API_ENDPOINT + "{apiKey}/{queryType}";

  // Testing Constants

  public static final String TEST_API_TOKEN = "YOUR_TEST_API_TOKEN";

  public static final String TENANT = "tenant";

  public static final String DEMO_API_TOKEN = "DEMO_API_TOKEN";
  public static final String MPULSE_API_TOKEN = "YOUR_MPULSE_API_TOKEN";

  public static final String DOMAIN = "domain";

  // Filter Lists

  public static String[] pageGroupDemoStrings = {
      "All Parts",
      "Brand",
      "Buyers Guides",
      "Catalog Request",
      "Category",
      "Checkout",
      "Deals",
      "Error Page",
      "Home"
  };

  public static String[] beaconTypeDemoStrings = {
      "Page Views",
      "Javascript",
      "XHR",
      "Single-Page App (Soft)",
      "Single-Page App (Hard)",
      "Custom Metric",
      "Custom Timer",
      "Error"
  };

  public static String[] countryDemoStrings = {
      "United States",
      "Canada",
      "Mexico",
      "Brazil",
      "Australia",
      "Argentina",
      "Peru",
      "China",
      "Ireland",
      "Germany",
      "Cayman Is.",
      "Phillippines",
      "Bahamas",
      "New Zealand",
      "Paraguay",
      "Malaysia",
      "Chile",
      "Venezuela",
      "Japan",
      "Turkey",
      "Hong Kong",
      "Bangladesh"

  };

  /**
   * The seven filter categories. Code that depends on ordinal values or on declaration order will
   * shift if entries are added or reordered.
   */
  public enum Filters {
    PAGEGROUP,
    BEACONTYPE,
    DEVICETYPE,
    BROWSER,
    COUNTRY,
    CONNECTIONTYPE,
    OPERATINGSYSTEM
  }
}
