package com.soltatec.bx_utils;

import android.util.SparseIntArray;

import i.l.a;

/**
 * Declares no members; all behaviour comes from the superclass.
 */
public class DataBinderMapperImpl extends a {

    static {
        new SparseIntArray(0);
    }
}
