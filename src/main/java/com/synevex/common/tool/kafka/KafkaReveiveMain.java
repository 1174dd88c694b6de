package com.synevex.common.tool.kafka;

import com.synevex.common.framework.Exception.HadoopException;

import kafka.javaapi.consumer.ConsumerConnector;

/**
 * KAFKA 接受消息测试
 */

public class KafkaReveiveMain {


    /**
     * Reads one string message from a topic, reaching the cluster through ZooKeeper addresses. The
     * call waits until a message is available, then the connector is shut down.
     */
    public static void main(String[] arg) {

        // connect zookeeper
        String ip = arg.length > 0 ? arg[0] : "zk1.example:2181,zk2.example:2181,zk3.example:2181,zk4.example:2181,zk5.example:2181";
        try {
            // get the conn of the zookeeper
            ConsumerConnector consumerConnector = KAFKAUtils.getInstance().getConsumerConn(ip, "true_cloud_datapoint_topic_group");
            // get the data from kafka
            String info = KAFKAUtils.getInstance().receiveStrFromKafka("flume_monitor_sink", consumerConnector);
            System.out.println(info);
            // shut the connector down, so its threads let the program end
            KAFKAUtils.getInstance().closeConsumerConn(consumerConnector);
        } catch (HadoopException e) {
            e.printStackTrace();
        }
    }
}
