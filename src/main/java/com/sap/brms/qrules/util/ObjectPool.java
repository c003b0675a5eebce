package com.sap.brms.qrules.util;

import com.sap.brms.commons.logging.InternalLogger;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;

/**
 * A blocking pool keyed by the pooled objects themselves, each mapped to ALLOCATED or AVAILABLE.
 * Lookup uses equals and hashCode, so pooled objects must not change them while pooled, and two
 * equal instances share one entry.
 */
public class ObjectPool {
    public interface PoolListener{
        public void newInstanceCreated();
        public void instanceReused();
    }

	/** Default pool size used */
	protected static int DEFAULT_POOL_SIZE = 10; //Default pool size of the object pool

	protected static final String ALLOCATED = "allocated"; //Allocated object marker
	protected static final String AVAILABLE = "available"; //Available object marker

    /** Object factory used by the pool */
	private ObjectFactory factory; //Object factory used by the pool
	
	/** Threads waiting on the pool object. */
	private int numberOfThreadsWaiting = 0; //Threads waiting on the pool object.
	
	/** Pool instance. */
	private final Map pool = new Hashtable(20); //Pool instance.

	/** Pool size. */
	private int poolSize = 0; //Pool size.
    /**
     * Increment size by which the pool size should be increased whenever it
     * touches the poolSize limit and no object is available.
     * It defaults to 0 which means the pool size will not be increased and the
     * threads will wait for an object to become available.
     */
    private int increment = 0;
	private int initPoolSize = 1; //Initial pool size.
    private PoolListener listener = null;
	
	/** Constructor. */
    public ObjectPool(final ObjectFactory objectFactory) throws ObjectInstantiationException {
        this(objectFactory, DEFAULT_POOL_SIZE);
    }
    public ObjectPool(final ObjectFactory factory, final int poolSize)
	       throws ObjectInstantiationException
    {
       this(factory, poolSize, 0, 1);
    }

    public ObjectPool(final ObjectFactory factory,
						final int maxPoolSize,
						final int poolIncrement,
						final int initPoolSize)
	       throws ObjectInstantiationException
	{
		this.factory = factory;
		// Negative sizes are taken as positive. A size of 0 turns pooling off, and allocate then
		// creates a new instance on every call.
		this.poolSize   = Math.abs(maxPoolSize);
        this.increment = Math.abs(poolIncrement);
		this.initPoolSize = Math.abs(initPoolSize);
	}

    public static int getDefaultPoolSize() { return DEFAULT_POOL_SIZE; }
    /**
     * Affects only pools created afterwards through the one-argument constructor.
     */
    public static void setDefaultPoolSize(final int poolSize) { DEFAULT_POOL_SIZE = Math.abs(poolSize); }

	/**
	 * Method allocate.
	 * @return Object
	 */
	 public synchronized Object allocate() throws ObjectInstantiationException {
		// This is a loop rather than a single wait because, after notifyAll, another thread may
		// take the freed object first. The state is rechecked after every wakeup.
		while (poolSize > 0) {
            //Return 1st available object if it is available.
            //If not: a) Create a new object if we have not reached poolSize limit till now.
            //        b) If incr > 0: extend poolSize by incr and create a new object thereon.
            //        c) Wait if we have reached the limit and there are no objects available.
			final Iterator it = pool.entrySet().iterator();
			
			while (it.hasNext()) {
				final Map.Entry entry = (Map.Entry)it.next();

				if (entry.getValue().equals(AVAILABLE)) {
					entry.setValue(ALLOCATED);
                    if(listener != null) listener.instanceReused();

					return entry.getKey();
				}
			}

            //Poolsize is not reached till now so grow pool.
            if (pool.size() < poolSize) {
                // The instance is created while holding the pool's monitor, so a slow factory
                // blocks every other pool call.
                final Object newobj = getNewInstance();
                pool.put(newobj, ALLOCATED);
                return newobj;
            }
            //Pool size is reached and no objects are available.
            //Now increment poolSize if 'increment' is set,
            if (increment != 0) {
                // Growth is permanent, and the limit is never lowered again.
                poolSize += increment;
                final Object newobj = getNewInstance();
                pool.put(newobj, ALLOCATED);
                return newobj;
            }
            //If 'increment' is 0, means we have to wait for an
            //object to become available.
			numberOfThreadsWaiting++; //Bring this thread into the waiting category

            try {
                // An interrupt is logged and the loop waits again, so allocate never ends with
                // InterruptedException.
                wait();  // Wait for notification to come through
            } catch(InterruptedException ie){
               InternalLogger.log(getClass(), ie.getLocalizedMessage(), ie, Level.INFO, new String[]{"allocate"});
            }

			numberOfThreadsWaiting--;
		}

        //If poolsize is 0 the pool is bypassed and a new instance is returned directly
        return getNewInstance();
	}

	/**
	 * Method destroy.
	 * @param object
	 */
	public synchronized void destroy(final Object object) {
		// Null and unknown objects are ignored. Removing an object frees a slot, so a woken waiter
		// can create a replacement.
		if (poolSize > 0 && object != null) {
			if (!pool.containsKey(object)) { //The object does not exist
				return;
			}

			pool.remove(object);
			notifyAll(); //Notify waiting threads
		}
	}

    public synchronized void destroyAll() {
        // Waiters are woken and see an empty pool, so they create new instances. Objects handed
        // out before the clear are no longer known, and surrendering them later has no effect.
        pool.clear();
        notifyAll();
    }

	/**
	 * Method getNumberOfThreadsWaiting.
	 * @return int
	 */
	public int getNumberOfThreadsWaiting() { return numberOfThreadsWaiting; }

	/**
	 * Method getPool.
	 * @return Map
	 */
	public Map getPool() { return this.pool; }

	/**
	 * Method getPoolSize.
	 * @return int
	 */
	public int getPoolSize() { return this.poolSize; }
	
	/**
	 * Method surrender.
	 * @param object
	 */
	public synchronized void surrender(final Object object) {
		// Only objects that came from this pool and were not destroyed go back to it.
		if (poolSize > 0 && object != null) {
			if (!pool.containsKey(object)) { //The object does not exist
				return;
			}
	
			pool.put(object, AVAILABLE);
			notifyAll(); //Notify waiting threads
		}
	}
	
    protected ObjectFactory getFactory() { return factory; }

    protected synchronized Object getNewInstance() throws ObjectInstantiationException {
        // Listener callbacks run while holding the pool lock.
        final Object retVal = factory.createNewInstance();
        if(listener != null) listener.newInstanceCreated();

        return retVal;
    }

    /**
     * A null argument leaves the current listener in place; unsetListener removes it.
     */
    public void setListener(final PoolListener listener){
        if(listener != null){
            this.listener = listener;
        }
    }

    public void unsetListener(){
        listener = null;
    }

}
