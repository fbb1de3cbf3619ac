// Stand-in for the Mobile Ads SDK's AdapterStatus (obfuscated A1.a_2).
package A1;

public interface a_2 {
    String getDescription();

    /** Initialization latency in milliseconds. */
    int a();
}
