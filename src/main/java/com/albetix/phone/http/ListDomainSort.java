package com.albetix.phone.http;

/**
 * Ranks the API domains and encodes the request header of the protocol.
 */
public class ListDomainSort {
    private static volatile ListDomainSort sSortUtil;

    private ListDomainSort() {
    }

    public static ListDomainSort getSortUtil() {
        if (sSortUtil == null) {
            synchronized (ListDomainSort.class) {
                if (sSortUtil == null) {
                    sSortUtil = new ListDomainSort();
                }
            }
        }
        return sSortUtil;
    }
}
