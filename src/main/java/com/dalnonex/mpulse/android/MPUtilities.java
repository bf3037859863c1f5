package com.dalnonex.mpulse.android;

import com.dalnonex.mpulse.android.demographics.MPDemographics;
import com.dalnonex.mpulse.core.MPLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

/** A collection of utility functions
 *
 */
public class MPUtilities
{
    // Logging tag
    //
    private static final String LOG_TAG = "MPUtilities";

    public static final String MPULSE_INSTALL_BEACON_SENT = "mpulse-install-beacon-sent";
    public static final String MPULSE_DATA_PROPERTIES = "MPulseData.properties";

    //
    // File access
    //

    /** Return the MPulse data properties file. If the file does not exist the file is created before returning it.
     *
     * @return file object of the MPulse data properties file
     */
    public static File getMPulseDataFile()
    {
        try
        {
            MPDemographics demographics = (MPDemographics) MPDemographics.sharedInstance();
            // Without demographics there is no application directory, so there is no file.
            if (demographics == null)
                return null;

            File applicationDir = demographics.getApplicationDirectory();

            File mpFile = new File(applicationDir, MPULSE_DATA_PROPERTIES);
            MPLog.debug(LOG_TAG, "MPulse Data Plist file path: " + mpFile);

            // Only a missing file is seeded; an existing file is returned as it is.
            if (!mpFile.exists())
            {
                try
                {
                    // Create a new file inside the directory
                    Properties newPropertiesObject = new Properties();

                    // A new install starts with the install beacon marked as not sent.
                    newPropertiesObject.put(MPULSE_INSTALL_BEACON_SENT,"false");

                    try (FileOutputStream fOut = new FileOutputStream (mpFile))
                    {
                        newPropertiesObject.store(fOut, null);
                    }

                    MPLog.debug(LOG_TAG, "MPulseData.properties file write succeeded.");
                }
                catch (Exception e)
                {
                    MPLog.warn(LOG_TAG, "MPulseData.properties file write failed.", e);
                    // Any write failure yields null, so callers must handle a null file.
                    return null;
                }
            }

            return mpFile;
        }
        catch (Exception e)
        {
            MPLog.warn(LOG_TAG, "Reading MPulseData.properties exception.", e);
            // Any other failure, such as one from demographics, also yields null.
            return null;
        }
    }
}
