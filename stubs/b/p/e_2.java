package b.p;

import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDex;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the MultiDex support library under the name MyApp uses: the installation hands on to
 * androidx.multidex.MultiDex.
 */
public final class e_2 {

    /** The apks whose secondary dex files are installed. */
    public static final Set<File> a = new HashSet<File>();

    /** Whether the VM loads secondary dex files itself, as ART (API 21 and later) does. */
    public static final boolean b = Build.VERSION.SDK_INT >= 21;

    public static void c(Context context, File sourceApk, File dataDir, String secondaryFolderName,
            String prefsKeyPrefix, boolean reinstallOnPatchRecoverableException) {
        MultiDex.install(context);
        a.add(sourceApk);
    }
}
