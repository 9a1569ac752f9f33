/*
 * Opens a file in another app through a FileProvider content URI with a read grant, typed by the
 * file's extension, and names files in the app's cache folder.
 */
package cn.brilelix.goa.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.util.Locale;

public class FileUtils {

    /**
     * Opens the file with an app chosen by its extension.
     */
    public static void openFile(File file, Context context) {
        String name = file.getName();
        // The text after the last dot, lowercased in a fixed locale so the device language cannot
        // change it: "Report.DOC" gives "doc", and a name with no dot gives the whole name, since
        // lastIndexOf returns -1.
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // the viewer reads the file through the app's FileProvider (res/xml/file_paths)
        Uri uri = FileProvider.getUriForFile(context, "cn.brilelix.goa.fileprovider", file);
        // An extension the map does not know leaves type null, and the wildcard lets any viewer
        // offer itself.
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("没有可以打开此文件的应用");
        }
    }

    public static File getTempFile(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }
}
