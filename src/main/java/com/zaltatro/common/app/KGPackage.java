package com.zaltatro.common.app;

/**
 * Which package the app runs as. The same code ships as the main package and as the "douge"
 * package; paths and provider authorities follow the package that is installed.
 */
public class KGPackage {

    /** The main package's name. */
    private static final String KUGOU_PACKAGE = "com.zaltatro.android";
    private static final String DOUGE_PACKAGE = "com.zaltatro.android.douge";

    public static boolean isKugouPackage() {
        return KUGOU_PACKAGE.equals(KGCommonApplication.getAppPackageName());
    }

    /**
     * The authority written for the douge package, moved onto the installed package (the
     * authority's package part is replaced by the running package's name). The flag is not used.
     */
    public static String getProviderAuthority2(String authority, boolean unused) {
        String pkg = KGCommonApplication.getAppPackageName();
        if (authority != null && pkg != null && authority.startsWith(DOUGE_PACKAGE + ".")) {
            return pkg + authority.substring(DOUGE_PACKAGE.length());
        }
        return authority;
    }
}
