// Stand-in for ZXing's Data Matrix SymbolInfo: the size and block layout of one symbol.
package app.layout;

public class Bubble {
    public final int dataCapacity;
    public final int rsBlockData;

    public Bubble(int dataCapacity, int errorCodewords, int matrixWidth, int matrixHeight, int dataRegions,
            int rsBlockData, int rsBlockError, boolean rectangular) {
        this.dataCapacity = dataCapacity;
        this.rsBlockData = rsBlockData;
    }

    public int getBlockCount() {
        return dataCapacity / rsBlockData;
    }

    public int getDataLengthForBlock(int index) {
        return rsBlockData;
    }
}
