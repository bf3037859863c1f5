package akamai.com.akamaimpulse.data.local;

import akamai.com.akamaimpulse.data.model.DimensionData;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.NonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.inject.Inject;

/**
 *  Using dependency injection, we retrieve an instance of the current context to use the
 *  AssetManager to access the files under the assets and store the data in the Data Model as needed
 */
public class DemoDataStore {

    /**
     * The one model that every reader below fills in. getDemoData returns this same instance.
     */
    DimensionData mData;
    private AssetManager mAssetManager;

    /**
     * Every demo asset is read and parsed synchronously here, on whatever thread builds the store.
     * An asset that cannot be opened is skipped, and its fields in the model stay unset.
     */
    @Inject
    public DemoDataStore(@NonNull Context context) {
        mAssetManager = context.getAssets();
        mData = new DimensionData();

        manageFileReading("demo/all_countries.txt");
        manageFileReading("demo/demo_alerts.txt");
        manageFileReading("demo/demo_browser_families.txt");
        manageFileReading("demo/demo_countries.txt");
        manageFileReading("demo/demo_page_groups.txt");
        manageFileReading("demo/history_five_minutes.txt");
        manageFileReading("demo/history_seven_days.txt");
        manageFileReading("demo/history_six_hours.txt");
        manageFileReading("demo/history_sixty_minutes.txt");
        manageFileReading("demo/history_thirty_days.txt");
        manageFileReading("demo/history_thirty_minutes.txt");
        manageFileReading("demo/history_three_days.txt");
        manageFileReading("demo/history_three_hours.txt");
        manageFileReading("demo/history_twelve_hours.txt");
        manageFileReading("demo/history_twenty_four_hours.txt");
    }

    /**
     * getter method to provide current status of demo data model
     *
     * @return -> data model to return
     */
    public DimensionData getDemoData() {
        return mData;
    }

    /**
     * Manages the process of how to store the read files
     *
     * @param fileName -> name of file to read
     */
    public void manageFileReading(String fileName) {
        // A null stream means the asset could not be opened. The file is then ignored, not
        // reported.
        InputStream inputStream = getInputFile(fileName);
        if (inputStream != null) {
            // The order of these tests matters. History files match first. Then "demo_" files go
            // to the generic reader, except alerts, which has its own layout. all_countries has
            // "demo/" but no "demo_", so only its exact-name test catches it.
            if (fileName.contains("history"))
                historyFileReadAndStore(inputStream, fileName);
            else if (fileName.contains("demo_") && !fileName.contains("alerts"))
                demoFileReadAndStore(inputStream, fileName);
            else if (fileName.equals("demo/all_countries.txt"))
                allCountriesReadAndStore(inputStream);
            else if (fileName.equals("demo/demo_alerts.txt"))
                demoAlertsReadAndStore(inputStream);

        }
    }

