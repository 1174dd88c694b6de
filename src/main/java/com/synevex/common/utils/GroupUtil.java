/*
 * Collects a tree node and all its descendants from a flat list linked by parent IDs, in
 * depth-first preorder. Results go into the instance field returnList, which is never cleared, so
 * repeated calls on one instance append to earlier results.
 */
package com.synevex.common.utils;

import com.synevex.common.framework.domain.ParentGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupUtil<E extends ParentGroup> {

    // 用来存储父子遍历的临时list
    private List<E> returnList = new ArrayList<E>();

    /**
     * 递归获取当前传递节点包括子节点的列表
     *
     * @param list  待使用的数据列表
     * @param pId   父级ID
     * @return 当前节点及其所有子节点的列表
     */
    public List<E> getChildNodes(List<E> list, String pId) {
        if(list.size() == 0 && pId == "") return null;
        for (E node : list) {
            // Starts only from a node with parentId "0" whose id equals pId; getChildNodes2 drops
            // the "0" check.
            if (node.getParentId().equals("0") && pId.equals(node.getId())) {
                recursionFn(list, node);
            }
        }
        return returnList;
    }

    public List<E> getChildNodes2(List<E> list, String pId) {
        if(list.size() == 0 && pId == "") return null;
        for (E node : list) {
            if (pId.equals(node.getId())) {
                recursionFn(list, node);
            }
        }
        return returnList;
    }

    /**
     * Adds each node before its children. Example: A, B (parent A), C (parent B), D (parent A)
     * starting at A gives A, B, C, D.
     */
    private void recursionFn(List<E> list, E node) {
        // 获取子节点
        List<E> childList = getChildList(list, node);
        if (hasChild(list, node)) {// 判断是否有子节点
            returnList.add(node);
            Iterator<E> it = childList.iterator();
            while (it.hasNext()) {
                E n = it.next();
                recursionFn(list, n);
            }
        } else {
            returnList.add(node);
        }
    }

    // 得到子节点列表
    private List<E> getChildList(List<E> list, E node) {
        // Scans the whole list for every node, so a full walk costs about n² comparisons.
        List<E> nodeList = new ArrayList<E>();
        Iterator<E> it = list.iterator();
        while (it.hasNext()) {
            E n = it.next();
            if (n.getParentId().equals(node.getId())) {
                nodeList.add(n);
            }
        }
        return nodeList;
    }

    // 判断是否有子节点
    private boolean hasChild(List<E> list, E node) {
        return getChildList(list, node).size() > 0 ? true : false;
    }

}
