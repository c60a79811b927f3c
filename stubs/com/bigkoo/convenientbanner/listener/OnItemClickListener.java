// Stand-in for ConvenientBanner's OnItemClickListener: only the members this app calls.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
