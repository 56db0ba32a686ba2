package com.torvelor.utils;

/**
 * Flavour (Peru or Chile) and build type of this build, in the place of the BuildConfig.FLAVOR
 * and BuildConfig.BUILD_TYPE values a Gradle build generates. They are fixed in code rather than
 * read from resources because the first reader is Constants' static initialiser, which the
 * BaseApplication field initialisers run inside the Application constructor, before the process
 * has any Context.
 */
public final class BuildHelper {

    /** Constants.FLAVOR_PERU or Constants.FLAVOR_CHILE. */
    private static final String FLAVOR = Constants.FLAVOR_PERU;
    /** "dev" (test backend, crash details shown) or "release". */
    private static final String BUILD_TYPE = "release";

    private static final String BUILD_TYPE_DEV = "dev";

    private BuildHelper() {
    }

    public static boolean isFlavorPeru() {
        // Plain equality. A FLAVOR matching neither constant makes both checks false.
        return Constants.FLAVOR_PERU.equals(FLAVOR);
    }

    public static boolean isFlavorChile() {
        return Constants.FLAVOR_CHILE.equals(FLAVOR);
    }

    /**
     * Any build type other than exactly "dev" counts as release.
     */
    public static boolean isBuildTypeDev() {
        return BUILD_TYPE_DEV.equals(BUILD_TYPE);
    }
}
