/*
 * Object pools built on androidx SimplePool: acquire reuses a released instance or makes a new one
 * from a factory, and release resets the instance before storing it. Instances that are Poolable
 * have their inPool state flag kept in step.
 */
package util.pool;

import android.util.Log;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SimplePool;

public final class Pools
{
    public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>()
    {
        @Override
        public final void reset(Object obj)
        {
        }
    };

    /**
     * Keeps at most max released instances and resets nothing on release.
     */
    public static ResettingPool create(int max, Factory factory)
    {
        return new ResettingPool(new SimplePool<>(max), factory, NO_OP_RESETTER);
    }

    public interface Factory<T>
    {
        public T create();
    }

    public interface Poolable
    {
        PoolState.State getState();
    }

    public static final class ResettingPool<T> implements Pool<T>
    {
        public final Pool<T> pool;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public ResettingPool(SimplePool<T> pool, Factory<T> factory, Resetter<T> resetter)
        {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public final boolean release(T instance)
        {
            // The flag is set before reset and before SimplePool decides whether to keep the
            // instance, which it does not once max instances are stored.
            if(instance instanceof Poolable)
                ((Poolable) instance).getState().inPool = true;
            resetter.reset(instance);
            return pool.release(instance);
        }

        @Override
        public final T acquire()
        {
            T result = pool.acquire();
            if(result == null)
            {
                result = factory.create();

                // Level 2 is Log.VERBOSE, so the creation note only appears when verbose logging
                // is on for this tag.
                if(Log.isLoggable("FactoryPools", 2))
                    Log.v("FactoryPools", "Created new " + result.getClass());
            }

            if(result instanceof Poolable)
                ((Poolable) result).getState().inPool = false;

            return result;
        }
    }

    public interface Resetter<T>
    {
        public void reset(T t);
    }
}
