/*
 * Polynomials over a GaloisField, with coefficients stored highest degree first. The constructor
 * normalizes the leading coefficient, which lets the other methods spot the zero polynomial by its
 * first coefficient.
 */
package galois;

public final class GaloisPolynomial {
	public final int[] coefficients;
	public final GaloisField field;

	/**
	 * Removes leading zeros; for example {0,0,3,1} becomes {3,1}, of degree 1, and all-zero input
	 * becomes {0}. Empty input throws. When no zeros are removed, the caller's array is kept as
	 * is.
	 */
	public GaloisPolynomial(final GaloisField field, final int[] coefficients) {
		super();
		if (coefficients.length == 0) {
			throw new IllegalArgumentException();
		}
		this.field = field;
		final int coefficientsLength = coefficients.length;
		if (coefficientsLength > 1 && coefficients[0] == 0) {
			int firstNonZero;
			for (firstNonZero = 1; firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0; ++firstNonZero) {}
			if (firstNonZero == coefficientsLength) {
				this.coefficients = new int[] { 0 };
			}
			else {
				System.arraycopy(coefficients, firstNonZero, this.coefficients = new int[coefficientsLength - firstNonZero], 0, coefficients.length - firstNonZero);
			}
		}
		else {
			this.coefficients = coefficients;
		}
	}

	/**
	 * In characteristic 2, addition and subtraction are both XOR. The field check uses equals,
	 * which GaloisField does not override, so both polynomials must share the same field instance.
	 */
	public final GaloisPolynomial addOrSubtract(final GaloisPolynomial other) {
		if (!this.field.equals(other.field)) {
			throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
		}
		// Normalization means a leading 0 can only come from the zero polynomial, so the other
		// operand is returned unchanged.
		if (this.coefficients[0] == 0) {
			return other;
		}
		if (other.coefficients[0] == 0) {
			return this;
		}
		int[] smallerCoefficients = this.coefficients;
		int[] largerCoefficients = other.coefficients;
		if (smallerCoefficients.length > largerCoefficients.length) {
			final int[] temp = smallerCoefficients;
			smallerCoefficients = largerCoefficients;
			largerCoefficients = temp;
		}
		final int[] sumDiff = new int[largerCoefficients.length];
		final int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
		System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
		// The low-order ends are lined up; for example {1,2} + {3,4,5} gives {3, 4^1, 5^2} =
		// {3,5,7}. The constructor then removes any leading term that cancelled.
		for (int i = lengthDiff; i < largerCoefficients.length; ++i) {
			sumDiff[i] = (smallerCoefficients[i - lengthDiff] ^ largerCoefficients[i]);
		}
		return new GaloisPolynomial(this.field, sumDiff);
	}

	public final int getDegree() {
		return this.coefficients.length - 1;
	}

	@Override
	public final String toString() {
		final StringBuilder result = new StringBuilder(this.getDegree() * 8);
		for (int degree = this.getDegree(); degree >= 0; --degree) {
			int coefficient = this.coefficients[this.coefficients.length - 1 - degree];
			if (coefficient != 0) {
				if (coefficient < 0) {
					result.append(" - ");
					coefficient = -coefficient;
				}
				else if (result.length() > 0) {
					result.append(" + ");
				}
				if (degree == 0 || coefficient != 1) {
					final GaloisField gf = this.field;
					if (coefficient == 0) {
						throw new IllegalArgumentException();
					}
					final int alphaPower = gf.logTable[coefficient];
					if (alphaPower == 0) {
						result.append('1');
					}
					else if (alphaPower == 1) {
						result.append('a');
					}
					else {
						result.append("a^");
						result.append(alphaPower);
					}
				}
				if (degree != 0) {
					if (degree == 1) {
						result.append('x');
					}
					else {
						result.append("x^");
						result.append(degree);
					}
				}
			}
		}
		return result.toString();
	}
}
