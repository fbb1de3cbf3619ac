/*
 * Arithmetic in binary fields of size 2^n, built from log and antilog tables. Predefined fields of
 * several sizes are created once at class load, and GaloisPolynomial uses them for coefficients.
 */
package galois;

public final class GaloisField {
	public static final GaloisField FIELD_4096;
	public static final GaloisField FIELD_1024;
	public static final GaloisField FIELD_64;
	public static final GaloisField FIELD_16;
	public static final GaloisField QR_CODE_FIELD_256;
	public static final GaloisField DATA_MATRIX_FIELD_256;
	static {
		FIELD_4096 = new GaloisField(4201, 4096, 1);
		FIELD_1024 = new GaloisField(1033, 1024, 1);
		FIELD_64 = new GaloisField(67, 64, 1);
		FIELD_16 = new GaloisField(19, 16, 1);
		QR_CODE_FIELD_256 = new GaloisField(285, 256, 0);
		DATA_MATRIX_FIELD_256 = new GaloisField(301, 256, 1);
	}

	public final int[] expTable;
	public final int generatorBase;
	public final int[] logTable;
	public final int primitive;
	public final int size;
	public final GaloisPolynomial zeroPoly;

	/**
	 * Fills expTable by doubling and reducing with primitive. For FIELD_16 (primitive 19) this
	 * gives 1, 2, 4, 8, and then 16 ^ 19 = 19, masked with 15, gives 3. The zero polynomial is
	 * built last because it needs the tables.
	 */
	public GaloisField(final int primitive, final int size, final int generatorBase) {
		super();
		this.primitive = primitive;
		this.size = size;
		this.generatorBase = generatorBase;
		this.expTable = new int[size];
		this.logTable = new int[size];
		int x = 1;
		for (int i = 0; i < size; ++i) {
			this.expTable[i] = x;
			x <<= 1;
			if (x >= size) {
				x ^= primitive;
				x &= size - 1;
			}
		}
		// The last exp entry is skipped because the powers cycle back to 1, which would overwrite
		// log[1] = 0 with size-1. log[0] is never set.
		for (int j = 0; j < size - 1; ++j) {
			this.logTable[this.expTable[j]] = j;
		}
		this.zeroPoly = new GaloisPolynomial(this, new int[] { 0 });
	}

	/**
	 * Zero is handled first because it has no logarithm. Otherwise the logs are added modulo
	 * size-1; in GF(16), 2*8 = exp[(1+3)%15] = exp[4] = 3.
	 */
	public final int multiply(final int a, final int b) {
		if (a == 0 || b == 0) {
			return 0;
		}
		return this.expTable[(this.logTable[a] + this.logTable[b]) % (this.size - 1)];
	}

	@Override
	public final String toString() {
		return "GF(0x" + Integer.toHexString(this.primitive) + ',' + this.size + ')';
	}
}
