/*
 * Feeds hand-written JSON replies to the app's parsers. A list reply with one id-less entry among
 * three must give two items to both StoryList.parse_2 and AudioItemList.parseResponse, with isvip
 * and a null audiourl carried over. An error reply must keep its rc and result code and take its
 * message from reMsg.
 */
package cn.solvitia.gll.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.solvitia.gll.bean.StoryList;
import cn.solvitia.gll.model.AudioItemList;
import cn.solvitia.gll.model.BaseResponse;

@RunWith(RobolectricTestRunner.class)
public class ReplyParsingTest {

	/**
	 * The middle entry has a null id and is the one both parsers are expected to drop. Sun's null
	 * audiourl must stay null.
	 */
	private static final String LIST = "{\"_rc\":\"success\",\"container\":{\"resultList\":["
			+ "{\"id\":1,\"name\":\"Moon\",\"isvip\":0,\"audiourl\":\"http://media.example/1.mp3\",\"price\":2.5},"
			+ "{\"id\":null,\"name\":\"dropped\"},"
			+ "{\"id\":2,\"name\":\"Sun\",\"isvip\":1,\"audiourl\":null}]}}";

	/**
	 * The parsers take the text of the resultList array, not the whole reply, so the array is
	 * pulled out of container first.
	 */
	private static String resultList(String reply) throws Exception {
		return new JSONObject(reply).getJSONObject("container").getString("resultList");
	}

	@Test
	public void aListReplyGivesTheStoriesWithAnId() throws Exception {
		StoryList stories = StoryList.parse_2(resultList(LIST));
		assertEquals(2, stories.getStoryList().size());
		assertEquals("Sun", stories.getStoryList().get(1).getName());
		assertEquals(1, stories.getStoryList().get(1).getIsvip());
		assertNull(stories.getStoryList().get(1).getAudiourl());

		AudioItemList items = AudioItemList.parseResponse(resultList(LIST));
		assertEquals(2, items.getItems().size());
		assertEquals("http://media.example/1.mp3", items.getItems().get(0).getAudioUrl());
	}

	@Test
	public void anErrorReplyKeepsItsCodeAndTheLastMessageKey() throws Exception {
		BaseResponse reply = BaseResponse.parseResponse(
				"{\"_rc\":\"error\",\"resultCode\":3,\"resultMsg\":\"general\",\"reMsg\":\"wrong password\"}");
		assertEquals("error", reply.getRc());
		assertEquals(3, reply.getResultCode());
		assertEquals("wrong password", reply.getMessage());
	}
}
