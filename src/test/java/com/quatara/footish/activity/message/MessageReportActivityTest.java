/*
 * Robolectric tests for reporting a user. One test opens a profile, reaches the report screen
 * through the more-menu dialog, picks a reason and confirms it, then checks the report stored by
 * the fake server. The other test taps the header, cancels the confirm dialog and goes back, then
 * checks that nothing was stored. Backend.login creates a user on the server only,
 * Backend.loginApp makes a user the app's own session, and Backend.await polls until its condition
 * holds. reportsBy narrows the server's shared report list to one reporter, so reports from other
 * tests do not count.
 */
package com.quatara.footish.activity.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quatara.footish.Backend;
import com.quatara.footish.R;
import com.quatara.footish.activity.user.UserInfoActivity;
import com.quatara.footish.entity.login.LoginEntitiy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.quatara.footish.activity.user.UserInfoActivityTest.open;
import static com.quatara.footish.activity.user.UserInfoActivityTest.tap;
import static com.quatara.footish.activity.user.UserInfoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reporting a user, from the profile's (hidden) more-menu. */
@RunWith(RobolectricTestRunner.class)
public class MessageReportActivityTest {

    /**
     * Collects the fake server's reports whose "reporter" equals the given id. equals is called on
     * the argument, so a report without that key is skipped rather than throwing. Each test uses
     * fresh phone numbers, so the list for a new reporter starts empty.
     */
    private static List<Map<String, String>> reportsBy(String reporter) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> report : Backend.SERVER.reports()) {
            if (reporter.equals(report.get("reporter"))) {
                list.add(report);
            }
        }
        return list;
    }

    @Test
    public void reportsTheUserWithTheChosenReason() {
        // The reported user exists only on the server side. loginApp on the next number makes that
        // second user the app's session, so the report is sent as "me".
        String id = Backend.login("13904000041").get("foot_love_id").getAsString();
        LoginEntitiy me = Backend.loginApp("13904000042");
        UserInfoActivity profile = open(id);
        // Waits for the profile's name to arrive before using the more-menu, because the profile
        // loads asynchronously.
        Backend.await(() -> !text(profile, R.id.tv_name).isEmpty());
        // the code hides the more button; its menu still works
        assertEquals(View.GONE, profile.findViewById(R.id.layout_more).getVisibility());
        // The layout is clicked even though it is GONE; the dialog it opens still offers the
        // report entry.
        tap(profile.findViewById(R.id.layout_more));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.more_report));
        // Choosing report must dismiss the menu dialog before the report screen is started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(MessageReportActivity.class.getName(), intent.getComponent().getClassName());

        // The captured intent starts the report screen, so the extras the profile put in it reach
        // the screen as they would in the app.
        MessageReportActivity activity = Robolectric.buildActivity(MessageReportActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.message_report), text(activity, R.id.common_title));
        RecyclerView reasons = activity.findViewById(R.id.rv_list);
        // Child 0 of the list is a header, so child 2 is the second reason, which is index 1 of
        // report_array as checked at the end.
        tap(reasons.getChildAt(2)); // header, then the reasons
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.report_confirm), shadowOf(confirm).getMessage());
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // The screen finishes only after the server's answer, so this wait also waits for the
        // report to be stored.
        Backend.await(activity::isFinishing);

        assertEquals(activity.getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> reports = reportsBy(me.getFoot_love_id());
        assertEquals(1, reports.size());
        assertEquals(id, reports.get(0).get("report_foot_love_id"));
        // Worked example: child index 2 minus the one header row gives array index 1, and that
        // string is the stored reason.
        assertEquals(activity.getResources().getStringArray(R.array.report_array)[1], reports.get(0).get("reason"));
    }

    @Test
    public void nothingIsSentWithoutAChosenAndConfirmedReason() {
        // This test builds the report screen directly with a foot_love_id extra, without going
        // through the profile.
        String id = Backend.login("13904000043").get("foot_love_id").getAsString();
        LoginEntitiy me = Backend.loginApp("13904000044");
        MessageReportActivity activity = Robolectric.buildActivity(MessageReportActivity.class,
                new Intent().putExtra("foot_love_id", id)).setup().get();
        RecyclerView reasons = activity.findViewById(R.id.rv_list);

        tap(reasons.getChildAt(0)); // the header is no reason
        // No dialog at all means the tap on the header was ignored.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        tap(reasons.getChildAt(1));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button cancels the confirmation; the dialog must close without sending
        // anything.
        tap(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(confirm.isShowing());
        tap(activity.findViewById(R.id.btn_title_back));

        assertTrue(activity.isFinishing());
        // Back finishes the screen, and the empty list shows that neither the header tap nor the
        // cancelled confirmation reached the server.
        assertTrue(reportsBy(me.getFoot_love_id()).isEmpty());
    }
}
