/*
 * Parses a raw server reply into a status, a data object and an errors array, and rejects any
 * reply that lacks one of the three.
 */
package com.seltevan.fr.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Response {
    private String status;
    private JSONObject data;
    private JSONArray errors;

    public Response(byte[] response) throws JSONException {
        // The bytes are decoded with the platform default charset.
        String responseAsString = new String(response);
        JSONObject json = new JSONObject(responseAsString);

        if (!json.has("status") || !json.has("data") || !json.has("errors")) {
            throw new JSONException("Invalid JSON Response");
        }

        status = json.getString("status");
        // A data value that is not an object, or an errors value that is not an array, also throws
        // JSONException.
        data = json.getJSONObject("data");
        errors = json.getJSONArray("errors");
    }

    public String getStatus() {
        return status;
    }

    public JSONObject getData() {
        return data;
    }

    public boolean hasErrors() {
        return errors.length() > 0;
    }
}
