package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.picchooser;

/**
 * One picker entry. All fields are final and kept exactly as passed.
 */
class ImageItem {

    final String bucketName;
    final String path;
    final String label;
    final long size;

    public ImageItem(String bn, String p, String l, long sz) {
        bucketName = bn;
        path = p;
        label = l;
        size = sz;
    }

}
