/*
 * Parses a two-item JSON array into ChannelData, changes one field, serializes the list and parses
 * it again, checking that the change and the other fields survive and that both lists compare
 * equal. An empty string parses to null rather than to an empty list.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drasatix.dl_android.model.dao.ChannelData;

import java.util.ArrayList;

import org.junit.Test;

/** The stored channel list survives a JSON round trip. */
public class JsonUtilsTest {

    @Test
    public void channelListRoundTrip() {
        ArrayList<ChannelData> list = JsonUtils.fromJsonArray(
                "[{\"id\":1,\"tag_name\":\"推荐\",\"selected\":1},{\"id\":8,\"tag_name\":\"体育\",\"selected\":0}]",
                ChannelData.class);
        list.get(1).setSelected(1);

        ArrayList<ChannelData> back = JsonUtils.fromJsonArray(JsonUtils.toJson(list), ChannelData.class);
        assertEquals(2, back.size());
        assertEquals(8, back.get(1).getId());
        assertEquals("体育", back.get(1).getTag_name());
        assertEquals(1, back.get(1).getSelected());
        assertEquals(list, back);
        assertNull(JsonUtils.fromJsonArray("", ChannelData.class));
    }
}
