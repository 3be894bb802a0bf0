// Small stand-in for the unserved lidong photopicker library, written from its callers.
package com.lidong.photopicker;

/**
 * Camera capture helper; the callers only hold a field of this type, the picker's camera entry
 * does the capture.
 */
public class ImageCaptureManager {
}
