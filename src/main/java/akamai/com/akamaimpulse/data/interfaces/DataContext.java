package akamai.com.akamaimpulse.data.interfaces;

import akamai.com.akamaimpulse.data.model.App;
import akamai.com.akamaimpulse.data.model.DataModels;

import java.util.ArrayList;

//Interface for all repository data models to share in common
public interface DataContext {

    /**
     * ApplicationContext ignores this; it reads the order from preferences instead.
     */
    void setHeroKPIOrder(DataModels.HeroType[] heroKPIOrder);

    enum MessageType {
        CONTEXT,
        KPIDATA,
        PAGEGROUPDATA
    }

    /**
     * ApplicationContext keeps the session token and the API token separately. Only the API token
     * is also written to preferences.
     */
    void setToken(String uniqueToken);
    String getToken();

    void setAPIToken(String token);
    String getAPIToken();

    void setAPIKey(String key);
    String getAPIKey();

    //Application type
    App.AppType getType();

    //The name of the application
    String getAppName();

    //The tenant name
    String getTenant();

    //TimeFrame for metric data
    DataModels.DurationFilter getFilter();

    //The percentile
    int getPercentile();

    //The settings Page Groups filter
    ArrayList<String> getPageGroups();

    //The settings Beacon Types filter
    ArrayList<String> getBeaconTypes();

    //The Device Types filter
    ArrayList<String> getDeviceTypes();

    //The settings Browsers filter
    ArrayList<String> getBrowsers();

    //The settings Countries filter
    ArrayList<String> getCountries();

    //The settings ConnectionTypes filter
    ArrayList<String> getConnectionTypes();

    //The settings OSFamilies filter
    ArrayList<String> getOSFamilies();

    //The Metric shown in the Hero tile
    String getHeroMetric();

    //The Timer shown in the Hero tile
    String getHeroTimer();

    //The Hero Metric order
    DataModels.HeroType[]  getHeroKPIOrder();

    //The Timer order
    ArrayList<String>  getTimerKPIOrder();

    //The Metric order
    ArrayList<String>  getMetricKPIOrder();

    /**
     * ApplicationContext fetches the ids, names and data types from the repository service on
     * every call.
     */
    ArrayList<String> getKpiIds();
    ArrayList<String> getKpiNames();
    ArrayList<DataModels.KPIDataType> getKPIDataTypes();

    //The list of possible Browser families
    ArrayList<String> getBrowserFamilies();

    //The list of currency metric ids
    ArrayList<String> getCurrencyMetricIds();

}
