/*
 * A Dagger factory whose shared INSTANCE returns a new IntroStepFactory on every get call.
 */
package app.setup.intro;

public final class IntroStepFactoryProvider implements dagger.internal.Factory {
    public static final IntroStepFactoryProvider INSTANCE = new IntroStepFactoryProvider();

    @Override public Object get() {
        return new IntroStepFactory();
    }
}
