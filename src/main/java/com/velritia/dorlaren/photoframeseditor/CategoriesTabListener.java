package com.velritia.dorlaren.photoframeseditor;

 /**
  * Keeps the CategoriesTabActivity it was built for in a final field.
  */
 public final class CategoriesTabListener implements g4.b_2
{
    public final CategoriesTabActivity activity;

     public CategoriesTabListener(CategoriesTabActivity activity) {
        this.activity = activity;
    }
}
