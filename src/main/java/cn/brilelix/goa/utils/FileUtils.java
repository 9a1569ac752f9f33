package cn.brilelix.goa.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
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
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Lets a non-activity context start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // file: URIs are handed to the viewer as they are
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // This is the library ToastUtils, not the app's own class of the same name.
            ToastUtils.showShort("没有可以打开此文件的应用");
        }
    }

    public static File getTempFile(Context context, String name) {
        // Only builds the path in the cache dir; the file is not created.
        return new File(context.getCacheDir(), name);
    }
}
