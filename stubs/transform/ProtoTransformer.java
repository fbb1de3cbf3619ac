// Stand-in for a datatransport Transformer that turns a proto event into bytes; kind picks the proto.
package transform;

public final class ProtoTransformer {
    public final int kind;

    public ProtoTransformer(int kind) {
        this.kind = kind;
    }
}
