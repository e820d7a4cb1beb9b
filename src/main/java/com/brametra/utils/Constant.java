package com.brametra.utils;

import com.brametra.model.StatusDo;

import java.util.ArrayList;

/**
 * Values shared between screens.
 */
public class Constant {

    /**
     * The favourites last read from tbl_status.
     */
    public static ArrayList<StatusDo> list = new ArrayList<>();
}
