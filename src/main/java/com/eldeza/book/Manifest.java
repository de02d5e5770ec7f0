/*
 * Permission name constants for this package, kept as string fields of a nested class.
 */
package com.eldeza.book;

public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.eldeza.book.permission.MIPUSH_RECEIVE";
        public static final String book = "getui.permission.GetuiService.com.eldeza.book";
    }
}
