/*
 * Helpers over a RabbitMQ Channel or Connection that declare exchanges and queues, delete queues,
 * publish messages and take a single message with a blocking receive. Every method catches its own
 * exceptions and only logs them. Callers therefore get no error signal, except that the receive
 * methods return null. The receive methods open their own channel from the given connection, wait
 * for one delivery, acknowledge it and close the channel. The send methods use the caller's
 * channel and leave it open. Queues are declared non-durable, non-exclusive and not auto-deleted
 * in both sending and receiving. Redeclaring the same name with other flags is refused by the
 * broker.
 */
package com.synevex.common.tool.mqtool;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.QueueingConsumer;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class MQClientTool {
	private static final Logger log = LogManager.getLogger(MQClientTool.class);
	
	/**
	 * These three strings are the exchange type names that exchangeDeclare accepts as exType.
	 */
	public static  String direct = "direct";
	
	public static  String fanout = "fanout";//路由给所有绑定了这个Exchange的队列
	
	public static  String topic = "topic";
	/**
	 * Returns the same channel it was given so calls can be chained; on failure it is still
	 * returned after the error is logged.
	 */
	public Channel createExchange(Channel channel,String exchange,String exType){
		
		try {
			//声明Exchange
			channel.exchangeDeclare(exchange,exType);
			log.debug("Create Exchange:{" +exchange+"} " + " Succeed!");
		} catch (Exception e) {
			log.error("Create Exchange:{" +exchange+"} " + " error!",e);
		}
		return channel;
	}
	
	public void createQueue(Channel channel,String queueName){
		try {
			//声明Queue 非消息队列持久化,不独占，不自动删除
			channel.queueDeclare(queueName, false, false, false, null);
			log.debug("Create QueueName:{" +queueName+"} " + " Succeed!");
		} catch (Exception e) {
			log.error("Create QueueName:{" +queueName+"} " + " error!",e);
		}
	}
	
	public void removeQueue(Channel channel,String queueName){
		try {
			//删除Queue
			channel.queueDelete(queueName);
			log.debug("remove QueueName:{" +queueName+"} " + " Succeed!");
		} catch (Exception e) {
			log.error("remove QueueName:{" +queueName+"} " + " error!",e);
		}
	}
	/**
	 * 发送消息到交换机
	 * @param channel
	 * @param exchangeName 交换机名
	 * @param routeKey routing key
	 * @param message
	 */
	public void sendMsgToExchange(Channel channel,String exchangeName,String routeKey,String message){
		try {
			// No message properties are set, and the body uses the platform default charset, so
			// the receiver must decode it with the same charset.
			channel.basicPublish(exchangeName,routeKey, null, message.getBytes());
			log.debug("Exchange Name:{" +exchangeName+"}"+" RouteKey Name:{" +routeKey+"}"+", Send Message Succeed!");
		} catch (Exception e) {
			log.error("sendMessageToExchange is error!",e);
		}
	}
	
	/**
	 * 
	 * @param channel
	 * @param queueName 队列名
	 * @param message
	 */
	public void sendMsgToQueue(Channel channel,String queueName,String message){
		try {
			//非消息队列持久化,不独占，不自动删除
			channel.queueDeclare(queueName, false, false, false, null);
			// The empty exchange name is the default exchange, which routes by queue name; the
			// queue is declared just before so a first send does not go to a queue that does not
			// exist.
			channel.basicPublish("",queueName, null, message.getBytes());
			log.info("QueueName Name:{" +queueName+"}" + ", Send Message Succeed!");
		} catch (Exception e) {
			log.error("sendMessageToExchange is error!",e);
		}
	}
	
	/**
	 * @param connection
	 * @param exchangeName
	 * @param exType 类型 fanout 路由给所有绑定了这个Exchange的队列
	 * @param routeKey
	 * @return
	 */
	public byte[] receiveMsgFromExchange(Connection connection,String exchangeName,String exType,String routeKey){
		byte[] msg_byte = null;
		try {
			Channel channel = connection.createChannel();
			//声明Exchange
			channel.exchangeDeclare(exchangeName,exType);
			// The no-argument declare makes a server-named, exclusive, auto-deleting queue for
			// this call only. It only gets messages published after the bind below, so earlier
			// messages are missed.
			String queueName = channel.queueDeclare().getQueue();
			//队列和交换机进行绑定
			channel.queueBind(queueName, exchangeName, routeKey);
			//监听处理工具
			QueueingConsumer consumer = new QueueingConsumer(channel);
			// Auto-ack is off, so the message counts as delivered only after the basicAck further
			// down.
			channel.basicConsume(queueName, false, consumer);
			channel.basicQos(1);
			// Blocks the calling thread with no timeout until a message arrives or the thread is
			// interrupted.
			QueueingConsumer.Delivery delivery = consumer.nextDelivery();  //接受消息
			msg_byte =  delivery.getBody();
			String routingKey = delivery.getEnvelope().getRoutingKey();
			//确认消息已收到
			channel.basicAck(delivery.getEnvelope().getDeliveryTag(), false);
			// Closing the channel cancels the consumer, which also removes the auto-delete queue
			// made above.
			channel.close();
			log.info("Received Exchange Name:{" +exchangeName+"}" + " -- '" + routingKey + "':'" + new String(msg_byte) + "'");  
		} catch (InterruptedException e) {
			// 保留中断标志，调用方的线程可以结束
			Thread.currentThread().interrupt();
			log.error("Received Exchange Name:{" +exchangeName+"} " + " interrupted!",e);
		} catch (Exception e) {
			log.error("Received Exchange Name:{" +exchangeName+"} " + " error!",e);
			
		}
		// Null when any step failed or the wait was interrupted.
		return msg_byte;
	}
	
	
	
	/**
	 * @param connection
	 * @param queueName
	 * @return
	 */
	public byte[] receiveMsgFromQueue(Connection connection,String queueName){
		byte[] msg_byte = null;
		try {
			Channel channel = connection.createChannel();
			//声明Queue 非消息队列持久化,不独占，不自动删除
			channel.queueDeclare(queueName, false, false, false, null);
			//仅当所有的消息都被确认之后，才再次接收新的消息
			channel.basicQos(1);
			//监听处理工具
			QueueingConsumer consumer = new QueueingConsumer(channel);
			// Auto-ack is off, and with a prefetch of 1 the broker hands this consumer one
			// unacknowledged message at a time.
			channel.basicConsume(queueName, false, consumer);
			// Waits with no timeout, as in receiveMsgFromExchange.
			QueueingConsumer.Delivery delivery = consumer.nextDelivery();  //接受消息
			msg_byte = delivery.getBody();
			//确认消息已收到
			channel.basicAck(delivery.getEnvelope().getDeliveryTag(), false);
			// 关闭通道，取消消费者，队列中的下一条消息留给下一次接收
			channel.close();
			log.info("Received QueueName Name:{" +queueName+"}" + " -- " + new String(msg_byte) + "'"); 
		} catch (InterruptedException e) {
			// 保留中断标志，调用方的线程可以结束
			Thread.currentThread().interrupt();
			log.error("Received QueueName Name:{" +queueName+"} " + " interrupted!",e);
		} catch (Exception e) {
			log.error("Received QueueName Name:{" +queueName+"} " + " error!",e);
		}
		// Null on failure or interruption, so callers must check it before decoding.
		return msg_byte;
	}
}
