/*
 * Checked exception that carries an integer code along with its message.
 */
package app.ui;

public final class ErrorCodeException extends Exception {
	public final int code;
	public ErrorCodeException(String s, int i) {
		super(s);
		this.code = i;
	}
}
