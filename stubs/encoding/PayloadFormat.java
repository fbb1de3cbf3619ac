// Stand-in for the datatransport Encoding (Encoding.of(name)).
package encoding;

public final class PayloadFormat {
    public final String name;

    public PayloadFormat(String name) {
        this.name = name;
    }
}
