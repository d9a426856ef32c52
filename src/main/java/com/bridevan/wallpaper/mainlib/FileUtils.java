/*
 * Static helpers that read and write app-private files and turn streams into byte arrays or
 * strings. Every method is synchronized on the class, so only one of them runs at a time across
 * threads. Failures are swallowed and show up as null, false or a write that silently did not
 * happen. Text uses the "utf8" charset in both directions, and readStringFile opens a private file
 * and passes it to readString.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtils {
    private static Object lock = new Object();
    /**
     * Charset name shared by saveString's writer and readString's reader, so text saved here reads
     * back the same way.
     */
    private static String charset = "utf8";


    /**
     * Returns null when the file cannot be opened or BitmapFactory cannot decode it.
     */
    public static synchronized Bitmap loadBitmap(Context context, String file) {
        Bitmap dest = null;
        FileInputStream inputStream = null;
        try {
            inputStream = context.openFileInput(file);
            dest = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
        } finally {
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
        }
        return dest;
    }

    /**
     * MODE_PRIVATE replaces any existing content of the file. The caller gets no signal when the
     * write fails.
     */
    public static synchronized void saveString(Context context, String msg, String file) {

        FileOutputStream fos = null;
        BufferedWriter writer = null;
        try {
            fos = context.openFileOutput(file, Context.MODE_PRIVATE);
            writer = new BufferedWriter(new OutputStreamWriter(fos, charset), 1024);

            writer.append(msg);
            writer.flush();

        } catch (IOException e) {
        } finally {
            try {
                // The writer is closed before fos because closing the writer also flushes and
                // closes the stream under it.
                if (writer != null)
                    writer.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns false only when opening, writing or flushing throws. The old file is deleted first,
     * so a failed write can leave no file at all.
     */
    public static synchronized boolean saveBytes(Context context, byte[] bytes, String file) {
        boolean ret = true;
        FileOutputStream fos = null;
        try {
            deleteFile(context, file);
            fos = context.openFileOutput(file, Context.MODE_PRIVATE);
            fos.write(bytes);
            fos.flush();
        } catch (IOException e) {
            ret = false;
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
            }
        }
        return ret;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. An empty stream gives an empty
     * array and an IO error gives null. The caller's stream is not closed here.
     */
    public static synchronized byte[] readBytes(Context context, InputStream inputStream) {
        byte[] bytes = null;
        ByteArrayOutputStream content = null;
        try {
            content = new ByteArrayOutputStream(1024);
            byte[] chunk = new byte[1024];
            while (true) {
                int count = inputStream.read(chunk);
                if (count == -1)
                    break;
                content.write(chunk, 0, count);
            }
            content.flush();
            bytes = content.toByteArray();
        } catch (IOException e) {
        } finally {
            try {
                if (content != null)
                    content.close();
            } catch (IOException e) {
            }
        }
        return bytes;
    }

    /**
     * readLine drops line terminators, so lines are joined with no separator: "a\nb" comes back as
     * "ab". The stream stays open for the caller to close.
     */
    public static synchronized String readString(Context context, InputStream inputStream) {
        String msg = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset), 1024);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null)
                sb.append(line);
            msg = sb.toString();
        } catch (IOException e) {
        }
        return msg;
    }

    /**
     * Returns null when the file is missing or unreadable. The stream is closed here after
     * readString returns.
     */
    public static synchronized String readStringFile(Context context, String file) {
        String msg = null;
        FileInputStream inputStream = null;
        try {
            inputStream = context.openFileInput(file);
            msg = readString(context, inputStream);
        } catch (IOException e) {
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
            }
        }
        return msg;
    }

    public static synchronized boolean deleteFile(Context context, String file) {
        return context.deleteFile(file);
    }
}
