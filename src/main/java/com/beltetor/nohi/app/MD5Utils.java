/*
 * Turns a string or a file's contents into a 32-character lowercase hex MD5 digest. The string
 * form hashes the UTF-8 bytes in one update and returns an empty string on any exception. The file
 * form streams the file through a DigestInputStream, prints any caught exception and returns null,
 * and closes the stream in finally either way.
 */
package com.beltetor.nohi.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * md5加密，32位小写
     */
    public static String getMD5Code(String str) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // UTF-8 is fixed so the same text gives the same digest whatever the device's default
            // charset is; a null str throws here and ends in the catch, giving an empty string.
            md5.update(str.getBytes("utf-8"));
            byte[] md = md5.digest();
            StringBuffer md5Code = new StringBuffer();
            // 与0xFF相与，高24位为0，避免负数
            for (int i = 0; i < md.length; i++) {
                // 不足两位时补0
                if (Integer.toHexString(0xFF & md[i]).length() == 1) {
                    // Example: byte 0x0A masks to 10, whose hex is the single digit "a", so "0a"
                    // is appended; 16 digest bytes always give 32 characters.
                    md5Code.append("0").append(Integer.toHexString(0xFF & md[i]));
                } else {
                    md5Code.append(Integer.toHexString(0xFF & md[i]));
                }
            }
            return md5Code.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String md5ForFile(File file) {
        MessageDigest messageDigest = null;
        FileInputStream in = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            DigestInputStream digestInputStream = new DigestInputStream(in, messageDigest);
            /*通过updata，遍历整个文件，直到读完为止*/
            byte[] buffer = new byte[1024];
            // Each read also feeds the bytes into messageDigest, so the loop body is empty; it
            // stops when read returns -1 at end of file.
            while (digestInputStream.read(buffer) > 0)
                ;
            messageDigest= digestInputStream.getMessageDigest();
            byte[] resultByteArray = messageDigest.digest();
            StringBuilder builder = new StringBuilder(2* resultByteArray.length);
            int tempInt = 0;
            for (byte item:resultByteArray) {
                tempInt = item & 0xFF;
                // Same padding as getMD5Code: 0x0F gives 15, which is below 16, so "0f" is
                // appended rather than "f".
                if (tempInt < 16) {
                    builder.append("0");
                }
                builder.append(Integer.toHexString(tempInt));
            }
            return builder.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when one of the caught exceptions skipped the return above.
        return null;
    }
}
