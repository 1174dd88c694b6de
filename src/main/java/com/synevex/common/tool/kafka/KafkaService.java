package com.synevex.common.tool.kafka;

import com.synevex.common.framework.Exception.HadoopException;

import java.util.List;

import kafka.javaapi.consumer.ConsumerConnector;
import kafka.javaapi.producer.Producer;

/**
 *  kafka操作服务
 */
public interface KafkaService {

	/**
	 * 验证kafka连接=connection
	 * 
	 * @param ips
	 * @return
	 * @throws HadoopException 
	 */
	public boolean checkConn(String ips) throws HadoopException;

	/**
	 * 获取kafka消息发送连接
	 * 
	 * @param ips
	 * @return
	 * @throws HadoopException 
	 */
	@SuppressWarnings("rawtypes")
	public Producer getProducerConn(String ips, String type) throws HadoopException ;

	/**
	 * 向kafka发送字符串消息
	 * 
	 * @param producer
	 * @param topic
	 * @param key
	 * @param val
	 * @return
	 * @throws HadoopException 
	 */
	@SuppressWarnings("rawtypes")
	public boolean sendStrToKafka(Producer producer, String topic, String key, String val)
			throws HadoopException ;

	/**
	 * 向kafka发送文件消息
	 * 
	 * @param producer
	 * @param topic
	 * @param key
	 * @param val
	 * @return
	 * @throws HadoopException 
	 */
	@SuppressWarnings("rawtypes")
	public boolean sendFileToKafka(Producer producer, String topic, byte[] key, byte[] val)
			throws HadoopException ;

	/**
	 * 验证获取消息连接
	 * 
	 * @param ips
	 * @param groupId
	 * @return
	 * @throws HadoopException 
	 */
	public boolean checkConsumerConn(String ips, String groupId) throws HadoopException ;

	/**
	 * 获取kafka接受消息连接
	 * 
	 * @param ips     ip地址
	 * @param groupId 组消息id
	 * @return
	 * @throws HadoopException 
	 */
	public ConsumerConnector getConsumerConn(String ips, String groupId) throws HadoopException ;

	/**
	 * 从kafka接受消息（字符串）
	 * 
	 * @param ips
	 * @param groupId
	 * @param topic
	 * @return
	 * @throws HadoopException 
	 */
	public String receiveStrToKafka(String ips, String groupId, String topic) throws HadoopException ;

	/**
	 * 从kafka接受消息（二进制文件）
	 * 
	 * @param ips
	 * @param groupId
	 * @param topic
	 * @return
	 * @throws HadoopException 
	 */
	public byte[] receiveFileToKafka(String ips, String groupId, String topic)throws HadoopException ;


	/**
	 * 获取消息
	 *
	 * @param topic
	 * @param cc
	 * @return
	 * @throws HadoopException
	 */
	public String receiveStrFromKafka(String topic, ConsumerConnector cc) throws HadoopException;

	/**
	 * 获取获取多条消息
	 *
	 * @param topic  目标
	 * @param cc     消息服务连接
	 * @return
	 * @throws HadoopException
	 */
	public List<String> receiveStrFromKafka(String topic, Integer pageSize, ConsumerConnector cc) throws HadoopException;

	/**
	 *
	 * 获取kafka数据
	 * @param url       kafka包含zkcluster
	 * @param group     消费组id
	 * @param topic     topic
	 * @param pageSize  查询最大限制
	 * @return
	 * @throws HadoopException
	 */
	public List<String> receiveStrFromKafka(String url, String group, String topic, Integer pageSize) throws HadoopException;
}
