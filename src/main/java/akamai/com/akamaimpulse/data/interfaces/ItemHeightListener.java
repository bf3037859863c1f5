/*
 * Listener that receives an item height as an int once it has been measured.
 */
package akamai.com.akamaimpulse.data.interfaces;

public interface ItemHeightListener {
    void onItemHeightObtained(int height);
}
