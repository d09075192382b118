package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.picchooser;

class BucketItem extends ImageItem {

    /**
     * Starts at 1 for the row that created the item. Each further row of the same bucket adds 1.
     */
    int imageCount = 1;

    final int bucketId;

    public BucketItem(String bn, String p, String l, int id) {
        // Size is always 0 for a bucket.
        super(bn, p, l, 0);
        bucketId = id;
    }

}
