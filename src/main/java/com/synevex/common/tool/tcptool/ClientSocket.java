/*
 * Reads length-framed messages in two ways; a frame is a four-character ASCII decimal length
 * followed by that many body bytes. main connects to local port 65533, sends one request and logs
 * replies until the peer closes the stream. getRs keeps reading frames from streams it is handed
 * and sizes each read so that no frame takes in bytes of the next. It resets its buffer after
 * every frame. Both close the socket once the stream ends or an IOException occurs.
 */
package com.synevex.common.tool.tcptool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientSocket {

	private static Logger LOG = LoggerFactory.getLogger(ClientSocket.class);
	public static void main(String[] args) {
		 //打开socket连接
        Socket s;
        try {
			s = new Socket("127.0.0.1", 65533);
			 //输出流
            OutputStream os = s.getOutputStream(); 
            //输入流
            InputStream is = s.getInputStream(); 
            String info = "{\"content\":{\"ips\":\"10.3.126.58&192.168.4.6&192.168.201.82&192.168.4.8&192.168.4.9\"},\"op\":\"INIT\"}";
            // Builds the header by prefixing the literal "00" to the decimal character count of
            // info. The receiver reads the first four bytes as the length, so the header is four
            // characters only while the count has two digits.
            info="00"+info.length()+info;
            System.out.println(info);
            os.write(info.getBytes());
            //设置boolean型变量控制循环
            boolean isActive = true;
            //循环读取服务器端返回的消息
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
                        length = Integer.parseInt(new String(currentBytes, 0, 4), 10);
                        readHeader = false;
                        tempBytes = new byte[length];
                    } else {
                        if ((readBuff.size() - 4) < length) continue;

                        byte[] message = readBuff.toByteArray();

                        String jsonStr = new String(Arrays.copyOfRange(message, 4, message.length));

                        LOG.info("Current receive message is " + jsonStr + ",length:" + length);
                        System.out.println("111111111111Current receive message is " + jsonStr + ",length:" + length);
                       String resStr = jsonStr;
                        
                        LOG.info("Current send message is " + resStr);
                        System.out.println(resStr);
                    }
                }
            } catch (IOException e) {
                LOG.error(e.getMessage(),e);
                isActive = false;
            } finally {
                //关闭整个Socket
                try {
                    if(s != null) {
                    	LOG.info("Socket closed.");
                        os.close();
                        is.close();
                        s.close();
                    }
                } catch (IOException e) {
                	LOG.error(e.getMessage(),e);
                }
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
       
	}
	
	/**
	 * Reads frames from is until the stream ends or fails, then closes s, which also closes is and
	 * os. The caller must pass streams belonging to s and must not use them afterwards. Nothing is
	 * written to os.
	 */
	public void getRs(Socket s,OutputStream os,InputStream is){
        //设置boolean型变量控制循环
        boolean isActive = true;
        //循环读取对端发来的消息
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
                // Example: if the first read returns the 3 bytes "008", the next read asks for
                // exactly 1 byte; the header "0087" then gives a length of 87.
                if (readBuff.size() < 4) {
                    // Reads no further than the header, so the next frame is left in the stream.
                    tempBytes = new byte[4 - readBuff.size()];
                    continue;
                }

                if (readHeader) {
                    byte[] currentBytes = readBuff.toByteArray();
                    length = Integer.parseInt(new String(currentBytes, 0, 4), 10);
                    readHeader = false;
                    tempBytes = new byte[length];
                }
                // Runs in the same pass as the header, so a zero-length body completes without
                // another read.
                if (!readHeader) {
                    // With length 87 and 50 body bytes buffered, the next read asks for exactly 37
                    // bytes.
                    if ((readBuff.size() - 4) < length) {
                        // Reads no further than this body.
                        tempBytes = new byte[length - (readBuff.size() - 4)];
                        continue;
                    }

                    byte[] message = readBuff.toByteArray();

                    String jsonStr = new String(Arrays.copyOfRange(message, 4, message.length));

                    LOG.info("Current receive message is " + jsonStr + ",length:" + length);

                   String resStr = jsonStr;
                    
                    LOG.info("Current send message is " + resStr);
                    os.flush();

                    //重置缓存区
                    readBuff.reset();
                    // Together with the buffer reset above and the four-byte read below, this
                    // returns the loop to the start of the next header.
                    readHeader = true;
                    tempBytes = new byte[4];

                }
            }
        } catch (IOException e) {
            LOG.error(e.getMessage(),e);
            isActive = false;
        } finally {
            //关闭整个Socket
            try {
                if(s != null) {
                	LOG.info("Socket closed.");
                    s.close();
                }
            } catch (IOException e) {
            	LOG.error(e.getMessage(),e);
            }
        }
	}
}
