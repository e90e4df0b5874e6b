/*
 * A LinkedList capped at a fixed size that evicts from the head. Once the size reaches maxSize,
 * add and offer remove the oldest element before appending, so a cap of 2 holding [a, b] becomes
 * [b, c] after add(c).
 */
package com.huawei.hms.mlplugin.card.icr.vn;

import java.util.LinkedList;

public class BoundedLinkedList<T> extends LinkedList<T> {
    private int maxSize;

    public BoundedLinkedList(int size) {
        if (size <= 0) {
            throw new IllegalArgumentException("size cannot be less than or equal to 0");
        }
        this.maxSize = size;
    }

    @Override
    public boolean add(T t) {
        if (isFull()) {
            remove();
        }
        return super.add(t);
    }

    public boolean isFull() {
        return size() >= getMaxSize();
    }

    @Override
    public boolean offer(T t) {
        if (isFull()) {
            remove();
        }
        return super.offer(t);
    }


    public int getMaxSize() {
        return maxSize;
    }
}
