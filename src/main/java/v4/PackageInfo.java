/*
 * A plain record of a package's id and name, with one static catalog that BaseActivity.readData
 * fills.
 */
package v4;

import java.util.LinkedHashMap;

/**
 * A package of lessons that can be bought.
 */
public final class PackageInfo {
    /** The catalog, keyed by the id of the category that the package covers, in data file order. */
    public static final LinkedHashMap<Integer, PackageInfo> packages = new LinkedHashMap<>();

    public int id;
    public String name;
}
