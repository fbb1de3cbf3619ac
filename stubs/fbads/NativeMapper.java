// Stand-in for the Facebook mediation adapter's native ad mapper.
package fbads;

public class NativeMapper {
}
