package com.daltador.k78m.utils;

import android.os.Environment;

import java.io.File;

import okhttp3.Headers;

/**
 * File helpers for the boarding pass download.
 */
public class FileUtil {

    /**
     * The shared Download folder, created when it does not exist yet.
     */
    public static File getDownloadExternalStoragePublicDir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * File name from a Content-Disposition header such as
     * {@code attachment; filename="pass.pdf"}; null when the header or its filename is missing.
     */
    public static String getFileNameFromHttpHeader(Headers headers) {
        String disposition = headers == null ? null : headers.get("Content-Disposition");
        if (disposition == null) {
            return null;
        }
        for (String part : disposition.split(";")) {
            String param = part.trim();
            if (param.toLowerCase().startsWith("filename=")) {
                String name = param.substring("filename=".length()).trim();
                if (name.length() >= 2 && name.startsWith("\"") && name.endsWith("\"")) {
                    name = name.substring(1, name.length() - 1);
                }
                return name.isEmpty() ? null : name;
            }
        }
        return null;
    }

    /**
     * Extension after the last dot of the file name, without the dot; "" when there is none.
     */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
