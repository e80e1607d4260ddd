package cn.solvitia.gll;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
