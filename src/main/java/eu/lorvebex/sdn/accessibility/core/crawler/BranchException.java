/*
 * Checked crawler exception that carries a list of crawler specs; its single constructor fixes the
 * message and sets the variant count to one.
 */
package eu.lorvebex.sdn.accessibility.core.crawler;

import java.util.List;

import accessibility2.Crawler;

public final class BranchException extends CrawlerException
{
	public final List<Crawler.Spec> actions;
	public final int variants;

	public BranchException(List<Crawler.Spec> actions)
	{
		super("Got 'Clear cache' instead of 'Clear data' skip the action dialog step.");
		this.actions = actions;
		this.variants = 1;
	}
}
