/*
 * Gives the game Android file services: it re-encodes image bytes as PNG, and it returns the paths
 * of external storage and of app-private storage.
 */
package com.evlarel.spinjumper.android.handlers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.evlarel.spinjumper.handlers.FileUtilsInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class FileUtils implements FileUtilsInterface
{

    private Context context;

    public FileUtils(Context context)
    {
        this.context = context;
    }

    @Override
    public byte[] toPNG(byte[] data)
    {
        Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
        // This is only a starting capacity for the buffer. For example, a 100 by 50 bitmap gives
        // 10000 bytes, and after a failed compress the capacity grows by half, to 15000.
        int size = bm.getWidth() * bm.getHeight() * 2;
        for (; ; )
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream(size);
            // PNG is lossless, so Android ignores the quality value of 0.
            if (bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 0, bos))
            {
                return bos.toByteArray();
            }
            size = (size * 3) / 2;
        }
    }

    @Override
    public String getExternalStoragePath()
    {
        File sd = Environment.getExternalStorageDirectory();
        return sd.getAbsolutePath();
    }

    @Override
    public String getInternalStoragePath()
    {
        return context.getFilesDir().getPath();
    }
}
