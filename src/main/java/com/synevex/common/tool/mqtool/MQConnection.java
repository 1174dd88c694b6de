/*
 * Keeps one process-wide MQConnection plus a shared RabbitMQ ConnectionFactory in static fields.
 * init with host and credentials must run first: it builds a 10-thread executor and the factory,
 * and every later getConnection opens a new connection from that factory. The no-argument init
 * only makes the instance and leaves the factory null, so getConnection then logs an error and
 * returns null. testConn builds its own short-lived factory and does not change the shared state.
 */
package com.synevex.common.tool.mqtool;

import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class MQConnection {
	private static final Logger log = LogManager.getLogger(MQConnection.class);
	private static MQConnection mqConnection = null;
	/**
	 * Size of the thread pool shared by every connection this factory opens.
	 */
	private static int consumersThreadPoolSize = 10;
	
	/**
	 * Heartbeat in seconds, as ConnectionFactory.setRequestedHeartbeat expects.
	 */
	private static int REQUESTEDHEARTBEAT = 60;//超时时间
	
	/**
	 * Milliseconds between automatic reconnect attempts after a network failure.
	 */
	private static int NETWORKRECOVERYINTERVAL = 5000;//重连机制-重连不上等待时间
	
	
	private static ExecutorService executor;

	private static  ConnectionFactory factory = null;

	public static MQConnection init(){
		try {
			if(mqConnection == null){
				mqConnection = new MQConnection();
			}
		} catch (Exception e) {
			log.error("MQConnection  is error!",e);
		}
		return mqConnection;
	}
	 /**
	  * @param host
	  * @param port
	  * @param userName
	  * @param password
	  * @Title: testConn   
	  * @Description: 测试连接
	  * @return: boolean
	  */
	 public static boolean testConn(String host,Integer port,String userName,String password){
		 // Uses whatever executor is set when it runs, which is null if the host-based init has
		 // not run yet.
		 boolean flag = false;
		 // Connects with the given host and credentials, whatever the shared instance holds, and
		 // closes the test connection again.
		 try {
			 createFactory(host,port,userName,password).newConnection().close();
			 flag = true;
		 } catch (Exception e) {
			 log.error("Test MQ Connection is error!",e);
		 }
		 return flag;
	 }
	/**
	 * Only the first successful call builds the factory; later calls with other hosts or
	 * credentials return the existing instance unchanged.
	 */
	public static MQConnection init(String host,Integer port,String userName,String password){
		try {
			if(mqConnection == null){
				// Must be set before createFactory, which reads this field for setSharedExecutor.
				executor = Executors.newFixedThreadPool(consumersThreadPoolSize);//开启10个线程
				//创建MQ连接
				factory = createFactory(host,port,userName, password);
				mqConnection = new MQConnection();
				log.info("MQConnection  Create Succeed!");
			}
		} catch (Exception e) {
			log.error("MQConnection  is error!",e);
		}
		return mqConnection;
	}

	private static ConnectionFactory createFactory(String host,Integer port,String userName,String password) {
		ConnectionFactory factory = new ConnectionFactory();

		factory.setHost(host);//主机
		factory.setPort(port);//端口
		factory.setUsername(userName);//用户名
		factory.setPassword(password);//密码
		factory.setSharedExecutor(executor);//多线程
		factory.setRequestedHeartbeat(REQUESTEDHEARTBEAT);//设置mq 连接 超时时间
		
		// With recovery on, a dropped connection and its channels are reopened by the client,
		// trying again every NETWORKRECOVERYINTERVAL ms.
		factory.setAutomaticRecoveryEnabled(true);
		
		factory.setNetworkRecoveryInterval(NETWORKRECOVERYINTERVAL);
		return factory;
	}

	public Connection getConnection(){
		Connection connection = null;
		try {
			// Every call opens a new TCP connection that the caller owns and must close.
			connection = factory.newConnection();
		} catch (Exception e) {
			log.error("Create  MQ Connection is error!",e);
		}
		return connection;
	}
	
}
