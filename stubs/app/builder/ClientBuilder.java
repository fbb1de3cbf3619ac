// Stand-in for Play services' Api.AbstractClientBuilder.
package app.builder;

public class ClientBuilder {
    public final int role;

    public ClientBuilder(int role) {
        this.role = role;
    }
}