    /**
     * Returns the file as an InputStream via the AssetManager
     *
     * @param fileName -> name of file to read
     * @return -> the InputStream
     */
    private InputStream getInputFile(String fileName) {
        InputStream is = null;
        try {
            is = mAssetManager.open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * parses the history demo files, stores the raw data into local model, store reference
     * on post processing method
     *
     * @param inputStream -> stream of file
     * @param fileName -> name of file to read
     */
    private void historyFileReadAndStore(InputStream inputStream, String fileName) {
        BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        // Starts as four empty rows, so an empty file still stores a 4x0 array rather than null.
        long tArr[][] = new long[4][0];
        int index = 0;
        try {
            while ((line = r.readLine()) != null) {
                String[] str = line.split(",");
                int len = str.length;
                // Row width comes from the first line only. A file may hold at most four lines,
                // and no later line may be longer than the first, or the write below runs past the
                // array.
                if (index == 0)
                    tArr = new long[4][len];
                for (int i = 0; i < len; i++)
                    tArr[index][i] = Long.parseLong(str[i]);
                index++;
            }
            r.close();
            inputStream.close();
            storeHistoryArr(tArr, fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * converts the read file into the corresponding data structure
     *
     * @param tArr -> read array
     * @param fileName -> name of file to read
     */
    private void storeHistoryArr(long[][] tArr, String fileName) {
        // A history file name with no case here is parsed but never stored.
        switch (fileName) {
            case "demo/history_five_minutes.txt":
                mData.setHistoryFiveMins(tArr);
                break;
            case "demo/history_thirty_minutes.txt":
                mData.setHistoryThirtyMins(tArr);
                break;
            case "demo/history_sixty_minutes.txt":
                mData.setHistorySixtyMins(tArr);
                break;
            case "demo/history_three_hours.txt":
                mData.setHistoryThreeHours(tArr);
                break;
            case "demo/history_six_hours.txt":
                mData.setHistorySixHours(tArr);
                break;
            case "demo/history_twelve_hours.txt":
                mData.setHistoryTwelveHours(tArr);
                break;
            case "demo/history_twenty_four_hours.txt":
                mData.setHistoryTwentyFourHours(tArr);
                break;
            case "demo/history_three_days.txt":
                mData.setHistoryThreeDays(tArr);
                break;
            case "demo/history_seven_days.txt":
                mData.setHistorySevenDays(tArr);
                break;
            case "demo/history_thirty_days.txt":
                mData.setHistoryThirtyDays(tArr);
                break;
            default:
                break;
        }
    }

    /**
     * parses the demo files (country, browser, page groups) and the corresponding ref data
     *
     * @param inputStream -> stream of file
     * @param fileName -> name of file
     */
    private void demoFileReadAndStore(InputStream inputStream, String fileName) {
        // Expects two lines: comma-separated labels, then the same number of comma-separated long
        // values. A missing line leaves its array null, and null is stored.
        BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        String[] tRefStr = null;
        long[] tRefLong = null;
        try {
            if ((line = r.readLine()) != null) {
                String[] str = line.split(",");
                int len = str.length;
                tRefStr = new String[len];
                for (int i = 0; i< len; i++)
                    tRefStr[i] = str[i];
            }

            if ((line = r.readLine()) != null) {
                String[] str = line.split(",");
                int len = str.length;
                tRefLong = new long[len];
                for (int i = 0; i< len; i++)
                    tRefLong[i] = Long.parseLong(str[i]);
            }

            r.close();
            inputStream.close();
            storeDemoArr(tRefStr, tRefLong, fileName);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * parse and store the demo file
     *
     * @param tRefStr -> string data of file
     * @param tRefLong -> long data of file
     * @param fileName -> name of file
     */
    private void storeDemoArr(String[] tRefStr, long[] tRefLong, String fileName) {
        // A name not listed here is read and then dropped.
        switch (fileName) {
            case "demo/demo_countries.txt":
                mData.setDemoCountriesRefStr(tRefStr);
                mData.setDemoCountriesRefLong(tRefLong);
                break;
            case "demo/demo_browser_families.txt":
                mData.setDemoBrowserFamiliesRefStr(tRefStr);
                mData.setDemoBrowserFamiliesRefLong(tRefLong);
                break;
            case "demo/demo_page_groups.txt":
                mData.setDemoPageGroupRefStr(tRefStr);
                mData.setDemoPageGroupRefLong(tRefLong);
                break;
            default:
                break;
        }
    }

    /**
     * parses and stores the demo data all countries
     *
     * @param inputStream -> input stream
     */
    private void allCountriesReadAndStore(InputStream inputStream) {
        // Only the first line is used. An empty file stores null.
        BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        String[] str = null;
        try {
            if ((line = r.readLine()) != null) {
                String[] parts = line.split(",");
                int len = parts.length;
                str = new String[len];
                for (int i = 0; i< len; i++)
                    str[i] = parts[i];
            }

            r.close();
            inputStream.close();
            mData.setAllCountries(str);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * parse and stores the demo data for alerts
     *
     * @param inputStream -> input stream
     */
    private void demoAlertsReadAndStore(InputStream inputStream) {
        // Layout is three lines, each with at least four comma-separated fields. Fields past the
        // fourth are ignored, and fewer than four throw ArrayIndexOutOfBoundsException. A missing
        // line leaves that array as four nulls.
        BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        String[] str1 = null;
        String[] str2 = null;
        String[] str3 = null;
        int len = 4;
        str1 = new String[len];
        str2 = new String[len];
        str3 = new String[len];
        try {
            if ((line = r.readLine()) != null) {
                String[] str = line.split(",");
                for (int i = 0; i < len; i++)
                    str1[i] = str[i];
            }
            if ((line = r.readLine()) != null) {
                String[] str = line.split(",");
                for (int i = 0; i < len; i++)
                    str2[i] = str[i];
            }
            if ((line = r.readLine()) != null) {
                String[] str = line.split(",");
                for (int i = 0; i < len; i++)
                    str3[i] = str[i];
            }

            r.close();
            inputStream.close();
            mData.setDemoAlertsOne(str1);
            mData.setDemoAlertsTwo(str2);
            mData.setDemoAlertsThree(str3);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
