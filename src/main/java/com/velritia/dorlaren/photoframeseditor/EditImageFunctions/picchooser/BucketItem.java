/*
 * An album entry: cover image path, media-store bucket id, and an image count starting at one.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.picchooser;

class BucketItem extends ImageItem {

    int imageCount = 1;

    final int bucketId;

    public BucketItem(String bucketName, String path, String label, int bucketId) {
        super(bucketName, path, label, 0);
        this.bucketId = bucketId;
    }

}
