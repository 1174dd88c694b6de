/*
 * Sends one length-framed request over a new TCP connection and blocks until one framed reply
 * arrives, then returns the reply body as a string. A frame is a four-character ASCII decimal
 * length, zero-padded, followed by that many body bytes. assembleLen builds the outgoing frame,
 * and tcpClient parses the incoming one in place. Each call opens and closes its own socket, so
 * calls share no state.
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

public class Client {
	private static final Logger log = LoggerFactory.getLogger(Client.class);
	
	/**
	 * Returns the reply body, or an empty string when the connection fails, an I/O error occurs,
	 * the header is not decimal, or the stream ends before a full frame arrives. Text is encoded
	 * and decoded with the platform default charset in both directions.
	 */
	public String tcpClient(String ip,int port,String info){
		String resStr = "" ;
    	try {
            Socket s = new Socket(ip, port);
            //输出流
            OutputStream os = s.getOutputStream(); 
            //输入流
            InputStream is = s.getInputStream(); 
            //设置boolean型变量控制循环
            boolean isActive = true;
            //循环读取服务器端返回的消息
            try {
                os.write(assembleLen(info.getBytes()));

                ByteArrayOutputStream readBuff = new ByteArrayOutputStream();
                int n = 0;
                int length = 0;
                // Starts at four bytes, so the early reads take no more than the header.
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
                        // Parses the first four bytes as base 10, so "0087" gives 87. Non-digit
                        // text throws NumberFormatException, which passes the inner catch, closes
                        // the socket in the finally block and lands in the outer catch.
                        length = Integer.parseInt(new String(currentBytes, 0, 4), 10);
                        readHeader = false;
                        tempBytes = new byte[length];
                    }
                    // Checked right after the header too, so a zero-length body needs no further read.
                    if (!readHeader) {
                        // With length 87 and 50 body bytes buffered, this reads again.
                        if ((readBuff.size() - 4) < length) continue;

                        byte[] message = readBuff.toByteArray();
                        System.out.println("==============="+new String(message));
                        String jsonStr = new String(Arrays.copyOfRange(message, 4, message.length));
                        
                        //赋值给返回值
                        resStr = jsonStr ;
                        
                        System.out.println("通知node加载配置反馈结果:---------  " + resStr);
                       
                        System.out.println(resStr);
                        // Only the first complete frame is taken; the break ends the loop before
                        // another read can block.
                        isActive = false;
                        break;
                    }
                }
            } catch (IOException e) {
                log.error(e.getMessage(),e);
                isActive = false;
            } finally {
                //关闭整个Socket
                try {
                    if(s != null) {
                    	log.debug("Socket closed.");
                        os.close();
                        is.close();
                        s.close();
                    }
                } catch (IOException e) {
                    log.error(e.getMessage(),e);
                }
            }
        } catch (Exception e) {
        	log.error("node tcptool 连接失败!", e.getMessage());
        }
        return resStr;

    }

    /**
     * Prefixes the body with its byte count as zero-padded decimal text, so an 87-byte body gives
     * "0087" followed by the body. Counts over 9999 need more than four digits and do not fit the
     * header.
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
     * Sends a sample INIT request to local port 65533, where ServiceSocket.main listens.
     */
    public static void main(String[] args) {
        
    	Client client = new Client();
    	String info = "{\"content\":{\"ips\":\"10.3.126.58&192.168.4.6&192.168.201.82&192.168.4.8&192.168.4.9\"},\"op\":\"INIT\"}";
        client.tcpClient("127.0.0.1", 65533, info);
	}
}
