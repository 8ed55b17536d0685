/*
 * Checked exception that carries an optional message and a NoSuchElementException cause.
 */
package eu.lorvebex.sdn.ui.mvp;

import java.util.NoSuchElementException;

public final class RxSubPresenter$Companion$IgnoredException extends Exception {

	public RxSubPresenter$Companion$IgnoredException() {
		// Both the message and the cause are null.
		super(null, null);
	}

	public RxSubPresenter$Companion$IgnoredException(String message, NoSuchElementException cause) {
		super(message, cause);
	}
}
