/*
 * Measures the milliseconds between a call to f and a later call to c and passes endTime minus
 * startTime to the delegate when one is set. Both timestamps start at -1 until recorded.
 */
package app.imageload;

import android.graphics.drawable.Animatable;

import c5.c_2;

public class LoadTimingListener extends c_2 {

    private long startTime = -1;
    private long endTime = -1;
    private LoadTimeReporter delegate;

    public LoadTimingListener(LoadTimeReporter delegate) {
        this.delegate = delegate;
    }

    @Override
    public void f(String id, Object callerContext) {
        startTime = System.currentTimeMillis();
    }

    @Override
    public void c(String id, Object callerContext, Animatable anim) {
        endTime = System.currentTimeMillis();

        if (delegate != null)
            delegate.reportLoadTime(endTime - startTime);
    }
}
