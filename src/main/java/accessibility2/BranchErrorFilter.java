package accessibility2;

import eu.lorvebex.sdn.accessibility.core.crawler.BranchException;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Retry predicate: retry only while the crawl is not cancelled and the error is not a
 * BranchException.
 */
public final class BranchErrorFilter extends Lambda implements Function1 {

  public final Crawler crawler;

  public BranchErrorFilter(final Crawler crawler) {
    super(1);
    this.crawler = crawler;
  }

  @Override
  public final Object invoke(final Object var1) {
    final Throwable it = (Throwable) var1;
    return !this.crawler.state.isCancelled() && !(it instanceof BranchException);
  }
}
