/*
 * Holds a tenant name, user name and numeric user ID passed to the constructor, each returned
 * unchanged by its getter.
 */
package akamai.com.akamaimpulse.data.model;

public class UserInfo {
    String mTenant;
    String mUserName;
    long userID;

    public UserInfo(String tenant, String username, long userid) {
        mTenant = tenant;
        mUserName = username;
        userID = userid;
    }

    public String getTenant() {
        return mTenant;
    }

    public String getUserName() {
        return mUserName;
    }

    public long getUserID() {
        return userID;
    }
}
