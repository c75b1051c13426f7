/*
 * Walks from the chat room screen into its details screen and tries the details screen's two
 * actions. Both activities are built without extras; each click's effect is read from the
 * started-activity queue or from the latest toast.
 */
package com.quatara.footish.activity.message;

import android.content.Intent;
import android.os.Looper;

import com.quatara.footish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The static chat room and chat details screens (nothing in the app starts them). */
@RunWith(RobolectricTestRunner.class)
public class MessageChatRoomActivityTest {

    @Test
    public void chatRoomOpensItsDetailsWhichReportAndPullBlack() {
        MessageChatRoomActivity room = Robolectric.buildActivity(MessageChatRoomActivity.class).setup().get();
        // The image in the title bar opens the details screen.
        room.findViewById(R.id.common_func_image).performClick();
        Intent details = shadowOf(room).getNextStartedActivity();
        assertEquals(MessageChatDetailActivity.class.getName(), details.getComponent().getClassName());

        MessageChatDetailActivity detail = Robolectric.buildActivity(MessageChatDetailActivity.class, details).setup().get();
        detail.findViewById(R.id.message_chat_detail_pull_black).performClick();
        // This action only shows a toast with this fixed text.
        assertEquals("拉黑", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again after a main-looper post
        // The report action starts the report screen.
        detail.findViewById(R.id.message_chat_detail_report).performClick();
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(MessageReportActivity.class.getName(), report.getComponent().getClassName());
    }
}
