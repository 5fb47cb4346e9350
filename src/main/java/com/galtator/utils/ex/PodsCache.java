package com.galtator.utils.ex;

import com.galtator.bean.cvm.CVMGroup;
import com.galtator.bean.cvm.CloudVM;

import java.util.ArrayList;

/**
 * Device lists handed from one screen to the next (the home list to a player screen, the group
 * manager back to its caller) without putting them in an Intent. Callers assign the fields and
 * call the setters, so both forms are here.
 */
public final class PodsCache {
    public static ArrayList<CloudVM> cloudVMList;
    public static ArrayList<CVMGroup> cvmGroupList;

    private PodsCache() {
    }

    public static ArrayList<CloudVM> getCloudVMList() {
        return cloudVMList;
    }

    public static void setCloudVMList(ArrayList<CloudVM> list) {
        cloudVMList = list;
    }

    public static ArrayList<CVMGroup> getCvmGroupList() {
        return cvmGroupList;
    }

    public static void setCvmGroupList(ArrayList<CVMGroup> list) {
        cvmGroupList = list;
    }
}
