// Small stand-in for the unserved lidong photopicker library, written from its callers.
package com.lidong.photopicker;

/**
 * Whether the picker takes one photo or several.
 */
public enum SelectModel {
    SINGLE, MULTI
}
