package com.rentelor.billing.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
