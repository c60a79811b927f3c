// Stand-in for EasyRefreshLayout's LoadModel: only the members this app calls.
package com.ajguan.library;

public enum LoadModel {
    COMMON_MODEL,
    NONE
}
