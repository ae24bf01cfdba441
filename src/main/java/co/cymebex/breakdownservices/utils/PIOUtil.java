/*
 * Helpers that read an InputStream fully into one string or into a byte array, and that close any
 * Closeable while ignoring close errors.
 */
package co.cymebex.breakdownservices.utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PIOUtil {

    /**
     * 流转化为字符串
     * @param is
     * @return
     */
        public static String convertStreamToString(InputStream is) {
            // The reader decodes with the platform default charset. The caller's stream is closed
            // in the finally block whether reading succeeds or fails, so it cannot be used
            // afterwards.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            try {
                // readLine drops line terminators, so "a\nb" comes back as "ab". A read error
                // returns null, not the part read so far.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                return null;
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            return sb.toString();
        }

    /**
     * 关闭方法
     * @param toBeClose
     */
    public static void closeStream(Closeable toBeClose){
            // A null argument does nothing, and an IOException from close is discarded, so this
            // can be called in cleanup code without its own try block.
            if(toBeClose!=null){
                try {
                    toBeClose.close();
                } catch (IOException ignored) {
                }
            }

    }

    /**
     * @function：流转换为字节
     * @param inputStream 流
     */
    public static byte[] InputStreamToByte(InputStream inputStream) throws IOException{
        ByteArrayOutputStream bytestreams = new ByteArrayOutputStream();
        int ch;
        // Copies one byte per read() call until -1. The input stream is left open for the caller,
        // and a read error propagates rather than returning the bytes read so far.
        while ((ch = inputStream.read()) != -1) {
            bytestreams.write(ch);
        }
        byte imgdata[] = bytestreams.toByteArray();
        bytestreams.close();
        return imgdata;
    }

}
