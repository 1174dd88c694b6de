/*
 * Wraps the old Kafka 0.8 Scala client: producers are built from a broker list and consumer
 * connectors from a ZooKeeper address list plus a group id. Send methods take a producer the
 * caller already holds. Some receive methods use a connector the caller passes in and leave it
 * open; the others create their own connector and shut it down in a finally block. Every receive
 * path turns the topic into one stream and reads from its iterator, decoding message bytes with
 * the platform default charset. Library errors are logged and rethrown wrapped in HadoopException.
 */
package com.synevex.common.tool.kafka;

import com.synevex.common.framework.Exception.HadoopException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kafka.consumer.Consumer;
import kafka.consumer.ConsumerConfig;
import kafka.consumer.ConsumerIterator;
import kafka.consumer.KafkaStream;
import kafka.javaapi.consumer.ConsumerConnector;
import kafka.javaapi.producer.Producer;
import kafka.message.MessageAndMetadata;
import kafka.producer.KeyedMessage;
import kafka.producer.ProducerConfig;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * KAFK操作服务
 */

public class KafkaServiceImpl implements KafkaService {

    private static final Logger log = LogManager.getLogger(KafkaServiceImpl.class);
    /**
     * Used as the group id whenever the caller passes a null, empty or whitespace-only group id.
     */
    private static final String DEFAULT_GROUP = "group-1";
    private static Map<String, Producer<String, String>> producerPool = new HashMap<String, Producer<String, String>>();


    public boolean sendDataStrToKafka(String ip) {
        return true;
    }

    @Override
    public boolean checkConn(String ips) throws HadoopException {
        // The producer is built only to see whether the constructor accepts the broker list; any
        // exception from it is logged and rethrown instead of returning false.
        boolean flag = false;
        Producer<String, String> producer;
        try {
            Properties props = new Properties();
            props.put("metadata.broker.list", ips);
            props.put("request.required.acks", "1");
            props.put("serializer.class", "kafka.serializer.StringEncoder");
            props.put("key.serializer.class", "kafka.serializer.StringEncoder");

            ProducerConfig config = new ProducerConfig(props);
            producer = new  Producer<String, String>(config);
            if (producer != null) {
                flag = true;
                // 仅用于验证，验证后关闭
                producer.close();
            }
        } catch (Exception e) {
            log.error("获取验证kafka连接失败", e);
            throw new HadoopException(e.getMessage(), e);
        }
        return flag;
    }


