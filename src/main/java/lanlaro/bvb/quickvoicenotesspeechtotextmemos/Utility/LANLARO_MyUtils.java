package lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.R;

/**
 * Shared helpers: view sizes scaled from a 1080x1920 design, time strings, toasts, sharing, file
 * copies, zips, and the page header.
 */
public class LANLARO_MyUtils {

    /**
     * 1 when the main screen was opened from the splash screen; the home page sets it back to 0.
     */
    public static int isFromScreen = 0;

    Context cn;

    public LANLARO_MyUtils(Context cn) {
        this.cn = cn;
    }

    /**
     * A width on the 1080-wide design, in pixels of this screen: 540 is half the screen width.
     */
    public static int getWidth(Context cn, int width) {
        return cn.getResources().getDisplayMetrics().widthPixels * width / 1080;
    }

    private static int getHeight(Context cn, int height) {
        return cn.getResources().getDisplayMetrics().heightPixels * height / 1920;
    }

    public static void setsize(Context cn, View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = getWidth(cn, width);
        params.height = getHeight(cn, height);
        view.setLayoutParams(params);
    }

    /**
     * A square of the given size, scaled by the screen width when byWidth is true and by its
     * height otherwise.
     */
    public static void setsize(Context cn, View view, int size, Boolean byWidth) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = byWidth ? getWidth(cn, size) : getHeight(cn, size);
        params.height = params.width;
        view.setLayoutParams(params);
    }

    public static void setsizewidth(Context cn, View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = getWidth(cn, width);
        view.setLayoutParams(params);
    }

    public static void setsizeheight(Context cn, View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = getHeight(cn, height);
        view.setLayoutParams(params);
    }

    public static String gettimestring(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static void Toast(Context cn, String msg) {
        android.widget.Toast.makeText(cn, msg, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void sharetext(Context cn, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        cn.startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Copies source over dest and returns dest.
     */
    public static File copyFileUsingStream(File source, File dest) throws IOException {
        try (InputStream is = new FileInputStream(source); OutputStream os = new FileOutputStream(dest)) {
            copy(is, os);
        }
        return dest;
    }

    private static void copy(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[8192];
        int length;
        while ((length = is.read(buffer)) > 0) {
            os.write(buffer, 0, length);
        }
    }

    /**
     * Zips each file by its own name, without folders. Returns false when a file can't be read or
     * the zip can't be written.
     */
    public static Boolean zipFile(ArrayList<String> paths, File zip) {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String path : paths) {
                File file = new File(path);
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream is = new FileInputStream(file)) {
                    copy(is, out);
                }
                out.closeEntry();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static Boolean extractZip(String zipPath, File targetDir) {
        try {
            return extractZip(new FileInputStream(zipPath), targetDir);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes each entry of the zip into targetDir by its file name alone, so an entry can't land
     * outside it. Closes the stream.
     */
    public static Boolean extractZip(InputStream zipStream, File targetDir) {
        targetDir.mkdirs();
        try (ZipInputStream in = new ZipInputStream(zipStream)) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                try (OutputStream os = new FileOutputStream(new File(targetDir, new File(entry.getName()).getName()))) {
                    copy(in, os);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The header's back button acts as the system back.
     */
    public static void setback(Context cn) {
        Activity activity = (Activity) cn;
        activity.findViewById(R.id.btnback).setOnClickListener(v -> activity.onBackPressed());
    }

    public static void settitle(Context cn, String title) {
        ((TextView) ((Activity) cn).findViewById(R.id.settitlebar)).setText(title);
    }
}
