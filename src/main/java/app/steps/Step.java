package app.steps;

/**
 * One step of a lookup chain that belongs to an owner object; kind tells the owner's chains apart.
 */
public abstract class Step {
    public final int kind;
    public final Object locator;

    /**
     * Both fields are final, so a step never changes after it is built.
     */
    public Step(int kind, Object locator) {
        this.kind = kind;
        this.locator = locator;
    }
}
