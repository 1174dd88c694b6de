package com.synevex.common.tool.kafka;

import com.synevex.common.framework.Exception.HadoopException;

import kafka.javaapi.producer.Producer;

/**
 * KAFKA 发送消息测试
 */
public class KafkaSendMain {

    /**
     * Sends 10000 string messages to one topic, reusing a single producer for all of them.
     */
    public static void main(String[] arg)  {
        // connect kafka cluster
        String ip = arg.length > 0 ? arg[0] : "broker2.example:9092,broker3.example:9092";
        // type of the msg : 0 string,1 file
        String type = "0";
        try {
            // get kafka conn
            Producer  producer = KAFKAUtils.getInstance().getProducerConn(ip, type);
            for (int i = 0; i < 10000; i++) {
                System.out.println(i);
                // send data to kafka
                KAFKAUtils.getInstance().sendStrToKafka(producer, "sample_topic", "test_Str" + i, "111111111111111" + i);
            }
        } catch (HadoopException e) {
            e.printStackTrace();
        }
    }
}
