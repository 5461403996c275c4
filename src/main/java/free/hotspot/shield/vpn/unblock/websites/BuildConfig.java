package free.hotspot.shield.vpn.unblock.websites;

public final class BuildConfig {

    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "free.hotspot.shield.vpn.unblock.websites";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "";

    public static final int VERSION_CODE = 1042;

    public static final String VERSION_NAME = "1.0.4.2";

}
