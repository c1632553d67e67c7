/*
 * Shares local image files straight to a named activity of another installed app, without that
 * app's SDK. Each path becomes a content URI from the app's FileProvider, and all the URIs go into
 * one ACTION_SEND_MULTIPLE intent that grants read permission. A toast reports when the target
 * activity is not found.
 */
package com.sellefen.jixiangfang.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WechatShareUtil {

    public static void sharePicToWechatNoSDK(Activity activity, List<String> paths) {
        sharePic(activity, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", paths);
    }

    public static void sharePicToQQNoSDK(Activity activity, List<String> paths) {
        sharePic(activity, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity", paths);
    }

    private static void sharePic(Activity activity, String packageName, String className, List<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            // getUriForFile throws unless a provider with this package-plus-.fileprovider
            // authority is registered and covers the file's directory.
            uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setClassName(packageName, className).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "未安装该应用", Toast.LENGTH_SHORT).show();
        }
    }
}
