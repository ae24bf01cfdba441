/*
 * Runs a camera capture or a gallery pick for a calling screen and finishes with a result intent.
 * onCreate reads the "type" extra and calls openCamera or openAlbum, each of which starts another
 * activity for a result. onActivityResult then turns the outcome into a file: photoFile for the
 * camera, or a copy made by copyToCache for the album. Every exit goes through returnSuccess or
 * returnFailed, which set the result and finish. photoFile is the only state shared between
 * starting the camera and handling its reply.
 */
package co.cymebex.breakdownservices.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import co.cymebex.breakdownservices.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Transparent screen that takes a photo (String extra "type" "1") or picks one from the album
 * ("2") and returns it as a local file. The result intent always carries "isSuccess"; on success
 * "url" holds the file's absolute path.
 */
public class OpenMediaActivity extends Activity {

    /**
     * Request codes let onActivityResult tell camera replies from album replies; any other code
     * ends as a failure.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;

    /**
     * Where the camera app writes the photo.
     */
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any value other than "1" or "2", including a missing extra (null), ends at once with a
        // failed result.
        String type = getIntent().getStringExtra("type");
        if ("1".equals(type)) {
            openCamera();
        } else if ("2".equals(type)) {
            openAlbum();
        } else {
            returnFailed();
        }
    }

    /**
     * Falls back to the internal cache when getExternalCacheDir returns null, for example when
     * external storage is unavailable. Camera photos and album copies both land in this directory.
     */
    private File getPhotoDir() {
        File dir = getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
        }
        return dir;
    }

    private void openCamera() {
        // The millisecond timestamp gives each capture its own name, in the form
        // photo_<millis>.jpg.
        photoFile = new File(getPhotoDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try {
            // The camera app gets a content URI instead of a raw file path, under the authority
            // made of the package name plus ".fileprovider".
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The write grant lets the camera app write into the file behind the URI.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShort(this, "没有找到可用的相机");
            returnFailed();
        } catch (IllegalArgumentException e) {
            // The FileProvider does not cover the photo directory.
            ToastUtil.showShort(this, "无法打开相机");
            returnFailed();
        }
    }

    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, REQUEST_ALBUM);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShort(this, "没有找到可用的相册");
            returnFailed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child activity (any resultCode other than RESULT_OK) ends with
        // failure, whatever the request code.
        if (resultCode != RESULT_OK) {
            returnFailed();
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The camera's data intent is not read here; success depends only on the file the
                // camera was told to write, which must exist and be non-empty.
                if (photoFile != null && photoFile.exists() && photoFile.length() > 0) {
                    returnSuccess(photoFile);
                } else {
                    returnFailed();
                }
                break;
            case REQUEST_ALBUM:
                File file = null;
                // The picked content is identified by data.getData(); with no intent or no URI,
                // nothing is copied and the result is a failure.
                if (data != null && data.getData() != null) {
                    file = copyToCache(data.getData());
                }
                if (file != null) {
                    returnSuccess(file);
                } else {
                    returnFailed();
                }
                break;
            default:
                returnFailed();
                break;
        }
    }

    /**
     * Copies the picked content into the cache directory, since the caller needs a real file
     * path. Returns null when nothing could be read.
     */
    private File copyToCache(Uri uri) {
        // The copy gets its own timestamped name in the same directory as camera photos, and
        // always ends in ".jpg" whatever the picked type.
        File file = new File(getPhotoDir(), "album_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            // openInputStream can return null, which is treated as nothing to read.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (Exception e) {
            // Any failure while opening, reading or writing deletes the partial file, so a
            // half-written copy is never returned.
            file.delete();
            return null;
        } finally {
            // Errors while closing are swallowed; the file length check below then decides the
            // result.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {

            }
        }
        // An empty source leaves a zero-length file, which counts as failure and gives null.
        return file.length() > 0 ? file : null;
    }

    private void returnSuccess(File file) {
        // Success sends RESULT_OK with isSuccess=true and the absolute path under "url".
        setResult(RESULT_OK, new Intent().putExtra("isSuccess", true).putExtra("url", file.getAbsolutePath()));
        finish();
    }

    private void returnFailed() {
        // Failure sends RESULT_CANCELED with isSuccess=false and no "url", so callers must check
        // isSuccess before reading the path.
        setResult(RESULT_CANCELED, new Intent().putExtra("isSuccess", false));
        finish();
    }
}
