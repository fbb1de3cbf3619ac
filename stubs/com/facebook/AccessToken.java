// Stand-in for the Facebook SDK's AccessToken; only its expiry is kept, the one part read here.
package com.facebook;

import java.util.Collection;
import java.util.Date;

public final class AccessToken {
    /** The companion object. */
    public static final Object A = new Object();
    /** When the token expires. */
    public final Date p;

    public AccessToken(String token, String applicationId, String userId, Collection<String> permissions,
            Collection<String> declinedPermissions, Collection<String> expiredPermissions, AccessTokenSource source,
            Date expires, Date lastRefresh, Date dataAccessExpirationTime, String graphDomain) {
        this.p = expires;
    }
}
