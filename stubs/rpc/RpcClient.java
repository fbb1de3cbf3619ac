// Stand-in for Firebase Messaging's Rpc: with no Play services here, a request fails with
// SERVICE_NOT_AVAILABLE.
package rpc;

import android.os.Bundle;

import java.io.IOException;

import tasks.Camera;

public final class RpcClient {
    public Camera send(Bundle request) {
        return D2.b_2.e(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
