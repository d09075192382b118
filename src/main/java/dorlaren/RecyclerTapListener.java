/*
 * Turns single taps on RecyclerView items into ItemClickListener calls with the tapped view and
 * its adapter position. Each qualifying event goes through a GestureDetector whose onSingleTapUp
 * returns true, so only the event that completes a single tap fires the callback. The listener
 * never intercepts, so scrolling and child touch handling proceed normally.
 */
package dorlaren;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;

public class RecyclerTapListener implements RecyclerView.OnItemTouchListener {


    GestureDetector gestureDetector;
    private ItemClickListener itemListener;

    public RecyclerTapListener(Context context, ItemClickListener itemListener) {
        this.itemListener = itemListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

        });
    }




    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        View child = rv.findChildViewUnder(e.getX(), e.getY());

        // Because of short-circuit order, the detector only sees events that land on a child while
        // a listener is set.
        if(child!=null && itemListener!=null && gestureDetector.onTouchEvent(e))
        {

            try {
                itemListener.onItemClick(child, rv.getChildAdapterPosition(child));
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }

        // Returning false leaves the gesture with the RecyclerView and its children, which means
        // onTouchEvent here is never called.
        return false;
    }


    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }


    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
    public interface ItemClickListener {
        void onItemClick(View view, int position) throws IOException;

    }

}
