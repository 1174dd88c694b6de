/*
 * A Runnable that can be asked to stop and report a boolean status.
 */
package com.synevex.common.mq.thread;

/**
 * 接口
 * 实现两个方法一个停止线程，一个获取线程状
 */
public interface MQRunnable extends Runnable {
    public void stop();

    public boolean getStatus();
}
