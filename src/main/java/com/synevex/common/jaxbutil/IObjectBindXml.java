package com.synevex.common.jaxbutil;

import java.io.File;

/**
 * Both xmlToObj overloads take the class name, but in opposite positions: first with a path
 * string, second with a File.
 */
public interface IObjectBindXml 
{
	/**
	 * 名称：xml文件解析为对象
	 * @param objClassName:对象的类名
	 * @param filePathName:xml文件的路径和名称
	 * @return 对象
	 */
	public Object xmlToObj(String objClassName, String filePathName);

	/**
	 * 名称：xml文件解析为对象,获取xml文件的方式
	 * @param objClassName:对象的类名
	 * @param xmlFile:xml文件
	 * @return 对象
	 */
	public Object xmlToObj(File xmlFile, String objClassName);
	
	/**
	 * 名称：xml文件解析为对象,获取xml的字符串
	 * @param ojbClass:对象的类
	 * @param xmlStr:xml字符串
	 * @return 对象
	 */
	public Object xmlStrToObj(String xmlStr, Class ojbClass);

	/**
	 * 名称：对象JAXB转换为xml文件
	 * @param xmlFilePath:xml文件路径
	 * @param ojb:对象
	 */
	public void objToXml(String xmlFilePath, Class ojb);

	/**
	 * 名称：对象JAXB转换为xml文件
	 * @param xmlFilePath:xml文件路径
	 * @param ojb:对象
	 * @param alertMsg:提示信息
	 */
	public String objToXml(String xmlFilePath, Object ojb, String alertMsg);
}
