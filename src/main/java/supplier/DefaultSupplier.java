/*
 * Shared provider that builds a new ModuleFactory with argument 8 on every get call.
 */
package supplier;

import appcontrol.factory.ModuleFactory;

import javax.inject.Provider;

public final class DefaultSupplier implements Provider {
  public static final DefaultSupplier INSTANCE = new DefaultSupplier();

  @Override
  public final Object get() {
    return new ModuleFactory(8);
  }
}
