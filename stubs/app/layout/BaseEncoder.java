// Stand-in for ZXing's Data Matrix C40 encoder, an R8-merged class whose int picks the role.
package app.layout;

public class BaseEncoder {
    public final int role;

    public BaseEncoder(int role) {
        this.role = role;
    }
}
