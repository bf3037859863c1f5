package akamai.com.akamaimpulse.data.network.model;

/**
 * One entry read from an alert's attributes array. Gson fills it with its no-arg constructor;
 * none of its values are read.
 */
public class AlertAttributes {
}
