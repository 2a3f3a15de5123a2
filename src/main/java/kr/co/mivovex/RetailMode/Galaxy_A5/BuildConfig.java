package kr.co.mivovex.RetailMode.Galaxy_A5;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
