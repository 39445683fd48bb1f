/*
 * Moves attachment content between its database-column form and a file on the device.
 * loadAndDisplayFile decodes column text into bytes, writes them to ACCESS_ID/FILE_NAME under the
 * cache folder and opens the file. getFromFileCache finds that file again later without touching
 * the database, and getFileData goes the other way, from a file back to column text. Binary
 * content is written as uppercase hexadecimal and read back in either case, so for binary data the
 * two conversions undo each other. The static block creates the cache folder once, when the class
 * is first loaded.
 */
package com.evlenex.internal.apps.csm;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.HexFormat;

import oracle.adf.model.datacontrols.device.DeviceManagerFactory;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;

/**
 * File side of offline attachments and sync data: a cache folder under the app's directory, the
 * text form in which a file is kept in a database column (hexadecimal for binary files, the text
 * itself for plain text), and showing a file to the user.
 */
public class CSMDeviceManager {
    /** Cache folder; an attachment read from the database is kept in it as ACCESS_ID/FILE_NAME. */
    public static String attCacheLocation = AdfmfJavaUtilities.getDirectoryPathRoot(1) + "/attCache";

    static {
        new File(attCacheLocation).mkdirs();
    }

    /**
     * Shows a file: hands its local URL to the device's file viewer, with its name as the header.
     */
    public static void displayFile(File f, String fileName) {
        DeviceManagerFactory.getDeviceManager().displayFile("file://" + f.getAbsolutePath(), fileName);
    }

    /**
     * The cached file of an attachment, or null when it has not been loaded yet.
     */
    public static File getFromFileCache(String accessId) {
        // listFiles gives null when this ACCESS_ID has no folder, and the filter drops subfolders;
        // if several files are there, the first in listing order is returned.
        File[] files = new File(attCacheLocation, accessId).listFiles(File::isFile);
        return files == null || files.length == 0 ? null : files[0];
    }

    /**
     * Writes an attachment's column data to the cache as fileName and shows it.
     */
    public static void loadAndDisplayFile(String accessId, String fileName, String data,
                                          boolean binary) throws IOException {
        File dir = new File(attCacheLocation, accessId);
        // Files.write does not create parent folders, so this has to come before the write.
        dir.mkdirs();
        File f = new File(dir, fileName);
        // An existing file of the same name is overwritten, so reloading an attachment replaces
        // its cached copy; data that is not valid hexadecimal, such as an odd number of digits,
        // throws IllegalArgumentException before the write is reached.
        Files.write(f.toPath(), binary ? hexStringToByteArray(data) : data.getBytes(CSMDBUtil.CSET));
        displayFile(f, fileName);
    }

    /**
     * The content type guessed from the file name, or application/octet-stream.
     */
    public static String getMimeType(String fileName) {
        String type = URLConnection.guessContentTypeFromName(fileName);
        return type == null ? "application/octet-stream" : type;
    }

    /**
     * A file's content as stored in a database column: hexadecimal when binary, else the text.
     * The whole file is read, so the size the caller reports is not needed.
     */
    public static String getFileData(String fileName, int fileSize, boolean binary) throws IOException {
        byte[] bytes = Files.readAllBytes(new File(fileName).toPath());
        if (!binary) {
            return new String(bytes, CSMDBUtil.CSET);
        }
        // Example: the bytes 0x0A and 0xFF become "0AFF", two characters per byte, so the column
        // text is twice the file size.
        return HexFormat.of().withUpperCase().formatHex(bytes);
    }

    /**
     * Bytes of a hexadecimal string, two digits a byte, either case.
     */
    public static byte[] hexStringToByteArray(String s) {
        return HexFormat.of().parseHex(s);
    }
}
