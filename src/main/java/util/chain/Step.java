/*
 * A step consumes a transaction. AbstractStep first consumes the transaction, then returns the
 * next step from createNext.
 */
package util.chain;

public interface Step<T> {

    void accept(T txn);

    @Deprecated
    abstract class AbstractStep<T> implements StepFactory<T> {
        @Override
        public final Step<T> next(T txn) {
            consume(txn);
            return createNext();
        }

        public abstract void consume(T txn);

        public abstract Step<T> createNext();
    }

    interface StepFactory<T> {

        Step<T> next(T txn);

    }

}
