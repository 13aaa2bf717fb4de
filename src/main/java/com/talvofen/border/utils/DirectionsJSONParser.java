/*
 * Converts a directions JSON response into plain point lists: for each route it walks every leg
 * and step, decodes the step's encoded polyline, and appends each point as a map with "lat" and
 * "lng" string values. decodePoly reads a compact text encoding in which every point is stored as
 * a difference from the one before.
 */
package com.talvofen.border.utils;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class to parse Google Directions routes in JSON format
 */
public class DirectionsJSONParser {


    // Receives a JSONObject and returns a list of lists containing latitude and longitude
    public List<List<HashMap<String,String>>> parse(JSONObject jObject){

        // Each route becomes one list in the result, with the points of all its legs.
        List<List<HashMap<String, String>>> routes = new ArrayList<List<HashMap<String,String>>>() ;
        JSONArray jRoutes = null;
        JSONArray jLegs = null;
        JSONArray jSteps = null;

        // A parse error ends the walk; routes finished earlier stay in the result, while the route
        // in progress is lost because it is added only after all its legs.
        try {

            jRoutes = jObject.getJSONArray("routes");

            /** Traversing all routes */
            for(int i=0;i<jRoutes.length();i++){
                jLegs = ( (JSONObject)jRoutes.get(i)).getJSONArray("legs");
                // Raw type so the maps built below can be added without generic checks.
                List path = new ArrayList<HashMap<String, String>>();

                /** Traversing all legs */
                for(int j=0;j<jLegs.length();j++){
                    jSteps = ( (JSONObject)jLegs.get(j)).getJSONArray("steps");

                    /** Traversing all steps */
                    for(int k=0;k<jSteps.length();k++){
                        String polyline = "";
                        // A points value that is not a String throws ClassCastException, which the
                        // second catch swallows.
                        polyline = (String)((JSONObject)((JSONObject)jSteps.get(k)).get("polyline")).get("points");
                        List<LatLng> list = decodePoly(polyline);

                        /** Traversing all points */
                        for(int l=0;l<list.size();l++){
                            HashMap<String, String> hm = new HashMap<String, String>();
                            // Coordinates are kept as decimal text, so callers must parse them
                            // back to doubles.
                            hm.put("lat", Double.toString(list.get(l).latitude) );
                            hm.put("lng", Double.toString(list.get(l).longitude) );
                            path.add(hm);
                        }
                    }
                }
                routes.add(path);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){
        }
        return routes;
    }



    //Method to decode polyline points
    private List<LatLng> decodePoly(String encoded) {

        List<LatLng> decoded = new ArrayList<>();
        // lat and lng are running sums in units of 1e-5 degree, since each pair read is a
        // difference from the previous point.
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // Each character minus 63 gives a 6-bit chunk: the low 5 bits are data placed at
                // increasing shifts, and bit 0x20 set means another chunk follows.
                b = encoded.charAt(index++) - '?';
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The lowest bit holds the sign: 4 decodes to 2, while 3 decodes to ~1, which is -2.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                // A string that ends in the middle of a value throws
                // StringIndexOutOfBoundsException here, which parse catches and the current route
                // is dropped.
                b = encoded.charAt(index++) - '?';
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // Example: a running sum of 5412669 becomes 54.12669 degrees.
            LatLng position = new LatLng((double)lat / 1E5, (double)lng / 1E5);
            decoded.add(position);
        }
        return decoded;
    }
}
