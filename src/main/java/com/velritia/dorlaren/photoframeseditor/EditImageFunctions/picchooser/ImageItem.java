/*
 * One picker entry holding its album name, file path, label and size, all fixed by the
 * constructor.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.picchooser;

class ImageItem {

    final String bucketName;
    final String path;
    final String label;
    final long size;

    public ImageItem(String bucketName, String path, String label, long size) {
        this.bucketName = bucketName;
        this.path = path;
        this.label = label;
        this.size = size;
    }

}
