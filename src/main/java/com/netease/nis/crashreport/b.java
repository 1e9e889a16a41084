/*
 * Empty implementation of d; the constructor ignores its handler.
 */
package com.netease.nis.crashreport;

class b implements d {

    b(BaseNdkHandler ndkHandler) {
    }

}