    /**
     * Runs checkConn on the first argument, or on a built-in broker list when none is given, and
     * prints true when the producer could be built.
     */
    public static void main(String[] args) {
        KafkaServiceImpl k = new KafkaServiceImpl();
        try {
            boolean b = k.checkConn(args.length > 0 ? args[0] : "broker1.example:9092,broker1.example:9093");
            System.out.print(b + "");
        } catch (HadoopException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Producer getProducerConn(String ips, String type) throws HadoopException {
        try {
            Properties props = new Properties();
            props.put("metadata.broker.list", ips);
            props.put("request.required.acks", "1");
            // Type "0" selects string encoders for key and value. Any other value, null included,
            // selects byte-array encoders, so a "1" producer must be given byte[] keys and values.
            if ("0".equals(type)) {
                props.put("serializer.class", "kafka.serializer.StringEncoder");
                props.put("key.serializer.class", "kafka.serializer.StringEncoder");
            } else {
                props.put("serializer.class", "kafka.serializer.DefaultEncoder");
                props.put("key.serializer.class", "kafka.serializer.DefaultEncoder");
            }

            ProducerConfig config = new ProducerConfig(props);
            if ("0".equals(type)) {
                return new Producer<String, String>(config);
            } else {
                return new Producer<byte[], byte[]>(config);
            }
        } catch (Exception e) {
            log.error("获取Producer连接失败", e);
            throw new HadoopException(e.getMessage(), e);
        }

    }


    @SuppressWarnings("unchecked")
    @Override
    public boolean sendStrToKafka(Producer producer, String topic, String key, String val) throws HadoopException {
        boolean flag = false;
        try {
            // Needs a producer made with type "0", since the key and value are passed as strings;
            // acks=1 makes send wait for the leader broker's acknowledgement.
            KeyedMessage<String, String> data = new KeyedMessage<String, String>(topic, key, val);
            producer.send(data);
            flag = true;
            // The logged result is always true here, because a failed send jumps to the catch
            // block instead.
            log.info("send data to kafka result : " + flag + ",{topic:" + topic + ",val:" + val + "}");
        } catch (Exception e) {
            log.error("向kafka发送字符串失败,{key : " + key + "  val:" + val + "}", e);
            throw new HadoopException(e.getMessage(), e);
        }

        return flag;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean sendFileToKafka(Producer producer, String topic, byte[] key, byte[] val) throws HadoopException {
        boolean flag = false;
        try {

            KeyedMessage<byte[], byte[]> data = new KeyedMessage<byte[], byte[]>(topic, key, val);
            producer.send(data);
            // The producer is closed after this one send, so the caller cannot send through it
            // again.
            producer.close();
            flag = true;
        } catch (Exception e) {
            log.error("向kafka发送文件失败", e);
            throw new HadoopException(e.getMessage(), e);
        }
        return flag;
    }

    @Override
    public boolean checkConsumerConn(String ips, String groupId) throws HadoopException {
        boolean flag = false;
        ConsumerConnector consumer = null;
        try {
            Properties props = new Properties();
            // Consumers connect through ZooKeeper addresses, not the broker list used for
            // producers.
            props.put("zookeeper.connect", ips);
            props.put("group.id", StringUtils.isNotBlank(groupId) ? groupId : DEFAULT_GROUP);
            // This check uses a 400 ms ZooKeeper session timeout, shorter than the 1000 ms used in
            // getConsumerConn.
            props.put("zookeeper.session.timeout.ms", "400");
            props.put("zookeeper.sync.time.ms", "200");
            props.put("auto.commit.interval.ms", "1000");
            // With "smallest", a group that has no committed offset starts at the earliest message
            // the broker still keeps, not only at new messages.
            props.put("auto.offset.reset", "smallest");
            ConsumerConfig config = new ConsumerConfig(props);
            consumer = Consumer.createJavaConsumerConnector(config);

            flag = (consumer != null);
        } catch (Exception e) {
            log.error("获取验证kafka连接失败", e);
            throw new HadoopException(e.getMessage(), e);
        } finally {
            // The connector is only a probe, so it is shut down on success and on failure alike.
            if (consumer != null) {
                consumer.shutdown();
            }
        }

        return flag;
    }

    @Override
    public ConsumerConnector getConsumerConn(String ips, String groupId) throws HadoopException {

        Properties props = new Properties();
        props.put("zookeeper.connect", ips);
        props.put("group.id", StringUtils.isNotBlank(groupId) ? groupId : DEFAULT_GROUP);
        props.put("zookeeper.session.timeout.ms", "1000");
        props.put("zookeeper.sync.time.ms", "200");
        props.put("auto.commit.interval.ms", "1000");
        // Returns an open connector that the caller owns and must shut down, as closeConsumerConn
        // does.
        props.put("auto.offset.reset", "smallest");
        ConsumerConfig config = new ConsumerConfig(props);
        return Consumer.createJavaConsumerConnector(config);
    }

    /**
     * The caller's connector stays open after the read. The method is synchronized on this service
     * instance, so reads through it run one at a time.
     */
    @Override
    public synchronized String receiveStrFromKafka(String topic, ConsumerConnector consumer) throws HadoopException {
        return findOne(consumer, topic);
    }

    @Override
    public synchronized String receiveStrToKafka(String ips, String groupId, String topic) throws HadoopException {
        ConsumerConnector consumer = getConsumerConn(ips, groupId);
        // This branch returns null without throwing, so callers must check for null as well as
        // catch HadoopException.
        if (consumer == null) {
            log.error("从kafka获取消费连接失败");
            return null;
        }

        try {
            return findOne(consumer, topic);
        } finally {
            // This connector was created here, so it is shut down once the read is done.
            consumer.shutdown();
        }
    }

    public String findOne(ConsumerConnector con, String topic) throws HadoopException {
        String msg = null;
        try {
            Map<String, Integer> topicMap = new HashMap<String, Integer>();
            // Asking for one stream for the topic makes the returned list hold exactly one stream,
            // which is why index 0 is read.
            topicMap.put(topic, new Integer(1));

            Map<String, List<KafkaStream<byte[], byte[]>>> consumerMap = con.createMessageStreams(topicMap);
            List<KafkaStream<byte[], byte[]>> streams = consumerMap.get(topic);
            KafkaStream<byte[], byte[]> stream = streams.get(0);
            ConsumerIterator<byte[], byte[]> it = stream.iterator();
            // No consumer.timeout.ms is set, so hasNext waits until a message arrives; the result
            // is null only if the iterator ends without a message.
            if (it.hasNext()) {
                // The bytes are decoded with the platform default charset, so producers and
                // consumers on machines with different defaults can see different text.
                msg = new String(it.next().message());
            }
        } catch (Exception e) {
            log.error("从kafka获取字符串信息失败", e);
            throw new HadoopException(e.getMessage(), e);
        }

        return msg;
    }

    @Override
    public synchronized byte[] receiveFileToKafka(String ips, String groupId, String topic) throws HadoopException {
        byte[] b = null;
        ConsumerConnector consumer = getConsumerConn(ips, groupId);
        if (consumer == null) {
            log.error("从kafka获取消费连接失败");
            return null;
        }
        try {
            Map<String, Integer> topicMap = new HashMap<String, Integer>();
            topicMap.put(topic, new Integer(1));

            Map<String, List<KafkaStream<byte[], byte[]>>> consumerMap = consumer.createMessageStreams(topicMap);
            List<KafkaStream<byte[], byte[]>> streams = consumerMap.get(topic);
            KafkaStream<byte[], byte[]> stream = streams.get(0);
            ConsumerIterator<byte[], byte[]> it = stream.iterator();
            // The loop body runs exactly once: it waits for one message and returns its raw bytes
            // without decoding them.
            for (int y = 0; y < 1; y++) {
                MessageAndMetadata<byte[], byte[]> mes = it.next();
                b = mes.message();
            }
        } catch (Exception e) {
            log.error("从kafka获取文件失败", e);
            throw new HadoopException(e.getMessage(), e);
        } finally {
            // Shutting down here also covers a failed read, so the connector made inside this
            // method never stays open.
            consumer.shutdown();
        }
        return b;
    }

    /**
     * 获取获取多条消息
     *
     * @param topic     目标
     * @param pageSize  查询最大限制
     * @param consumer  消息服务连接
     * @return
     * @throws HadoopException
     */
    @Override
    public List<String> receiveStrFromKafka(String topic, Integer pageSize, ConsumerConnector consumer) throws HadoopException {
        List<String> list = new ArrayList<String>();
        // A null, 0 or 1 pageSize reads a single message through findOne; a blank message is
        // dropped, so the list can come back empty.
        if (pageSize == null || pageSize == 0 || pageSize == 1) {
            String data =findOne(consumer, topic);
            if(StringUtils.isNotBlank(data)){
                list.add(data);
            }
            return list;
        }
        try {

            Map<String, Integer> topicMap = new HashMap<String, Integer>();
            topicMap.put(topic, new Integer(1));

            Map<String, List<KafkaStream<byte[], byte[]>>> consumerMap = consumer.createMessageStreams(topicMap);
            List<KafkaStream<byte[], byte[]>> streams = consumerMap.get(topic);
            KafkaStream<byte[], byte[]> stream = streams.get(0);
            ConsumerIterator<byte[], byte[]> it = stream.iterator();
            // Each message decrements pageSize and the loop stops when it reaches zero. For
            // example, pageSize 3 gives three messages and then a break. A negative pageSize never
            // reaches zero, so the loop goes on while hasNext keeps returning true.
            while (it.hasNext()) {
                String data = new String(it.next().message());
                list.add(data);
                pageSize--;
                if (pageSize == 0) {
                    break;
                }
            }
        } catch (Exception e) {
            log.error("从kafka获取字符串信息失败", e);
            throw new HadoopException(e.getMessage(), e);
        }

        return list;
    }

    @Override
    public List<String> receiveStrFromKafka(String url, String group, String topic, Integer pageSize) throws HadoopException {
        List<String> list = new ArrayList<String>();
        // Unlike the overload above, this one creates its own connector from the ZooKeeper address
        // and group and shuts it down on every path.
        ConsumerConnector consumer = getConsumerConn(url, group);
        if (consumer == null) {
            log.error("connect kafka fail.");
            // A null result means no connector could be made. An empty list means the read gave
            // only a blank message.
            return null;
        }
        if (pageSize == null || pageSize == 0 || pageSize == 1) {
            String data;
            try {
                data = findOne(consumer, topic);
            } finally {
                consumer.shutdown();
            }
            if(StringUtils.isNotBlank(data)){
                list.add(data);
            }
            return list;
        }
        try {
            Map<String, Integer> topicMap = new HashMap<String, Integer>();
            topicMap.put(topic, new Integer(1));

            Map<String, List<KafkaStream<byte[], byte[]>>> consumerMap = consumer.createMessageStreams(topicMap);
            List<KafkaStream<byte[], byte[]>> streams = consumerMap.get(topic);
            KafkaStream<byte[], byte[]> stream = streams.get(0);
            ConsumerIterator<byte[], byte[]> it = stream.iterator();
            // The same countdown as the connector-taking overload: pageSize 5 collects up to five
            // messages, decoded with the platform default charset.
            while (it.hasNext()) {
                String data = new String(it.next().message());
                list.add(data);
                pageSize--;
                if (pageSize == 0) {
                    break;
                }
            }
        } catch (Exception e) {
            log.error("从kafka获取字符串信息失败", e);
            throw new HadoopException(e.getMessage(), e);
        } finally {
            // This shutdown runs after the loop ends or fails, releasing this group's hold on the
            // topic so another reader in the group can take it over.
            consumer.shutdown();
        }
        return list;
    }
}
