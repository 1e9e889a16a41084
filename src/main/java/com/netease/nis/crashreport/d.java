/*
 * Interface with no members, implemented by b.
 */
package com.netease.nis.crashreport;

public interface d {
}
