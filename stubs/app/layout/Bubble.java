// Stand-in for ZXing's Data Matrix SymbolInfo: the size and block layout of one symbol.
package app.layout;

public class Bubble {
    public final boolean rectangular;
    public final int dataCapacity;
    public final int errorCodewords;
    public final int matrixWidth;
    public final int matrixHeight;
    public final int dataRegions;
    public final int rsBlockData;
    public final int rsBlockError;

    public Bubble(int dataCapacity, int errorCodewords, int matrixWidth, int matrixHeight, int dataRegions,
            int rsBlockData, int rsBlockError, boolean rectangular) {
        this.rectangular = rectangular;
        this.dataCapacity = dataCapacity;
        this.errorCodewords = errorCodewords;
        this.matrixWidth = matrixWidth;
        this.matrixHeight = matrixHeight;
        this.dataRegions = dataRegions;
        this.rsBlockData = rsBlockData;
        this.rsBlockError = rsBlockError;
    }

    public int getBlockCount() {
        return dataCapacity / rsBlockData;
    }

    public int getDataLengthForBlock(int index) {
        return rsBlockData;
    }
}
