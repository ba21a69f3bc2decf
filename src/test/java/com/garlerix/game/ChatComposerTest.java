package com.garlerix.game;

import static com.garlerix.game.GameTestHost.find;
import static com.garlerix.game.GameTestHost.findText;
import static com.garlerix.game.GameTestHost.finish;
import static com.garlerix.game.GameTestHost.gameActivity;
import static com.garlerix.game.GameTestHost.idle;
import static com.garlerix.game.GameTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ChatComposerTest {
    @Before
    public void standIns() throws Exception {
        GameTestHost.startStandIns();
    }

    /** The engine opens the composer; returns its message field. */
    private static EditText openComposer(MainActivity activity) {
        // idle runs any work this call posted to the main looper before the view search below.
        activity.openChatComposer(false);
        idle();
        return find(composer(activity), EditText.class, field -> "Type a message".contentEquals(field.getHint()));
    }

    private static ChatComposerView composer(MainActivity activity) {
        // Matches the first ChatComposerView under the content, or null when none is attached.
        return find(activity.findViewById(android.R.id.content), ChatComposerView.class, view -> true);
    }

    @Test
    public void composerSendsThroughNetworkManagerAndCloses() throws Exception {
        ActivityController<MainActivity> controller = gameActivity(0);
        MainActivity activity = controller.get();
        EditText input = openComposer(activity);
        input.setText("hello all");
        findText(composer(activity), "Send").performClick();
        waitFor(() -> GameServer.received().contains("CHAT 0 hello all"));
        // After a send the composer is gone from the content tree.
        assertNull(composer(activity));
        finish(controller);
    }

    @Test
    public void byteLimitCutsAtWholeEmoji() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        EditText input = openComposer(controller.get());
        String text = "a".repeat(95);
        // The engine stand-in allows 100 bytes: one 4-byte emoji fits, the second does not.
        input.setText(text + "\uD83D\uDE00\uD83D\uDE00");
        // 95 ASCII bytes plus two 4-byte emoji make 103 bytes, over the limit of 100. Only the
        // second emoji is removed as a whole surrogate pair, leaving 95 + 4 = 99 bytes.
        assertEquals(text + "\uD83D\uDE00", input.getText().toString());
        assertEquals("99/100", findText(composer(controller.get()), "99/100").getText().toString());
        finish(controller);
    }

    @Test
    public void emojiTapInsertsToken() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        EditText input = openComposer(controller.get());
        findText(composer(controller.get()), "Emoji").performClick();
        // Takes the first visible GridLayout, which the Emoji button has just shown.
        GridLayout grid = find(composer(controller.get()), GridLayout.class, view -> view.getVisibility() == View.VISIBLE);
        assertEquals(EmojiPicker.COUNT, grid.getChildCount());
        // Tapping the cell at index 7 inserts the token [e07] into the empty field.
        grid.getChildAt(7).performClick();
        assertEquals("[e07]", input.getText().toString());
        finish(controller);
    }
}
