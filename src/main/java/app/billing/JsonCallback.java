/*
 * Single-method receiver for a parsed JSON reply; AccountApi.postRequest takes one for each
 * request.
 */
package app.billing;

import org.json.JSONObject;

public interface JsonCallback {
   void onResponse(JSONObject response);
}
