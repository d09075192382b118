/*
 * Implements listeners.TabListener with no methods of its own and only keeps the
 * CategoriesTabActivity passed to its constructor.
 */
package com.velritia.dorlaren.photoframeseditor;

 public final class CategoriesTabListener implements listeners.TabListener
{
    public final CategoriesTabActivity activity;

     public CategoriesTabListener(CategoriesTabActivity activity) {
        this.activity = activity;
    }
}
