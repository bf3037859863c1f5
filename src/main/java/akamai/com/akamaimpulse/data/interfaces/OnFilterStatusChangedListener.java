/*
 * Listener told when the filter at a list position becomes active or inactive.
 */
package akamai.com.akamaimpulse.data.interfaces;

public interface OnFilterStatusChangedListener {
    void onStatusChanged(int position, boolean active);
}
