/*
 * Bundles the two references in public mutable fields; the constructor stores both as given,
 * without null checks.
 */
package dorlaren;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Holds a context and an activity.
 */
public class ContextHolder {
    public Context context;

    public AppCompatActivity activity;

    public  ContextHolder(Context context, AppCompatActivity activity){
        this.context = context;
        this.activity = activity;
    }
}
