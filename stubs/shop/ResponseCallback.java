// Stand-in for Play Billing's SkuDetailsResponseListener.
package shop;

import java.util.ArrayList;

public interface ResponseCallback {
    void onResponse(QueryResult result, ArrayList details);
}
