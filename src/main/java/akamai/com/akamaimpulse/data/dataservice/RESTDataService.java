/*
 * Holds the base endpoint for REST calls and turns an object into a JSONObject by serializing it
 * with Gson and parsing the text.
 */
package akamai.com.akamaimpulse.data.dataservice;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class RESTDataService {

    public static String endpoint = "https://mpulse.dalnonex.com";

    public JSONObject serializeDataIntoJson(Object data) throws JSONException {
        Gson gson = new Gson();
        return new JSONObject(gson.toJson(data));
    }

}
