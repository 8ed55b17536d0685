/*
 * Unchecked exception for operations that cannot be supported, keeping the underlying exception as
 * its cause.
 */
package eu.lorvebex.sdn.accessibility.core;

public final class ACSSupportException extends UnsupportedOperationException
{
	public ACSSupportException(String message, Exception ex)
	{
		super(message, ex);
	}
}
