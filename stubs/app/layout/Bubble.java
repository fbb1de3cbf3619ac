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

    /**
     * SymbolInfo.lookup: a symbol holding at least dataCodewords. Stand-in: one block of exactly
     * that size, whatever the shape.
     */
    public static Bubble allocate(int dataCodewords, ForceMode shape) {
        return new Bubble(dataCodewords, 0, 0, 0, 1, dataCodewords, 0, false);
    }

    public int getBlockCount() {
        return dataCapacity / rsBlockData;
    }

    public int getDataLengthForBlock(int index) {
        return rsBlockData;
    }
}
