// Stand-in for the Matisse picker library (not served): the selection builder; forResult opens Android's own picker (with the camera offered when capture is on) or the camera.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.Set;

/**
 * Keeps the selection settings and, in forResult, starts Android's own content picker, or the
 * camera alone after openCamera, instead of Matisse's own grid screen. When capture is on, the
 * picker is wrapped in a chooser that also offers the camera. maxSelectable only switches multiple
 * selection on or off and does not cap the count.
 */
public final class SelectionCreator {
    private final Activity activity;
    private Set<MimeType> mimeTypes;
    private boolean cameraOnly;
    private boolean capture;
    private CaptureStrategy captureStrategy;
    private int maxSelectable = 1;

    SelectionCreator(Activity activity) {
        this.activity = activity;
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    /**
     * The exclusive flag is ignored in this stub, unlike Matisse, where it decides whether images
     * and videos may be picked together.
     */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return choose(mimeTypes);
    }

    public SelectionCreator openCamera(Set<MimeType> mimeTypes) {
        this.mimeTypes = mimeTypes;
        cameraOnly = true;
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    // Display settings of Matisse's own grid; Android's picker has its own.
    public SelectionCreator showSingleMediaType(boolean b) {
        return this;
    }

    public SelectionCreator countable(boolean b) {
        return this;
    }

    public SelectionCreator addFilter(GifSizeFilter filter) {
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(GlideEngine engine) {
        return this;
    }

    public SelectionCreator originalEnable(boolean b) {
        return this;
    }

    public SelectionCreator isCrop(boolean b) {
        return this;
    }

    public SelectionCreator isCropSquare(boolean b) {
        return this;
    }

    public SelectionCreator maxOriginalSize(int size) {
        return this;
    }

    public SelectionCreator autoHideToolbarOnSingleTap(boolean b) {
        return this;
    }

    public void forResult(int requestCode) {
        Matisse.captureFile = null;
        Intent camera = capture || cameraOnly ? cameraIntent() : null;
        if (cameraOnly) {
            activity.startActivityForResult(camera, requestCode);
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType t : mimeTypes) {
            types[i++] = t.mimeTypeName;
        }
        pick.setType(types.length == 1 ? types[0] : allImages(types) ? "image/*" : "*/*");
        pick.putExtra(Intent.EXTRA_MIME_TYPES, types);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        Intent start = pick;
        if (camera != null) {
            start = Intent.createChooser(pick, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        activity.startActivityForResult(start, requestCode);
    }

    private static boolean allImages(String[] types) {
        for (String t : types) {
            if (!t.startsWith("image/")) {
                return false;
            }
        }
        return true;
    }

    private Intent cameraIntent() {
        File dir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), captureStrategy.directory);
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(activity, captureStrategy.authority, file);
        Matisse.captureFile = file;
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }
}
