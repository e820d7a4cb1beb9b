/*
 * Declares one public integer constant, zero, and nothing else.
 */
package com.brametra;

    public class BR {
        public static final int _all = 0;
    }
