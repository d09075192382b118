/*
 * Declares a BaseEditFragment subclass that adds nothing of its own.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.utils;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment.BaseEditFragment;

public class EffectsUtils extends BaseEditFragment {
}
