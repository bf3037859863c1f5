/*
 * Base data service that other services build on. It keeps an ApplicationContext and an
 * OrderedDataCache, maps KPI ids to names and data types through parallel lists in the context,
 * formats raw values as labels, and trims or averages history series into long arrays. The list
 * getters and invalidateCache pass through to the cache. Most request methods throw
 * RuntimeException, so a subclass must override each one it uses. Only the no-argument constructor
 * creates the cache, and only the other constructor or setDataContext sets the context. The
 * lookups need the context and the cache getters need the cache.
 */
package akamai.com.akamaimpulse.data.dataservice;

import akamai.com.akamaimpulse.data.interfaces.BrowserFamilyRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.CountryRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.PageGroupRequestCallback;
import akamai.com.akamaimpulse.data.interfaces.PageViewsByPageGroupCallback;
import akamai.com.akamaimpulse.data.interfaces.TimerMetricsRequestCallback;
import akamai.com.akamaimpulse.data.local.ApplicationContext;
import akamai.com.akamaimpulse.data.local.OrderedDataCache;
import akamai.com.akamaimpulse.data.model.DataModels;
import akamai.com.akamaimpulse.data.model.KPIData;
import akamai.com.akamaimpulse.data.model.WEB;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataService extends RESTDataService {

  OrderedDataCache mOrderedDataCache;
  ApplicationContext dataContext;

  //Caches

  ArrayList<KPIData> allData = new ArrayList<>();
  HashMap<String, Long> pageGroups = new HashMap<>();
  ArrayList<KPIData> pageViewData = new ArrayList<>();
  boolean kpiDataChanged = true;
  boolean pageViewDataChange = true;

  public DataService() {
    // The cache gets a reference back to this service.
    mOrderedDataCache = new OrderedDataCache(this);
  }

  /**
   * This constructor leaves mOrderedDataCache null, so getTimerData, getMetricData, getHeroData,
   * getPageViewData and invalidateCache throw NullPointerException on an instance built this way.
   */
  public DataService(ApplicationContext dataContext) {
    this.dataContext = dataContext;
  }

  public void setDataContext(ApplicationContext dataContext) {
    this.dataContext = dataContext;
  }

  public ApplicationContext getDataContext() {
    return dataContext;
  }

  public OrderedDataCache getOrderedDataCache() {
    return mOrderedDataCache;
  }

  public KPIData getKPIById(String id) {
    throw new RuntimeException("Method not overwritten");
  }

  public boolean hasTimerData() {
    // Checks only that the list reference is set, not that it holds any entries.
    return allData != null;
  }

  public ArrayList<KPIData> getTimerData() {
    return mOrderedDataCache.getTimerList();
  }

  public ArrayList<KPIData> getMetricData() {
    return mOrderedDataCache.getMetricList();
  }

  public ArrayList<KPIData> getHeroData() {
    return mOrderedDataCache.getHeroData();
  }

  public ArrayList<KPIData> getPageViewData() {
    // Gives the cache this service's own pageViewData list to work from.
    return mOrderedDataCache.getPageViewData(pageViewData);
  }

  /**
   * Searches the names list in order and returns the id at the same index, so the first match
   * wins. With names [A, B] and ids [x, y], "B" returns y. An unknown name, or a null or empty
   * names list, returns the input unchanged. The ids list must be at least as long as the names
   * list.
   */
  public String getKPIIdByName(String name) {
    ArrayList<String> kpiIds = this.dataContext.getKpiIds();
    ArrayList<String> kpiNames = this.dataContext.getKpiNames();

    if (kpiNames == null || kpiNames.size() <= 0) {
      return name;
    }

    int count = 0;

    for (String s : kpiNames) {
      if (s.equals(name)) return kpiIds.get(count);
      count++;
    }

    //If we somehow didnt find it return the given string
    return name;
  }

  /**
   * Reverse of getKPIIdByName: it searches the ids list and returns the name at the matching
   * index. A null or empty id list, or no match, returns the id itself.
   */
  public String getKPINameById(String id) {
    ArrayList<String> kpiIds = this.dataContext.getKpiIds();
    ArrayList<String> kpiNames = this.dataContext.getKpiNames();

    if (kpiIds == null || kpiIds.size() <= 0) {
      return id;
    }

    int count = 0;

    for (String s : kpiIds) {
      if (s.equals(id)) return kpiNames.get(count);
      count++;
    }

    //If we somehow didnt find it return the given string
    return id;
  }

  public DataModels.KPIDataType getKPIDataTypeById(String id) {
    ArrayList<String> kpiIds = this.dataContext.getKpiIds();
    // SECONDS is the result when the type list is empty or no id matches.
    DataModels.KPIDataType returnValue = DataModels.KPIDataType.SECONDS;

    if (this.dataContext == null || this.dataContext.getKPIDataTypes().size() <= 0) {
      return returnValue;
    }

    int count = 0;

    // The loop has no break, so a duplicated id takes the type at its last position.
    for (String s : kpiIds) {
      if (s.equals(id)) returnValue = this.dataContext.getKPIDataTypes().get(count);
      count++;
    }

    return returnValue;
  }

  /**
   * SECONDS goes to formatTimer. NUMBER uses one decimal for the beacons KPI and two for the
   * others, and needs a non-null kpiID. Any other type is formatted with two decimals.
   */
  String format(long inputValue, DataModels.KPIDataType type, String kpiID) {
    if (type == DataModels.KPIDataType.SECONDS) {
      return formatTimer(inputValue);
    } else if (type == DataModels.KPIDataType.NUMBER) {
      return formatMetric(inputValue, type, kpiID.equals(WEB.beacons) ? 1 : 2);
    } else {
      return formatMetric(inputValue, type, 2);
    }
  }

  // Formats a value as a label according to its KPI type.
  String formatMetric(long inputValue, DataModels.KPIDataType givenType, int precision) {

    StringBuilder stringBuilder = new StringBuilder();
    DecimalFormat formatter;
    // A precision of 2 allows up to two decimals; any other value allows one. Trailing zeros are
    // dropped, so 2.50 shows as "2.5".
    if (precision == 2) {
      formatter = new DecimalFormat("0.##");
    } else {
      formatter = new DecimalFormat("0.#");
    }

    switch (givenType) {

      case CURRENCY:
        // The input is treated as hundredths of a dollar, and integer division drops the
        // remainder. For example, 123456789 becomes 1234567, which is above 1,000,000, so it is
        // formatted as "$1.23M". Both limits are strict, so exactly 1000 dollars prints "$1000".
        long dollarValue = inputValue / 100;

        if (dollarValue > 1000000L) {
          stringBuilder.append("$")
              .append(formatter.format((float) dollarValue / 1000000))
              .append("M");
        } else if (dollarValue > 1000L) {
          stringBuilder.append("$")
              .append(formatter.format((float) dollarValue / 1000))
              .append("K");
        } else {
          stringBuilder.append("$")
              .append(dollarValue);
        }
        break;
      case PERCENTAGE:
        // The value is printed as it is, without scaling, for example 42 becomes "42%".
        stringBuilder.append(inputValue)
            .append("%");
        break;
      case NUMBER:
        // For example, 2500 becomes "2.5K" and 3,400,000 becomes "3.4M". Exactly 1000 is printed
        // as "1000".
        if (inputValue > 1000000L) {
          stringBuilder.append(formatter.format((float) inputValue / 1000000))
              .append("M");
        } else if (inputValue > 1000L) {
          stringBuilder.append(formatter.format((float) inputValue / 1000))
              .append("K");
        } else {
          stringBuilder.append(inputValue);
        }
        break;
      case SECONDS:

        // Ignores precision and never converts to seconds, so 1234 becomes "1234ms". format sends
        // SECONDS to formatTimer instead, so only direct callers reach this. A type with no case
        // here returns an empty string.
        formatter = new DecimalFormat("0.##");
        stringBuilder.append(formatter.format((float) inputValue))
            .append("ms");
        break;
    }
    return stringBuilder.toString();
  }

  String formatTimer(long inputValue) {

    StringBuilder stringBuilder = new StringBuilder();
    DecimalFormat formatter = new DecimalFormat("0.00");

    // Values above 1000 are shown in seconds with exactly two decimals, so 1500 becomes "1.50s".
    // Exactly 1000 is shown as "1000ms".
    if (inputValue > 1000L) {
      stringBuilder.append(formatter.format((float) inputValue / 1000))
          .append("s");
    } else {
      stringBuilder.append(inputValue)
          .append("ms");
    }

    return stringBuilder.toString();
  }

  // Averages consecutive blocks of smoothFactor points.
  private ArrayList<Long> aggregateHistory(ArrayList<Long> points, int smoothFactor) {
    ArrayList<Long> newPoints = new ArrayList<>();

    // The loop stops before the final block even when that block is full. With 10 points and a
    // factor of 2, i takes the values 0, 2, 4 and 6, which gives 4 averages and drops the last two
    // points. A factor of 0 throws ArithmeticException on a non-empty list.
    for (int i = 0; i < points.size() - smoothFactor; i += smoothFactor) {
      long iSum = 0;
      for (int j = 0; j < smoothFactor; j++) {
        iSum += points.get(i + j);
      }
      // Integer division, so the average is rounded toward zero.
      newPoints.add(iSum / smoothFactor);
    }
    return newPoints;
  }

  long[] trimHistory(ArrayList<Long> data, DataModels.KPIDataType type,
      DataModels.DurationFilter duration) {

    int MAX_DAY_POINTS = 32;

    if (data != null) {
      ArrayList<Long> intLong = new ArrayList<>();
      // Works on a copy, so the caller's list is never changed.
      intLong.addAll(data);

      if (type == DataModels.KPIDataType.PERCENTAGE) {
        if (duration == DataModels.DurationFilter.LASTTHIRTYMINUTES) {
          // Percentage series for the last thirty minutes always return null.
          return null;
        } else if (intLong.size() > MAX_DAY_POINTS
            && duration == DataModels.DurationFilter.LASTSIXTYMINUTES) {
          // Removes 31 trailing points (MAX_DAY_POINTS - 1). For example, 40 points become 9. This
          // branch does not downsample.
          for (int i = 0; i < MAX_DAY_POINTS - 1; i++) {
            intLong.remove(intLong.size() - 1);
          }
          return convertIntegers(intLong);
        } else if (intLong.size() > MAX_DAY_POINTS
            && (duration == DataModels.DurationFilter.TODAY
            || duration == DataModels.DurationFilter.LASTTHREEHOURS
            || duration == DataModels.DurationFilter.LASTSIXHOURS
            || duration == DataModels.DurationFilter.LASTTWELVEHOURS
            || duration == DataModels.DurationFilter.LASTTWENTYFOURHOURS)) {
          for (int i = 0; i < MAX_DAY_POINTS - 1; i++) {
            intLong.remove(intLong.size() - 1);
          }
          ArrayList<Long> resultData;
          // Above 180 points, consecutive blocks of size/180 points are averaged. For example, 400
          // points give a factor of 2 and 199 averages.
          if (intLong.size() > 180) {
            resultData = aggregateHistory(intLong, intLong.size() / (180));
          } else {
            resultData = intLong;
          }
          return convertIntegers(resultData);
        } else {
          // Other durations, and series of at most MAX_DAY_POINTS points, need at least 3 points
          // and drop only the last one; otherwise this falls through to null.
          if (intLong.size() > 2) {
            intLong.remove(intLong.size() - 1);
            return convertIntegers(intLong);
          }
        }
      } else {
        // Non-percentage series need at least 3 points. The last point is dropped and the rest is
        // downsampled above 180, so 3 points return 2 and 2 or fewer return null.
        if (intLong.size() > 2) {
          intLong.remove(intLong.size() - 1);

          ArrayList<Long> resultData;
          if (intLong.size() > 180) {
            resultData = aggregateHistory(intLong, intLong.size() / (180));
          } else {
            resultData = intLong;
          }

          return convertIntegers(resultData);
        }
      }
    }
    return null;
  }

  /**
   * Unboxes each element, so a null element throws NullPointerException.
   */
  private long[] convertIntegers(List<Long> integers) {
    long[] ret = new long[integers.size()];
    int iterator = 0;
    for (long integer : integers) {
      ret[iterator++] = integer;
    }
    return ret;
  }

  /**
   * Returns a new empty list each time. It does not read the cache the way getTimerData does.
   */
  public ArrayList<KPIData> getTimerList() {
    return new ArrayList<KPIData>();
  }

  public ArrayList<KPIData> getMetricList() {
    return new ArrayList<KPIData>();
  }

  public void invalidateCache(DataModels.InvalidateReason invalidateReason) {
    mOrderedDataCache.invalidateCache(invalidateReason);
  }

  /**
   * The request methods throw unless a subclass overrides them. pageViewsByPageGroup is the
   * exception: it silently does nothing.
   */
  public void pageGroupRequest(PageGroupRequestCallback callback) {
    throw new RuntimeException("Method not overwritten");
  }

  public void browserFamilyRequest(BrowserFamilyRequestCallback callback) {
    throw new RuntimeException("Method not overwritten");
  }

  public void timersMetricsRequest(TimerMetricsRequestCallback callback) {
    throw new RuntimeException("Method not overwritten");
  }

  public void countryRequest(CountryRequestCallback callback) {
    throw new RuntimeException("Method not overwritten");
  }

  public void targetRingsDataRequest() {
    throw new RuntimeException("Method not overwritten");
  }

  public void clockfaceDataRequest() {
    throw new RuntimeException("Method not overwritten");
  }

  public void pageViewsByPageGroup(PageViewsByPageGroupCallback callback) {
  }

  public void cancelPendingRequests() {
    throw new RuntimeException("Method not overwritten");
  }

  /**
   * The base version always returns null.
   */
  public KPIData getKPI() {
    return null;
  }
}
