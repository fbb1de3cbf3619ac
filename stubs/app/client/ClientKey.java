// Stand-in for Play services' Api.ClientKey.
package app.client;

public class ClientKey {
    public final int role;

    public ClientKey(int role) {
        this.role = role;
    }
}
