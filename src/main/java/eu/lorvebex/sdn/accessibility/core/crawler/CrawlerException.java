/*
 * Checked base exception for crawler failures; the one-argument form leaves the cause null.
 */
package eu.lorvebex.sdn.accessibility.core.crawler;

public class CrawlerException extends Exception
{
	public CrawlerException(String message)
	{
		super(message, null);
	}

	public CrawlerException(String message, Throwable throwable)
	{
		super(message, throwable);
	}
}
