/*
 * Writes an INFO header, then one INFO line for each key of the map from initStatus.a(), formatted
 * with that entry's getDescription() and a() values.
 */
package app.billing;

import logging.AppLog;

import java.util.Map;
import java.util.logging.Level;

public final class AdStatusLogger {

    public static void logInitStatus(A1.b_2 initStatus) {
        Map<String, A1.a_2> map = initStatus.a();
        AppLog.log(Level.INFO, "AdManager ad initialization status:");

        for (String adapterClass : map.keySet()) {
            A1.a_2 status = (A1.a_2) map.get(adapterClass);
            AppLog.log(Level.INFO, "AdManager " + String.format(
                    "Adapter name: %s, Description: %s, Latency: %d",
                    adapterClass, status.getDescription(), status.a()));
        }
    }

}
