/*
 * Returns one shared TsunamiExtensions, which is created on the first getInstance call and reused
 * after that.
 */
package akamai.com.akamaimpulse.data;

public class TsunamiExtensions {

  public static TsunamiExtensions mInstance;

  public static TsunamiExtensions getInstance() {
    if (mInstance == null) {
      mInstance = new TsunamiExtensions();
    }
    return mInstance;
  }
}
