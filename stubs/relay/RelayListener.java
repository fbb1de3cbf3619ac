// Stand-in for the listener of a library result relay (see Relay).
package relay;

import java.io.Serializable;

public interface RelayListener {
    void onResult(int code, Serializable data);
}
