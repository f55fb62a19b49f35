/*
 * Checks that an APK file or parsed package carries exactly the same set of signatures as the
 * running app. The app's own signatures are cached in static state on first use.
 */
package net.jaltador.small.update;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import net.jaltador.small.h;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class SignatureChecker {
    private static Signature[] cachedSignatures;
    private static boolean enabled = true;
    /**
     * getPackageArchiveInfo returns null for a file it cannot parse, which verifyPackage turns
     * into false.
     */
    public static boolean verifyArchive(File file) {
        PackageInfo packageInfo = null;
        // 64 == PackageManager.GET_SIGNATURES
        packageInfo=h.b().getPackageManager().getPackageArchiveInfo(
                file.getPath(),
                64);
        return verifyPackage(packageInfo);
    }
    public static boolean verifyPackage(PackageInfo packageInfo) {
        boolean result = true;
        // Once disabled, every call returns true. If the app's own package is not found, checks
        // are disabled for later calls. This call still compares against a null cache, so it
        // passes only for an empty signature list.
        if (!enabled) return result;

        PackageManager pm = h.b().getPackageManager();
        if (cachedSignatures == null) {
            PackageInfo sysPackageInfo = null;

            try {

                sysPackageInfo = com.lannefen.qmethod.pandoraex.c.h.a(pm,
                        h.b().getPackageName(),
                        64);
                cachedSignatures = sysPackageInfo.signatures;
            } catch (PackageManager.NameNotFoundException e) {
                enabled = false;
            }
        }

        if (packageInfo == null) {
            result = false;
        }else if(packageInfo.signatures == null){
            result =  false;
        }else if (!sameSignatures(cachedSignatures, packageInfo.signatures)) {
            result = false;
        }

        return result;
    }

    /**
     * Compares as sets, so order and duplicates don't matter and null counts as empty: {A,B}
     * matches {B,A} but not {A}.
     */
    private static boolean sameSignatures(Signature[] source, Signature[] source1) {
        Set<Signature> sourceSet = new HashSet<Signature>();
        Set<Signature> targetSet = new HashSet<Signature>();

        if (source != null) {
            for (Signature current:source) {
                sourceSet.add(current);
            }
        }

        if (source1 != null) {
            for (Signature current:source1) {
                targetSet.add(current);
            }
        }

        return sourceSet.equals(targetSet);
    }
}
