package com.calridor.futbolMLS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** Matches, forecasts, messages and the drawer entries that leave the app, on the update server's data. */
@RunWith(RobolectricTestRunner.class)
public class MatchesTest {
    private Context context;
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppSettings.teamCode = null;
        AppSettings.teamName = null;
        AppSettings.navDivision = -1;
        AppSettings.nationalTeamMode = false;
        TestServer.startProviders();
        server = TestServer.start(context);
        TestServer.runInBackground(() -> new DatabaseHelper(context).updateData(9));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MatchesActivity matches(int division) {
        return Robolectric.buildActivity(MatchesActivity.class, new Intent(context, MatchesActivity.class).putExtra("division", division)).setup().get();
    }

    /** Ids of the match rows on screen, in order. */
    private List<Integer> rows(Activity screen) {
        List<Integer> ids = new ArrayList<>();
        ViewGroup list = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.content_section)).getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).findViewById(R.id.match_hometeam_img) != null) ids.add(list.getChildAt(i).getId());
        return ids;
    }

    private String header(Activity screen) {
        return ((TextView) screen.findViewById(R.id.menuSelect_txt)).getText().toString();
    }

    /** Texts of the visible TextViews under the view, in order. */
    private static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    /** Opens the round picker by tapping its header and picks the entry with this title. */
    private void pick(Activity screen, String title) {
        screen.findViewById(R.id.menuSelect_RL).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ListView list = ((android.app.AlertDialog) dialog).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i).toString().equals(title)) {
                shadowOf(list).performItemClick(i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        throw new AssertionError("no entry " + title);
    }

    @Test
    public void roundsArrowsAndPicker() {
        MatchesActivity screen = matches(1);
        assertTrue(header(screen), header(screen).startsWith("Wk 3 ("));
        assertEquals(List.of(301, 302, 303, 304), rows(screen));
        screen.findViewById(R.id.menuSelect_RL).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) System.out.println("ITEM " + list.getAdapter().getItem(i));
        pick(screen, "MLS Cup");
        System.out.println("ROWS " + rows(screen) + header(screen));
        pick(screen, "By team >");
        pick(screen, "LAFC");
        System.out.println("ROWS " + rows(screen) + header(screen));
    }
}
