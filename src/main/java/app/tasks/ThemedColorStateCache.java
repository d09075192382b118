/*
 * Caches ColorStateList entries per key in a WeakHashMap of SparseArrays indexed by int, with
 * every change made under one lock.
 */
package app.tasks;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.SparseArray;

import java.util.WeakHashMap;

public abstract class ThemedColorStateCache {

    public static final ThreadLocal threadLocalValue = new ThreadLocal();
    /**
     * Weak keys let a key's whole SparseArray be dropped once the key is no longer strongly
     * reachable.
     */
    public static final WeakHashMap colorStateCaches = new WeakHashMap(0);
    public static final Object cacheLock = new Object();

    public static void cacheColorStateList(ColorStateCacheKey context, int index,
            ColorStateList colorStateList, Resources.Theme theme) {
        synchronized (cacheLock) {
            WeakHashMap weakHashMap = colorStateCaches;
            SparseArray sparseArray = (SparseArray)weakHashMap.get(context);
            if (sparseArray == null) {
                sparseArray = new SparseArray();
                weakHashMap.put(context, sparseArray);
            }
            // Each entry keeps the key's current resource configuration and the theme with the
            // list; append is fastest when indices arrive in increasing order.
            sparseArray.append(index, new ColorStateCacheEntry(colorStateList, context.resources.getConfiguration(), theme));
        }
    }
}
