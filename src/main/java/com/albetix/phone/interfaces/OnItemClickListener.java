package com.albetix.phone.interfaces;

/**
 * Told of the item tapped in a list.
 */
public interface OnItemClickListener<T> {
    /**
     * position is the tapped item's index, and bean is its data.
     */
    void onItemClick(T bean, int position);
}
