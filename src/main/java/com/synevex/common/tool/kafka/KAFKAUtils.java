package com.synevex.common.tool.kafka;

import com.synevex.common.framework.Exception.HadoopException;

import java.util.List;

import kafka.javaapi.consumer.ConsumerConnector;
import kafka.javaapi.producer.Producer;

/**
 * KAFK工具服务,kafka消息服务
 */
public class KAFKAUtils {
    /**
     * The one shared instance, created on first use by getInstance.
     */
    private static KAFKAUtils instance;
    private KafkaService kafkaService = new KafkaServiceImpl();

    /**
     * Synchronized so that concurrent first calls create only one instance. Every caller then
     * shares the same KafkaServiceImpl.
     */
    public static synchronized KAFKAUtils getInstance() {
        if (instance == null) {
            instance = new KAFKAUtils();
        }
        return instance;
    }


    /**
     * 验证kafka连接=connection
     *
     * @param ips
     * @return
     * @throws HadoopException
     */
    public boolean checkConn(String ips) throws HadoopException {
       return kafkaService.checkConn(ips);
    }

    /**
     * 获取kafka消息发送连接
     *
     * @param ips
     * @return
     * @throws HadoopException
     */
    public Producer getProducerConn(String ips, String type) throws HadoopException {
       return  kafkaService.getProducerConn(ips, type);

    }

    /**
     * 关闭生产连接
     *
     * @param producer
     */
    public void closeProducerConn(Producer producer) {
        // A null producer is ignored, so callers can call this from a finally block without
        // checking first.
        if (producer != null) {
            producer.close();
        }
    }

    /**
     * 向kafka发送消息
     *
     * @param producer
     * @param topic
     * @param key
     * @param val
     * @return
     */
    public boolean sendStrToKafka(Producer producer, String topic, String key, String val) throws HadoopException {
        return   kafkaService.sendStrToKafka(producer, topic, key, val);
    }

    /**
     * The producer must come from getProducerConn with a type other than "0", so that it uses
     * byte-array encoders. The implementation closes it after this one message, so it cannot be
     * reused.
     */
    public boolean sendFileToKafka(Producer producer, String topic, byte[] key, byte[] val) throws HadoopException {
        return  kafkaService.sendFileToKafka(producer, topic, key, val);
    }


    public boolean checkConsumerConn(String ips, String groupId) throws HadoopException {
        return   kafkaService.checkConsumerConn(ips, groupId);
    }

    /**
     * 获取kafka接受消息连接
     *
     * @param ips     ip地址
     * @param groupId 组消息id
     * @return
     */
    public ConsumerConnector getConsumerConn(String ips, String groupId) throws HadoopException {
        return  kafkaService.getConsumerConn(ips, groupId);
    }

    /**
     * 关闭kafka接受连接
     *
     * @param consumerConnector
     */
    public void closeConsumerConn(ConsumerConnector consumerConnector) throws HadoopException {
        // Shutting the connector down commits the offsets consumed so far and leaves the group,
        // so a new reader in the same group goes on from the next message.
        if (consumerConnector != null) {
            consumerConnector.shutdown();
        }
    }


    /**
     * Builds a new consumer connector for the group on every call, waits for one message and shuts
     * the connector down.
     */
    public String receiveStrToKafka(String ips, String groupId, String topic) throws HadoopException {
        return kafkaService.receiveStrToKafka(ips, groupId, topic);
    }

    public byte[] receiveFileToKafka(String ips, String groupId, String topic) throws HadoopException {
        return  kafkaService.receiveFileToKafka(ips, groupId, topic);
    }


    /**
     * 获取消息
     *
     * @param topic
     * @param cc
     * @return
     * @throws HadoopException
     */
    public String receiveStrFromKafka(String topic, ConsumerConnector cc) throws HadoopException {
        return kafkaService.receiveStrFromKafka(topic, cc);
    }

    /**
     * 获取获取多条消息
     *
     * @param topic  目标
     * @param cc     消息服务连接
     * @return
     * @throws HadoopException
     */
    public List<String> receiveStrFromKafka(String topic, Integer pageSize, ConsumerConnector cc) throws HadoopException {
        // A pageSize of null, 0 or 1 reads at most one message. Otherwise it reads until pageSize
        // messages have arrived.
        return  kafkaService.receiveStrFromKafka(topic,pageSize, cc);
    }

    /**
     * 获取kafka数据
     * @param url       kafka包含zkcluster
     * @param group     消费组id
     * @param topic     topic
     * @param pageSize  查询最大限制
     * @return
     * @throws HadoopException
     */
    public List<String> receiveStrFromKafka(String url, String group, String topic, Integer pageSize) throws HadoopException {
        // Opens its own connector from the ZooKeeper addresses and reads with the same pageSize
        // rules as the overload above.
        return kafkaService.receiveStrFromKafka(url, group, topic, pageSize);
    }

}
