/*
 * Plain record of one IP range with its country and area; every field starts as an empty string
 * rather than null.
 */
package com.synevex.common.ip.support;

/**
 * 封装单条记录
 */
public class IPEntry{
	public String beginIp;
	public String endIp;
	public String country;
	public String area;
	public IPEntry(){
		beginIp = endIp = country = area ="";
	}
	public String toString(){
		return this.area+"  "+this.country+"  IP范围:"+this.beginIp+"-"+this.endIp;
	}
}
