// Stand-in for ConvenientBanner's CBViewHolderCreator: only the members this app calls.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator {
    Holder createHolder();
}
