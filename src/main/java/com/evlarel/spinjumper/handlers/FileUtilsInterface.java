package com.evlarel.spinjumper.handlers;

/**
 * Operating system specific file util functions.
 */
public interface FileUtilsInterface {
    /**
     * Get the location of the external memory of the disk
     */
    String getExternalStoragePath();

    String getInternalStoragePath();

    /**
     * Returns PNG-encoded bytes produced from the given bytes by platform code.
     */
    byte[] toPNG(byte[] bytes);
}
