/*
 * Stream helpers: copyStream moves every byte from one stream to another, closeStream closes any
 * Closeable while skipping null and printing close errors, and readInfoStream drains a stream into
 * a String and then closes it.
 */
package com.mitanix.tools.io;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    /**
     * 将输入流里面的内容拷贝给输出流
     *
     * @param in  输入流
     * @param out 输出流
     * @throws IOException
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Reads 1024 bytes at a time until read returns -1; neither stream is closed, so the
        // caller owns both.
        int len = 0;
        byte[] buffer = new byte[1024];

        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    public static void closeStream(Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取InputStream里面的字符串信息
     */
    public static String readInfoStream(Context context, InputStream inputStream) {
        // Null input gives null, while a read error leaves result as "".
        if (inputStream == null) {
            return null;
        }

        String result = "";
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int data = -1;

            // One byte is read per call; the bytes are collected and turned into text once at the
            // end.
            while ((data = inputStream.read()) != -1) {
                bos.write(data);
            }

            // toString() decodes the bytes with the platform default charset.
            result = bos.toString();

            StreamUtils.closeStream(bos);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The input is closed on both the success and the error path, so the caller must not reuse
        // it.
        StreamUtils.closeStream(inputStream);
        return result;
    }
}
