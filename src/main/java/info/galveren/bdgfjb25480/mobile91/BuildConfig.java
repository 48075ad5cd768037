package info.galveren.bdgfjb25480.mobile91;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
