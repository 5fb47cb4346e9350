package com.galtator.utils.ex;

import com.galtator.bean.cvm.CVMGroup;
import com.galtator.bean.cvm.CloudVM;

import java.util.ArrayList;

/**
 * In-memory hand-off of the lists one screen returns to another (too large for an Intent): the
 * group list and the chosen devices. Read as fields, set either way.
 */
public final class PodsCache {
    public static ArrayList<CVMGroup> cvmGroupList;
    public static ArrayList<CloudVM> cloudVMList;

    private PodsCache() {
    }

    public static void setCvmGroupList(ArrayList<CVMGroup> list) {
        cvmGroupList = list;
    }

    public static void setCloudVMList(ArrayList<CloudVM> list) {
        cloudVMList = list;
    }
}
