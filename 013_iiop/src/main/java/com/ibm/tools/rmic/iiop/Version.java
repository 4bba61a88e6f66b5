package com.ibm.tools.rmic.iiop;

public class Version
{
    public static final String PROJECT_NAME = "IBM Compiler for RMI over IIOP";
    public static final String BUILD = getBuildId();
    /**
     * Static fields initialize in textual order, so BUILD must be declared above this line.
     */
    public static final String FULL = PROJECT_NAME + " build " + BUILD;

    private static String runtimeBuildLevel;
    /**
     * This initializer runs before the static block below, since static initializers run in
     * textual order. The value stays 0 when the runtime class or its getVersionMajor method is
     * absent.
     */
    private static short  runtimeVersionMajor = 0;
    private static short  inlineVersionMajor = 6144;

    static {
        try {
            // Probing with Class.forName first makes a missing runtime show up as
            // ClassNotFoundException here, before the direct calls below are reached.
            Class.forName("com.ibm.rmi.util.Version");

            //  Build level is used as an indicator that the runtime is accessible.
            //  If it is null, the class loader cannot find the runtime's Version
            //  class and may ultimately be unable to find other runtime classes.
            //  In any case, we set the runtimeBuildLevel string, accordingly.
            //
            //  The other indicator that the runtime's Version class is accessible
            //  is stored in the runtimeVersionMajor short which is also populated
            //  by this static initializer.
            try {
                runtimeBuildLevel = com.ibm.rmi.util.Version.getBuildLevel();
            } catch (java.lang.NoSuchMethodError exc) {
                // A runtime Version class without this method still counts as loadable, because
                // "unknown" is non-null and runtimeIsLoadable stays true.
                runtimeBuildLevel = "unknown";
            }

            try {
                runtimeVersionMajor = com.ibm.rmi.util.Version.getVersionMajor();
            } catch (java.lang.NoSuchMethodError exc) {
                runtimeVersionMajor = 0;
            }
        } catch(ClassNotFoundException exc) {
            // runtimeVersionMajor keeps its initial 0 here, so runtimeAndToolsAreCompatible
            // returns false as long as inlineVersionMajor is non-zero.
            runtimeBuildLevel = null;
        }
    }

    /**
     * Returns the build identifier of this product.
     */
    private static String getBuildId() {
	return ( "orb80" + "-" + ( "20220902." + "00" ) );
    }

    public static String asString() {
        return FULL;
    }

    /**
     * Return the present product's build level.
     *
     * @return The value of the present product's build id.
     */
    public static String getBuildLevel() {
        return BUILD;
    }

    /**
     * Return the loaded runtime's build level.
     *
     * @return The value of the loaded runtime's build id, "unknown" if the runtime
     * cannot report it, or null if the runtime could not be loaded.
     */
    public static String getRuntimeBuildLevel() {
        return runtimeBuildLevel;
    }

    /**
     * The indicator by which this Version class knows that it was able to 
     * find the loadable runtime when it was initialized.
     *
     * @return true when the class loader settings permitted loading
     * of com.ibm.rmi.util.Version, false otherwise.
     */
    public static boolean runtimeIsLoadable() {
        return runtimeBuildLevel != null;
    }

    /**
     * Tells whether the loaded runtime's major version matches the one
     * inlined into the tools.
     *
     * @return True when runtimeVersionMajor equals inlineVersionMajor, false otherwise.
     */
    public static boolean runtimeAndToolsAreCompatible() {
        return ( runtimeVersionMajor == inlineVersionMajor );
    }

    /**
     * This value of inlineVersionMajor is inlined into the rmic compiler.
     *
     * @return The rmic rmiversion major short value.
     */
    public static short getVersionMajor() {
        return inlineVersionMajor;
    }

    /**
     * This value of runtimeVersionMajor is only non-zero when com.ibm.rmi.util.Version
     * exists.
     *
     * @return The rmiversion major short value  of the currently loaded runtime.
     */
    public static short getRuntimeVersionMajor() {
        return runtimeVersionMajor;
    }

    public static void main(String[] args)  {
        System.out.println( FULL );
    }
}
