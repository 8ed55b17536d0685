package accessibility2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Filter that accepts every node.
 */
public final class AcceptAllNodes extends Lambda implements Function1 {

  public static final AcceptAllNodes INSTANCE = new AcceptAllNodes();

  public AcceptAllNodes() {
    super(1);
  }

  @Override
  public final Object invoke(final Object var1) {
    return Boolean.TRUE;
  }
}
