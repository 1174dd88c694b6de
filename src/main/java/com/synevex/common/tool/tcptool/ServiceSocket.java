/*
 * Serves length-framed requests on port 65533 by echoing them back. main accepts connections
 * forever and hands each socket to a new ServiceSocket thread. Each thread reads one frame, a
 * four-character ASCII decimal length followed by that many bytes. It writes the same body back,
 * framed the same way, and closes the connection. Threads share no state beyond the class logger.
 */
package com.synevex.common.tool.tcptool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceSocket extends Thread {
	private static final Logger log = LoggerFactory.getLogger(ServiceSocket.class);
	//1 保存与这个客户端连接的socket
    public Socket sock;

    //2 构造函数
    public ServiceSocket(Socket sock) {
        // run closes this socket after replying or on a read error.
        this.sock = sock;
    }


    //3 读取客户端消息并原样返回
    @Override
    public void run() {
    	
    	// The outer catch handles failures to obtain the streams and a NumberFormatException from
    	// a non-decimal header. In the latter case the inner finally has already closed the
    	// socket, and no reply is sent.
    	try {
        //输出流
        OutputStream os = sock.getOutputStream(); 
        //输入流
        InputStream is = sock.getInputStream(); 
        //4 设置boolean型变量控制循环
        boolean isActive = true;
        //5 循环读取客户端发来的消息
        try {

            ByteArrayOutputStream readBuff = new ByteArrayOutputStream();
            int n = 0;
            int length = 0;
            byte[] tempBytes = new byte[4];//缓冲区
            boolean readHeader = true;

            //从网络输入流中读取内容
            while ((n = (is.read(tempBytes))) != -1 && isActive == true) {

                if (n == 0) continue;

                readBuff.write(tempBytes, 0, n);
                if (readBuff.size() < 4) {
                    continue;
                }

                if (readHeader) {
                    byte[] currentBytes = readBuff.toByteArray();
                    // Example: the header "0087" gives a body length of 87.
                    length = Integer.parseInt(new String(currentBytes, 0, 4), 10);
                    readHeader = false;
                    tempBytes = new byte[length];
                }
                // Checked right after the header too, so a zero-length body needs no further read.
                if (!readHeader) {
                    if ((readBuff.size() - 4) < length) continue;

                    byte[] message = readBuff.toByteArray();
                    
                    System.out.println(new String(message));

                    String jsonStr = new String(Arrays.copyOfRange(message, 4, message.length));
                    
                   //7 赋值给返回值
                    String resStr = jsonStr ;
                    
                    System.out.println("通知node加载配置反馈结果:  " + resStr);
                    System.out.println(resStr);
                    
                    // Re-encodes the body with the platform default charset and frames it with the
                    // byte count of that encoding.
                    os.write(assembleLen(resStr.getBytes()));

                    //8 关闭连接
                    isActive = false;
                    // One frame per connection: the finally block closes the socket right after
                    // the reply.
                    break;
                }
            }
        } catch (IOException e) {
            log.error(e.getMessage(),e);
            isActive = false;
        } finally {
            //关闭整个Socket
            try {
                if(sock != null) {
                    log.debug("Socket closed.");
                    os.close();
                    is.close();
                    sock.close();
                }
            } catch (IOException e) {
            	log.error(e.getMessage(),e);
            }
        }
    	} catch (Exception e) {
			log.error("adaptertool失败",e);
		}
    }

    /**
     * 业务操作点
     */
	public String action(String message) {
		System.out.println("接收："+message);
		
		return message;
	}
	
	/**
	 * Uses the same framing as Client.assembleLen: the body length as zero-padded decimal text, so
	 * 87 bytes gives "0087". Counts above 9999 do not fit the four-byte header.
	 */
	private byte[] assembleLen(byte[] response) {
        byte[] lenBytes = null;
        try {
            lenBytes = String.valueOf(response.length).getBytes();
        } catch (Exception e) {
        }

        byte[] totalBytes = new byte[response.length + 4];
        int fillLen = 0;
        if (lenBytes.length < 4) {

            fillLen = 4 - lenBytes.length;
            for (int i = 0; i < fillLen; i++) {
                totalBytes[i] = '0';
            }
        }

        System.arraycopy(lenBytes, 0, totalBytes, fillLen, lenBytes.length);
        System.arraycopy(response, 0, totalBytes, 4, response.length);

        return totalBytes;
    }
   
    /**
     * Loops forever, and each accepted socket gets its own thread, so a slow client does not hold
     * up new connections. If the ServerSocket cannot be created, for example because the port is
     * in use, the trace is printed and main returns.
     */
    public static void main(String[] args) {
        try {
            //6 new一个服务器端对象，并设置端口号
            ServerSocket ss = new ServerSocket(65533);
            for(;;) {
                //接受一个客户端连接,并获得对应的socket对象
                Socket s = ss.accept();
                //获得socket后，将其交给ServiceSocket对象进行处理
                new ServiceSocket(s).start();
            }
           
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
