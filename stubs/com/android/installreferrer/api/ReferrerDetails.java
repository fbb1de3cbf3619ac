// Stand-in for the Play Install Referrer details.
package com.android.installreferrer.api;

import android.os.Bundle;

public final class ReferrerDetails {
    public final Bundle a;

    public ReferrerDetails(Bundle details) {
        this.a = details;
    }
}
