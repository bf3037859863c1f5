/*
 * Stores notification preferences as a decimal number in which each option owns one digit, the
 * powers of ten from 1 to 100000. A digit of 1 means that option is on. setPreference keeps every
 * digit at 0 or 1 by adding or subtracting a flag only when its digit actually changes, and
 * hasSetting reads a single digit back.
 */
package akamai.com.akamaimpulse.data.network.model;

/**
 * Class for storing permissions for the device's registered notifications
 */
public class NotificationOptions {

    public static int mpAlertInfo = 1;
    public static int mpAlertLow = 10;
    public static int mpAlertMedium = 100;
    public static int mpAlertSevere = 1000;
    public static int sysNotifications = 10000;
    public static int prodUpdates = 100000;

    /**
     * 111111 is the sum of all six flags, so every digit is set.
     */
    static int all = 111111;


    int optionSetting;

    public NotificationOptions(int optionSetting) {
        this.optionSetting = optionSetting;
    }

    public int getOptionSetting(){
        return optionSetting;
    }

    public boolean hasProdUpdates(){
        return hasSetting(prodUpdates);

    }

    public boolean hasSysNotifications(){
        return hasSetting(sysNotifications);

    }

    public boolean hasSevSevere(){
        return hasSetting(mpAlertSevere);

    }

    public boolean hasSevMedium(){
        return hasSetting(mpAlertMedium);

    }

    public boolean hasSevLow(){
        return hasSetting(mpAlertLow);

    }

    public boolean hasSevInfo(){
        return hasSetting(mpAlertInfo);

    }

    /**
     * Turns a device's preference setting on or off
     */
    public void setPreference(int settings, boolean on){
        // Adding a flag only when its digit is 0, and removing it only when the digit is 1, stops
        // a repeated call from carrying into or borrowing from the next digit.
        if(on && !hasSetting(settings)){
            optionSetting+=settings;
        }

        if(!on && hasSetting(settings)){
            optionSetting-=settings;
        }

    }

    /**
     * Returns true if the device has a specific preference set to true
     */
    boolean hasSetting(int setting){
        // The modulo drops every digit above the target, and the comparison tests the target
        // digit. For example, with 1010 and setting 10: 1010 % 100 = 10, and 10 >= 10 gives true.
        // With setting 100: 1010 % 1000 = 10, and 10 < 100 gives false.
        return ((optionSetting%(10*setting) >=setting));

    }

}
