package com.valvanex.ccwan.myinterface;

/**
 * Row tap callback with the row's position.
 */
public interface OnItemClickListenerImp {
    void onItemClick(int i);
}
