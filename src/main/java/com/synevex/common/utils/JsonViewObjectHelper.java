/*
 * Unwraps a JSON response whose content field holds JSON text. fastjson first parses the outer
 * JsonViewObject, then parses getContent() as a list or a single object of the given class.
 */
package com.synevex.common.utils;

import com.alibaba.fastjson.JSON;
import com.synevex.common.framework.rest.view.JsonViewObject;

import java.util.ArrayList;
import java.util.List;

public class JsonViewObjectHelper {



	/**
	 * 将返回的json字符串转为JsonViewObject，再转为List
	 *
	 * @param jsonViewObjectResultStr
	 *
	 * @return
	 */
	public static List extractObjectList(String jsonViewObjectResultStr, Class cls) {

		List objectList = new ArrayList();

		// Blank input returns the empty list, not null.
		if (StringUtils.isNotBlank(jsonViewObjectResultStr)) {
			JsonViewObject viewObject = JSON
					.parseObject(jsonViewObjectResultStr, JsonViewObject.class);

			//Json解析
			objectList = JSON.parseArray(viewObject.getContent(), cls);

		}

		return objectList;
	}


	/**
	 * 将返回的json字符串转为JsonViewObject，再转为对象
	 *
	 * @param result
	 *
	 * @return
	 */
	public static Object extractObject(String result, Class cls) {

		// Blank input returns this plain Object, which is neither null nor an instance of cls.
		Object obj = new Object();

		if (StringUtils.isNotBlank(result)) {
			JsonViewObject viewObject = JSON
					.parseObject(result, JsonViewObject.class);

			obj = JSON.parseObject(viewObject.getContent(), cls);

		}

		return obj;
	}
}
