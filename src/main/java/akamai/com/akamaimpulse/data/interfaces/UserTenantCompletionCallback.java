/*
 * Completion hook that delivers the user's UserInfo together with a TsunamiErrors value.
 */
package akamai.com.akamaimpulse.data.interfaces;

import akamai.com.akamaimpulse.data.model.UserInfo;
import akamai.com.akamaimpulse.util.TsunamiErrors;

public interface UserTenantCompletionCallback {
    void onComplete(UserInfo userInfo, TsunamiErrors err);

}
