// Stand-in for AndroidX core: androidx.core.content.FileProvider. Maps files under the paths of its
// "android.support.FILE_PROVIDER_PATHS" meta-data (root-, files-, cache- and external-path) to
// content://<authority>/<name>/<relative path> and opens them.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * This stub has no attachInfo check, so it accepts a provider declared exported or without
 * grantUriPermissions, both of which AndroidX FileProvider rejects with a SecurityException.
 */
public class FileProvider extends ContentProvider {
    private static final String META_DATA = "android.support.FILE_PROVIDER_PATHS";

    /** The configured roots of an authority: name to canonical directory. */
    private static Map<String, File> roots(Context context, String authority) {
        Map<String, File> roots = new LinkedHashMap<>();
        ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (info == null) {
            throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
        }
        try (XmlResourceParser in = info.loadXmlMetaData(context.getPackageManager(), META_DATA)) {
            if (in == null) {
                throw new IllegalArgumentException("Missing " + META_DATA + " meta-data");
            }
            int type;
            while ((type = in.next()) != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG) continue;
                String tag = in.getName();
                File base = null;
                if ("root-path".equals(tag)) base = new File("/");
                else if ("files-path".equals(tag)) base = context.getFilesDir();
                else if ("cache-path".equals(tag)) base = context.getCacheDir();
                else if ("external-path".equals(tag)) base = Environment.getExternalStorageDirectory();
                else if ("external-files-path".equals(tag)) base = context.getExternalFilesDir(null);
                else if ("external-cache-path".equals(tag)) base = context.getExternalCacheDir();
                if (base != null) {
                    String path = in.getAttributeValue(null, "path");
                    roots.put(in.getAttributeValue(null, "name"), new File(base, path == null ? "" : path).getCanonicalFile());
                }
            }
        } catch (IOException | org.xmlpull.v1.XmlPullParserException e) {
            throw new IllegalArgumentException("Failed to parse " + META_DATA + " meta-data", e);
        }
        return roots;
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        // Takes the first root in declaration order that contains the file, whereas AndroidX picks
        // the most specific, longest matching root.
        for (Map.Entry<String, File> root : roots(context, authority).entrySet()) {
            String rootPath = root.getValue().getPath();
            if (path.equals(rootPath) || path.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/")) {
                String rel = path.substring(rootPath.length()).replaceFirst("^/", "");
                return new Uri.Builder().scheme("content").authority(authority)
                        .encodedPath(Uri.encode(root.getKey()) + '/' + Uri.encode(rel, "/")).build();
            }
        }
        throw new IllegalArgumentException("Failed to find configured root that contains " + path);
    }

    private File fileForUri(Uri uri) throws FileNotFoundException {
        String name = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        File root = roots(getContext(), uri.getAuthority()).get(name);
        if (root == null) {
            throw new FileNotFoundException("Unable to find configured root for " + uri);
        }
        String rel = uri.getPath().substring(name.length() + 2);
        // The file is neither canonicalized nor checked to stay under its root, while AndroidX
        // throws a SecurityException for a path that leaves its root.
        return new File(root, rel);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileForUri(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file;
        try {
            file = fileForUri(uri);
        } catch (FileNotFoundException e) {
            return null;
        }
        // Fills both columns whatever the projection asks for, unlike AndroidX, which returns only
        // the requested columns.
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        String ext = name.substring(name.lastIndexOf('.') + 1);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime != null ? mime : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    /**
     * Throws here, whereas AndroidX deletes the file and returns 1 or 0.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external deletes");
    }
}
