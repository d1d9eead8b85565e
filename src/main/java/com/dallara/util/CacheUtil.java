/*
 * Stores the last location and a member id as small text files, location.ok and user.ok, in the
 * app-private "configuration" directory. The class keeps no state of its own, so the singleton
 * from getInstance only gives callers one shared entry point. Each getter reads back the format
 * its setter writes, and each setter replaces the whole file.
 */
package com.dallara.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CacheUtil {

    private static CacheUtil instance;

    private CacheUtil() {
    }

    /**
     * Both the synchronized method and the inner check guard creation, so only one instance is
     * ever made.
     */
    public static synchronized CacheUtil getInstance() {
        if (instance == null) {
            synchronized (CacheUtil.class) {
                if (instance == null) {
                    instance = new CacheUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Overwrites location.ok with the lines "latitude\nlongitude"; 30.5 and 120.1 are written as
     * "30.5\n120.1".
     */
    public void setLocation(Context context, double latitude, double longitude) throws IOException {
        String dirPath = context.getDir("configuration", Context.MODE_PRIVATE).getAbsolutePath()
                + File.separator + "location.ok";
        File location = new File(dirPath);
        if (!location.exists()) {
            location.createNewFile();
        }
        String info = latitude + "\n" + longitude;
        FileOutputStream fos = new FileOutputStream(location);
        fos.write(info.getBytes());
        fos.close();
    }

    /**
     * Returns {0.0, 0.0} when the file does not exist. Reading stops at end of file or at the
     * first empty line, and fewer than two lines makes data.get throw IndexOutOfBoundsException. A
     * value that does not parse stays 0.0, so the content "30.5" then "abc" gives {30.5, 0.0}.
     */
    public double[] getLocation(Context context) throws IOException {
        String dirPath = context.getDir("configuration", Context.MODE_PRIVATE).getAbsolutePath()
                + File.separator + "location.ok";
        File location = new File(dirPath);
        double[] result = new double[2];
        List<String> data = new ArrayList<>();
        if (location.exists()) {
            FileInputStream fis = new FileInputStream(location);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);
            String line;
            while (!TextUtils.isEmpty(line = br.readLine())) {
                data.add(line);
            }
            br.close();
            String latitude = data.get(0);
            String longitude = data.get(1);
            try {
                result[0] = Double.parseDouble(latitude);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                result[1] = Double.parseDouble(longitude);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Writes the id as decimal text and replaces any earlier value, so 42 becomes "42".
     */
    public void setMemberId(Context context, int memberId) throws IOException {
        String dirPath = context.getDir("configuration", Context.MODE_PRIVATE).getAbsolutePath()
                + File.separator + "user.ok";
        File user = new File(dirPath);
        if (!user.exists()) {
            user.createNewFile();
        }
        String info = String.valueOf(memberId);
        FileOutputStream fos = new FileOutputStream(user);
        fos.write(info.getBytes());
        fos.close();
    }

    /**
     * Rebuilds the text one byte at a time, which suits the ASCII digits that setMemberId writes.
     * A missing, empty or all-whitespace file yields 0, and text that is not an integer makes
     * Integer.parseInt throw NumberFormatException.
     */
    public int getMemberId(Context context) throws IOException {
        String dirPath = context.getDir("configuration", Context.MODE_PRIVATE).getAbsolutePath()
                + File.separator + "user.ok";
        File user = new File(dirPath);
        StringBuilder sb = new StringBuilder();
        //以byte流的方式打开文件 user.ok
        if (user.exists()) {
            FileInputStream fis = new FileInputStream(user);
            byte[] buffer = new byte[1];
            int len;
            while (-1 != (len = fis.read(buffer))) {
                String temp = new String(buffer, 0, len);
                sb.append(temp);
            }
        }
        String result = new String(sb);
        return !TextUtils.isEmpty(result.trim()) ? Integer.parseInt(result.trim()) : 0;
    }

}
