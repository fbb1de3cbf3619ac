/*
 * Fixes a ten-block layout where each block's data length depends only on its index, and passes
 * every sizing argument unchanged to the parent constructor.
 */
package app.layout;

public final class SquareLayoutRule extends Bubble {
    public SquareLayoutRule(int capacity, int errorCount, int width, int height, int regionCount, int blockData,
            int blockError, boolean rectangular) {
        super(capacity, errorCount, width, height, regionCount, blockData, blockError, rectangular);
    }

    // Blocks 0 to 8 are one longer than the rest.
    @Override
    public final int getDataLengthForBlock(int index) {
        return index <= 8 ? 156 : 155;
    }

    @Override
    public final int getBlockCount() {
        // With the lengths above, the ten blocks total 9 × 156 + 155 = 1559 data units.
        return 10;
    }
}
