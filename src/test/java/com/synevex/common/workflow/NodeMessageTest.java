/*
 * Checks that a new NodeMessage starts in run status "0", that setErrMsgAndState switches it to
 * "-1" while storing the text, and that status, message, workflow code, request-map entries and
 * rest parameters all survive Java serialization to a byte array and back.
 */
package com.synevex.common.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.synevex.common.workflow.entity.RestParameters;
import com.synevex.common.workflow.plugins.NodeMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class NodeMessageTest {

	@Test
	public void errorStateAndSerializationRoundTrip() throws Exception {
		NodeMessage message = new NodeMessage();
		assertEquals("0", message.getRunStatus());
		message.setErrMsgAndState("plugin failed");
		message.setWfCode("wf-1");
		message.setRestParameters(new RestParameters());
		message.getRequestMap().put("rows", 3);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the stream in try-with-resources flushes it, so the byte array is complete
		// before it is read back.
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(message);
		}
		NodeMessage copy;
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			copy = (NodeMessage) in.readObject();
		}
		assertEquals("-1", copy.getRunStatus());
		assertEquals("plugin failed", copy.getMsgInfo());
		assertEquals("wf-1", copy.getWfCode());
		// Both sides are compared as Integer objects: the literal 3 is boxed, matching the boxed 3
		// stored in the map.
		assertEquals(3, copy.getRequestMap().get("rows"));
		assertNotNull(copy.getRestParameters());
	}
}
