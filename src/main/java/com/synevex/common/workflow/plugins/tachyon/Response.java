/*
 * Serializable result bean with a connection flag that defaults to false and a list of FileInfo
 * records.
 */
package com.synevex.common.workflow.plugins.tachyon;

import com.synevex.common.workflow.plugins.FileInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Response implements Serializable {
    private boolean isConn=false;
    /**
     * Created as an empty ArrayList, so reads before any setListFile call get an empty list rather
     * than null; the getter exposes the live list.
     */
    List<FileInfo> listFile = new ArrayList<FileInfo>();

    public List<FileInfo> getListFile() {
        return listFile;
    }

    public void setListFile(List<FileInfo> listFile) {
        this.listFile = listFile;
    }

    public boolean isConn() {
        return isConn;
    }

    public void setConn(boolean isConn) {
        this.isConn = isConn;
    }

}
