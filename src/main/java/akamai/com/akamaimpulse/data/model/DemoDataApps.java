/*
 * Supplies a fixed list of eight sample app and site names, built fresh on each construction.
 */
package akamai.com.akamaimpulse.data.model;

public class DemoDataApps{

    public String[] apps;

    public DemoDataApps(){
        apps = new String[] {"Cool Mobile App", "m.coolsite.com","test.coolsite.com", "www.coolsite.ca", "www.coolsite.com", "www.coolsite.de", "www.coolsite.org", "www.coolsite.uk"};
    }

}
