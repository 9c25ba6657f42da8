// Stand-in for kbeanie multipicker 1.6.2's CacheLocation (not served): where the picked copies are stored.
package com.kbeanie.multipicker.api;

public interface CacheLocation {
    int EXTERNAL_STORAGE_PUBLIC_DIR = 100;
    int EXTERNAL_STORAGE_APP_DIR = 200;
    int EXTERNAL_CACHE_DIR = 300;
    int INTERNAL_APP_DIR = 400;
}
