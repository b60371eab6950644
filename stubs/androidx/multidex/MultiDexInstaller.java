/*
 * Ignores all but context, whereas the library's private installation uses every argument.
 */
package androidx.multidex;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Stand-in for the MultiDex support library's installation steps that MyApp runs itself, which the
 * library keeps private: the installation hands on to androidx.multidex.MultiDex.
 */
public final class MultiDexInstaller {

    /** Whether the VM loads secondary dex files itself, as ART (API 21 and later) does. */
    public static final boolean IS_VM_MULTIDEX_CAPABLE = Build.VERSION.SDK_INT >= 21;

    public static void doInstallation(Context context, File sourceApk, File dataDir,
            String secondaryFolderName, String prefsKeyPrefix, boolean reinstallOnPatchRecoverableException) {
        MultiDex.install(context);
    }
}
